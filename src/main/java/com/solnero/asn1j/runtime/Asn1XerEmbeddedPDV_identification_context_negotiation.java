/*
 * Holds a two-field ASN.1 SEQUENCE, an integer presentation_context_id and an object identifier
 * transfer_syntax, and converts it to and from BER, PER and XML. BER output goes either to a
 * length-returning buffer or to an indefinite-length stream. Every codec visits the two fields in
 * a fixed order and brackets each field with startElement/endElement calls on the context's event
 * dispatcher. Both fields are required: the buffer and PER encoders throw
 * Asn1MissingRequiredException on null, and every decoder clears the object with init() before
 * filling it. XML decoding is handed to a SAX handler that is created lazily, cached in a
 * transient field and reset each time it is fetched.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * ASN.1 definition of &apos;Asn1XerEmbeddedPDV_identification_context_negotiation&apos;
 *
 * @see com.solnero.asn1j.runtime.Asn1ObjectIdentifier
 * @see com.solnero.asn1j.runtime.Asn1Integer
 */
public class Asn1XerEmbeddedPDV_identification_context_negotiation extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Outer tag of the SEQUENCE: class 128 is context-specific, 0x20 marks a constructed encoding,
     * and 3 is the tag number. BER decode matches it, and the buffer encoder writes it only when
     * lenImplicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 0x20, 3);
    public Asn1Integer presentation_context_id;
    public Asn1ObjectIdentifier transfer_syntax;

    /**
     * Cached SAX handler for XML decoding. Because it is transient it is not serialized, so it
     * comes back null after deserialization and getSaxHandler builds a new one.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * Data member constructor for Asn1XerEmbeddedPDV_identification_context_negotiation
     *
     * @param presentation_context_id The data member value
     * @param transfer_syntax The data member value
     */
    public Asn1XerEmbeddedPDV_identification_context_negotiation(Asn1Integer presentation_context_id, Asn1ObjectIdentifier transfer_syntax) {
        // The given objects are stored as they are. A null here makes the buffer and PER encoders
        // throw Asn1MissingRequiredException.
        this.presentation_context_id = presentation_context_id;
        this.transfer_syntax = transfer_syntax;
    }

    /**
     * Default constructor for Asn1XerEmbeddedPDV_identification_context_negotiation.
     *
     */
    public Asn1XerEmbeddedPDV_identification_context_negotiation() {
        // Leaves both fields null, so the object must be filled, directly or by a decode, before
        // it can be encoded.
        this.init();
    }

    /**
     * Constructor for Asn1XerEmbeddedPDV_identification_context_negotiation
     *
     * @param presentation_context_id The data member value
     * @param transfer_syntax The data member value
     */
    public Asn1XerEmbeddedPDV_identification_context_negotiation(long presentation_context_id, int[] transfer_syntax) {
        this.presentation_context_id = new Asn1Integer(presentation_context_id);
        this.transfer_syntax = new Asn1ObjectIdentifier(transfer_syntax);
    }

    /**
     * Initialize the data members of this object
     */
    public void init() {
        // Called by the default constructor and at the start of every decode. A decode that throws
        // part-way therefore leaves every field it had not reached as null.
        this.presentation_context_id = null;
        this.transfer_syntax = null;
    }

    /**
     * Encode Asn1XerEmbeddedPDV_identification_context_negotiation using the Basic Encoding Rules (BER).
     *
     * @param buf A buffer to encode into.
     * @param lenImplicit If true, also encode the tag and length.
     * @return The length of the encoded data.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean lenImplicit) {
        // Fields are handled in the reverse of the order decode reads them: transfer_syntax [1]
        // comes before presentation_context_id [0]. Each field's tag and length are written after
        // its contents, so subLen is already known. totLen adds up header plus contents for every
        // field.
        int subLen, totLen=0;

        if (this.transfer_syntax != null) {

            buf.getContext().eventDispatcher.startElement(
                "transfer_syntax", -1);

            subLen = this.transfer_syntax.encode(buf, false);
            // Puts context tag [1] (class 128, primitive form 0) on the contents and adds the
            // header size, so subLen covers the whole field. For example, 5 content bytes with a
            // 1-byte tag and a 1-byte length give subLen 7.
            subLen += buf.encodeTagAndLength ((short) 128, (short) 0, 1, subLen);
            totLen += subLen;

            buf.getContext().eventDispatcher.endElement(
                "transfer_syntax", -1);

        } else {
            throw new Asn1MissingRequiredException ("transfer_syntax");
        }

        if (this.presentation_context_id != null) {

            buf.getContext().eventDispatcher.startElement(
                "presentation_context_id", -1);

            subLen = this.presentation_context_id.encode(buf, false);
            subLen += buf.encodeTagAndLength ((short) 128, (short) 0, 0, subLen);
            totLen += subLen;

            buf.getContext().eventDispatcher.endElement(
                "presentation_context_id", -1);

        } else {
            throw new Asn1MissingRequiredException ("presentation_context_id");
        }

        // The outer SEQUENCE header is added only when lenImplicit is true. With false, the caller
        // receives just the contents length and must supply its own tag.
        if (lenImplicit) {
            totLen += buf.encodeTagAndLength (TAG, totLen);
        }
        return totLen;
    }

    /**
     * Decode Asn1XerEmbeddedPDV_identification_context_negotiation using the Basic Encoding Rules (BER).
     *
     * @param buf A buffer to decode from.
     * @param implicit If true, the tag and length are decoded first.
     * @param explicitLen The length to use when the tag is not decoded.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean implicit, int explicitLen) {
        Asn1BerDecodeContext lbContext;
        int lbStartByteCount;
        IntHolder implicitLen = new IntHolder();
        int length;
        
        // With implicit set, the outer TAG is matched and its length read from the buffer.
        // Otherwise the caller has already consumed the header and passes the length in
        // explicitLen.
        if (implicit) {
            length = Asn1Type.matchTag(buf, TAG);
        } else {
            length = explicitLen;
        }
        
        this.init();

        // The context limits element matching to the SEQUENCE's length. Fields must appear as [0]
        // then [1], and a missing one throws Asn1MissingRequiredException naming it.
        lbContext = new Asn1BerDecodeContext (buf, length);
        if (lbContext.matchElemTag((short) 128, (short) 0, 0, implicitLen, true)) {
            // Recording the byte count before the field lets the check below confirm that the
            // field consumed exactly the length its header declared.
            lbStartByteCount = buf.getByteCount();

            buf.getContext().eventDispatcher.startElement("presentation_context_id", -1);

            this.presentation_context_id = new Asn1Integer();
            this.presentation_context_id.decode(buf, false, implicitLen.value);

            buf.getContext().eventDispatcher.endElement("presentation_context_id", -1);

            // The byte-count check is skipped when the field length is -9999. That is the same
            // value for which the outer decode expects a closing end-of-contents tag rather than a
            // counted length.
            if ((buf.getByteCount() - lbStartByteCount) != implicitLen.value && implicitLen.value != -9999)
                throw new Asn1InvalidLengthException ();
        } else {
            throw new Asn1MissingRequiredException (buf, "presentation_context_id");
        }

        if (lbContext.matchElemTag((short) 128, (short) 0, 1, implicitLen, true)) {
            lbStartByteCount = buf.getByteCount();

            buf.getContext().eventDispatcher.startElement("transfer_syntax", -1);

            this.transfer_syntax = new Asn1ObjectIdentifier();
            this.transfer_syntax.decode(buf, false, implicitLen.value);

            buf.getContext().eventDispatcher.endElement("transfer_syntax", -1);

            if ((buf.getByteCount() - lbStartByteCount) != implicitLen.value && implicitLen.value != -9999)
                throw new Asn1InvalidLengthException ();
        } else {
            throw new Asn1MissingRequiredException (buf, "transfer_syntax");
        }

        // If bytes remain in the SEQUENCE, a further [0] or [1] tag means a repeated or
        // out-of-order field and is rejected. Any other trailing tag is not rejected here.
        if (!lbContext.expired())
        {
            Asn1Tag peekedtag = buf.peekTag();

        if (peekedtag.equals((short) 128, (short) 0, 0) ||
            peekedtag.equals((short) 128, (short) 0, 1))
            throw new Asn1SeqOrderException();
        }
        // When the outer length was -9999, the SEQUENCE is closed by an end-of-contents tag, which
        // is consumed here so the buffer is left just after it.
        if (implicit && length == -9999)
            Asn1Type.matchTag (buf, Asn1Tag.EOC);
    }

    /**
     * Encode Asn1XerEmbeddedPDV_identification_context_negotiation using Packed Encoding Rules (PER).
     *
     * @param buf A buffer to encode into.
     */
    @Override
    public void encode(Asn1PerEncodeBuffer buf) {
    
        // Writes the two fields one after the other in declaration order, with no presence bits
        // because both are required. The PER decoder reads them back in this same order.
        if (this.presentation_context_id != null) {
        
            buf.getContext().eventDispatcher.startElement(
                "presentation_context_id", -1);
        
            this.presentation_context_id.encode(buf);
        
            buf.getContext().eventDispatcher.endElement(
                "presentation_context_id", -1);

        } else {
            throw new Asn1MissingRequiredException ("presentation_context_id");
        }

        if (this.transfer_syntax != null) {
        
            buf.getContext().eventDispatcher.startElement(
                "transfer_syntax", -1);
        
            this.transfer_syntax.encode(buf);
        
            buf.getContext().eventDispatcher.endElement(
                "transfer_syntax", -1);

        } else {
            throw new Asn1MissingRequiredException ("transfer_syntax");
        }

    }

    /**
     * Decode Asn1XerEmbeddedPDV_identification_context_negotiation using Packed Encoding Rules (PER).
     *
     * @param buf A buffer to decode from.
     */
    @Override
    public void decode(Asn1PerDecodeBuffer buf) {
        // No tags or lengths are read: the two values are taken in sequence, so this order must
        // match the PER encoder exactly.
        this.init();
        this.presentation_context_id = new Asn1Integer();
        this.presentation_context_id.decode(buf);
        this.transfer_syntax = new Asn1ObjectIdentifier();
        this.transfer_syntax.decode(buf);
    }

    /**
     * Encode Asn1XerEmbeddedPDV_identification_context_negotiation using the Basic Encoding Rules (BER).
     *
     * @param buf A stream to encode into.
     */
    @Override
    public void encode(Asn1BerOutputStream buf, boolean explicitTag) throws IOException {
        // With explicitTag set, the SEQUENCE gets an indefinite length and is closed by encodeEOC
        // below, so no total length has to be worked out in advance. No null checks are made in
        // this method, so both fields must be set before calling it.
        if (explicitTag) {
            buf.encodeTagAndIndefLen(TAG);
        }

        buf.getContext().eventDispatcher.startElement("presentation_context_id", -1);
        // Each field's context tag is written here, and the field is then encoded with explicitTag
        // false so that it does not add a tag of its own.
        buf.encodeTag((short) 128, (short) 0, 0);
        presentation_context_id.encode(buf, false);
        buf.getContext().eventDispatcher.endElement("presentation_context_id", -1);
        buf.getContext().eventDispatcher.startElement("transfer_syntax", -1);
        buf.encodeTag((short) 128, (short) 0, 1);
        transfer_syntax.encode(buf, false);
        buf.getContext().eventDispatcher.endElement("transfer_syntax", -1);

        if (explicitTag) {
            buf.encodeEOC();
        }
    }

    /**
     * Encode Asn1XerEmbeddedPDV_identification_context_negotiation using the XML Encoding Rules (XER).
     *
     * @param encoder The XER encoder.
     * @param elemName The element name, "SEQUENCE" if null.
     */
    @Override
    public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
        // Field elements use the hyphenated names presentation-context-id and transfer-syntax,
        // while dispatcher events keep the underscored Java names. No null checks are made, so
        // both fields must be set.
        if (elemName == null) {
            elemName = "SEQUENCE";
        }
        encoder.encodeStartElement(elemName);
        encoder.incrLevel();

        encoder.getContext().eventDispatcher.startElement("presentation_context_id", -1);
        presentation_context_id.encode(encoder, "presentation-context-id");
        encoder.getContext().eventDispatcher.endElement("presentation_context_id", -1);
        encoder.getContext().eventDispatcher.startElement("transfer_syntax", -1);
        transfer_syntax.encode(encoder, "transfer-syntax");
        encoder.getContext().eventDispatcher.endElement("transfer_syntax", -1);

        encoder.decrLevel();
        encoder.encodeEndElement(elemName);
    }

    /**
     * Decode XER data from the given system id with the supplied XMLReader.
     */
    @Override
    public void decode(Object reader, String systemId) throws IOException {
        decodeXml(reader, new InputSource(systemId));
    }

    /**
     * Decode XER data from the given stream with the supplied XMLReader.
     */
    @Override
    public void decode(Object reader, InputStream stream) throws IOException {
        decodeXml(reader, new InputSource(stream));
    }

    /**
     * Parses the source with the given XMLReader, using this object's SAX handler.
     */
    private void decodeXml(Object readerObj, InputSource source) throws IOException {
        // The reader arrives as Object and is cast here, so any other type fails with
        // ClassCastException.
        XMLReader reader = (XMLReader) readerObj;
        try {
            Asn1XerSaxHandler handler = getSaxHandler();
            // Resets the handler's element name to null before each parse, because the same
            // handler object serves every XML decode of this instance.
            handler.setXMLElemName(null);
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            reader.parse(source);
        } catch (SAXException e) {
            // The SAXException is rewrapped as an Asn1Exception that carries only its text.
            throw new Asn1Exception(e.toString());
        }
    }

    /**
     * Print this object to the given stream.
     *
     */
    @Override
    public void print (PrintStream ps, String label, int level) {
        // Null fields are left out, so an empty object prints only the label line and the closing
        // brace at the given indent level. Fields print one level deeper.
        indent (ps, level);
        ps.println(label + " {");

        if (this.presentation_context_id != null) {
            this.presentation_context_id.print(ps, "presentation_context_id", level + 1);
        }
        if (this.transfer_syntax != null) {
            this.transfer_syntax.print(ps, "transfer_syntax", level + 1);
        }

        indent(ps, level);
        ps.println("}");
    }

    /**
     * Test if this object is equal to another.
     *
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof Asn1XerEmbeddedPDV_identification_context_negotiation))
            return false;

        Asn1XerEmbeddedPDV_identification_context_negotiation that = (Asn1XerEmbeddedPDV_identification_context_negotiation) obj;

        // Fields are compared null-safely: two nulls match, a single null does not, and otherwise
        // the field's own equals decides.
        if (this.presentation_context_id == null) {
            if (that.presentation_context_id != null)
                return false;
        } else if (!this.presentation_context_id.equals(that.presentation_context_id))
            return false;
        if (this.transfer_syntax == null) {
            if (that.transfer_syntax != null)
                return false;
        } else if (!this.transfer_syntax.equals(that.transfer_syntax))
            return false;

        return true;
    }

    /**
     * Generate a hashcode value for this object.
     *
     */
    @Override
    public int hashCode() {
        // Null fields are skipped rather than counted as 0. Both null gives 1; only
        // transfer_syntax set (hash h2) gives 31 + h2; both set gives 31*(31 + h1) + h2. Objects
        // that are equal under equals therefore hash alike.
        int _hashCode = 1;

        if (this.presentation_context_id != null) _hashCode = 31*_hashCode + presentation_context_id.hashCode();
        if (this.transfer_syntax != null) _hashCode = 31*_hashCode + transfer_syntax.hashCode();

        return _hashCode;
    }

    
        /**
         * Creates the context-negotiation handler bound to this object on first use and reuses it
         * afterward. init(0) resets it on every call, including a handler installed through
         * setSaxHandler.
         */
        public Asn1XerSaxHandler getSaxHandler() {
            if (saxHandler == null){
                saxHandler = new Asn1XerContextNegotiationSaxHandler(this);
            }
            saxHandler.init(0);
            return saxHandler;
        }
        
        /**
         * Package-level hook that replaces the cached handler and returns it. The next
         * getSaxHandler call resets and uses that handler, or builds a fresh one if null was
         * passed.
         */
        static Asn1XerSaxHandler setSaxHandler(Asn1XerEmbeddedPDV_identification_context_negotiation instance, Asn1XerSaxHandler handler) {
            return instance.saxHandler = handler;
        }
        
    
}
