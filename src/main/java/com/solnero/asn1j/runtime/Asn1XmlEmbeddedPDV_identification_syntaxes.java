/*
 * Holds the pair of object identifiers abstract_ and transfer, converts it to and from BER
 * (through a buffer or a stream), PER and XML, and prints it as indented text. Every decoder first
 * calls init to clear both fields, then fills them in the order abstract_, transfer. The
 * BER-buffer and PER encoders raise a missing-required exception when either field is null. XML
 * decoding goes through a SAX handler kept in a transient field, which getSaxHandler creates
 * lazily or setSaxHandler installs, and which is reset before every parse. Each element is
 * bracketed by start and end events on the context's event dispatcher.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XmlEmbeddedPDV_identification_syntaxes 
			extends Asn1Type
{
    public Asn1ObjectIdentifier abstract_;

    public Asn1ObjectIdentifier transfer;

    /**
     * Not serialized, so it is null after deserialization and getSaxHandler rebuilds it when
     * needed.
     */
    private transient Asn1XerSaxHandler saxHandler = null;
    
    private static final long serialVersionUID = 55L;

    /**
     * Leaves both fields null.
     */
    public Asn1XmlEmbeddedPDV_identification_syntaxes() { init(); }

    public Asn1XmlEmbeddedPDV_identification_syntaxes(Asn1ObjectIdentifier abstract_, Asn1ObjectIdentifier transfer) 
    {
        this.abstract_ = abstract_;
        this.transfer = transfer;
    }

    /**
     * Each array is wrapped in a new Asn1ObjectIdentifier.
     */
    public Asn1XmlEmbeddedPDV_identification_syntaxes(int[] abstract_, int[] transfer) 
    {
        this.abstract_ = new Asn1ObjectIdentifier (abstract_);
        this.transfer = new Asn1ObjectIdentifier (transfer);
    }


    /**
     * Two instances are equal when each field is either null in both or equal by its own equals;
     * any other type, including null, is unequal.
     */
    public boolean equals(Object obj) {

        if (this == obj) return (true);

        if ((obj instanceof Asn1XmlEmbeddedPDV_identification_syntaxes) == false) return (false);

        Asn1XmlEmbeddedPDV_identification_syntaxes other = (Asn1XmlEmbeddedPDV_identification_syntaxes)obj;

        if (abstract_ == null) {
            if (other.abstract_ != null) return (false);
        }
        else {
            if (abstract_.equals(other.abstract_) == false) return (false);
        }

        if (transfer == null) {
            if (other.transfer != null) return (false);
        }
        else {
            if (transfer.equals(other.transfer) == false) return (false);
        }

        return (true);
    }

    /**
     * Starts at 1 and folds in each non-null field with factor 31, so equal objects hash alike; a
     * null field is skipped rather than mixed in, so two nulls give 1.
     */
    public int hashCode() {

        int hashCode = 1;

        if (abstract_ != null) hashCode = 31*hashCode + abstract_.hashCode();

        if (transfer != null) hashCode = 31*hashCode + transfer.hashCode();

        return (hashCode);
    }
    
	/**
	 * Reuses the cached handler and creates a PdvSyntaxesSaxHandler bound to this object only on
	 * first use; init(0) runs on every call so state from an earlier parse is cleared.
	 */
	public Asn1XerSaxHandler getSaxHandler()
	{
		if (saxHandler == null)
			saxHandler = new PdvSyntaxesSaxHandler(this);
		
		saxHandler.init(0);
		return saxHandler;
	}
    
    /**
     * The reader must be a SAX XMLReader or the cast throws ClassCastException; one handler
     * receives both content and error callbacks, and any SAXException is rethrown as an
     * Asn1Exception carrying only its text.
     */
    private void parseXmlSource (Object reader, InputSource inputSrc)
	throws IOException
	{
		XMLReader xmlReader = (XMLReader)reader;
		
		try
		{
			Asn1XerSaxHandler sh = getSaxHandler();
			sh.setXMLElemName (null);
			xmlReader.setContentHandler (sh);
			xmlReader.setErrorHandler (sh);
			xmlReader.parse(inputSrc);
		}
		catch (SAXException e)
		{
			throw new Asn1Exception (e.toString());
		}
	}

	/**
	 * Parse an XML file and populate the ASN.1 object instance
	 * using the provided SAX XMLReader.
	 * 
	 * @param reader Initialized SAX XMLReader.
	 * @param sysID	System ID of the XML source to be parsed.
	 * @exception IOException
	 * 		Thrown in case of I/O error.
	 */
	public void decode (Object reader, String sysID)
		throws IOException
	{
		parseXmlSource (reader, new InputSource(sysID));
	}

	/**
	 * Parse an XML file and populate the ASN.1 object instance
	 * using the provided SAX XMLReader.
	 * 
	 * @param reader Initialized SAX XMLReader.
	 * @param inStream	InputStream for the XML file to be parsed.
	 * @exception IOException
	 * 		Thrown in case of I/O error.
	 */
	public void decode (Object reader, InputStream inStream)
		throws IOException
	{
		parseXmlSource (reader, new InputSource(inStream));
	}

    /**
     * Outer tag, used only when a caller asks for explicit tagging.
     */
    public static final Asn1Tag TAG =
        new Asn1Tag ((short)128, (short)32, 0);

    public void init() {

        abstract_ = null;

        transfer = null;

    }

    /**
     * Children are printed one level deeper, and a null field is omitted.
     */
    public void print(PrintStream ps, String name, int indent)
    {
        indent(ps, indent);
        ps.println(new StringBuffer().append(name).append(" {").toString());
        if (abstract_ != null)
        {
            abstract_.print(ps, "abstract_", indent+1);
        }

        if (transfer != null)
        {
            transfer.print(ps, "transfer", indent+1);
        }

        indent(ps, indent);
        ps.println("}");
    }

    /**
     * When explicit is false, len is the content length; when true, it is replaced by the length
     * read after matching TAG. Both elements are context tags, [0] for abstract_ and [1] for
     * transfer, and they must appear in that order.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
    {
// flowFlag is read once from Asn1Exception; the method returns normally only while it is false and
// both elements are found, and every other path ends in a missing-required exception.
boolean flowFlag=Asn1Exception.flowFlag;
        if (explicit) {
            len = Asn1Type.matchTag (buffer, TAG);
        }

        // Runs after the outer tag is read, so a failed tag match leaves the fields untouched.
        init();

        Asn1BerDecodeContext s = new Asn1BerDecodeContext(buffer, len);

        IntHolder lenHolder = new IntHolder();

        if (s.matchElemTag((short)0x0080, (short)0, 0, lenHolder, true))
        {
            int dataLen1 = buffer.getByteCount();
            buffer.getContext().eventDispatcher.startElement("abstract_", -1);
            abstract_= new Asn1ObjectIdentifier();
            abstract_.decode(buffer, false, lenHolder.value);
            buffer.getContext().eventDispatcher.endElement("abstract_", -1);
            // Compares the bytes consumed with the declared length, and a length of -9999 skips
            // the check; for example, a declared 5 with 4 bytes consumed throws
            // Asn1InvalidLengthException.
            int dataLen1bis = buffer.getByteCount() - dataLen1;
            if(dataLen1bis != lenHolder.value && lenHolder.value != -9999)
            	 throw new Asn1InvalidLengthException();
            if(!flowFlag){
            if (s.matchElemTag((short)0x0080, (short)0, 1, lenHolder, true))
            {
                int dataLen2 = buffer.getByteCount();
                buffer.getContext().eventDispatcher.startElement("transfer", -1);
                transfer= new Asn1ObjectIdentifier();
                transfer.decode(buffer, false, lenHolder.value);
                buffer.getContext().eventDispatcher.endElement("transfer", -1);
                int dataLen2bis = buffer.getByteCount() - dataLen2;
                if(dataLen2bis != lenHolder.value && lenHolder.value != -9999)
                	 throw new Asn1InvalidLengthException();
                if(!flowFlag){
                    // A remaining [0] or [1] tag means a repeated or misordered element and is
                    // rejected; any other trailing tag is left unread.
                    if (s.expired() == false) {
                        Asn1Tag TL1 = buffer.peekTag();
                        if ( TL1.equals((short)0x0080, (short)0, 0) ||  TL1.equals((short)0x0080, (short)0, 1) ) throw new Asn1SeqOrderException();
                    }

                    // When the outer length read was -9999, the contents end with an
                    // end-of-contents tag, which must be consumed here.
                    if (explicit && (len == -9999)) {
                        Asn1Type.matchTag(buffer, Asn1Tag.EOC);
                    }
                    return;
                }
            }
            throw new Asn1MissingRequiredException(buffer, "transfer");
        }}
        throw new Asn1MissingRequiredException(buffer, "abstract_");

    }

    /**
     * Returns the number of bytes written. Each element's contents are encoded before its tag and
     * length, since those need the returned content length. transfer is written before abstract_,
     * so the buffer fills from the back and reads out as abstract_ then transfer. Example: with 3
     * content bytes for abstract_, 4 for transfer and 2-byte headers, totallen is 4+2+3+2 = 11
     * before any outer TAG.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        int totallen = 0;
        boolean flowFlag=Asn1Exception.flowFlag;

        if (transfer != null) {
            buffer.getContext().eventDispatcher.startElement("transfer", -1);
            int sublen = transfer.encode(buffer, false);
            totallen += sublen;
            totallen += buffer.encodeTagAndLength((short)0x0080, (short)0, 1, sublen);
            buffer.getContext().eventDispatcher.endElement("transfer", -1);
            if(!flowFlag){
                if (abstract_ != null) {
                    buffer.getContext().eventDispatcher.startElement("abstract_", -1);
                    sublen = abstract_.encode(buffer, false);
                    totallen += sublen + buffer.encodeTagAndLength((short)0x0080, (short)0, 0, sublen);
                    buffer.getContext().eventDispatcher.endElement("abstract_", -1);
                    if(!flowFlag){
                        if (explicit) {
                            // The outer tag wraps everything accumulated so far, so it must be
                            // added last.
                            totallen += buffer.encodeTagAndLength (TAG, totallen);
                        }

                        return totallen;
                    }
                }
                throw new Asn1MissingRequiredException("abstract_");
            }
        }
        throw new Asn1MissingRequiredException("transfer");
    }

	/**
	 * Encode this type into the specified output stream.
	 *
	 * @exception IOException
	 *	Unable to write encoding data to output stream.
	 */
	public void encode (Asn1BerOutputStream outputStream, boolean explicit) throws IOException
	{
		// Writes forward, in decode order. The explicit outer tag uses indefinite length and is
		// closed with an end-of-contents marker, so no total length is computed. Only each
		// element's tag is written here, followed by the nested encode.
		if (explicit) {
	 		outputStream.encodeTagAndIndefLen (TAG);
	 	}
	 	
	 	outputStream.getContext().eventDispatcher.startElement("abstract_", -1);
	 	outputStream.encodeTag ((short)0x0080, (short)0, 0);
	 	abstract_.encode(outputStream, false);
		outputStream.getContext().eventDispatcher.endElement("abstract_", -1);
	 	outputStream.getContext().eventDispatcher.startElement("transfer", -1);
	 	outputStream.encodeTag ((short)0x0080, (short)0, 1);
	 	transfer.encode(outputStream, false);
		outputStream.getContext().eventDispatcher.endElement("transfer", -1);

	 	if (explicit) {
	 		outputStream.encodeEOC();
	 	}
	}

    /**
     * PER carries no tags here: the two identifiers are read back to back in a fixed order, so the
     * encoder must write them in that same order.
     */
    public void decode(Asn1PerDecodeBuffer perBuffer)
    {
       init();
       abstract_= new Asn1ObjectIdentifier();
       abstract_.decode(perBuffer);
       transfer= new Asn1ObjectIdentifier();
       transfer.decode(perBuffer);

    }
    
	/**
	 * Follows the PER decoder's order, and a null field raises a missing-required exception that
	 * names it.
	 */
	public void encode(Asn1PerEncodeBuffer pb)
	{
boolean flowFlag=Asn1Exception.flowFlag;
		if(abstract_ != null){
	        pb.getContext().eventDispatcher.startElement("abstract_", -1);
		    abstract_.encode(pb);
	        pb.getContext().eventDispatcher.endElement("abstract_", -1);
		    if(!flowFlag){
				if(transfer != null){
		            pb.getContext().eventDispatcher.startElement("transfer", -1);
				    transfer.encode(pb);
		            pb.getContext().eventDispatcher.endElement("transfer", -1);
					if(!flowFlag){
						return;
					}
				}
				throw new Asn1MissingRequiredException("transfer"); 
		    }
		}
		throw new Asn1MissingRequiredException("abstract_"); 
	}
    
    public void encode(Asn1XmlEncoder enc, String elementName, String namespace) throws IOException
    {
      // The XML child elements are named abstract and transfer, while the dispatcher events keep
      // the field name abstract_.
      if (elementName == null) elementName = "embeddedPDV_identification_syntaxes";
      
      enc.encodeStartElement(elementName,namespace, true);
      enc.incrLevel();
      enc.getContext().eventDispatcher.startElement("abstract_", -1);
      abstract_.encode(enc,"abstract",namespace);enc.getContext().eventDispatcher.endElement("abstract_", -1);
      enc.getContext().eventDispatcher.startElement("transfer", -1);
      transfer.encode(enc,"transfer",namespace);enc.getContext().eventDispatcher.endElement("transfer", -1);
      enc.decrLevel();
      enc.encodeEndElement(elementName,namespace);
   }  
    
    /**
     * Installs a handler that getSaxHandler then reuses instead of creating its own; getSaxHandler
     * still calls init(0) on it before each parse.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XmlEmbeddedPDV_identification_syntaxes xer,
			Asn1XerSaxHandler hi) {
		xer.saxHandler = hi;
		return hi;
	}
}
