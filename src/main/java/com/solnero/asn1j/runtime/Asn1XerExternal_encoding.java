/*
 * Models a three-way CHOICE whose value is an open type, an octet string or a bit string, and
 * converts it to and from PER, BER (to a buffer or a stream), XER, and XML read through a SAX
 * reader. The inherited choiceID (1 to 3) picks the alternative and the inherited element holds
 * its value. Every encoder reads choiceID to decide how to cast and tag element, so the two must
 * be set together, as setElement does. Most BER, stream and XER paths wrap each alternative in
 * start and end events on the context's event dispatcher; the PER decoder sends none.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XerExternal_encoding extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Built on first use by getSaxHandler and reused by later XML decodes; being transient it is
     * null again after deserialization and is rebuilt on demand.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * Choice IDs start at 1, while the PER index and the BER context tag number are both the ID
     * minus one, e.g. _ARBITRARY (3) is PER index 2 and tag [2].
     */
    public static final byte _SINGLE_ASN1_TYPE = 1;
    public static final byte _OCTET_ALIGNED = 2;
    public static final byte _ARBITRARY = 3;

    public void set_single_ASN1_type(Asn1OpenType val) {
        setElement(_SINGLE_ASN1_TYPE, val);
    }

    public void set_octet_aligned(Asn1OctetString val) {
        setElement(_OCTET_ALIGNED, val);
    }

    public void set_arbitrary(Asn1BitString val) {
        setElement(_ARBITRARY, val);
    }

    public Asn1XerExternal_encoding() {
    }

    /**
     * elemID must match the element's class, because every encoder casts element according to
     * choiceID.
     */
    public Asn1XerExternal_encoding(byte elemID, Asn1Type element) {
        setElement(elemID, element);
    }

    /**
     * Gives the underscored names used as event names and print labels; any choiceID other than 1
     * to 3 gives "UNDEFINED".
     */
    public String getElemName(){
            String rc = "UNDEFINED";

            switch(choiceID) {
                case _SINGLE_ASN1_TYPE:
                    rc = "single_ASN1_type";
                    break;
                case _OCTET_ALIGNED:
                    rc = "octet_aligned";
                    break;
                case _ARBITRARY:
                    rc = "arbitrary";
                    break;
            }

        return rc;
    }


    /**
     * handle must be an XMLReader, or the cast throws ClassCastException; SAX failures surface as
     * Asn1Exception carrying only the message text, while IOException from parse passes through
     * unchanged.
     */
    private void parseInput(Object handle, InputSource input) throws IOException {
        XMLReader reader = (XMLReader)handle;
        try {
            Asn1XerSaxHandler handler = getSaxHandler();
            handler.setXMLElemName(null);
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            reader.parse(input);
        } catch(SAXException e) {
            throw new Asn1Exception(e.toString());
        }
    }

    public void decode(Object handle, InputStream input) throws IOException {
         parseInput(handle, new InputSource(input));
     }

    /**
     * A String given to InputSource is a system identifier (a URI to read from), not the XML text
     * itself.
     */
    public void decode(Object handle, String input) throws IOException {
        parseInput(handle, new InputSource(input));
    }

    /**
     * init(0) runs on every call, whether the handler was just created or is being reused.
     */
    public Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null)
            saxHandler = new ExternalEncodingSaxHandler(this);
        saxHandler.init(0);
        return saxHandler;
    }

    /**
     * With no element set, only the empty braces are printed.
     */
    public void print(PrintStream output, String sTagName, int level)
    {
        indent (output, level);
        output.println ( sTagName + " {");
        if (element != null)
            element.print(output, getElemName(), level+1);
        indent (output, level);
        output.println ("}");
    }

    public void decode(Asn1PerDecodeBuffer buf) {

        // Reads the index written by the PER encoder, e.g. index 1 gives choiceID 2, an octet
        // string.
        int index = (int)buf.decodeConsWholeNumber (3, "index");
        choiceID = index + 1;

        switch(index) {
        case 0:

                Asn1OpenType asn1OpenType = new Asn1OpenType();
                asn1OpenType.decode(buf);
                element = asn1OpenType;
            break;
        case 1:

                Asn1OctetString asn1OctetString = new Asn1OctetString();
                asn1OctetString.decode(buf);
                element = asn1OctetString;
            break;
        case 2:

                Asn1BitString asn1BitString = new Asn1BitString();
                asn1BitString.decode(buf);
                element = asn1BitString;
            break;
        default:
            throw new Asn1InvalidChoiceOptionException (buf, index);
        }
    }

    public void encode(Asn1PerEncodeBuffer buf) {

        // The index is written before the start event, so the event brackets only the
        // alternative's value; choiceID 3 writes index 2.
        buf.encodeConsWholeNumber (choiceID-1, 3, "index");
        buf.getContext().eventDispatcher.startElement(getElemName(), -1);
        switch(choiceID) {
        case _SINGLE_ASN1_TYPE:
            ((Asn1OpenType)element).encode(buf);
            break;
        case _OCTET_ALIGNED:
            ((Asn1OctetString)element).encode(buf);
            break;
        case _ARBITRARY:
            ((Asn1BitString)element).encode(buf);
            break;
        default:
            throw new Asn1InvalidChoiceOptionException ();
        }
        buf.getContext().eventDispatcher.endElement(getElemName(), -1);
    }

    /**
     * Each value is encoded before its tag and length, which are computed from the value's byte
     * count len; the total returned is value plus header bytes, and the choice adds no tag of its
     * own.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicitTagging)
    {

        int tlen = 0, len;

        // tag class 128 = context-specific, form 32 = constructed, 0 = primitive
        switch(choiceID) {

        case _SINGLE_ASN1_TYPE:
            Asn1OpenType asn1OpenType = (Asn1OpenType)getElement();
            buf.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
            // The open type is encoded with explicit true inside the constructed [0], whereas the
            // strings pass false so that the context tags [1] and [2] stand in place of their
            // universal tags.
            tlen += ((len = asn1OpenType.encode(buf, true)) + buf.encodeTagAndLength (
                (short)128, 
                (short)32, 
                0, 
                len));
            buf.getContext().eventDispatcher.endElement("single_ASN1_type", -1);

            break;
        case _OCTET_ALIGNED:
            Asn1OctetString asn1OctetString = (Asn1OctetString)getElement();
            buf.getContext().eventDispatcher.startElement("octet_aligned", -1);
            tlen += ((len = asn1OctetString.encode(buf, false)) + buf.encodeTagAndLength (
                (short)128, 
                (short)0, 
                1, 
                len));
            buf.getContext().eventDispatcher.endElement("octet_aligned", -1);

            break;
        case _ARBITRARY:
            Asn1BitString asn1BitString = (Asn1BitString)getElement();
            buf.getContext().eventDispatcher.startElement("arbitrary", -1);
            tlen += ((len = asn1BitString.encode(buf, false)) + buf.encodeTagAndLength (
                (short)128, 
                (short)0, 
                2, 
                len));
            buf.getContext().eventDispatcher.endElement("arbitrary", -1);

            break;
        default:
            throw new Asn1InvalidChoiceOptionException ();
        }
        return tlen;
    }




    public void decode(Asn1BerDecodeBuffer buf, boolean explicitTagging, int implicitLen) {

        Asn1Tag tag = new Asn1Tag(); int len;

        buf.mark(8);
        len = buf.decodeTagAndLength(tag);
        // nstart is taken after the tag and length, so nread below counts content bytes only.
        int nstart = buf.getByteCount();

        // Only constructed [0], primitive [1] and primitive [2] are accepted; a constructed [1] or
        // [2] falls through to the exception.
        if (tag.equals((short)128, (short)32, 0)) {
            buf.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
            Asn1OpenType asn1OpenType = new Asn1OpenType();
            // The outer length is handed to the open type; in the indefinite form the
            // end-of-contents marker is consumed afterwards.
            asn1OpenType.decode(buf, true, len);
            buf.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
            setElement (_SINGLE_ASN1_TYPE, asn1OpenType);
            // -9999 marks an indefinite length
            if (len == -9999)
                matchTag(buf, Asn1Tag.EOC);
        } else if (tag.equals((short)128, (short)0, 1)) {
            buf.getContext().eventDispatcher.startElement("octet_aligned", -1);
            Asn1OctetString asn1OctetString = new Asn1OctetString();
            asn1OctetString.decode(buf, false, len);
            buf.getContext().eventDispatcher.endElement("octet_aligned", -1);
            setElement (_OCTET_ALIGNED, asn1OctetString);
        } else if (tag.equals((short)128, (short)0, 2)) {
            buf.getContext().eventDispatcher.startElement("arbitrary", -1);
            Asn1BitString asn1BitString = new Asn1BitString();
            asn1BitString.decode(buf, false, len);
            buf.getContext().eventDispatcher.endElement("arbitrary", -1);
            setElement (_ARBITRARY, asn1BitString);
        } else {
            throw new Asn1InvalidChoiceOptionException (buf, tag);
        }
        // For a definite length, content consumed must equal len exactly, e.g. len 5 with 4 bytes
        // read throws; the indefinite form skips this check.
        int nread = buf.getByteCount() - nstart;
        if ((len != -9999) && (len != nread))
            throw new Asn1InvalidLengthException();
    }

    /**
     * Writes front to back: the open type goes inside an indefinite-length [0] closed by EOC, so
     * its size need not be known first, while the strings get only their context tag here and
     * their own encode writes what follows.
     */
    public void encode(Asn1BerOutputStream buf, boolean explicitTagging)
        throws IOException
    {

        switch(choiceID) {

        case _SINGLE_ASN1_TYPE:
            Asn1OpenType asn1OpenType = (Asn1OpenType)getElement();
            buf.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
                buf.encodeTagAndIndefLen((short)128, 
                            (short)32, 
                            0);
                asn1OpenType.encode(buf, true);
                buf.encodeEOC();
            buf.getContext().eventDispatcher.endElement("single_ASN1_type", -1);

            break;
        case _OCTET_ALIGNED:
            Asn1OctetString asn1OctetString = (Asn1OctetString)getElement();
            buf.getContext().eventDispatcher.startElement("octet_aligned", -1);
            buf.encodeTag ((short)128, 
                                 (short)0,
                                 1);
            asn1OctetString.encode(buf, false);
            buf.getContext().eventDispatcher.endElement("octet_aligned", -1);

            break;
        case _ARBITRARY:
            Asn1BitString asn1BitString = (Asn1BitString)getElement();
            buf.getContext().eventDispatcher.startElement("arbitrary", -1);
            buf.encodeTag ((short)128,
                                (short)0,
                                2);
            asn1BitString.encode(buf, false);
            buf.getContext().eventDispatcher.endElement("arbitrary", -1);

            break;
        default:
            throw new Asn1InvalidChoiceOptionException ();
        }
    }

 /**
  * A null tag name becomes "CHOICE", and an empty one writes no wrapper element and leaves the
  * level unchanged; the XER element names use hyphens, unlike the underscored event names.
  */
 public void encode(Asn1XerEncoder buf, String sTagName)
    throws IOException
    {
    if (null == sTagName) sTagName = "CHOICE";
    if(sTagName.length() > 0) {
      buf.encodeStartElement(sTagName);
      buf.incrLevel();
    }

        switch(choiceID) {
        case _SINGLE_ASN1_TYPE:
            Asn1OpenType asn1OpenType = (Asn1OpenType)getElement();
            buf.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
            asn1OpenType.encode(buf, "single-ASN1-type");
            buf.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
            break;

        case _OCTET_ALIGNED:
            Asn1OctetString asn1OctetString = (Asn1OctetString)getElement();
            buf.getContext().eventDispatcher.startElement("octet_aligned", -1);
            asn1OctetString.encode(buf, "octet-aligned");
            buf.getContext().eventDispatcher.endElement("octet_aligned", -1);
            break;

        case _ARBITRARY:
            Asn1BitString asn1BitString = (Asn1BitString)getElement();
            buf.getContext().eventDispatcher.startElement("arbitrary", -1);
            asn1BitString.encode(buf, "arbitrary");
            buf.getContext().eventDispatcher.endElement("arbitrary", -1);
            break;
        default:
            throw new Asn1InvalidChoiceOptionException ();
        }

    // The level is lowered before the end tag so it lines up with the matching start tag.
    if (sTagName.length() > 0) {
      buf.decrLevel();
      buf.encodeEndElement(sTagName);
    }

  }
}
