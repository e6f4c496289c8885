/*
 * Converts a value made of an identification, an optional data value descriptor and a required
 * octet-string data value to and from BER, PER and XML. Each binary decoder clears the fields with
 * init() and then fills them in component order, and each encoder writes them back in the order
 * its format requires. The PER encode and decode must agree on a leading presence bit for the
 * descriptor. XML input goes through a SAX handler that is cached on the instance and reset on
 * every use. Every coder reports each component to the context's event dispatcher through matching
 * start and end calls around that component.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The three public fields hold the components, and a null field means that component is absent;
 * the encoders treat identification and data_value as required.
 */
public class Asn1XerEmbeddedPDV extends Asn1Type {
	/**
	 * This field is transient, so a deserialized instance starts with null here and getSaxHandler
	 * builds a new handler on first use.
	 */
	private transient Asn1XerSaxHandler saxHandler = null;
    public Asn1XerEmbeddedPDV_identification identification; 
    /**
     * This is the only optional component: every encoder skips it when it is null, and the PER
     * coders signal it with a presence bit.
     */
    public Asn1ObjectDescriptor data_value_descriptor; 
    public Asn1OctetString data_value; 
    private final static long serialVersionUID = 55L;
    /**
     * Only used when explicitTagging is true: BER decode matches it, and both BER encoders write
     * it around the contents.
     */
    public static final Asn1Tag TAG = new Asn1Tag (
      (short) 0, (short) 0x20, 11); 

    /**
     * Starts with all three components null, so identification and data_value must be assigned
     * before any encode.
     */
    public Asn1XerEmbeddedPDV () 
    { 
        init();
    }

    public Asn1XerEmbeddedPDV (Asn1XerEmbeddedPDV_identification identification, Asn1ObjectDescriptor data_value_descriptor, Asn1OctetString data_value) 
    { 
        this.identification = identification;
        this.data_value_descriptor = data_value_descriptor;
        this.data_value = data_value;
    }

    public Asn1XerEmbeddedPDV (Asn1XerEmbeddedPDV_identification identification, String data_value_descriptor, byte[] octstr_data_value) 
    { 
        this.identification = identification;
        this.data_value_descriptor = new Asn1ObjectDescriptor(data_value_descriptor);
        this.data_value = new Asn1OctetString(octstr_data_value);
    }


    /**
     * The descriptor keeps its default null here, so encoders treat it as absent.
     */
    public Asn1XerEmbeddedPDV (Asn1XerEmbeddedPDV_identification identification, Asn1OctetString data_value) 
    { 
        this.identification = identification;
        this.data_value = data_value;
    }


    public Asn1XerEmbeddedPDV (Asn1XerEmbeddedPDV_identification identification, byte[] octstr_data_value) 
    { 
        this.identification = identification;
        this.data_value = new Asn1OctetString(octstr_data_value);
    }


    // Stores the given handler as the SAX handler of the given object.
    static Asn1XerSaxHandler setSaxHandler(Asn1XerEmbeddedPDV pdv, Asn1XerSaxHandler handler)
    {
        pdv.saxHandler = handler;
        return handler;
    }


    /**
     * Reads the components in fixed order: identification under context tag 0, an optional
     * descriptor under tag 1 and a required data_value under tag 2, each inside the decode context
     * built from implTag.
     */
    public void decode(Asn1BerDecodeBuffer __buf, boolean explicitTagging, int implTag)
    
