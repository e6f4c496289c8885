/*
 * Holds one selected alternative out of six in an ASN.1 CHOICE and converts it to and from BER
 * (into a buffer or onto a stream), PER and XML. The choice id and element are stored through
 * setElement. Each encode method switches on choiceID and casts the stored element back to that
 * alternative's type, so the id and the element's class must agree. BER and PER encoding, BER
 * decoding and XML encoding report start and end events for the chosen alternative to the
 * context's event dispatcher. XML decoding runs a SAX parse into a handler that is created once
 * per instance and reset for each parse.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This is an ASN.1 CHOICE component of type
 * EmbeddedPDV_identification.
 * 
 */
public class Asn1XmlEmbeddedPDV_identification extends Asn1Choice {

  /**
   * Choice ids used by the setters and as case labels in every switch below. PER writes each one
   * as id minus one, and the BER context tag number of each alternative is also id minus one.
   */
  public static final byte _CONTEXT_NEGOTIATION = 4;
  public static final byte _FIXED = 6;
  public static final byte _PRESENTATION_CONTEXT_ID = 3;
  public static final byte _SYNTAX = 2;
  public static final byte _SYNTAXES = 1;
  public static final byte _TRANSFER_SYNTAX = 5;
  /**
   * Outer tag written or matched only when explicit tagging is requested. It is assigned in the
   * static block at the end of the class.
   */
  public static final Asn1Tag TAG;
  /**
   * Created lazily by getSaxHandler. Because it is transient, a deserialized instance starts with
   * null here and gets a new handler on first use.
   */
  private transient Asn1XerSaxHandler saxHandler;
  private static final long serialVersionUID = 55L;

  /**
   * Constructor.
   * 
   * Constructs Choice component of 
   * <code>EmbeddedPDV_identification</code> type storing selected ASN.1 type.
   * 
   */
  public Asn1XmlEmbeddedPDV_identification(byte id, Asn1Type value) {
    saxHandler = null;
    setElement(id, value);
  }

  private void parseXml(Object parser, InputSource in)
    throws IOException
  {
    // The parser argument must be an XMLReader, or this cast throws ClassCastException.
    XMLReader reader = (XMLReader)parser;
    try {
      // getSaxHandler resets the handler each time, so state left by an earlier parse of this
      // instance does not carry over.
      Asn1XerSaxHandler handler = getSaxHandler();
      handler.setXMLElemName(null);
      // The handler is installed as both content and error handler, so parse errors reach it as
      // well as document events.
      reader.setContentHandler(handler);
      reader.setErrorHandler(handler);
      reader.parse(in);
    }
    catch (SAXException se) {
      // SAX failures are rethrown as Asn1Exception carrying only the text of the SAXException.
      throw new Asn1Exception(se.toString());
    }
  }

  public void decode(Object parser, InputStream in)
    throws IOException
  {
    // The stream is wrapped unchanged, so the parser reads the XML bytes directly from it.
    parseXml(parser, new InputSource(in));
  }

