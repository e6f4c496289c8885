package com.solnero.asn1j.runtime;

import java.io.IOException;

import org.xml.sax.InputSource;

/**
 * Class representing type <code>external_encoding</code>.
 */
public class Asn1XmlExternal_encoding extends Asn1Choice 
{
	/**
	 * Choice IDs start at 1 and run without gaps, because PER writes choiceID - 1 as the index and
	 * adds 1 back on decode.
	 */
	public static final byte _SINGLE_ASN1_TYPE = 1;
	public static final byte _OCTET_ALIGNED    = 2;
	public static final byte _ARBITRARY        = 3;
	
	private static final long serialVersionUID = 55L;
	
   /**
    * This field is not serialized, so after deserialization it is null and getSaxHandler creates a
    * new handler.
    */
   private transient Asn1XerSaxHandler saxHandler = null;
	
	public Asn1XmlExternal_encoding(byte choiceID, Asn1Type element)
	{
		super();
		setElement(choiceID, element);
	}
    
   /**
    * The same handler receives both content and error events. A SAXException is rethrown as
    * Asn1Exception that carries only its text, not the original exception as cause.
    */
   private void parseWith(Object xmlReaderObj, org.xml.sax.InputSource source)
      throws IOException
   {
      org.xml.sax.XMLReader reader = (org.xml.sax.XMLReader) xmlReaderObj;
      try
      {
         Asn1XerSaxHandler handler = getSaxHandler();
         // The handler is cached across calls, so its element name is reset before every parse.
         handler.setXMLElemName(null);
         reader.setContentHandler(handler);
         reader.setErrorHandler(handler);
         reader.parse(source);
      }
      catch(org.xml.sax.SAXException ex)
      {
         throw new Asn1Exception(ex.toString());
      }
   }
    
   public void decode(Object xmlReader, String fileName) throws IOException
   {
      // SAX reads this string as a system identifier (a URI), not as the XML text itself.
      InputSource srce = new InputSource(fileName);
      parseWith(xmlReader, srce);
   }                                          

	/**
	 * Encode the chosen element into the specified encode buffer as the
	 * corresponding Java class type.
	 *
	 * @param   buffer Preallocated encode buffer to use. 
	 * @param   lengthOnly Only compute encoded length if true.
	 * @return  Total number of encoded bytes.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean lengthOnly)
	{
		// Each alternative's contents are encoded first, and that length is then written into its
		// tag header. totLen is the content length plus the header size.
		int totLen = 0, octetLen;

      switch(choiceID){
         case Asn1XmlExternal_encoding._SINGLE_ASN1_TYPE:
         {
            Asn1OpenType singleRef = (Asn1OpenType)getElement();
		
		  		buffer.getContext().eventDispatcher.
                  startElement("single_ASN1_type", -1);
			   // [0] is constructed and wraps the open type, so the inner value keeps its own
			   // encoding (explicit true).
			   octetLen = singleRef.encode(buffer, true);
			   // context-specific, constructed, tag [0]
			   totLen += octetLen + (int)buffer.encodeTagAndLength((short) 128,
                                  (short) 32,
                                  0, octetLen);
		      buffer.getContext().eventDispatcher.
                  endElement("single_ASN1_type", -1);
            
            break;
         }
         case Asn1XmlExternal_encoding._OCTET_ALIGNED:
         {
            Asn1OctetString OctetAlignedRef = (Asn1OctetString)getElement();
		
		  		buffer.getContext().eventDispatcher.
                  startElement("octet_aligned", -1);
			   // [1] and [2] are primitive and replace the universal tag, so their values are
			   // encoded with explicit false.
			   octetLen = OctetAlignedRef.encode(buffer, false);
			   // context-specific, primitive, tag [1]
			   totLen += octetLen + (int)buffer.encodeTagAndLength((short) 128,
                                  (short) 0,
                                  1, octetLen);
		      buffer.getContext().eventDispatcher.
                  endElement("octet_aligned", -1);
            
            break;
         }
         case Asn1XmlExternal_encoding._ARBITRARY:
         {
            Asn1BitString BitAlignedRef = (Asn1BitString)getElement();
		
		  		buffer.getContext().eventDispatcher.
                  startElement("arbitrary", -1);
			   octetLen = BitAlignedRef.encode(buffer, false);
			   // context-specific, primitive, tag [2]
			   totLen += octetLen + (int)buffer.encodeTagAndLength((short) 128,
                                  (short) 0,
                                  2, octetLen);
		      buffer.getContext().eventDispatcher.
                  endElement("arbitrary", -1);
            
            break;
         }
         default:
         {
            // This is also reached when no element has been chosen yet (choiceID outside 1..3).
            throw new Asn1InvalidChoiceOptionException();
         }
      }
		return (totLen);
	}
   
 	/**
	 * Get XER element name for specified choice element.
	 *
	 * @return Element name string for chosen element.
    */
   public String getElemName()
   {
      switch(choiceID){
         case _SINGLE_ASN1_TYPE:
         {
            return ("single_ASN1_type");
         }
         case _OCTET_ALIGNED:
         {
            return ("octet_aligned");
         }
         case _ARBITRARY:
         {
            return ("arbitrary");
         }
         default:
         {
            // print and PER event names use this string for an unset or unknown choice.
            return ("UNDEFINED");
         }
      }
   }
   
