/*
 * Holds a two-field ASN.1 SEQUENCE of object identifiers, abstract_ and transfer, and converts it
 * to and from BER, PER and XML. Each codec visits the fields in a fixed order and surrounds each
 * one with startElement/endElement events on the context's dispatcher. Both fields are required:
 * the buffer and PER encoders throw Asn1MissingRequiredException when either is null, and decoders
 * call init() before filling them. XML input is parsed by a cached SAX handler that is reset each
 * time it is fetched.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * ASN.1 definition of &apos;Asn1XerEmbeddedPDV_identification_syntaxes&apos;
 *
 * @see com.solnero.asn1j.runtime.Asn1ObjectIdentifier
 */
public class Asn1XerEmbeddedPDV_identification_syntaxes extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Outer SEQUENCE tag: context-specific class (128), constructed form (0x20), tag number 0. It
     * is matched on BER decode and written by the buffer encoder only when lenImplicit is set.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 0x20, 0);
    public Asn1ObjectIdentifier abstract_;
    public Asn1ObjectIdentifier transfer;

    /**
     * Transient, so the handler is not serialized. It is null after deserialization and is rebuilt
     * on the next getSaxHandler call.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * Data member constructor for Asn1XerEmbeddedPDV_identification_syntaxes
     *
     * @param abstract_ The data member value
     * @param transfer The data member value
     */
    public Asn1XerEmbeddedPDV_identification_syntaxes(Asn1ObjectIdentifier abstract_, Asn1ObjectIdentifier transfer) {
        // Stores the references unchanged. Null is allowed here but makes the buffer and PER
        // encoders throw.
        this.abstract_ = abstract_;
        this.transfer = transfer;
    }

    /**
     * Default constructor for Asn1XerEmbeddedPDV_identification_syntaxes.
     *
     */
    public Asn1XerEmbeddedPDV_identification_syntaxes() {
        // Starts with both fields null, so the object cannot be encoded until they are set.
        this.init();
    }

    /**
     * Constructor for Asn1XerEmbeddedPDV_identification_syntaxes
     *
     * @param abstract_ The data member value
     * @param transfer The data member value
     */
    public Asn1XerEmbeddedPDV_identification_syntaxes(int[] abstract_, int[] transfer) {
        // Each int array becomes a new Asn1ObjectIdentifier, so both fields are non-null
        // afterward.
        this.abstract_ = new Asn1ObjectIdentifier(abstract_);
        this.transfer = new Asn1ObjectIdentifier(transfer);
    }

    /**
     * Initialize the data members of this object
     */
    public void init() {
        // Every decode runs this first, so stale values from an earlier decode never survive into
        // a new one.
        this.abstract_ = null;
        this.transfer = null;
    }

    /**
     * Encode Asn1XerEmbeddedPDV_identification_syntaxes using the Basic Encoding Rules (BER).
     *
     * @param buf A buffer to encode into.
     * @param lenImplicit If true, also encode the tag and length.
     * @return The length of the encoded data.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean lenImplicit) {
        // Works from the last field to the first, transfer [1] then abstract_ [0], which is the
        // reverse of the order decode expects. Each field's contents are encoded before its header
        // so that the length is known.
        int subLen, totLen=0;

        if (this.transfer != null) {

            buf.getContext().eventDispatcher.startElement(
                "transfer", -1);

            subLen = this.transfer.encode(buf, false);
            // subLen grows by the size of the [1] header. For example, 3 OID content bytes plus a
            // 1-byte tag and a 1-byte length make 5.
            subLen += buf.encodeTagAndLength ((short) 128, (short) 0, 1, subLen);
            totLen += subLen;

            buf.getContext().eventDispatcher.endElement(
                "transfer", -1);

        } else {
            throw new Asn1MissingRequiredException ("transfer");
        }

        if (this.abstract_ != null) {

            buf.getContext().eventDispatcher.startElement(
                "abstract_", -1);

            subLen = this.abstract_.encode(buf, false);
            subLen += buf.encodeTagAndLength ((short) 128, (short) 0, 0, subLen);
            totLen += subLen;

            buf.getContext().eventDispatcher.endElement(
                "abstract_", -1);

        } else {
            throw new Asn1MissingRequiredException ("abstract_");
        }

        // With lenImplicit false only the contents length is returned and the outer TAG is left
        // for the caller to write.
        if (lenImplicit) {
            totLen += buf.encodeTagAndLength (TAG, totLen);
        }
        return totLen;
    }

    /**
     * Decode Asn1XerEmbeddedPDV_identification_syntaxes using the Basic Encoding Rules (BER).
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
        
        // The length comes either from the matched outer TAG or, when implicit is false, from the
        // caller's explicitLen.
        if (implicit) {
            length = Asn1Type.matchTag(buf, TAG);
        } else {
            length = explicitLen;
        }
        
        this.init();

        // Field tags are matched only within the SEQUENCE's length. abstract_ [0] must come first
        // and transfer [1] second.
        lbContext = new Asn1BerDecodeContext (buf, length);
        if (lbContext.matchElemTag((short) 128, (short) 0, 0, implicitLen, true)) {
            lbStartByteCount = buf.getByteCount();

            buf.getContext().eventDispatcher.startElement("abstract_", -1);

            this.abstract_ = new Asn1ObjectIdentifier();
            this.abstract_.decode(buf, false, implicitLen.value);

            buf.getContext().eventDispatcher.endElement("abstract_", -1);

            // Confirms the OID consumed exactly its declared length, unless that length is -9999,
            // which this check treats as uncounted.
            if ((buf.getByteCount() - lbStartByteCount) != implicitLen.value && implicitLen.value != -9999)
                throw new Asn1InvalidLengthException ();
        } else {
            throw new Asn1MissingRequiredException (buf, "abstract_");
        }

        if (lbContext.matchElemTag((short) 128, (short) 0, 1, implicitLen, true)) {
            lbStartByteCount = buf.getByteCount();

            buf.getContext().eventDispatcher.startElement("transfer", -1);

            this.transfer = new Asn1ObjectIdentifier();
            this.transfer.decode(buf, false, implicitLen.value);

            buf.getContext().eventDispatcher.endElement("transfer", -1);

            if ((buf.getByteCount() - lbStartByteCount) != implicitLen.value && implicitLen.value != -9999)
                throw new Asn1InvalidLengthException ();
        } else {
            throw new Asn1MissingRequiredException (buf, "transfer");
        }

        // Leftover bytes that start with another [0] or [1] tag mean a duplicated or misplaced
        // field and throw Asn1SeqOrderException. Other trailing tags are not rejected here.
        if (!lbContext.expired())
        {
            Asn1Tag peekedtag = buf.peekTag();

        if (peekedtag.equals((short) 128, (short) 0, 0) ||
            peekedtag.equals((short) 128, (short) 0, 1))
            throw new Asn1SeqOrderException();
        }
        // An outer length of -9999 means the SEQUENCE is closed by an end-of-contents tag, which
        // is matched and consumed here.
        if (implicit && length == -9999)
            Asn1Type.matchTag (buf, Asn1Tag.EOC);
    }

    /**
     * Encode Asn1XerEmbeddedPDV_identification_syntaxes using Packed Encoding Rules (PER).
     *
     * @param buf A buffer to encode into.
     */
    @Override
    public void encode(Asn1PerEncodeBuffer buf) {
    
        // Both OIDs are written in declaration order without any presence bits. A null field
        // throws before anything is written for it.
        if (this.abstract_ != null) {
        
            buf.getContext().eventDispatcher.startElement(
                "abstract_", -1);
        
            this.abstract_.encode(buf);
        
            buf.getContext().eventDispatcher.endElement(
                "abstract_", -1);

        } else {
            throw new Asn1MissingRequiredException ("abstract_");
        }

        if (this.transfer != null) {
        
            buf.getContext().eventDispatcher.startElement(
                "transfer", -1);
        
            this.transfer.encode(buf);
        
            buf.getContext().eventDispatcher.endElement(
                "transfer", -1);

        } else {
            throw new Asn1MissingRequiredException ("transfer");
        }

    }

    /**
     * Decode Asn1XerEmbeddedPDV_identification_syntaxes using Packed Encoding Rules (PER).
     *
     * @param buf A buffer to decode from.
     */
    @Override
    public void decode(Asn1PerDecodeBuffer buf) {
        // Reads abstract_ and then transfer with no tags or lengths, relying entirely on the
        // encoder having used the same order.
        this.init();
        this.abstract_ = new Asn1ObjectIdentifier();
        this.abstract_.decode(buf);
        this.transfer = new Asn1ObjectIdentifier();
        this.transfer.decode(buf);
    }

    /**
     * Encode Asn1XerEmbeddedPDV_identification_syntaxes using the Basic Encoding Rules (BER).
     *
     * @param buf A stream to encode into.
     */
    @Override
    public void encode(Asn1BerOutputStream buf, boolean explicitTag) throws IOException {
        // The explicit form writes the tag with an indefinite length and closes with
        // end-of-contents. The fields themselves are not null-checked, so both must be set.
        if (explicitTag) {
            buf.encodeTagAndIndefLen(TAG);
        }

        buf.getContext().eventDispatcher.startElement("abstract_", -1);
        buf.encodeTag((short) 128, (short) 0, 0);
        abstract_.encode(buf, false);
        buf.getContext().eventDispatcher.endElement("abstract_", -1);
        buf.getContext().eventDispatcher.startElement("transfer", -1);
        buf.encodeTag((short) 128, (short) 0, 1);
        transfer.encode(buf, false);
        buf.getContext().eventDispatcher.endElement("transfer", -1);

        if (explicitTag) {
            buf.encodeEOC();
        }
    }

    /**
     * Encode Asn1XerEmbeddedPDV_identification_syntaxes using the XML Encoding Rules (XER).
     *
     * @param encoder The XER encoder.
     * @param elemName The element name, "SEQUENCE" if null.
     */
    @Override
    public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
        // The abstract_ field is written as an element named abstract, while the dispatcher events
        // still use abstract_.
        if (elemName == null) {
            elemName = "SEQUENCE";
        }
        encoder.encodeStartElement(elemName);
        encoder.incrLevel();

        encoder.getContext().eventDispatcher.startElement("abstract_", -1);
        abstract_.encode(encoder, "abstract");
        encoder.getContext().eventDispatcher.endElement("abstract_", -1);
        encoder.getContext().eventDispatcher.startElement("transfer", -1);
        transfer.encode(encoder, "transfer");
        encoder.getContext().eventDispatcher.endElement("transfer", -1);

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
        // A non-XMLReader argument fails this cast with ClassCastException. Parse errors reported
        // as SAXException are turned into Asn1Exception.
        XMLReader reader = (XMLReader) readerObj;
        try {
            Asn1XerSaxHandler handler = getSaxHandler();
            // The reused handler's element name is set back to null before each parse, and the
            // handler serves as both content handler and error handler.
            handler.setXMLElemName(null);
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            reader.parse(source);
        } catch (SAXException e) {
            throw new Asn1Exception(e.toString());
        }
    }

    /**
     * Print this object to the given stream.
     *
     */
    @Override
    public void print (PrintStream ps, String label, int level) {
        // Fields that are null are not printed. Present fields are printed one indent level below
        // the label.
        indent (ps, level);
        ps.println(label + " {");

        if (this.abstract_ != null) {
            this.abstract_.print(ps, "abstract_", level + 1);
        }
        if (this.transfer != null) {
            this.transfer.print(ps, "transfer", level + 1);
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

        if (!(obj instanceof Asn1XerEmbeddedPDV_identification_syntaxes))
            return false;

        Asn1XerEmbeddedPDV_identification_syntaxes that = (Asn1XerEmbeddedPDV_identification_syntaxes) obj;

        // Each field is compared with null handling, so two objects with both fields null are
        // equal.
        if (this.abstract_ == null) {
            if (that.abstract_ != null)
                return false;
        } else if (!this.abstract_.equals(that.abstract_))
            return false;
        if (this.transfer == null) {
            if (that.transfer != null)
                return false;
        } else if (!this.transfer.equals(that.transfer))
            return false;

        return true;
    }

    /**
     * Generate a hashcode value for this object.
     *
     */
    @Override
    public int hashCode() {
        // Only non-null fields enter the hash, so both null gives 1 and only abstract_ set gives
        // 31 + its hash, which keeps it consistent with equals.
        int _hashCode = 1;

        if (this.abstract_ != null) _hashCode = 31*_hashCode + abstract_.hashCode();
        if (this.transfer != null) _hashCode = 31*_hashCode + transfer.hashCode();

        return _hashCode;
    }


    /**
     * Lazily creates an EmbeddedPdvIdentificationSaxHandler bound to this object, then calls
     * init(0) on every fetch so each parse starts from a reset handler.
     */
    public Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null){
            saxHandler = new EmbeddedPdvIdentificationSaxHandler(this);
        }
        saxHandler.init(0);
        return saxHandler;
    }

    /**
     * Lets package code install a different handler, which getSaxHandler will reset and return in
     * place of building its own.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XerEmbeddedPDV_identification_syntaxes instance, Asn1XerSaxHandler handler) {
        return instance.saxHandler = handler;
    }


}