    {
        IntHolder __lenHolder = new IntHolder();

        if (explicitTagging) {
            implTag = matchTag(__buf, TAG);
        }

        // Clears earlier contents so an absent descriptor ends as null instead of holding a value
        // from a previous decode.
        init();

        Asn1BerDecodeContext __context = new Asn1BerDecodeContext(__buf, implTag);
        
        if (__context.matchElemTag((short)0x80, (short)0x20, 0, __lenHolder, false)) {
            __buf.getContext().eventDispatcher.startElement ("identification", -1);
            identification = new Asn1XerEmbeddedPDV_identification();
            identification.decode (__buf, true, __lenHolder.value);
            __buf.getContext().eventDispatcher.endElement ("identification", -1);

			if (!Asn1Exception.z) {
                if (__context.matchElemTag((short)0x80, (short)0, 1, __lenHolder, true)) {
                    // The byte count before and after the nested decode must match the length from
                    // the tag; for example, a length of 5 read at count 10 must end at 15. A
                    // length of -9999 is exempt from this check.
                    int startdmlen = __buf.getByteCount();
                    __buf.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
                    data_value_descriptor = new Asn1ObjectDescriptor();
                    data_value_descriptor.decode (__buf, false, __lenHolder.value);
                    __buf.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
                    int endlen = __buf.getByteCount();
                    if (__lenHolder.value != endlen-startdmlen
                        && __lenHolder.value != -9999)
                        throw new Asn1InvalidLengthException();
                }

                if (__context.matchElemTag((short)0x80, (short)0, 2, __lenHolder, true)) {
                    int startconlen = __buf.getByteCount();
                    __buf.getContext().eventDispatcher.startElement ("data_value", -1);
                    data_value = new Asn1OctetString();
                    data_value.decode (__buf, false, __lenHolder.value);
                    __buf.getContext().eventDispatcher.endElement ("data_value", -1);
                    int endlen = __buf.getByteCount();
                    if (__lenHolder.value != endlen-startconlen
                        && __lenHolder.value != -9999)
                        throw new Asn1InvalidLengthException();
                }
                else {
		            // data_value has no default, so a missing tag 2 fails the whole decode.
		            throw new Asn1MissingRequiredException(__buf, "data_value");
                }

                // Any component tag left after data_value means the components arrived out of
                // order or repeated, so this is reported as an order error rather than skipped.
                if (!__context.expired()) {
                    Asn1Tag _tag = __buf.peekTag();
                    if (   _tag.equals((short)0x80, (short)0x20, 0)
                        || _tag.equals((short)0x80, (short)0, 1)
                        || _tag.equals((short)0x80, (short)0, 2))
                        throw new Asn1SeqOrderException();
                }
                // When explicit tagging was used and matchTag returned -9999, a closing
                // end-of-contents tag is consumed here to leave the buffer after this value.
                if (explicitTagging && implTag == -9999) {
                    matchTag(__buf, Asn1Tag.EOC);
                }
                
            }
			else {
		        throw new Asn1MissingRequiredException(__buf, "identification");
			}
        }
        else {
            throw new Asn1MissingRequiredException(__buf, "identification");
        }
    }


    /**
     * The presence bit for the descriptor comes first in the PER stream, ahead of identification,
     * matching the order in which encode(Asn1PerEncodeBuffer) writes it.
     */
    public void decode(Asn1PerDecodeBuffer per_buf)
    
    {
        boolean dataValuePresent;

        init();

        dataValuePresent = per_buf.decodeBit ("data_value_descriptorPresent");
        identification = new Asn1XerEmbeddedPDV_identification();
        identification.decode (per_buf);
        if (dataValuePresent) {
            data_value_descriptor = new Asn1ObjectDescriptor();
            data_value_descriptor.decode (per_buf);
            if (Asn1Exception.z)
			   data_value_descriptor = null;
        }
        else
            data_value_descriptor = null;
        // data_value is always decoded, because PER carries no presence bit for a required
        // component.
        data_value = new Asn1OctetString();
        data_value.decode (per_buf);
    }
    
    /**
     * Two values are equal when each pair of components is both null or equal by the component's
     * own equals.
     */
    public boolean equals(Object oth) {
        if (this == oth) return true;
        if (!(oth instanceof Asn1XerEmbeddedPDV)) return false;

        Asn1XerEmbeddedPDV tp = (Asn1XerEmbeddedPDV)oth;

        if (identification == null) { if (tp.identification != null) return false; }
        else if (!identification.equals(tp.identification)) return false;

        if (data_value_descriptor == null) { if (tp.data_value_descriptor != null) return false; }
        else if (!data_value_descriptor.equals(tp.data_value_descriptor)) return false;

        if (data_value == null) { if (tp.data_value != null) return false; }
        else if (!data_value.equals(tp.data_value)) return false;

        return true;
    }