   /**
	 * Get XML SAX event handler for this complex type.
	 *
	 * @return Corresponding SAX event handler for this class.
 	 */
   public Asn1XerSaxHandler getSaxHandler()
   {
      if(saxHandler == null){
         saxHandler = new Asn1XmlExternalEncodingSaxHandler(this);
      }
      // init(0) runs on every call, so a cached handler is reset before it is reused.
      saxHandler.init(0);
      return saxHandler;
   }

	/**
    * Print the choice value with indent.
    *
    * @param strm PrintStream for printing.
    * @param elemName Name of the ASN.1 element.
    * @param indent Number of levels to indent when printing.
    */
   public void print(java.io.PrintStream strm, String elemName, int indent)
   {
      indent(strm, indent);
      strm.println(elemName + " {");
      
      // With no element chosen, only the enclosing braces are printed.
      if(element != null)
         ((Asn1Type)element).print(strm, getElemName(), indent+1);
      
      indent(strm, indent);
      strm.println("}");
   }
   
    /**
     * Set the value of the {@link #_ARBITRARY ARBITRARY} element.  
     *
     * @param   newValue The value of the arbitrary element.  
     */
    public void set_arbitrary
        (Asn1BitString newValue) {
      setElement(_ARBITRARY, newValue);
    }
    
    /**
     * Set the value of the {@link #_OCTET_ALIGNED OCTET_ALIGNED} element.  
     *
     * @param   newValue The value of the OCTET_ALIGNED element.  
     */
    public void set_octet_aligned
        (Asn1OctetString newValue) {
      setElement(_OCTET_ALIGNED, newValue);
    }
    
    /**
     * Set the value of the {@link #_SINGLE_ASN1_TYPE SINGLE_ASN1_TYPE} element.  
     *
     * @param   newValue The value of the SINGLE_ASN1_TYPE element.  
     */
    public void set_single_ASN1_type
        (Asn1OpenType newValue) {
      setElement(_SINGLE_ASN1_TYPE, newValue);
    }
        
   /** Decode from BER buffer.
    */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
   {
      // A CHOICE has no tag of its own, so the alternative's tag and length are always read from
      // the buffer. The explicit flag and the incoming len are not used.
      Asn1Tag tag = new Asn1Tag();
      int     decodedLen;
      int     startPos;

  			//Mark the starting point of the encoding.

  			buffer.mark(8);
        
  			//Decode the tag and the length of the encoding.
        
  			len = buffer.decodeTagAndLength (tag);

  			//Start of the contents.

  			startPos = buffer.getByteCount();
        
  			if  (tag.equals ((short) 128,
  			                 (short) 32,
  			                 0))
  			{   //single_ASN_1_type
		      buffer.getContext().eventDispatcher.
            startElement("single_ASN1_type", -1);
          
  				Asn1OpenType singleref = new Asn1OpenType();
  				singleref.decode(buffer, true, len);
		      buffer.getContext().eventDispatcher.
            endElement("single_ASN1_type", -1);
          
  				//Set the chosen field.

  				setElement(_SINGLE_ASN1_TYPE, singleref);

  				// -9999 marks an indefinite length. A definite length must equal the bytes
  				// consumed: with len 5, getByteCount must be startPos + 5.
  				if  (len != -9999) {
  					decodedLen = buffer.getByteCount() - startPos;
  					if  (len != decodedLen)
  						throw new Asn1InvalidLengthException();
  				}
  				else {
  	
  					// Else it is an indefinite length encoding.  So, it must
  					// end with an EOC tag.
  					Asn1Type.matchTag(buffer, Asn1Tag.EOC);
  				}
  			}
        
  			else
  			if  (tag.equals ((short) 128,
  			                 (short) 0,
  			                 1))
  			{   //octet_aligned
		      buffer.getContext().eventDispatcher.
            startElement("octet_aligned", -1);
          
  				Asn1OctetString octetalignedref = new
  					Asn1OctetString();
  				octetalignedref.decode(buffer, false, len);
		      buffer.getContext().eventDispatcher.
            endElement("octet_aligned", -1);
          
  				//Set the chosen field.

  				setElement(_OCTET_ALIGNED, octetalignedref);

  				decodedLen = buffer.getByteCount() - startPos;
  				// With an indefinite length, these primitive alternatives skip the length check
  				// and no EOC is read.
  				if  (len != -9999 && len != decodedLen)
  					throw new Asn1InvalidLengthException();
  			}
        
  			else
  			if  (tag.equals ((short) 128,
  			                 (short) 0,
  			                 2))
  			{   //arbitrary
		      buffer.getContext().eventDispatcher.
            startElement("arbitrary", -1);
          
  				Asn1BitString arbitraryref = new
  					Asn1BitString();
  				arbitraryref.decode(buffer, false, len);
		      buffer.getContext().eventDispatcher.
            endElement("arbitrary", -1);
          
  				//Set the chosen field.

  				setElement(_ARBITRARY, arbitraryref);

  				decodedLen = buffer.getByteCount() - startPos;
  				if  (len != -9999 && len != decodedLen)
  					throw new Asn1InvalidLengthException();
  			}
  			else             // ERROR 
  			{
  				// An unrecognised tag is reported together with the tag that was read.
  				throw new Asn1InvalidChoiceOptionException(buffer, tag);
  			}
  	}

