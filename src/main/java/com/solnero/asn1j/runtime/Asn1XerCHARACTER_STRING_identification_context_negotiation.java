/*
 * Holds a two-field SEQUENCE value, an integer presentation_context_id and an object identifier
 * transfer_syntax, and converts it to and from BER (through a decode buffer, an encode buffer or
 * an output stream), PER and XER. XML input is parsed by a caller-supplied SAX XMLReader driven by
 * a handler that getSaxHandler creates once and resets on each use, built around this same object.
 * Every coding path wraps each field in matching startElement/endElement events on the context's
 * eventDispatcher, in presentation_context_id then transfer_syntax order, except the BER encode
 * buffer, which works last field first. Both fields are required: the BER decoder, BER encode
 * buffer and PER encoder throw Asn1MissingRequiredException when one is absent.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class corresponds to a SEQUENCE ASN.1 type.
 */

public class Asn1XerCHARACTER_STRING_identification_context_negotiation extends Asn1Type {
    
    //  Member variables
    
    private static final long serialVersionUID = 55L;
    /**
     * Required member matched under element tag number 0; init leaves it null until a decode or
     * the caller sets it.
     */
    public Asn1Integer presentation_context_id;
    /**
     * Required member matched under element tag number 1, which must follow
     * presentation_context_id.
     */
    public Asn1ObjectIdentifier transfer_syntax;
    
    /**
     * Cached SAX handler, transient so it is not serialized; built on the first getSaxHandler call
     * and reused afterwards.
     */
    private transient Asn1XerSaxHandler saxHandler = null;
    
    //  Static class variables
    
    public static final Asn1Tag TAG = new Asn1Tag (
        (short) 128, (short) 32, 3);
    
    // Lets the SAX handler store itself on the given object.
    static Asn1XerSaxHandler setSaxHandler(Asn1XerCHARACTER_STRING_identification_context_negotiation type,
            Asn1XerSaxHandler sh) {
        // Returning the handler lets a caller install and use it in one expression.
        type.saxHandler = sh;
        return sh;
    }

    /**
     * Default constructor.  Initializes all member variables to default values.
     */
    public Asn1XerCHARACTER_STRING_identification_context_negotiation () {
          // Both fields start null, so the object must be filled before any encode.
          init ();
    }
    
    public Asn1XerCHARACTER_STRING_identification_context_negotiation (
        Asn1Integer argpresentation_context_id, Asn1ObjectIdentifier argtransfer_syntax) {
        // Stores the given references as they are, so the caller's objects become this value's
        // fields.
        presentation_context_id = argpresentation_context_id;
        transfer_syntax = argtransfer_syntax;
    }
    
    /**
     * Constructor.
     */
    public Asn1XerCHARACTER_STRING_identification_context_negotiation(long  argpresentation_context_id, int[] argtransfer_syntax)
    {
        // Wraps the primitives; for example (5, {1,2,3}) yields an Asn1Integer holding 5 and an
        // Asn1ObjectIdentifier with those three components.
        presentation_context_id = new Asn1Integer(argpresentation_context_id);
        transfer_syntax = new Asn1ObjectIdentifier(argtransfer_syntax);
    }
    
    
    
    private void parseSource(Object saxXmlReader, InputSource xmlSrc) throws IOException {
        // The reader arrives as Object, so anything that is not an XMLReader fails here with
        // ClassCastException.
        XMLReader parser = (XMLReader)saxXmlReader;
        try {
            // getSaxHandler resets the handler with init(0), so a reused object parses from a
            // fresh handler state.
            Asn1XerSaxHandler eventHandler = getSaxHandler();
            eventHandler.setXMLElemName(null);
            // One handler takes both content and error callbacks; it was built around this object,
            // so parsing targets these fields.
            parser.setContentHandler(eventHandler);
            parser.setErrorHandler(eventHandler);
            parser.parse(xmlSrc);
        }
        catch (SAXException ex) {
            // SAX failures are rethrown as Asn1Exception carrying the message text, while
            // IOException from the reader passes through unchanged.
            throw new Asn1Exception(ex.toString());
        }
    }
    @Override
    public void decode(Object saxXmlReader, InputStream xmlIstream) throws IOException {
        parseSource(saxXmlReader, new InputSource(xmlIstream));
    }
    @Override
    public void decode(Object saxXmlReader, String xmlStr) throws IOException {
        // SAX's InputSource(String) constructor takes the string as a system identifier, not as
        // XML text.
        parseSource(saxXmlReader, new InputSource(xmlStr));
    }
    