  /**
   * Encodes each alternative's contents before its tag and length, and the outer TAG last, with a
   * length covering every byte counted so far. For example, if the syntax OID contents take 3
   * bytes and its [1] header takes 2, bytes is 5, and an explicit TAG header is written with
   * length 5.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging)
  {
    int bytes = 0;
    switch(choiceID) {
    case 1: // syntaxes 
      Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)getElement();
      buffer.getContext().eventDispatcher.startElement("syntaxes",-1);
      // Passing true lets the constructed alternatives (syntaxes here, context_negotiation below)
      // write their own tags. The primitive alternatives pass false and are given an implicit
      // context tag after their contents.
      bytes += syntaxes.encode(buffer, true);
      buffer.getContext().eventDispatcher.endElement("syntaxes",-1);
      if (explicitTagging) {
        bytes += buffer.encodeTagAndLength(TAG, bytes);
      }
      return bytes;
    case 2: // syntax 
      Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier)getElement();
      buffer.getContext().eventDispatcher.startElement("syntax",-1);
      int tmpInt0 = syntax.encode(buffer, false);
      bytes += tmpInt0;
      // Context tag [1] replaces the OID's universal tag. The header length is the content size
      // just returned.
      bytes += buffer.encodeTagAndLength((short)128, (short)0, 1, tmpInt0);
      buffer.getContext().eventDispatcher.endElement("syntax",-1);
      if (explicitTagging) {
        bytes += buffer.encodeTagAndLength(TAG, bytes);
      }
      return bytes;
    case 3: // presentation_context_id 
      Asn1Integer presentation_context_id = (Asn1Integer)getElement();
      buffer.getContext().eventDispatcher.startElement("presentation_context_id",-1);
      int tmpInt1 = presentation_context_id.encode(buffer, false);
      bytes += tmpInt1;
      bytes += buffer.encodeTagAndLength((short)128, (short)0, 2, tmpInt1);
      buffer.getContext().eventDispatcher.endElement("presentation_context_id",-1);
      if (explicitTagging) {
        bytes += buffer.encodeTagAndLength(TAG, bytes);
      }
      return bytes;
    case 4: // context_negotiation 
      Asn1XmlEmbeddedPDV_identification_context_negotiation context_negotiation = (Asn1XmlEmbeddedPDV_identification_context_negotiation)getElement();
      buffer.getContext().eventDispatcher.startElement("context_negotiation",-1);
      bytes += context_negotiation.encode(buffer, true);
      buffer.getContext().eventDispatcher.endElement("context_negotiation",-1);
      if (explicitTagging) {
        bytes += buffer.encodeTagAndLength(TAG, bytes);
      }
      return bytes;
    case 5: // transfer_syntax 
      Asn1ObjectIdentifier transfer_syntax = (Asn1ObjectIdentifier)getElement();
      buffer.getContext().eventDispatcher.startElement("transfer_syntax",-1);
      int tmpInt2 = transfer_syntax.encode(buffer, false);
      bytes += tmpInt2;
      bytes += buffer.encodeTagAndLength((short)128, (short)0, 4, tmpInt2);
      buffer.getContext().eventDispatcher.endElement("transfer_syntax",-1);
      if (explicitTagging) {
        bytes += buffer.encodeTagAndLength(TAG, bytes);
      }
      return bytes;
    case 6: // fixed 
      Asn1Null fixed = (Asn1Null)getElement();
      buffer.getContext().eventDispatcher.startElement("fixed",-1);
      int tmpInt3 = fixed.encode(buffer, false);
      bytes += tmpInt3;
      bytes += buffer.encodeTagAndLength((short)128, (short)0, 5, tmpInt3);
      buffer.getContext().eventDispatcher.endElement("fixed",-1);
      if (explicitTagging) {
        bytes += buffer.encodeTagAndLength(TAG, bytes);
      }
      return bytes;
    default:
      throw new Asn1InvalidChoiceOptionException();
    }
  }

  /**
   * Gives the alternative's name for the current choiceID. It is used by print and as the event
   * name in PER encoding. Any id outside 1 to 6 yields "UNDEFINED".
   */
  public String getElemName()
  {
    switch(choiceID) {
    case 1:
      return "syntaxes";
    case 2:
      return "syntax";
    case 3:
      return "presentation_context_id";
    case 4:
      return "context_negotiation";
    case 5:
      return "transfer_syntax";
    case 6:
      return "fixed";
    }
    return "UNDEFINED";
  }

  /**
   * Builds the handler only on the first call and binds it to this instance. init(0) runs on every
   * call, so each parse starts with a freshly reset handler.
   */
  public Asn1XerSaxHandler getSaxHandler()
  {
    if(saxHandler == null)
      saxHandler = new EmbeddedPdvIdentificationSaxHandler2(this);
    saxHandler.init(0);
    return saxHandler;
  }

