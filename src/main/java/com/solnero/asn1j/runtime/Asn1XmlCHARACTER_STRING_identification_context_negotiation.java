/*
 * Holds two required fields, presentation_context_id and transfer_syntax, and converts them to and
 * from BER (buffer and stream), PER and XML, or prints them as text. The BER buffer encoder writes
 * the fields in reverse, while the stream and PER encoders and both binary decoders handle
 * presentation_context_id first, then transfer_syntax. Every binary encoder and the BER decoder
 * report each field to the context's event dispatcher with paired start and end element calls. XML
 * decoding goes through a SAX handler held in d, which getSaxHandler creates on first use and
 * resets on each call; both binary decoders clear the fields with init before filling them.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The buffer BER encoder, the PER encoder and the BER decoder throw Asn1MissingRequiredException
 * when a field is absent, while print, equals and hashCode accept null fields.
 */
public class Asn1XmlCHARACTER_STRING_identification_context_negotiation
  extends Asn1Type
{
  private static final long serialVersionUID = 55;
  /**
   * TAG wraps the whole value only when explicitTagging is true; the fields carry their own
   * element tags, numbered 0 and 1.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)128, 
    (short)32, 
    3);
  public Asn1Integer presentation_context_id;
  public Asn1ObjectIdentifier transfer_syntax;
  /**
   * Transient, so a deserialized object starts with null here and getSaxHandler builds a new
   * handler on first use.
   */
  private transient Asn1XerSaxHandler d = null;
  
  /**
   * Leaves both fields null, so the value cannot be encoded until both are set.
   */
  public Asn1XmlCHARACTER_STRING_identification_context_negotiation() {
    init();
  }
  
  public Asn1XmlCHARACTER_STRING_identification_context_negotiation (Asn1Integer presentation_context_id, Asn1ObjectIdentifier transfer_syntax) {
    this.presentation_context_id = presentation_context_id;
    this.transfer_syntax = transfer_syntax;
  }
  
  /**
   * Wraps the raw number and arc array in new runtime objects.
   */
  public Asn1XmlCHARACTER_STRING_identification_context_negotiation(long presentation_context_id, int[] transfer_syntax) {
    this.presentation_context_id = new Asn1Integer(presentation_context_id);
    this.transfer_syntax = new Asn1ObjectIdentifier(transfer_syntax);
  }
  
  // Replaces the cached SAX handler and returns it.
  static Asn1XerSaxHandler a(Asn1XmlCHARACTER_STRING_identification_context_negotiation target, Asn1XerSaxHandler handler) {
    // getSaxHandler reuses whatever is stored here, resetting it with init(0) rather than
    // replacing it.
    target.d = handler;
    return handler;
  }
  
  /**
   * The reader must be an XMLReader or the cast fails; a SAXException is rethrown as Asn1Exception
   * carrying only its text.
   */
  private void a(Object reader, InputSource is) throws IOException {
    XMLReader parser = (XMLReader)reader;
    try {
      Asn1XerSaxHandler handler = getSaxHandler();
      handler.setXMLElemName(null);
      parser.setContentHandler(handler);
      parser.setErrorHandler(handler);
      parser.parse(is);
    } catch (SAXException ex) {
      throw new Asn1Exception(ex.toString());
    } 
  }
  
  public void decode(Object parser, InputStream is) throws IOException {
    a(parser, new InputSource(is));
  }
  
  /**
   * The string becomes the InputSource's system identifier, so it names where the document is read
   * from rather than holding the XML text.
   */
  public void decode(Object parser, String xml) throws IOException {
    a(parser, new InputSource(xml));
  }
  
  /**
   * Returns the byte count written. The fields go in reverse, each value before its tag and
   * length. For example, a 5-byte transfer_syntax with a 2-byte header gives 7, a 3-byte
   * presentation_context_id with 2 more gives 12, and an explicit TAG header of 2 would make 14.
   */
  public int encode(Asn1BerEncodeBuffer b, boolean explicitTagging) {
    int encodeLength = 0;
    if (this.transfer_syntax == null) {
      throw new Asn1MissingRequiredException("transfer_syntax");
    }
    b.getContext().eventDispatcher.startElement("transfer_syntax", -1);
    encodeLength += this.transfer_syntax.encode(b, false);
    encodeLength += b.encodeTagAndLength((short)128, 
      (short)0, 
      1, 
      encodeLength);
    b.getContext().eventDispatcher.endElement("transfer_syntax", -1);
    // This check runs only after transfer_syntax has already been written to the buffer.
    if (this.presentation_context_id == null) {
      throw new Asn1MissingRequiredException("presentation_context_id");
    }
    b.getContext().eventDispatcher.startElement("presentation_context_id", -1);
    int tmpLength = this.presentation_context_id.encode(b, false);
    tmpLength += b.encodeTagAndLength((short)128, 
      (short)0, 
      0, 
      tmpLength);
    encodeLength += tmpLength;
    b.getContext().eventDispatcher.endElement("presentation_context_id", -1);
    // The outer header covers the sum of both fields, so it must be added last.
    if (explicitTagging) {
      int lenOfLen = 0;
      lenOfLen += b.encodeTagAndLength(TAG, encodeLength);
      encodeLength += lenOfLen;
    } 
    return encodeLength;
  }
  
  /**
   * With explicit tagging the value uses an indefinite length closed by encodeEOC, so no total
   * length is needed up front.
   */
  public void encode(Asn1BerOutputStream b, boolean explicitTagging) throws IOException {
    if (explicitTagging) {
      b.encodeTagAndIndefLen(TAG);
    }
    b.getContext().eventDispatcher.startElement("presentation_context_id", -1);
    b.encodeTag((short)128, 
      (short)0, 
      0);
    this.presentation_context_id.encode(b, false);
    b.getContext().eventDispatcher.endElement("presentation_context_id", -1);
    b.getContext().eventDispatcher.startElement("transfer_syntax", -1);
    b.encodeTag((short)128, 
      (short)0, 
      1);
    this.transfer_syntax.encode(b, false);
    b.getContext().eventDispatcher.endElement("transfer_syntax", -1);
    if (explicitTagging) {
      b.encodeEOC();
    }
  }
  
  /**
   * PER writes no tags, so the decoder relies on this fixed field order.
   */
  public void encode(Asn1PerEncodeBuffer b) {
    if (this.presentation_context_id == null) {
      throw new Asn1MissingRequiredException("presentation_context_id");
    }
    b.getContext().eventDispatcher.startElement("presentation_context_id", -1);
    this.presentation_context_id.encode(b);
    b.getContext().eventDispatcher.endElement("presentation_context_id", -1);
    if (this.transfer_syntax == null) {
      throw new Asn1MissingRequiredException("transfer_syntax");
    }
    b.getContext().eventDispatcher.startElement("transfer_syntax", -1);
    this.transfer_syntax.encode(b);
    b.getContext().eventDispatcher.endElement("transfer_syntax", -1);
  }
  
  /**
   * When explicitTagging is false, explicitLen is the content length already read by the caller.
   */
  public void decode(Asn1BerDecodeBuffer b, boolean explicitTagging, int explicitLen) {
    int seqTagLen = explicitLen;
    if (explicitTagging) 
      seqTagLen = Asn1Type.matchTag(b, TAG); 
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(b, seqTagLen);
    IntHolder lenVal = new IntHolder();
    // The first element must carry tag 0; if it does not, the value is rejected as missing
    // presentation_context_id.
    if (context.matchElemTag((short)128, 
        (short)0, 
        0, 
        lenVal, 
        true)) { int startLength = b.getByteCount();
      b.getContext().eventDispatcher.startElement("presentation_context_id", -1);
      this.presentation_context_id = new Asn1Integer();
      this.presentation_context_id.decode(b, false, lenVal.value);
      b.getContext().eventDispatcher.endElement("presentation_context_id", -1);
      // Counts the bytes the field really used, to compare with the declared length.
      int actualLen = b.getByteCount() - startLength;
      // A length of -9999 skips the check; the same value on seqTagLen triggers the
      // end-of-contents match at the end.
      if (actualLen != lenVal.value && lenVal.value != -9999)
        throw new Asn1InvalidLengthException(); 
      if (context.matchElemTag((short)128, 
          (short)0, 
          1, 
          lenVal, 
          true)) { startLength = b.getByteCount();
        b.getContext().eventDispatcher.startElement("transfer_syntax", -1);
        this.transfer_syntax = new Asn1ObjectIdentifier();
        this.transfer_syntax.decode(b, false, lenVal.value);
        b.getContext().eventDispatcher.endElement("transfer_syntax", -1);
        actualLen = b.getByteCount() - startLength;
        if (actualLen != lenVal.value && lenVal.value != -9999)
          throw new Asn1InvalidLengthException(); 
      }
      else
      { throw new Asn1MissingRequiredException(b, "transfer_syntax"); }
       }
    else { throw new Asn1MissingRequiredException(b, "presentation_context_id"); }
    // Bytes left in the value that begin with either field's tag mean a repeated or misordered
    // field.
    if (!context.expired()) {
      Asn1Tag tag = b.peekTag();
      if (tag.equals((short)128, (short)0, 0) || tag.equals((short)128, (short)0, 1)) {
        throw new Asn1SeqOrderException();
      }
    }
    // An indefinite-length outer value must be closed by an end-of-contents marker, which is
    // consumed here.
    if (explicitTagging && seqTagLen == -9999) {
      Asn1Type.matchTag(b, Asn1Tag.EOC);
    }
  }
  
  /**
   * Reads the fields in the same order the PER encoder writes them.
   */
  public void decode(Asn1PerDecodeBuffer b) {
    init();
    this.presentation_context_id = new Asn1Integer();
    this.presentation_context_id.decode(b);
    this.transfer_syntax = new Asn1ObjectIdentifier();
    this.transfer_syntax.decode(b);
  }
  
  public void init() {
    this.presentation_context_id = null;
    this.transfer_syntax = null;
  }
  
  /**
   * A null elemName falls back to a fixed default. Child elements use hyphenated names, while
   * dispatcher events keep the underscore names.
   */
  public void encode(Asn1XmlEncoder xmlEnc, String elemName, String namespace) throws IOException {
    if (elemName == null)
      elemName = "cHARACTER_STRING_identification_context_negotiation"; 
    xmlEnc.encodeStartElement(elemName, namespace, true);
    xmlEnc.incrLevel();
    xmlEnc.getContext().eventDispatcher.startElement("presentation_context_id", -1);
    this.presentation_context_id.encode(xmlEnc, "presentation-context-id",
      namespace);
    xmlEnc.getContext().eventDispatcher.endElement("presentation_context_id", -1);
    xmlEnc.getContext().eventDispatcher.startElement("transfer_syntax", -1);
    this.transfer_syntax.encode(xmlEnc, "transfer-syntax",
      namespace);
    xmlEnc.getContext().eventDispatcher.endElement("transfer_syntax", -1);
    xmlEnc.decrLevel();
    xmlEnc.encodeEndElement(elemName, namespace);
  }
  
  /**
   * Null fields are left out, so a partly filled value still prints.
   */
  public void print(PrintStream ps, String elemName, int indentLevel) {
    indent(ps, indentLevel);
    ps.println(elemName + " {");
    if (this.presentation_context_id != null) {
      this.presentation_context_id.print(ps, "presentation_context_id", indentLevel + 1);
    }
    if (this.transfer_syntax != null) {
      this.transfer_syntax.print(ps, "transfer_syntax", indentLevel + 1);
    }
    indent(ps, indentLevel);
    ps.println("}");
  }
  
  public boolean equals(Object obj) {
    if (this == obj)
      return true; 
    if (!(obj instanceof Asn1XmlCHARACTER_STRING_identification_context_negotiation))
      return false; 
    Asn1XmlCHARACTER_STRING_identification_context_negotiation other = (Asn1XmlCHARACTER_STRING_identification_context_negotiation)obj;
    if (this.presentation_context_id == null) {
      if (other.presentation_context_id != null)
        return false; 
    } else if (!this.presentation_context_id.equals(other.presentation_context_id)) {
      return false;
    } 
    if (this.transfer_syntax == null) {
      if (other.transfer_syntax != null)
        return false; 
    } else if (!this.transfer_syntax.equals(other.transfer_syntax)) {
      return false;
    } 
    return true;
  }
  
  /**
   * Two null fields give 1, and only a set transfer_syntax with hash h gives 31 + h.
   */
  public int hashCode() {
    int hashCode = 1;
    if (this.presentation_context_id != null)
      hashCode = 31 * hashCode + this.presentation_context_id.hashCode(); 
    if (this.transfer_syntax != null)
      hashCode = 31 * hashCode + this.transfer_syntax.hashCode(); 
    return hashCode;
  }
  
  /**
   * Every call resets the cached handler with init(0), so one parse leaves nothing behind for the
   * next.
   */
  public Asn1XerSaxHandler getSaxHandler() {
    if (this.d == null) {
      this.d = new CharacterStringContextNegotiationSaxHandler(
          this);
    }
    this.d.init(0);
    return this.d;
  }
}