    public void init () {
        // Clearing both fields means a decode that stops part way leaves unreached members null
        // rather than holding earlier values.
        presentation_context_id = null;
        transfer_syntax = null;
    }
    @Override
    public void decode (Asn1BerDecodeBuffer buffer, boolean bTagAndLen, int explicitLen) 
        { 
        // Captured once at entry; every later step tests this copy, so changes to the static flag
        // during the decode are not seen.
        boolean abortFlag = Asn1Exception.abortFlag;
        int size_0 = 0;  
        
        // With bTagAndLen the outer SEQUENCE tag is read here and its length returned; otherwise
        // the caller has already consumed them and supplies the length.
        if (bTagAndLen)
            size_0 = matchTag (buffer,TAG);
        else
            size_0 = explicitLen;
        init ();
        // The context limits field matching to the size_0 bytes of this SEQUENCE's content.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, size_0);
        IntHolder len = new IntHolder ();
        
        // The field with tag number 0 must come first; if it is absent, control skips to the
        // missing presentation_context_id throw at the end.
        if (context.matchElemTag ((short)128, (short)0, 
            0, len, true)) 
        {
            
        
        // Byte count before the field, used below to check that the field's decode consumed
        // exactly its stated length.
        int s_1 = buffer.getByteCount ();
        buffer.getContext().eventDispatcher.startElement ("presentation_context_id", -1); 
            presentation_context_id = new Asn1Integer();
            // false because matchElemTag already read this field's tag and length, so only its
            // content is decoded, using len.value.
            presentation_context_id.decode (buffer, false, len.value);
            buffer.getContext().eventDispatcher.endElement ("presentation_context_id", -1);
        
        int tmpVar_1 = buffer.getByteCount () - s_1;
        // A mismatch throws unless the length is -9999, where no count check applies; for example
        // len 3 with 4 bytes consumed raises Asn1InvalidLengthException.
        if (tmpVar_1 != len.value && len.value != -9999)
          throw new Asn1InvalidLengthException ();          
        // Each later step runs only while the captured abortFlag is false; when it is true,
        // control drops out of the block to the throw that follows it.
        if (!abortFlag) {
        
        // The second field must follow under tag number 1, otherwise transfer_syntax is reported
        // missing.
        if (context.matchElemTag ((short)128, (short)0, 
            1, len, true)) 
        {
        
        s_1 = buffer.getByteCount ();
        buffer.getContext().eventDispatcher.startElement ("transfer_syntax", -1); 
            transfer_syntax = new Asn1ObjectIdentifier();
            transfer_syntax.decode (buffer, false, len.value);
            buffer.getContext().eventDispatcher.endElement ("transfer_syntax", -1);
        
        tmpVar_1 = buffer.getByteCount () - s_1;
        if (tmpVar_1 != len.value && len.value != -9999)
          throw new Asn1InvalidLengthException ();        
        if (!abortFlag) {
        
        // Content left after both fields whose next tag is 0 or 1 means a repeated or out-of-order
        // field and raises Asn1SeqOrderException; other leftover tags pass.
        if (!context.expired ()) {
          Asn1Tag tmpTag_0 = buffer.peekTag ();          
          if (tmpTag_0.equals
            ((short)128, (short)0, 0) || tmpTag_0.equals
            ((short)128, (short)0, 1))
            throw new Asn1SeqOrderException ();
          }
        
        // When the outer length came back as -9999 the content ends with an EOC tag, consumed here
        // so the buffer is left just past this SEQUENCE.
        if (bTagAndLen && size_0 == -9999)
    matchTag (buffer, Asn1Tag.EOC);
        
        return;
    }
    }
        
        // Reached when tag 1 is absent or abortFlag is set after the first field.
        throw new Asn1MissingRequiredException (buffer, "transfer_syntax");
    }
    }
        
        // Reached when tag 0 does not open the content or abortFlag is set.
        throw new Asn1MissingRequiredException (buffer, "presentation_context_id");
    }
    
