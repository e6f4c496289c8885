/*
 * Represents an EXTERNAL value made of three optional components (direct_reference,
 * indirect_reference, data_value_descriptor) and a required encoding choice, and converts it to
 * and from BER (stream and buffer), PER and XER, plus XML read through a SAX parser. Every encoder
 * and decoder surrounds each component with startElement/endElement calls on the context's event
 * dispatcher, using the underscore field names. The BER buffer encoder walks the components
 * backwards while the other paths walk them forwards. The SAX handler is created lazily, cached in
 * a transient field and re-initialised on every request.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XerExternal extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Class bits 0, constructed-form bit 0x20 and tag number 8; used for the outer tag in both BER
     * encoders and matched by the BER decoder when rootElem is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)32, 8);

    public Asn1ObjectIdentifier direct_reference;

    public Asn1Integer indirect_reference;

    public Asn1ObjectDescriptor data_value_descriptor;

    public Asn1XerExternal_encoding encoding;

    /**
     * Not serialized, so a deserialized object starts with null here and getSaxHandler creates a
     * fresh handler on first use.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * Every decoder calls this before filling fields, so a component absent from the new input
     * cannot keep a value from an earlier decode.
     */
    public void init() {
        this.direct_reference = null;
        this.indirect_reference = null;
        this.data_value_descriptor = null;
        this.encoding = null;
    }

    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (this.direct_reference != null) {
            this.direct_reference.print(out, "direct_reference", level + 1);
        }
        if (this.indirect_reference != null) {
            this.indirect_reference.print(out, "indirect_reference", level + 1);
        }
        if (this.data_value_descriptor != null) {
            this.data_value_descriptor.print(out, "data_value_descriptor", level + 1);
        }
        if (this.encoding != null) {
            this.encoding.print(out, "encoding", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    public Asn1XerExternal() {
        init();
    }

    public Asn1XerExternal(Asn1ObjectIdentifier direct_reference, Asn1Integer indirect_reference, Asn1ObjectDescriptor data_value_descriptor, Asn1XerExternal_encoding encoding) {
        this.direct_reference = direct_reference;
        this.indirect_reference = indirect_reference;
        this.data_value_descriptor = data_value_descriptor;
        this.encoding = encoding;
    }

    /**
     * Only encoding is set; the three optional components keep Java's default of null and are
     * therefore treated as absent by every encoder.
     */
    public Asn1XerExternal(Asn1XerExternal_encoding encoding) {
        this.encoding = encoding;
    }

    /**
     * Wraps the raw values in their ASN.1 types, so all three optional components are present in
     * the result.
     */
    public Asn1XerExternal(int[] direct_reference, long indirect_reference, String data_value_descriptor, Asn1XerExternal_encoding encoding) {
        this.direct_reference = new Asn1ObjectIdentifier(direct_reference);
        this.indirect_reference = new Asn1Integer(indirect_reference);
        this.data_value_descriptor = new Asn1ObjectDescriptor(data_value_descriptor);
        this.encoding = encoding;
    }

    /**
     * Writes components forwards in declaration order; with an explicit tag it uses the
     * indefinite-length form, so the content is closed by an end-of-contents marker instead of a
     * length prefix.
     */
    public void encode(Asn1BerOutputStream __os__, boolean explicitTag) throws IOException {
        if (explicitTag) {
            __os__.encodeTagAndIndefLen(TAG);
        }
        if (this.direct_reference != null) {
            __os__.getContext().eventDispatcher.startElement("direct_reference", -1);
            this.direct_reference.encode(__os__, true);
            __os__.getContext().eventDispatcher.endElement("direct_reference", -1);
        }
        if (this.indirect_reference != null) {
            __os__.getContext().eventDispatcher.startElement("indirect_reference", -1);
            this.indirect_reference.encode(__os__, true);
            __os__.getContext().eventDispatcher.endElement("indirect_reference", -1);
        }
        if (this.data_value_descriptor != null) {
            __os__.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            this.data_value_descriptor.encode(__os__, true);
            __os__.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }
        __os__.getContext().eventDispatcher.startElement("encoding", -1);
        this.encoding.encode(__os__, true);
        __os__.getContext().eventDispatcher.endElement("encoding", -1);
        if (explicitTag) {
            __os__.encodeEOC();
        }
    }

    /**
     * Components go in reverse order (encoding first, direct_reference last), and the tag and
     * length come only after __len__ is known; the result is the total byte count, e.g. 6 encoding
     * bytes plus 4 descriptor bytes plus a 2-byte tag and length returns 12.
     */
    public int encode(Asn1BerEncodeBuffer __buf__, boolean explicitTag) {
        if (this.encoding == null) {
            throw new Asn1MissingRequiredException("encoding");
        }
        __buf__.getContext().eventDispatcher.startElement("encoding", -1);
        int encoding_explicitLen = this.encoding.encode(__buf__, true);
        __buf__.getContext().eventDispatcher.endElement("encoding", -1);
        int __len__ = encoding_explicitLen;
        if (this.data_value_descriptor != null) {
            __buf__.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            int data_value_descriptor_explicitLen = this.data_value_descriptor.encode(__buf__, true);
            __buf__.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
            __len__ += data_value_descriptor_explicitLen;
        }
        if (this.indirect_reference != null) {
            __buf__.getContext().eventDispatcher.startElement("indirect_reference", -1);
            int indirect_reference_explicitLen = this.indirect_reference.encode(__buf__, true);
            __buf__.getContext().eventDispatcher.endElement("indirect_reference", -1);
            __len__ += indirect_reference_explicitLen;
        }
        if (this.direct_reference != null) {
            __buf__.getContext().eventDispatcher.startElement("direct_reference", -1);
            int direct_reference_explicitLen = this.direct_reference.encode(__buf__, true);
            __buf__.getContext().eventDispatcher.endElement("direct_reference", -1);
            __len__ += direct_reference_explicitLen;
        }
        // Adds the size of the outer tag and length to the content size, so the caller gets the
        // full size of what was written.
        if (explicitTag)
            __len__ += __buf__.encodeTagAndLength(TAG, __len__);
        return __len__;
    }

    /**
     * With rootElem the outer TAG is matched here and its content length replaces implicitTagLen;
     * otherwise the caller has already consumed the tag and passes that length in.
     */
    public void decode(Asn1BerDecodeBuffer __b__, boolean rootElem, int implicitTagLen) {
        if (rootElem)
            implicitTagLen = matchTag(__b__, TAG);
        init();
        // Bounds reading to the SEQUENCE content, so expired() reports when every content byte has
        // been used.
        Asn1BerDecodeContext __b1__ = new Asn1BerDecodeContext(__b__, implicitTagLen);
        IntHolder implicitLength = new IntHolder();
        // The optional components are tried in their fixed order under universal tags 6 (OBJECT
        // IDENTIFIER), 2 (INTEGER) and 7 (ObjectDescriptor); a tag that does not match leaves that
        // component null, and each match stores the element length in implicitLength.
        if (__b1__.matchElemTag((short)0, (short)0, 6, implicitLength, false)) {
            __b__.getContext().eventDispatcher.startElement("direct_reference", -1);
            this.direct_reference = new Asn1ObjectIdentifier();
            this.direct_reference.decode(__b__, true, implicitLength.value);
            __b__.getContext().eventDispatcher.endElement("direct_reference", -1);
        }
        if (__b1__.matchElemTag((short)0, (short)0, 2, implicitLength, false)) {
            __b__.getContext().eventDispatcher.startElement("indirect_reference", -1);
            this.indirect_reference = new Asn1Integer();
            this.indirect_reference.decode(__b__, true, implicitLength.value);
            __b__.getContext().eventDispatcher.endElement("indirect_reference", -1);
        }
        if (__b1__.matchElemTag((short)0, (short)0, 7, implicitLength, false)) {
            __b__.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            this.data_value_descriptor = new Asn1ObjectDescriptor();
            this.data_value_descriptor.decode(__b__, true, implicitLength.value);
            __b__.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }
        // Content that ends before any encoding element means the required component is absent.
        if (__b1__.expired()) {
            throw new Asn1MissingRequiredException(__b__, "encoding");
        }
        // The encoding choice is recognised by peeking, without consuming, at context tags [0]
        // constructed, [1] primitive or [2] primitive; encoding.decode is given true, so it reads
        // that tag itself.
        Asn1Tag tmptag = __b__.peekTag();
        if (tmptag.equals((short)128, (short)32, 0) || tmptag
                .equals((short)128, (short)0, 1) || tmptag
                .equals((short)128, (short)0, 2)) {
            __b__.getContext().eventDispatcher.startElement("encoding", -1);
            this.encoding = new Asn1XerExternal_encoding();
            this.encoding.decode(__b__, true, implicitLength.value);
            __b__.getContext().eventDispatcher.endElement("encoding", -1);
        } else {
            throw new Asn1MissingRequiredException(__b__, "encoding");
        }
        // Leftover content that carries one of the optional component tags means that component
        // came after encoding, which is out of order; leftover content with any other tag is not
        // rejected here.
        if (!__b1__.expired()) {
            tmptag = __b__.peekTag();
            if (tmptag.equals((short)0, (short)0, 6) || tmptag
                    .equals((short)0, (short)0, 2) || tmptag
                    .equals((short)0, (short)0, 7)) {
                throw new Asn1SeqOrderException();
            }
        }
        // A length of -9999 is how the indefinite form is signalled, so its end-of-contents octets
        // must be consumed here to leave the buffer positioned after this value.
        if (rootElem && implicitTagLen == -9999)
            matchTag(__b__, Asn1Tag.EOC);
    }

    /**
     * Three presence bits go first in declaration order, then each present component; encoding has
     * no bit because it is required, and the three bits are already written when a missing
     * encoding causes the throw.
     */
    public void encode(Asn1PerEncodeBuffer __per_buf__) {
        __per_buf__.encodeBit((this.direct_reference != null), null);
        __per_buf__.encodeBit((this.indirect_reference != null), null);
        __per_buf__.encodeBit((this.data_value_descriptor != null), null);
        if (this.direct_reference != null) {
            __per_buf__.getContext().eventDispatcher.startElement("direct_reference", -1);
            this.direct_reference.encode(__per_buf__);
            __per_buf__.getContext().eventDispatcher.endElement("direct_reference", -1);
        }
        if (this.indirect_reference != null) {
            __per_buf__.getContext().eventDispatcher.startElement("indirect_reference", -1);
            this.indirect_reference.encode(__per_buf__);
            __per_buf__.getContext().eventDispatcher.endElement("indirect_reference", -1);
        }
        if (this.data_value_descriptor != null) {
            __per_buf__.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            this.data_value_descriptor.encode(__per_buf__);
            __per_buf__.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }
        if (this.encoding != null) {
            __per_buf__.getContext().eventDispatcher.startElement("encoding", -1);
            this.encoding.encode(__per_buf__);
            __per_buf__.getContext().eventDispatcher.endElement("encoding", -1);
        } else {
            throw new Asn1MissingRequiredException("encoding");
        }
    }

    /**
     * The presence bits must be read before any component, in the same order the encoder wrote
     * them; the else branches repeat what init already did.
     */
    public void decode(Asn1PerDecodeBuffer __per_buf__) {
        boolean direct_referencePresent = __per_buf__.decodeBit("direct_referencePresent");
        boolean indirect_referencePresent = __per_buf__.decodeBit("indirect_referencePresent");
        boolean data_value_descriptorPresent = __per_buf__.decodeBit("data_value_descriptorPresent");
        init();
        if (direct_referencePresent) {
            this.direct_reference = new Asn1ObjectIdentifier();
            this.direct_reference.decode(__per_buf__);
        } else {
            this.direct_reference = null;
        }
        if (indirect_referencePresent) {
            this.indirect_reference = new Asn1Integer();
            this.indirect_reference.decode(__per_buf__);
        } else {
            this.indirect_reference = null;
        }
        if (data_value_descriptorPresent) {
            this.data_value_descriptor = new Asn1ObjectDescriptor();
            this.data_value_descriptor.decode(__per_buf__);
        } else {
            this.data_value_descriptor = null;
        }
        // Always decoded because encoding is required and has no presence bit.
        this.encoding = new Asn1XerExternal_encoding();
        this.encoding.decode(__per_buf__);
    }

    /**
     * A null elemName falls back to "External"; child XML elements use hyphenated names, while the
     * dispatcher events keep the underscore field names.
     */
    public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
        if (elemName == null) {
            elemName = "External";
        }
        encoder.encodeStartElement(elemName);
        // Raises the encoder's nesting level for the children and lowers it again before the end
        // tag, so the nesting must stay balanced.
        encoder.incrLevel();
        if (this.direct_reference != null) {
            encoder.getContext().eventDispatcher.startElement("direct_reference", -1);
            this.direct_reference.encode(encoder, "direct-reference");
            encoder.getContext().eventDispatcher.endElement("direct_reference", -1);
        }
        if (this.indirect_reference != null) {
            encoder.getContext().eventDispatcher.startElement("indirect_reference", -1);
            this.indirect_reference.encode(encoder, "indirect-reference");
            encoder.getContext().eventDispatcher.endElement("indirect_reference", -1);
        }
        if (this.data_value_descriptor != null) {
            encoder.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            this.data_value_descriptor.encode(encoder, "data-value-descriptor");
            encoder.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }
        encoder.getContext().eventDispatcher.startElement("encoding", -1);
        this.encoding.encode(encoder, "encoding");
        encoder.getContext().eventDispatcher.endElement("encoding", -1);
        encoder.decrLevel();
        encoder.encodeEndElement(elemName);
    }

    /**
     * Returns the same cached handler on every call, but init(0) resets it each time, so a new
     * parse does not inherit state from an earlier one.
     */
    public Asn1XerSaxHandler getSaxHandler() {
        if (this.saxHandler == null)
            this.saxHandler = new ExternalSaxHandler(this);
        this.saxHandler.init(0);
        return this.saxHandler;
    }

    /**
     * The parser argument must be an XMLReader, otherwise the cast throws ClassCastException;
     * parse errors reported as SAXException are rethrown as Asn1Exception carrying only the
     * message text, while IOException passes through unchanged.
     */
    private void parseSource(Object parser, InputSource src) throws IOException {
        XMLReader reader = (XMLReader)parser;
        try {
            Asn1XerSaxHandler handler = getSaxHandler();
            // Clears any element name left over from an earlier use of the shared handler before
            // parsing begins.
            handler.setXMLElemName(null);
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            reader.parse(src);
        } catch (SAXException ex) {
            throw new Asn1Exception(ex.toString());
        }
    }

    /**
     * The string becomes the SAX InputSource system identifier, so it is resolved as a URI or file
     * name by the reader.
     */
    public void decode(Object parser, String inputFileName) throws IOException {
        InputSource src = new InputSource(inputFileName);
        parseSource(parser, src);
    }

    public void decode(Object parser, InputStream is) throws IOException {
        InputSource src = new InputSource(is);
        parseSource(parser, src);
    }

    /**
     * Starts at 1 and folds in each non-null component as 31*result+hash; absent components are
     * skipped rather than adding 0, so with only encoding present and its hash 5 the result is
     * 31*1+5 = 36.
     */
    public int hashCode() {
        int _result_ = 1;
        if (this.direct_reference != null)
            _result_ = 31 * _result_ + this.direct_reference.hashCode();
        if (this.indirect_reference != null)
            _result_ = 31 * _result_ + this.indirect_reference.hashCode();
        if (this.data_value_descriptor != null)
            _result_ = 31 * _result_ + this.data_value_descriptor.hashCode();
        if (this.encoding != null)
            _result_ = 31 * _result_ + this.encoding.hashCode();
        return _result_;
    }

    /**
     * Compares all four components pairwise, treating two nulls as equal; it looks at the same
     * fields as hashCode, so equal objects get equal hashes.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Asn1XerExternal))
            return false;
        Asn1XerExternal objAsnExt = (Asn1XerExternal)obj;
        if (this.direct_reference == null) {
            if (objAsnExt.direct_reference != null)
                return false;
        } else if (!this.direct_reference.equals(objAsnExt.direct_reference)) {
            return false;
        }
        if (this.indirect_reference == null) {
            if (objAsnExt.indirect_reference != null)
                return false;
        } else if (!this.indirect_reference.equals(objAsnExt.indirect_reference)) {
            return false;
        }
        if (this.data_value_descriptor == null) {
            if (objAsnExt.data_value_descriptor != null)
                return false;
        } else if (!this.data_value_descriptor.equals(objAsnExt.data_value_descriptor)) {
            return false;
        }
        if (this.encoding == null) {
            if (objAsnExt.encoding != null)
                return false;
        } else if (!this.encoding.equals(objAsnExt.encoding)) {
            return false;
        }
        return true;
    }

    /**
     * Replaces x's cached handler and returns the value it stored; if that value is null, the next
     * getSaxHandler call creates a new handler.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XerExternal x, Asn1XerSaxHandler value) {
        return x.saxHandler = value;
    }
}
