/*
 * Holds two required object identifiers, abstract_ and transfer, and converts them to and from BER
 * (buffer and stream), PER and XML, or prints them. The BER buffer encoder writes transfer first,
 * then abstract_, while the stream and PER encoders and both binary decoders handle abstract_
 * first. Each binary field step is reported to the context's event dispatcher with start and end
 * element calls. XML decoding uses a SAX handler kept in d, created once by getSaxHandler and
 * reset on every call; the binary decoders clear both fields with init before reading.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Both fields are required; the buffer BER encoder, the PER encoder and the BER decoder throw
 * Asn1MissingRequiredException when one is missing.
 */
public class Asn1XmlCHARACTER_STRING_identification_syntaxes
  extends Asn1Type
{
  private static final long serialVersionUID = 55;
  /**
   * Used as the outer tag only under explicit tagging; the fields use their own element tags 0 and
   * 1.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)128, 
    (short)32, 
    0);
  public Asn1ObjectIdentifier abstract_;
  public Asn1ObjectIdentifier transfer;
  /**
   * Not serialized; it is rebuilt by getSaxHandler when first needed.
   */
  private transient Asn1XerSaxHandler d = null;
  
  /**
   * Both fields stay null until set.
   */
  public Asn1XmlCHARACTER_STRING_identification_syntaxes() {
    init();
  }
  
  public Asn1XmlCHARACTER_STRING_identification_syntaxes (Asn1ObjectIdentifier abstract_, Asn1ObjectIdentifier transfer) {
    this.abstract_ = abstract_;
    this.transfer = transfer;
  }
  
  /**
   * Each int array becomes a new Asn1ObjectIdentifier.
   */
  public Asn1XmlCHARACTER_STRING_identification_syntaxes(int[] abstract_, int[] transfer) {
    this.abstract_ = new Asn1ObjectIdentifier(abstract_);
    this.transfer = new Asn1ObjectIdentifier(transfer);
  }
  
  // Replaces the cached SAX handler and returns it.
  static Asn1XerSaxHandler a(Asn1XmlCHARACTER_STRING_identification_syntaxes target, Asn1XerSaxHandler handler) {
    // After this, getSaxHandler hands out this handler, reset with init(0).
    target.d = handler;
    return handler;
  }
  
  /**
   * A non-XMLReader argument fails the cast; SAX errors become Asn1Exception with the original
   * text.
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
   * The string is taken as a system identifier for the parser to open, not as inline XML.
   */
  public void decode(Object parser, String xml) throws IOException {
    a(parser, new InputSource(xml));
  }
  
  /**
   * The byte total is built back to front. For example, transfer with 4 content bytes plus a
   * 2-byte header gives 6, and abstract_ with 6 plus 2 gives 14 in all, before any outer TAG
   * header.
   */
  public int encode(Asn1BerEncodeBuffer b, boolean explicitTagging) {
    int encodeLength = 0;
    if (this.transfer == null) {
      throw new Asn1MissingRequiredException("transfer");
    }
    b.getContext().eventDispatcher.startElement("transfer", -1);
    encodeLength += this.transfer.encode(b, false);
    encodeLength += b.encodeTagAndLength((short)128, 
      (short)0, 
      1, 
      encodeLength);
    b.getContext().eventDispatcher.endElement("transfer", -1);
    // A missing abstract_ is found only after transfer is already in the buffer.
    if (this.abstract_ == null) {
      throw new Asn1MissingRequiredException("abstract_");
    }
    b.getContext().eventDispatcher.startElement("abstract_", -1);
    int tmpLength = this.abstract_.encode(b, false);
    tmpLength += b.encodeTagAndLength((short)128, 
      (short)0, 
      0, 
      tmpLength);
    encodeLength += tmpLength;
    b.getContext().eventDispatcher.endElement("abstract_", -1);
    if (explicitTagging) {
      int lenOfLen = 0;
      lenOfLen += b.encodeTagAndLength(TAG, encodeLength);
      encodeLength += lenOfLen;
    } 
    return encodeLength;
  }
  
  /**
   * Under explicit tagging the outer value is opened with an indefinite length and closed by
   * encodeEOC.
   */
  public void encode(Asn1BerOutputStream b, boolean explicitTagging) throws IOException {
    if (explicitTagging) {
      b.encodeTagAndIndefLen(TAG);
    }
    b.getContext().eventDispatcher.startElement("abstract_", -1);
    b.encodeTag((short)128, 
      (short)0, 
      0);
    this.abstract_.encode(b, false);
    b.getContext().eventDispatcher.endElement("abstract_", -1);
    b.getContext().eventDispatcher.startElement("transfer", -1);
    b.encodeTag((short)128, 
      (short)0, 
      1);
    this.transfer.encode(b, false);
    b.getContext().eventDispatcher.endElement("transfer", -1);
    if (explicitTagging) {
      b.encodeEOC();
    }
  }
  
  /**
   * Order matters here because PER carries no tags to tell the fields apart.
   */
  public void encode(Asn1PerEncodeBuffer b) {
    if (this.abstract_ == null) {
      throw new Asn1MissingRequiredException("abstract_");
    }
    b.getContext().eventDispatcher.startElement("abstract_", -1);
    this.abstract_.encode(b);
    b.getContext().eventDispatcher.endElement("abstract_", -1);
    if (this.transfer == null) {
      throw new Asn1MissingRequiredException("transfer");
    }
    b.getContext().eventDispatcher.startElement("transfer", -1);
    this.transfer.encode(b);
    b.getContext().eventDispatcher.endElement("transfer", -1);
  }
  
  /**
   * With no explicit tag, explicitLen gives the content length read by the caller.
   */
  public void decode(Asn1BerDecodeBuffer b, boolean explicitTagging, int explicitLen) {
    int seqTagLen = explicitLen;
    if (explicitTagging) 
      seqTagLen = Asn1Type.matchTag(b, TAG); 
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(b, seqTagLen);
    IntHolder lenVal = new IntHolder();
    // The value must start with tag 0, or it is rejected as missing abstract_.
    if (context.matchElemTag((short)128, 
        (short)0, 
        0, 
        lenVal, 
        true)) { int startLength = b.getByteCount();
      b.getContext().eventDispatcher.startElement("abstract_", -1);
      this.abstract_ = new Asn1ObjectIdentifier();
      this.abstract_.decode(b, false, lenVal.value);
      b.getContext().eventDispatcher.endElement("abstract_", -1);
      // The measured byte count must equal the declared length unless that length is -9999.
      int actualLen = b.getByteCount() - startLength;
      if (actualLen != lenVal.value && lenVal.value != -9999)
        throw new Asn1InvalidLengthException(); 
      if (context.matchElemTag((short)128, 
          (short)0, 
          1, 
          lenVal, 
          true)) { startLength = b.getByteCount();
        b.getContext().eventDispatcher.startElement("transfer", -1);
        this.transfer = new Asn1ObjectIdentifier();
        this.transfer.decode(b, false, lenVal.value);
        b.getContext().eventDispatcher.endElement("transfer", -1);
        actualLen = b.getByteCount() - startLength;
        if (actualLen != lenVal.value && lenVal.value != -9999)
          throw new Asn1InvalidLengthException(); 
      }
      else
      { throw new Asn1MissingRequiredException(b, "transfer"); }
       }
    else { throw new Asn1MissingRequiredException(b, "abstract_"); }
    // If either field's tag appears again before the value ends, the fields are out of order.
    if (!context.expired()) {
      Asn1Tag tag = b.peekTag();
      if (tag.equals((short)128, (short)0, 0) || tag.equals((short)128, (short)0, 1)) {
        throw new Asn1SeqOrderException();
      }
    }
    // Consumes the end-of-contents marker that closes an indefinite-length outer value.
    if (explicitTagging && seqTagLen == -9999) {
      Asn1Type.matchTag(b, Asn1Tag.EOC);
    }
  }
  
  /**
   * Mirrors the PER encoder: abstract_, then transfer.
   */
  public void decode(Asn1PerDecodeBuffer b) {
    init();
    this.abstract_ = new Asn1ObjectIdentifier();
    this.abstract_.decode(b);
    this.transfer = new Asn1ObjectIdentifier();
    this.transfer.decode(b);
  }
  
  public void init() {
    this.abstract_ = null;
    this.transfer = null;
  }
  
  /**
   * A null elemName falls back to a fixed default; the abstract_ field is written as the element
   * "abstract".
   */
  public void encode(Asn1XmlEncoder xmlEnc, String elemName, String namespace) throws IOException {
    if (elemName == null)
      elemName = "cHARACTER_STRING_identification_syntaxes"; 
    xmlEnc.encodeStartElement(elemName, namespace, true);
    xmlEnc.incrLevel();
    xmlEnc.getContext().eventDispatcher.startElement("abstract_", -1);
    this.abstract_.encode(xmlEnc, "abstract",
      namespace);
    xmlEnc.getContext().eventDispatcher.endElement("abstract_", -1);
    xmlEnc.getContext().eventDispatcher.startElement("transfer", -1);
    this.transfer.encode(xmlEnc, "transfer",
      namespace);
    xmlEnc.getContext().eventDispatcher.endElement("transfer", -1);
    xmlEnc.decrLevel();
    xmlEnc.encodeEndElement(elemName, namespace);
  }
  
  public void print(PrintStream ps, String elemName, int indentLevel) {
    indent(ps, indentLevel);
    ps.println(elemName + " {");
    if (this.abstract_ != null) {
      this.abstract_.print(ps, "abstract_", indentLevel + 1);
    }
    if (this.transfer != null) {
      this.transfer.print(ps, "transfer", indentLevel + 1);
    }
    indent(ps, indentLevel);
    ps.println("}");
  }
  
  /**
   * Fields are compared with their own equals, and two null fields count as equal.
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true; 
    if (!(obj instanceof Asn1XmlCHARACTER_STRING_identification_syntaxes))
      return false; 
    Asn1XmlCHARACTER_STRING_identification_syntaxes other = (Asn1XmlCHARACTER_STRING_identification_syntaxes)obj;
    if (this.abstract_ == null) {
      if (other.abstract_ != null)
        return false; 
    } else if (!this.abstract_.equals(other.abstract_)) {
      return false;
    } 
    if (this.transfer == null) {
      if (other.transfer != null)
        return false; 
    } else if (!this.transfer.equals(other.transfer)) {
      return false;
    } 
    return true;
  }
  
  /**
   * Null fields add nothing, so a value with both fields null hashes to 1.
   */
  public int hashCode() {
    int hashCode = 1;
    if (this.abstract_ != null)
      hashCode = 31 * hashCode + this.abstract_.hashCode(); 
    if (this.transfer != null)
      hashCode = 31 * hashCode + this.transfer.hashCode(); 
    return hashCode;
  }
  
  public Asn1XerSaxHandler getSaxHandler() {
    if (this.d == null) {
      this.d = new CharacterStringSyntaxesSaxHandler(
          this);
    }
    this.d.init(0);
    return this.d;
  }
}