    @Override
    public void encode (Asn1BerOutputStream ostrm, boolean bTagAndLen) throws IOException { 
        // The stream form writes the outer tag with indefinite length, closed by encodeEOC below,
        // so no total size is needed up front.
        if (bTagAndLen)
          ostrm.encodeTagAndIndefLen (TAG);  
        ostrm.getContext().eventDispatcher.startElement ("presentation_context_id", -1);
        // Fields are not null-checked here, so an unset field throws NullPointerException.
        ostrm.encodeTag ((short)128, (short)0, 0); 
        presentation_context_id.encode (ostrm, false);
        ostrm.getContext().eventDispatcher.endElement ("presentation_context_id", -1);
        ostrm.getContext().eventDispatcher.startElement ("transfer_syntax", -1);
        ostrm.encodeTag ((short)128, (short)0, 1); 
        transfer_syntax.encode (ostrm, false);
        ostrm.getContext().eventDispatcher.endElement ("transfer_syntax", -1);
        
        if (bTagAndLen) {
          ostrm.encodeEOC (); 
        } 
        return; }
    
    @Override
    public int encode (Asn1BerEncodeBuffer buffer, boolean bTagAndLen) {
        boolean abortFlag = Asn1Exception.abortFlag;
        int size_0 = 0;
        int bytesEncoded_1 = 0;
        
        // Fields are encoded last to first, and each field's tag and length come after its content
        // because encodeTagAndLength needs the content size in bytesEncoded_1.
        if (transfer_syntax != null) {
        buffer.getContext().eventDispatcher.startElement ("transfer_syntax", -1);
    bytesEncoded_1 = transfer_syntax.encode (buffer, false);
        size_0 += bytesEncoded_1; 
        // size_0 gathers content plus header bytes; for example 3 content bytes with a 2-byte
        // tag-and-length header add 5.
        bytesEncoded_1 = buffer.encodeTagAndLength 
            ((short)128, 
            (short)0, 1, bytesEncoded_1); size_0 += bytesEncoded_1;
        buffer.getContext().eventDispatcher.endElement ("transfer_syntax", -1);
        //  Encode presentation_context_id
        if (!abortFlag) {
        
        if (presentation_context_id != null) {
        buffer.getContext().eventDispatcher.startElement ("presentation_context_id", -1);
        bytesEncoded_1 = presentation_context_id.encode (buffer, false);
        size_0 += bytesEncoded_1; 
        bytesEncoded_1 = buffer.encodeTagAndLength 
            ((short)128, 
            (short)0, 0, bytesEncoded_1); size_0 += bytesEncoded_1;
        buffer.getContext().eventDispatcher.endElement ("presentation_context_id", -1);
        if (!abortFlag) {
        //  Encode outer tag and length
        
        if (bTagAndLen)
          size_0 += buffer.encodeTagAndLength (TAG, size_0); 
        
        // Total bytes written, including the outer header when bTagAndLen was set.
        return size_0;
        }
        }
            
            throw new Asn1MissingRequiredException ("presentation_context_id");
        }
        }
            
        throw new Asn1MissingRequiredException ("transfer_syntax");
    }
    