  /**
   * Prints varName and an opening brace, then the element under its alternative name one level
   * deeper, then a closing brace at the original level. With no element set, only the braces are
   * printed.
   */
  public void print(PrintStream ps, String varName, int indent)
  {
    indent(ps, indent);
ps.println(varName + " {");
    if(element != null) {
      element.print(ps, getElemName(), indent + 1);
    }
    indent(ps, indent);
ps.println("}");
  }

  public void set_context_negotiation(Asn1XmlEmbeddedPDV_identification_context_negotiation value)
  {
    // Each setter pairs the value with the id constant for its alternative, which is what keeps
    // the casts in the encode switches valid.
    setElement((byte)4, value);
  }

  public void set_fixed()
  {
    // fixed carries no value, so the shared NULL_VALUE instance is stored instead of a new object.
    setElement((byte)6, Asn1Null.NULL_VALUE);
  }

  public void set_presentation_context_id(Asn1Integer value)
  {
    setElement((byte)3, value);
  }

  public void set_syntax(Asn1ObjectIdentifier value)
  {
    setElement((byte)2, value);
  }

  public void set_syntaxes(Asn1XmlEmbeddedPDV_identification_syntaxes value)
  {
    setElement((byte)1, value);
  }

  public void set_transfer_syntax(Asn1ObjectIdentifier value)
  {
    setElement((byte)5, value);
  }

  /**
   * InputSource(String) treats the string as a system identifier (a URI) to read from, not as XML
   * text.
   */
  public void decode(Object parser, String in)
    throws IOException
  {
    parseXml(parser, new InputSource(in));
  }

  /**
   * With explicit tagging, matchTag first consumes the outer TAG and returns its length. The next
   * header then chooses the alternative by class, form and tag number. For example, a
   * context-class primitive tag numbered 2 selects presentation_context_id, and a context-class
   * constructed tag numbered 3 selects context_negotiation.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int explicitTaggingLen)
  {
    if(explicitTagging)
      explicitTaggingLen = matchTag(buffer, TAG);
    Asn1Tag alt_ = new Asn1Tag();
    // Marks the position before the alternative's header, with 8 as the read-ahead limit, so the
    // buffer can be rewound after the header is read.
    buffer.mark(8);
    int decodedLengthTmp0 = buffer.decodeTagAndLength(alt_);
    // Byte count taken right after the header. The decoded length is measured from here after the
    // alternative is read.
    int length0 = buffer.getByteCount();
    if(alt_.equals((short)128, (short)32, 0)) {
      // The constructed alternatives decode with explicit tagging true, so the buffer is rewound
      // first for them to read their own tag again. The primitive branches do not rewind, because
      // their header is already consumed and the content decoder receives its length.
      buffer.reset();
      buffer.getContext().eventDispatcher.startElement("syntaxes",-1);
      Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = new Asn1XmlEmbeddedPDV_identification_syntaxes();
      syntaxes.decode(buffer, true, decodedLengthTmp0);
      buffer.getContext().eventDispatcher.endElement("syntaxes",-1);
      setElement((byte)1, syntaxes);
    }
    else if(alt_.equals((short)128, (short)0, 1)) {
      buffer.getContext().eventDispatcher.startElement("syntax",-1);
      Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
      syntax.decode(buffer, false, decodedLengthTmp0);
      buffer.getContext().eventDispatcher.endElement("syntax",-1);
      setElement((byte)2, syntax);
    }
    else if(alt_.equals((short)128, (short)0, 2)) {
      buffer.getContext().eventDispatcher.startElement("presentation_context_id",-1);
      Asn1Integer presentation_context_id = new Asn1Integer();
      presentation_context_id.decode(buffer, false, decodedLengthTmp0);
      buffer.getContext().eventDispatcher.endElement("presentation_context_id",-1);
      setElement((byte)3, presentation_context_id);
    }
    else if(alt_.equals((short)128, (short)32, 3)) {
      buffer.reset();
      buffer.getContext().eventDispatcher.startElement("context_negotiation",-1);
      Asn1XmlEmbeddedPDV_identification_context_negotiation context_negotiation = new Asn1XmlEmbeddedPDV_identification_context_negotiation();
      context_negotiation.decode(buffer, true, decodedLengthTmp0);
      buffer.getContext().eventDispatcher.endElement("context_negotiation",-1);
      setElement((byte)4, context_negotiation);
    }
    else if(alt_.equals((short)128, (short)0, 4)) {
      buffer.getContext().eventDispatcher.startElement("transfer_syntax",-1);
      Asn1ObjectIdentifier transfer_syntax = new Asn1ObjectIdentifier();
      transfer_syntax.decode(buffer, false, decodedLengthTmp0);
      buffer.getContext().eventDispatcher.endElement("transfer_syntax",-1);
      setElement((byte)5, transfer_syntax);
    }
    else if(alt_.equals((short)128, (short)0, 5)) {
      buffer.getContext().eventDispatcher.startElement("fixed",-1);
      Asn1Null fixed = new Asn1Null();
      fixed.decode(buffer, false, decodedLengthTmp0);
      buffer.getContext().eventDispatcher.endElement("fixed",-1);
      setElement((byte)6, fixed);
    }
    else {
      throw new Asn1InvalidChoiceOptionException(buffer, alt_);
    }
    // The header's length must match the bytes actually consumed. -9999 marks an indefinite
    // length, which skips the check.
    int decodedLength0 = buffer.getByteCount() - length0;
    if(decodedLengthTmp0 != -9999 && decodedLengthTmp0 != decodedLength0)
      throw new Asn1InvalidLengthException();
    // An indefinite-length outer TAG must be closed by an end-of-contents marker, which is matched
    // here.
    if(explicitTagging && explicitTaggingLen == -9999)
      Asn1Type.matchTag(buffer, Asn1Tag.EOC);
  }

  /**
   * Starts with no element; a setter or decode call selects the alternative.
   */
  public Asn1XmlEmbeddedPDV_identification()
  {
    saxHandler = null;
  }

