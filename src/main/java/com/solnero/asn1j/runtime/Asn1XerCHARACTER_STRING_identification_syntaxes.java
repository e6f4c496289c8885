/*
 * Holds a two-field SEQUENCE of object identifiers, abstract_ and transfer, and converts it to and
 * from BER (decode buffer, encode buffer or output stream), PER and XER. XML input goes through a
 * caller-supplied SAX XMLReader driven by a handler that getSaxHandler builds once around this
 * object and resets before each parse. Each coding path brackets every field with
 * startElement/endElement events on the context's eventDispatcher, abstract_ first and transfer
 * second, except the BER encode buffer, which handles transfer first. Both fields are required:
 * the BER decoder, BER encode buffer and PER encoder report a missing one with
 * Asn1MissingRequiredException.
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

public class Asn1XerCHARACTER_STRING_identification_syntaxes extends Asn1Type {
    
    //  Member variables
    
    private static final long serialVersionUID = 55L;
    /**
     * Required member carried under element tag number 0; named with a trailing underscore because
     * abstract is a Java keyword.
     */
    public Asn1ObjectIdentifier abstract_;
    /**
     * Required member carried under element tag number 1, after abstract_.
     */
    public Asn1ObjectIdentifier transfer;
    /**
     * Transient cache for the SAX handler, left out of serialization and created on first use.
     */
    private transient Asn1XerSaxHandler saxHandler = null;
    
    //  Static class variables
    
    public static final Asn1Tag TAG = new Asn1Tag (
        (short) 128, (short) 32, 0);
    
    // Lets the SAX handler store itself on the given object.
    static Asn1XerSaxHandler setSaxHandler(Asn1XerCHARACTER_STRING_identification_syntaxes type,
            Asn1XerSaxHandler sh) {
        // Returns the handler it stores so the caller can chain the assignment.
        type.saxHandler = sh;
        return sh;
    }
    
    /**
     * Default constructor.  Initializes all member variables to default values.
     */
    public Asn1XerCHARACTER_STRING_identification_syntaxes () {
          // Leaves both members null, so they must be set before encoding.
          init ();
    }
    
    public Asn1XerCHARACTER_STRING_identification_syntaxes (
        Asn1ObjectIdentifier argabstract_, Asn1ObjectIdentifier argtransfer) {
        // Keeps the caller's objects by reference rather than building new ones.
        abstract_ = argabstract_;
        transfer = argtransfer;
    }
    
    /**
     * Constructor.
     */
    public Asn1XerCHARACTER_STRING_identification_syntaxes(int[] argabstract_, int[] argtransfer)
    {
        // Each int array becomes the components of a new object identifier, for example {2,1}
        // gives a two-component value.
        abstract_ = new Asn1ObjectIdentifier(argabstract_);
        transfer = new Asn1ObjectIdentifier(argtransfer);
    }
    
    
    private void parseSource(Object saxXmlReader, InputSource xmlSrc) throws IOException {
        // A non-XMLReader argument fails this cast with ClassCastException.
        XMLReader parser = (XMLReader)saxXmlReader;
        try {
            // Fetching the handler also resets it with init(0), so an earlier parse does not carry
            // over.
            Asn1XerSaxHandler eventHandler = getSaxHandler();
            eventHandler.setXMLElemName(null);
            // The same handler serves as content and error handler for this parse.
            parser.setContentHandler(eventHandler);
            parser.setErrorHandler(eventHandler);
            parser.parse(xmlSrc);
        }
        catch (SAXException ex) {
            // SAXException is converted to Asn1Exception with its text; I/O errors propagate as
            // IOException.
            throw new Asn1Exception(ex.toString());
        }
    }
    @Override
    public void decode(Object saxXmlReader, InputStream xmlIstream) throws IOException {
        parseSource(saxXmlReader, new InputSource(xmlIstream));
    }
    @Override
    public void decode(Object saxXmlReader, String xmlStr) throws IOException {
        // InputSource(String) treats the argument as a system identifier, per SAX, not as inline
        // XML.
        parseSource(saxXmlReader, new InputSource(xmlStr));
    }
    
    public void init () {
        // Resetting to null means members a decode never reaches stay empty.
        abstract_ = null;
        transfer = null;
    }
    
    /**
     * Prints the contents of this object to the given stream.
     */
    @Override
    public void print (PrintStream outf, String label,
        int level)
    {
        indent (outf, level);
        outf.println (label + " {");
        
        if (abstract_ != null) abstract_.print(outf, "abstract_", level + 1);
        
        if (transfer != null) transfer.print(outf, "transfer", level + 1);
        
        indent (outf, level);
        outf.println ("}");
    }
    
    @Override
    public void decode (Asn1BerDecodeBuffer buffer, boolean bTagAndLen, int explicitLen) 
        { 
        // Read once from the static Asn1Exception.abortFlag; all later checks use this local copy.
        boolean abortFlag = Asn1Exception.abortFlag;
        int size_0 = 0;  
        
        // bTagAndLen decides whether the outer tag is read here or its length is supplied by the
        // caller in explicitLen.
        if (bTagAndLen)
            size_0 = matchTag (buffer,TAG);
        else
            size_0 = explicitLen;
        init ();
        // The context restricts element matching to this SEQUENCE's size_0 content bytes.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, size_0);
        IntHolder len = new IntHolder ();
        
        // abstract_ must open the content under tag number 0; if it does not, control goes to the
        // missing abstract_ throw at the end.
        if (context.matchElemTag ((short)128, (short)0, 
            0, len, true)) 
        {
            
        
        // Start position for checking that abstract_'s decode uses exactly len.value bytes.
        int s_1 = buffer.getByteCount ();
        buffer.getContext().eventDispatcher.startElement ("abstract_", -1);  
            abstract_ = new Asn1ObjectIdentifier();
            // Only the content is decoded here, since matchElemTag already took the field's tag
            // and length.
            abstract_.decode (buffer, false, len.value);
            buffer.getContext().eventDispatcher.endElement ("abstract_", -1);
        
        int tmpVar_1 = buffer.getByteCount () - s_1;
        // Bytes consumed must equal len.value unless len.value is -9999; for example a length of 5
        // with 5 bytes consumed passes.
        if (tmpVar_1 != len.value && len.value != -9999)
          throw new Asn1InvalidLengthException ();          
        // A set abortFlag skips the rest of the block and lands on the missing transfer throw
        // below it.
        if (!abortFlag) {
        
        // transfer must come next under tag number 1, else it is reported missing.
        if (context.matchElemTag ((short)128, (short)0, 
            1, len, true)) 
        {
        
        s_1 = buffer.getByteCount ();
        buffer.getContext().eventDispatcher.startElement ("transfer", -1);  
            transfer = new Asn1ObjectIdentifier();
            transfer.decode (buffer, false, len.value);
            buffer.getContext().eventDispatcher.endElement ("transfer", -1);
        
        tmpVar_1 = buffer.getByteCount () - s_1;
        if (tmpVar_1 != len.value && len.value != -9999)
          throw new Asn1InvalidLengthException ();        
        if (!abortFlag) {
        
        // If content remains and its next tag is 0 or 1, a field appears again or out of order,
        // raising Asn1SeqOrderException.
        if (!context.expired ()) {
          Asn1Tag tmpTag_0 = buffer.peekTag ();          
          if (tmpTag_0.equals
            ((short)128, (short)0, 0) || tmpTag_0.equals
            ((short)128, (short)0, 1))
            throw new Asn1SeqOrderException ();
          }
        
        // A -9999 outer length means an EOC tag closes the content; it is consumed here only when
        // this method read the outer tag.
        if (bTagAndLen && size_0 == -9999)
    matchTag (buffer, Asn1Tag.EOC);
        
        return;
    }
    }
        
        // Thrown when tag 1 is absent or abortFlag is set after abstract_.
        throw new Asn1MissingRequiredException (buffer, "transfer");
    }
    }
        
        // Thrown when tag 0 is not first in the content or abortFlag is set.
        throw new Asn1MissingRequiredException (buffer, "abstract_");
    }
    
    @Override
    public void encode (Asn1BerOutputStream ostrm, boolean bTagAndLen) throws IOException { 
        // Writes an indefinite-length outer tag that encodeEOC closes at the end, so sizes need
        // not be known first.
        if (bTagAndLen)
          ostrm.encodeTagAndIndefLen (TAG);  
        ostrm.getContext().eventDispatcher.startElement ("abstract_", -1);
        ostrm.encodeTag ((short)128, (short)0, 0); 
        // No null check precedes this, so an unset member raises NullPointerException.
        abstract_.encode (ostrm, false);
        ostrm.getContext().eventDispatcher.endElement ("abstract_", -1);
        ostrm.getContext().eventDispatcher.startElement ("transfer", -1);
        ostrm.encodeTag ((short)128, (short)0, 1); 
        transfer.encode (ostrm, false);
        ostrm.getContext().eventDispatcher.endElement ("transfer", -1);
        
        if (bTagAndLen) {
          ostrm.encodeEOC (); 
        } 
        return; }
    
    @Override
    public int encode (Asn1BerEncodeBuffer buffer, boolean bTagAndLen) {
        boolean abortFlag = Asn1Exception.abortFlag;
        int size_0 = 0;
        int bytesEncoded_1 = 0;
        
        // Encoding runs transfer before abstract_, and each field's tag and length follow its
        // content since encodeTagAndLength takes the content length bytesEncoded_1.
        if (transfer != null) {
        buffer.getContext().eventDispatcher.startElement ("transfer", -1);
    bytesEncoded_1 = transfer.encode (buffer, false);
        size_0 += bytesEncoded_1; 
        // Header bytes are added to size_0 on top of content bytes; for example 4 content bytes
        // plus a 2-byte header add 6.
        bytesEncoded_1 = buffer.encodeTagAndLength 
            ((short)128, 
            (short)0, 1, bytesEncoded_1); size_0 += bytesEncoded_1;
        buffer.getContext().eventDispatcher.endElement ("transfer", -1);
        //  Encode abstract_
        if (!abortFlag) {
        
        if (abstract_ != null) {
        buffer.getContext().eventDispatcher.startElement ("abstract_", -1);
        bytesEncoded_1 = abstract_.encode (buffer, false);
        size_0 += bytesEncoded_1; 
        bytesEncoded_1 = buffer.encodeTagAndLength 
            ((short)128, 
            (short)0, 0, bytesEncoded_1); size_0 += bytesEncoded_1;
        buffer.getContext().eventDispatcher.endElement ("abstract_", -1);
        if (!abortFlag) {
        //  Encode outer tag and length
        
        if (bTagAndLen)
          size_0 += buffer.encodeTagAndLength (TAG, size_0); 
        
        // Returns content, field headers and, when bTagAndLen is set, the outer header.
        return size_0;
        }
        }
            
            throw new Asn1MissingRequiredException ("abstract_");
        }
        }
            
        throw new Asn1MissingRequiredException ("transfer");
    }
    
    @Override
    public void encode (Asn1XerEncoder encoder, String elemName) throws IOException {
        // When no element name is given, SEQUENCE is used.
        if (elemName == null)
            elemName = "SEQUENCE";
        encoder.encodeStartElement (elemName);
        encoder.incrLevel ();
        encoder.getContext().eventDispatcher.startElement ("abstract_", -1);
        // The XML element is named abstract without the underscore, while the event keeps
        // abstract_.
        abstract_.encode (encoder, "abstract");
        encoder.getContext().eventDispatcher.endElement ("abstract_", -1);
        encoder.getContext().eventDispatcher.startElement ("transfer", -1);
        transfer.encode (encoder, "transfer");
        encoder.getContext().eventDispatcher.endElement ("transfer", -1);
        encoder.decrLevel ();
        encoder.encodeEndElement (elemName);
    }
    
    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Asn1XerCHARACTER_STRING_identification_syntaxes)) return false;
        Asn1XerCHARACTER_STRING_identification_syntaxes s = (Asn1XerCHARACTER_STRING_identification_syntaxes)obj;
        
        // Two null members count as equal; a null against a non-null does not.
        if (abstract_ == null) {
             if (s.abstract_ != null) return false;
        }
        else if (!abstract_.equals (s.abstract_)) return false;
        
        if (transfer == null) {
             if (s.transfer != null) return false;
        }
        else if (!transfer.equals (s.transfer)) return false;
        
        return true;
    }
    @Override
    public int hashCode () {
        final int PRIME = 31;
        int result = 1;
        // Null members add nothing to the hash, keeping it consistent with equals; for example
        // both null yields 1.
        if (abstract_!=null)
            result = PRIME * result + abstract_.hashCode ();
        if (transfer!=null)
            result = PRIME * result + transfer.hashCode ();
        return result;
    }
    
    @Override
    public void encode (Asn1PerEncodeBuffer perBuffer ) {
        boolean abortFlag = Asn1Exception.abortFlag;
        
        // Members are written in order without tags; a null member or a set abortFlag ends in
        // Asn1MissingRequiredException.
        if (abstract_ != null) {
            perBuffer.getContext().eventDispatcher.startElement ("abstract_", -1);
            abstract_.encode (perBuffer);
            perBuffer.getContext().eventDispatcher.endElement ("abstract_", -1);
            if (!abortFlag) {
                if (transfer != null) {
                    perBuffer.getContext().eventDispatcher.startElement ("transfer", -1);
                    transfer.encode (perBuffer);
                    perBuffer.getContext().eventDispatcher.endElement ("transfer", -1);
                    if (!abortFlag) {
                        return;
                    }
                }
                throw new Asn1MissingRequiredException ("transfer");
            }
        }
        throw new Asn1MissingRequiredException ("abstract_");
    }
    
    @Override
    public void decode (Asn1PerDecodeBuffer perBuffer) {
        init ();
        
        // Both members are always read, abstract_ then transfer, matching the PER encoder's order.
        abstract_ = new Asn1ObjectIdentifier ();
        abstract_.decode(perBuffer);
        
        transfer = new Asn1ObjectIdentifier ();
        transfer.decode(perBuffer);
    }
    
    public Asn1XerSaxHandler getSaxHandler() {
        // Built once per object; init(0) runs on every call so each parse begins from the
        // handler's initial state.
        if (saxHandler == null)
            saxHandler = new IdentificationSyntaxesSaxHandler(this);
        saxHandler.init(0);
        return saxHandler;
    }
    
}