    @Override
    public void encode (Asn1XerEncoder encoder, String elemName) throws IOException {
        // A null name falls back to the element name SEQUENCE.
        if (elemName == null)
            elemName = "SEQUENCE";
        encoder.encodeStartElement (elemName);
        // incrLevel and decrLevel must stay paired so the encoder's level returns to its entry
        // value after this element.
        encoder.incrLevel ();
        encoder.getContext().eventDispatcher.startElement ("presentation_context_id", -1);
        // The XML element name is hyphenated, while the event names keep the underscore field
        // names.
        presentation_context_id.encode (encoder, "presentation-context-id");
        encoder.getContext().eventDispatcher.endElement ("presentation_context_id", -1);
        encoder.getContext().eventDispatcher.startElement ("transfer_syntax", -1);
        transfer_syntax.encode (encoder, "transfer-syntax");
        encoder.getContext().eventDispatcher.endElement ("transfer_syntax", -1);
        encoder.decrLevel ();
        encoder.encodeEndElement (elemName);
    }
    
    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Asn1XerCHARACTER_STRING_identification_context_negotiation)) return false;
        Asn1XerCHARACTER_STRING_identification_context_negotiation s = (Asn1XerCHARACTER_STRING_identification_context_negotiation)obj;
        
        // Null-aware comparison: two null fields match, a null against a set field does not.
        if (presentation_context_id == null) {
             if (s.presentation_context_id != null) return false;
        }
        else if (!presentation_context_id.equals (s.presentation_context_id)) return false;
        
        if (transfer_syntax == null) {
             if (s.transfer_syntax != null) return false;
        }
        else if (!transfer_syntax.equals (s.transfer_syntax)) return false;
        
        return true;
    }
    @Override
    public int hashCode () {
        final int PRIME = 31;
        int result = 1;
        // Null fields are skipped rather than hashed, so equal objects still hash alike; for
        // example both fields null gives 1.
        if (presentation_context_id!=null)
            result = PRIME * result + presentation_context_id.hashCode ();
        if (transfer_syntax!=null)
            result = PRIME * result + transfer_syntax.hashCode ();
        return result;
    }
    
    @Override
    public void encode (Asn1PerEncodeBuffer perBuffer ) {
        boolean abortFlag = Asn1Exception.abortFlag;
        
        // Fields go in declaration order with no tags; a null field or a set abortFlag ends in
        // Asn1MissingRequiredException.
        if (presentation_context_id != null) {
            perBuffer.getContext().eventDispatcher.startElement ("presentation_context_id", -1);
            presentation_context_id.encode (perBuffer);
            perBuffer.getContext().eventDispatcher.endElement ("presentation_context_id", -1);
            if (!abortFlag) {
                if (transfer_syntax != null) {
                    perBuffer.getContext().eventDispatcher.startElement ("transfer_syntax", -1);
                    transfer_syntax.encode (perBuffer);
                    perBuffer.getContext().eventDispatcher.endElement ("transfer_syntax", -1);
                    if (!abortFlag) {
                        return;
                    }
                }
                throw new Asn1MissingRequiredException ("transfer_syntax");
            }
        }
        throw new Asn1MissingRequiredException ("presentation_context_id");
    }
    
    @Override
    public void decode (Asn1PerDecodeBuffer perBuffer) {
        init ();
        
        // Both fields are read unconditionally, in the same order the PER encoder writes them,
        // since neither is optional.
        presentation_context_id = new Asn1Integer ();
        presentation_context_id.decode(perBuffer);
        
        transfer_syntax = new Asn1ObjectIdentifier ();
        transfer_syntax.decode(perBuffer);
    }
    /**
     * Prints the contents of this object to the given stream.
     */
    @Override
    public void print (PrintStream outf, String label, int level)
    {
        indent (outf, level);
        outf.println (label + " {");
        
        // Null members are left out of the printout; nested values print one level deeper.
        if (presentation_context_id != null) presentation_context_id.print(outf, "presentation_context_id", level + 1);
        
        if (transfer_syntax != null) transfer_syntax.print(outf, "transfer_syntax", level + 1);
        
        indent (outf, level);
        outf.println ("}");
    }
    
    public Asn1XerSaxHandler getSaxHandler() {
        // Created once per object and reset by init(0) on every call, so each parse starts from
        // the handler's initial state.
        if (saxHandler == null)
            saxHandler = new IdentificationContextNegotiationSaxHandler(this);
        saxHandler.init(0);
        return saxHandler;
    }
    
}