  public void encode(Asn1PerEncodeBuffer buffer)
  {
    // Writes the zero-based index as a constrained whole number over six values. For example,
    // fixed (id 6) is written as index 5.
    buffer.encodeConsWholeNumber(choiceID - 1, 6L, "index");
    // The event name comes from getElemName, which uses underscores, for example
    // "presentation_context_id".
    buffer.getContext().eventDispatcher.startElement(getElemName(),-1);
    switch(choiceID) {
    case 1: // syntaxes 
      Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)element;
      syntaxes.encode(buffer);
      buffer.getContext().eventDispatcher.endElement(getElemName(),-1);
      return;
    case 2: // syntax 
      Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier)element;
      syntax.encode(buffer);
      buffer.getContext().eventDispatcher.endElement(getElemName(),-1);
      return;
    case 3: // presentation_context_id 
      Asn1Integer presentation_context_id = (Asn1Integer)element;
      presentation_context_id.encode(buffer);
      buffer.getContext().eventDispatcher.endElement(getElemName(),-1);
      return;
    case 4: // context_negotiation 
      Asn1XmlEmbeddedPDV_identification_context_negotiation context_negotiation = (Asn1XmlEmbeddedPDV_identification_context_negotiation)element;
      context_negotiation.encode(buffer);
      buffer.getContext().eventDispatcher.endElement(getElemName(),-1);
      return;
    case 5: // transfer_syntax 
      Asn1ObjectIdentifier transfer_syntax = (Asn1ObjectIdentifier)element;
      transfer_syntax.encode(buffer);
      buffer.getContext().eventDispatcher.endElement(getElemName(),-1);
      return;
    case 6: // fixed 
      Asn1Null fixed = (Asn1Null)element;
      fixed.encode(buffer);
      buffer.getContext().eventDispatcher.endElement(getElemName(),-1);
      return;
    }
    throw new Asn1InvalidChoiceOptionException();
  }

  /**
   * A null varName falls back to "embeddedPDV_identification". An empty varName writes no wrapper
   * element and no level change, so only the alternative's own element is emitted.
   */
  public void encode(Asn1XmlEncoder xmlBuf, String varName, String nsName)
    throws IOException
  {
    if(varName == null)
      varName = "embeddedPDV_identification";
    if(varName.length() > 0) {
      xmlBuf.encodeStartElement(varName, nsName, true);
      xmlBuf.incrLevel();
    }
    switch(choiceID) {
    case 1: // syntaxes 
      Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)getElement();
      xmlBuf.getContext().eventDispatcher.startElement("syntaxes", -1);
      syntaxes.encode(xmlBuf, "syntaxes", nsName);
      xmlBuf.getContext().eventDispatcher.endElement("syntaxes", -1);
      break;
    case 2: // syntax 
      Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier)getElement();
      xmlBuf.getContext().eventDispatcher.startElement("syntax", -1);
      syntax.encode(xmlBuf, "syntax", nsName);
      xmlBuf.getContext().eventDispatcher.endElement("syntax", -1);
      break;
    case 3: // presentation_context_id 
      Asn1Integer presentation_context_id = (Asn1Integer)getElement();
      xmlBuf.getContext().eventDispatcher.startElement("presentation_context_id", -1);
      // The XML element name is hyphenated, while the dispatcher event keeps the underscore form.
      presentation_context_id.encode(xmlBuf, "presentation-context-id", nsName);
      xmlBuf.getContext().eventDispatcher.endElement("presentation_context_id", -1);
      break;
    case 4: // context_negotiation 
      Asn1XmlEmbeddedPDV_identification_context_negotiation context_negotiation = (Asn1XmlEmbeddedPDV_identification_context_negotiation)getElement();
      xmlBuf.getContext().eventDispatcher.startElement("context_negotiation", -1);
      context_negotiation.encode(xmlBuf, "context-negotiation", nsName);
      xmlBuf.getContext().eventDispatcher.endElement("context_negotiation", -1);
      break;
    case 5: // transfer_syntax 
      Asn1ObjectIdentifier transfer_syntax = (Asn1ObjectIdentifier)getElement();
      xmlBuf.getContext().eventDispatcher.startElement("transfer_syntax", -1);
      transfer_syntax.encode(xmlBuf, "transfer-syntax", nsName);
      xmlBuf.getContext().eventDispatcher.endElement("transfer_syntax", -1);
      break;
    case 6: // fixed 
      Asn1Null fixed = (Asn1Null)getElement();
      xmlBuf.getContext().eventDispatcher.startElement("fixed", -1);
      fixed.encode(xmlBuf, "fixed", nsName);
      xmlBuf.getContext().eventDispatcher.endElement("fixed", -1);
      break;
    default:
      throw new Asn1InvalidChoiceOptionException();
    }
    // Closes the wrapper only when one was opened, restoring the level raised before the switch.
    if(varName.length() > 0) {
      xmlBuf.decrLevel();
      xmlBuf.encodeEndElement(varName, nsName);
    }
  }

  public void decode(Asn1PerDecodeBuffer buffer)
  {
    // Reads the zero-based index written by the PER encoder above.
    int decodedIndex = (int)buffer.decodeConsWholeNumber(6L, "index");
    // choiceID is set before the index is checked, so an out-of-range index has already changed it
    // when the exception is thrown. For example, index 3 becomes id 4, context_negotiation.
    choiceID = decodedIndex + 1;
    if(decodedIndex != 0) {
      if(decodedIndex != 1) {
        if(decodedIndex != 2) {
          if(decodedIndex != 3) {
            if(decodedIndex != 4) {
              if(decodedIndex != 5)
                throw new Asn1InvalidChoiceOptionException(buffer, decodedIndex);
              // The fixed alternative reuses the shared NULL_VALUE, matching set_fixed, rather
              // than allocating a new Asn1Null.
              Asn1Null fixed = Asn1Null.NULL_VALUE;
              fixed.decode(buffer);
              element = fixed;
            }
            else {
              Asn1ObjectIdentifier transfer_syntax = new Asn1ObjectIdentifier();
              transfer_syntax.decode(buffer);
              element = transfer_syntax;
            }
          }
          else {
            Asn1XmlEmbeddedPDV_identification_context_negotiation context_negotiation = new Asn1XmlEmbeddedPDV_identification_context_negotiation();
            context_negotiation.decode(buffer);
            element = context_negotiation;
          }
        }
        else {
          Asn1Integer presentation_context_id = new Asn1Integer();
          presentation_context_id.decode(buffer);
          element = presentation_context_id;
        }
      }
      else {
        Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
        syntax.decode(buffer);
        element = syntax;
      }
    }
    else {
      Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = new Asn1XmlEmbeddedPDV_identification_syntaxes();
      syntaxes.decode(buffer);
      element = syntaxes;
    }
  }

  /**
   * Writes forward, so each tag precedes its contents. An explicit outer TAG is opened with an
   * indefinite length and closed by the end-of-contents marker after the switch.
   */
  public void encode(Asn1BerOutputStream ber, boolean explicitTagging)
    throws IOException
  {
    if(explicitTagging)
      ber.encodeTagAndIndefLen(TAG);
    switch(choiceID) {
    case 1: // syntaxes 
      Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)getElement();
      ber.getContext().eventDispatcher.startElement("syntaxes",-1);
      syntaxes.encode(ber, true);
      ber.getContext().eventDispatcher.endElement("syntaxes",-1);
      break;
    case 2: // syntax 
      Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier)getElement();
      ber.getContext().eventDispatcher.startElement("syntax",-1);
      // Only the context tag [1] is written here. The OID is then encoded with explicitTagging
      // false, so its own universal tag is left out.
      ber.encodeTag((short)128, (short)0, 1);
      syntax.encode(ber, false);
      ber.getContext().eventDispatcher.endElement("syntax",-1);
      break;
    case 3: // presentation_context_id 
      Asn1Integer presentation_context_id = (Asn1Integer)getElement();
      ber.getContext().eventDispatcher.startElement("presentation_context_id",-1);
      ber.encodeTag((short)128, (short)0, 2);
      presentation_context_id.encode(ber, false);
      ber.getContext().eventDispatcher.endElement("presentation_context_id",-1);
      break;
    case 4: // context_negotiation 
      Asn1XmlEmbeddedPDV_identification_context_negotiation context_negotiation = (Asn1XmlEmbeddedPDV_identification_context_negotiation)getElement();
      ber.getContext().eventDispatcher.startElement("context_negotiation",-1);
      // The constructed alternatives pass true and write their own tags, as in the buffer encoder.
      context_negotiation.encode(ber, true);
      ber.getContext().eventDispatcher.endElement("context_negotiation",-1);
      break;
    case 5: // transfer_syntax 
      Asn1ObjectIdentifier transfer_syntax = (Asn1ObjectIdentifier)getElement();
      ber.getContext().eventDispatcher.startElement("transfer_syntax",-1);
      ber.encodeTag((short)128, (short)0, 4);
      transfer_syntax.encode(ber, false);
      ber.getContext().eventDispatcher.endElement("transfer_syntax",-1);
      break;
    case 6: // fixed 
      Asn1Null fixed = (Asn1Null)getElement();
      ber.getContext().eventDispatcher.startElement("fixed",-1);
      ber.encodeTag((short)128, (short)0, 5);
      fixed.encode(ber, false);
      ber.getContext().eventDispatcher.endElement("fixed",-1);
      break;
    default:
      throw new Asn1InvalidChoiceOptionException();
    }
    if(explicitTagging)
      ber.encodeEOC();
  }

  static 
  {
    // Class and form values 128 and 32 with number 0 are the same values the BER decoder compares
    // against for the syntaxes alternative.
    TAG = new Asn1Tag((short)128, (short)32, 0);
  }
}