	/** 
	 * Empty constructor.
	 */
	public Asn1XmlExternal_encoding()
	{
		super();
	}

	/** 
	 * Encode into/using Xml encoder object
	 */ 
   public void encode(Asn1XmlEncoder xmlEncoder, String fieldName,
       String nsPrefix) throws IOException
   {
      // A null name falls back to the type name. An empty name writes no wrapper element and
      // leaves the level unchanged, and the matching check below must agree.
      if (fieldName == null)
         fieldName = "external_encoding";

      if ((fieldName.length() > 0))
      {
         xmlEncoder.encodeStartElement(fieldName, nsPrefix, true);
         xmlEncoder.incrLevel();
      }
      
      switch(choiceID){
         case Asn1XmlExternal_encoding._SINGLE_ASN1_TYPE:
         {
            Asn1OpenType singleRef = (Asn1OpenType)getElement();
		
  		  		xmlEncoder.getContext().eventDispatcher.
                     startElement("single_ASN1_type", -1);
            // XML element names use hyphens, while dispatcher event names keep underscores. The
            // two sets differ on purpose and are not interchangeable.
            singleRef.encode(xmlEncoder, "single-ASN1-type", nsPrefix);                 
 		      xmlEncoder.getContext().eventDispatcher.
                  endElement("single_ASN1_type", -1);
            
            break;
         }
         case Asn1XmlExternal_encoding._OCTET_ALIGNED:
         {
            Asn1OctetString OctetAlignedRef = (Asn1OctetString)getElement();
		
		  		xmlEncoder.getContext().eventDispatcher.
                  startElement("octet_aligned", -1);
            OctetAlignedRef.encode(xmlEncoder, "octet-aligned", nsPrefix);
		      xmlEncoder.getContext().eventDispatcher.
                  endElement("octet_aligned", -1);
            
            break;
         }
         case Asn1XmlExternal_encoding._ARBITRARY:
         {
            Asn1BitString BitAlignedRef = (Asn1BitString)getElement();
		
		  		xmlEncoder.getContext().eventDispatcher.
                  startElement("arbitrary", -1);
            BitAlignedRef.encode(xmlEncoder, "arbitrary", nsPrefix);                
		      xmlEncoder.getContext().eventDispatcher.
                  endElement("arbitrary", -1);
            
            break;
         }
         default:
         {
            throw new Asn1InvalidChoiceOptionException();
         }
      }

      if ((fieldName.length() > 0))
      {
         xmlEncoder.decrLevel();
         xmlEncoder.encodeEndElement(fieldName, nsPrefix);
      }
   }
  