    /**
     * Reuses one handler per instance, creating it lazily, and calls init(0) on every request so
     * state left from an earlier parse does not carry over.
     */
    public Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null) {
            saxHandler = new EmbeddedPdvSaxHandler(this);
        }
        saxHandler.init(0);
        return saxHandler;
    }

    /**
     * Absent components are skipped instead of adding zero: with only data_value present and its
     * hash h, the result is 31*1+h = 31+h.
     */
    public int hashCode() {
        int result = 1;
        if (identification != null) result = 31*result + identification.hashCode();
        if (data_value_descriptor != null) result = 31*result + data_value_descriptor.hashCode();
        if (data_value != null) result = 31*result + data_value.hashCode();
        return result;
    }


    public void init() 
    { 
        identification = null;
        data_value_descriptor = null;
        data_value = null;
    }


    public void print(java.io.PrintStream out, String varName, int level) 
    { 
        indent (out, level); out.println(varName + " {");

        if (identification != null) 
           identification.print (out, "identification", level + 1);

        if (data_value_descriptor != null) 
           data_value_descriptor.print (out, "data_value_descriptor", level + 1);

        if (data_value != null) 
           data_value.print (out, "data_value", level + 1);

        indent(out, level); out.println("}");
    }



    /**
     * Installs this object's handler as both content and error handler on the reader, which the
     * caller must pass as an XMLReader or the cast fails. The reader then fills the fields as it
     * parses.
     */
    private void parseInput(Object oxr, InputSource is)
        throws IOException
    {
        Asn1XerSaxHandler xerCtx;
        XMLReader xr = (XMLReader)oxr;

        try {
            xerCtx = getSaxHandler();
            xerCtx.setXMLElemName(null);
            xr.setContentHandler(xerCtx);
            xr.setErrorHandler(xerCtx);
            xr.parse(is);
        }
        catch(SAXException e) {
            // SAX failures are rethrown as Asn1Exception, while IOException from the reader passes
            // straight to the caller.
            throw new Asn1Exception(e.toString());
        }
    }

    public void decode(Object oxr, InputStream ins) 
            throws IOException 
    {
        parseInput(oxr, new InputSource(ins));
    }


    public void decode(Object oxr, String xmlStr)
            throws IOException 
    {
        parseInput(oxr, new InputSource(xmlStr));
    }


    /**
     * Writes the components forward to the stream. With explicit tagging the value is opened with
     * an indefinite length, so it is closed with an end-of-contents marker instead of a length.
     */
    public void encode(Asn1BerOutputStream __out, boolean explicitTagging)
      throws java.io.IOException {

        if (explicitTagging) {
            __out.encodeTagAndIndefLen(TAG);
        }

        __out.getContext().eventDispatcher.startElement ("identification", -1);
        // identification is written without a null check, so it must be set before this call.
        identification.encode (__out, true);
        __out.getContext().eventDispatcher.endElement ("identification", -1);

        if (data_value_descriptor != null) {
            __out.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
            // The tag is written before the descriptor's contents because the descriptor is
            // encoded with explicitTagging false, which writes only its contents.
            __out.encodeTag ((short) 0x80, (short) 0, 1);
            data_value_descriptor.encode (__out, false);
            __out.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
        }

        __out.getContext().eventDispatcher.startElement ("data_value", -1);
        __out.encodeTag ((short) 0x80, (short) 0, 2);
        data_value.encode (__out, false);
        __out.getContext().eventDispatcher.endElement ("data_value", -1);

        if (explicitTagging) {
            __out.encodeEOC();
        }
    }


    /**
     * Writes the presence bit, then identification, then the optional descriptor, then data_value;
     * decode(Asn1PerDecodeBuffer) reads them in this order.
     */
    public void encode(Asn1PerEncodeBuffer per_buf)
    {

        // The bit is written before identification is checked, so a missing identification throws
        // after one bit has already gone into the buffer.
        per_buf.encodeBit (data_value_descriptor != null, null);

        if (identification != null) {
            per_buf.getContext().eventDispatcher.startElement ("identification", -1);
            identification.encode (per_buf);
            per_buf.getContext().eventDispatcher.endElement ("identification", -1);
        }
        else 
		    throw new Asn1MissingRequiredException("identification");

		if (!Asn1Exception.z) {
            if (data_value_descriptor != null) {
                per_buf.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
                data_value_descriptor.encode (per_buf);
                per_buf.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
            }

            if (data_value != null) {
                per_buf.getContext().eventDispatcher.startElement ("data_value", -1);
                data_value.encode (per_buf);
                per_buf.getContext().eventDispatcher.endElement ("data_value", -1);
            }
            else 
		        throw new Asn1MissingRequiredException("data_value");
		}
		else
		    throw new Asn1MissingRequiredException("identification");
    }


    /**
     * Uses "EmbeddedPDV" as the element name when rootName is null. The children are named with
     * hyphens, while the dispatcher events keep the field names with underscores.
     */
    public void encode(Asn1XerEncoder xenc, String rootName)
      throws IOException {

        if(rootName == null)
            rootName = "EmbeddedPDV";
        xenc.encodeStartElement(rootName);
        xenc.incrLevel();

        xenc.getContext().eventDispatcher.startElement ("identification", -1);
        // identification and data_value are dereferenced without null checks here, so both must be
        // set.
        identification.encode(xenc, "identification");
        xenc.getContext().eventDispatcher.endElement ("identification", -1);
        if (data_value_descriptor != null) {
            xenc.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
            data_value_descriptor.encode(xenc, "data-value-descriptor");
            xenc.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
        }
        xenc.getContext().eventDispatcher.startElement ("data_value", -1);
        data_value.encode(xenc, "data-value");
        xenc.getContext().eventDispatcher.endElement ("data_value", -1);

        xenc.decrLevel();
        xenc.encodeEndElement(rootName);
    }

    /**
     * Components are written in reverse (data_value, then descriptor, then identification), with
     * the outer tag added last. This order is needed because each tag and length wraps contents
     * whose byte count must already be known. The return value is the total number of bytes added.
     */
    public int encode(Asn1BerEncodeBuffer __buf, boolean explicitTagging) {
      int __seqlen = 0;

		if (!Asn1Exception.z) {
            if (data_value != null) {
                __buf.getContext().eventDispatcher.startElement ("data_value", -1);
                int _seqlen = data_value.encode (__buf, false);
                // For example, a data_value whose contents take 4 bytes, plus a one-byte tag and a
                // one-byte length, adds 6 to __seqlen.
                __seqlen += _seqlen + __buf.encodeTagAndLength((short) 0x80, (short) 0, 0x02, _seqlen);
                __buf.getContext().eventDispatcher.endElement ("data_value", -1);
            }
            else 
		        throw new Asn1MissingRequiredException("data_value");

            if (data_value_descriptor != null) {
                __buf.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
                int _seqlen = data_value_descriptor.encode (__buf, false);
                __seqlen += _seqlen + __buf.encodeTagAndLength((short) 0x80, (short) 0, 0x01, _seqlen);
                __buf.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
            }

            if (identification != null) {
                __buf.getContext().eventDispatcher.startElement ("identification", -1);
                // identification is encoded with its own tagging on, so its return value already
                // includes its tag and length and is added directly.
                __seqlen += identification.encode (__buf, true);
                __buf.getContext().eventDispatcher.endElement ("identification", -1);
            }
            else 
		        throw new Asn1MissingRequiredException("identification");

            if (explicitTagging) {
                // The outer length covers every component byte counted so far, so this must stay
                // after all components are written.
                __seqlen += __buf.encodeTagAndLength(TAG, __seqlen);
            }
		}
		else
		    throw new Asn1MissingRequiredException("data_value");

        return __seqlen;
    }



}