   /**
    * Decode from PER buffer.
    */
   public void decode(Asn1PerDecodeBuffer buffer) 
   {
      //Decode the index of the choice.

      int idx = (int) buffer.decodeConsWholeNumber (3, "index");
      // A PER index of 0..2 maps to choice IDs 1..3. Any other decoded value falls to the default
      // branch and throws.
      choiceID = idx + 1;

      switch (choiceID) {
         case _SINGLE_ASN1_TYPE:
         {
            Asn1OpenType singleref = new Asn1OpenType();
            singleref.decode(buffer);
            // The element is assigned directly here, whereas the BER path goes through setElement.
            element = singleref;
            break;
         }
         case _OCTET_ALIGNED:
         {
            Asn1OctetString octetalignedref = new Asn1OctetString();
            octetalignedref.decode(buffer);
            element = octetalignedref;
            break;
         }
         case _ARBITRARY:
         {
            Asn1BitString arbitraryref = new Asn1BitString();
            arbitraryref.decode(buffer);
            element = arbitraryref;
            break;
         }
         default:
         {
            throw new Asn1InvalidChoiceOptionException(buffer, idx);
         }
      }
   }

	/**
	 * Encode this choice into the specified BER output stream
	 *
	 * @param strm Stream to be encoded to
	 * @param explicit if true, encode including outer tag and length
	 */
	public void encode
	  (Asn1BerOutputStream strm, boolean explicit)
     throws java.io.IOException
	{
		switch  (choiceID) {
	      case _SINGLE_ASN1_TYPE:
	      {
	         Asn1OpenType singleref = (Asn1OpenType)getElement();
										
	      	//Encode tag for single_ASN1_type///////////////////

				strm.getContext().eventDispatcher.startElement(
               "single_ASN1_type", -1);
										
				// On a stream the content length is not known when the header is written, so [0]
				// uses an indefinite length and is closed by the EOC below.
				strm.encodeTagAndIndefLen ((short) 128,
				                           (short) 32, 0);
										
				//Encode contents

				singleref.encode(strm, true);
										
				//Encode EOC tag (00 00)

				strm.encodeEOC();
		      strm.getContext().eventDispatcher.endElement(
                  "single_ASN1_type", -1);
		      break;
			}

			case _OCTET_ALIGNED:
			{
			  	Asn1OctetString octetalignedref = 
							(Asn1OctetString)getElement();
										
				strm.getContext().eventDispatcher.startElement("octet_aligned", -1);
										
				//Encode tag for octet_aligned//////////////////
										
				strm.encodeTag ((short) 128, 
                            (short) 0, 1);
      	      	
				//encode length and value of the referenced object

      			octetalignedref.encode(strm, false);
				strm.getContext().eventDispatcher.
                  endElement("octet_aligned", -1);

			    break;
		    }
		    
		    case _ARBITRARY:
		    {
			  	Asn1BitString arbitraryref = (Asn1BitString)getElement();
        
				strm.getContext().eventDispatcher.startElement("arbitrary", -1);
										
				//Encode tag for arbitrary//////////////////////
										
				strm.encodeTag ((short) 128, 
                            (short) 0, 2);
      	      	
				//encode length and value of the referenced object

      			arbitraryref.encode(strm, false);
				strm.getContext().eventDispatcher.
                  endElement("arbitrary", -1);

		      break;
			}

			default:            /* ERROR: choice value is invalid */ 
      		throw new Asn1InvalidChoiceOptionException();
   	}
	}
   
   /**
    * Parse XML data from the specified input stream
    */
	public void decode
	  (Object xmlReader, java.io.InputStream in) throws java.io.IOException
	{
        org.xml.sax.InputSource srce = new org.xml.sax.InputSource(in);
	    parseWith(xmlReader, srce);
	}

	/**
	 * Encode into PER encode buffer
	 */ 
   public void encode(Asn1PerEncodeBuffer buffer)
   {
      //Encode the index of the chosen field

      buffer.encodeConsWholeNumber(choiceID - 1, 3, "index");

		// Event names come from getElemName, so an unset choice would report "UNDEFINED" before
		// the default branch throws.
		buffer.getContext().eventDispatcher.
            startElement(getElemName(), -1);
      switch(choiceID){
         case Asn1XmlExternal_encoding._SINGLE_ASN1_TYPE:
         {
            Asn1OpenType singleRef = (Asn1OpenType)element;
		
  		  		singleRef.encode(buffer);                 
            break;
         }
         case Asn1XmlExternal_encoding._OCTET_ALIGNED:
         {
            Asn1OctetString OctetAlignedRef = (Asn1OctetString)element;
		
  		  		OctetAlignedRef.encode(buffer);                 					
            break;
         }
         case Asn1XmlExternal_encoding._ARBITRARY:
         {
            Asn1BitString BitAlignedRef = (Asn1BitString)element;
		
  		  		BitAlignedRef.encode(buffer);                 					
            break;
         }
         default:
         {
            throw new Asn1InvalidChoiceOptionException();
         }
      }
		buffer.getContext().eventDispatcher.
            endElement(getElemName(), -1);
   }
}
