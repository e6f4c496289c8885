/*
 * Holds one of six alternatives of a CHARACTER STRING identification choice: a syntaxes pair, a
 * syntax object identifier, an integer presentation context id, a context-negotiation pair, a
 * transfer-syntax object identifier, or a fixed null. Each alternative is stored as `element`, and
 * its number is kept in the inherited choiceID, 1 to 6 as the byte constants define. Every codec
 * reads or writes that pair: PER as a constrained index, BER as context tags 0 to 5 in a buffer or
 * an indefinite-length stream, and XML through an encoder. XML decoding goes through a SAX reader
 * fed by a lazily built handler. Most paths bracket the chosen alternative with
 * startElement/endElement events on the context's event dispatcher, named with underscore forms.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XmlCHARACTER_STRING_identification 
  extends Asn1Choice 
{

  /**
   * Context-specific class (128), constructed form (32), tag number 0; used as the outer wrapper
   * when BER encoding or decoding is explicit.
   */
  public static final Asn1Tag TAG = 
    new Asn1Tag ((short) 128, (short) 32, 0);

  /**
   * Alternative numbers stored in choiceID; the PER index and the BER context tag number of each
   * alternative are both this value minus one, e.g. _TRANSFER_SYNTAX 5 maps to PER index 4 and tag
   * [4].
   */
  public static final byte _SYNTAXES = 1;
  public static final byte _SYNTAX = 2;
  public static final byte _PRESENTATION_CONTEXT_ID = 3;
  public static final byte _CONTEXT_NEGOTIATION = 4;
  public static final byte _TRANSFER_SYNTAX = 5;
  public static final byte _FIXED = 6;
  /**
   * Built on first use by getSaxHandler and then reused; being transient, it is null again after
   * deserialization and gets rebuilt on demand.
   */
  private transient Asn1XerSaxHandler saxHandler = null;

  /**
   * The parser must be an org.xml.sax.XMLReader, otherwise the cast throws ClassCastException; SAX
   * failures are rethrown as Asn1Exception carrying the SAX message.
   */
  private void parseSource (Object parser, InputSource isource) 
    throws IOException
  {
    try {
      XMLReader xmlReader = (XMLReader)parser;

      // The handler is reset by getSaxHandler and its element name cleared before each parse, so
      // one instance can be reused across repeated decode calls.
      Asn1XerSaxHandler pInst = getSaxHandler ();
      pInst.setXMLElemName (null);
      xmlReader.setContentHandler (pInst);
      xmlReader.setErrorHandler (pInst);
      xmlReader.parse (isource);
    }
    catch (SAXException se) {
      throw new Asn1Exception (se.toString ());
    }
  }

  public Asn1XmlCHARACTER_STRING_identification () {}

  /**
   * The key should be one of the byte constants; it becomes the choice number that every encode
   * switch selects on.
   */
  public Asn1XmlCHARACTER_STRING_identification (byte key, Asn1Type val)
  {
    setElement (key, val);
  }

  public void decode (Asn1PerDecodeBuffer buffer)
  {
    // Reads an index in 0..5 (six alternatives); choiceID is set before the switch, so an
    // out-of-range index raises the exception with choiceID already changed but element not.
    int index = (int) buffer.decodeConsWholeNumber (6L, "index");
    choiceID = index + 1;
    switch (index) {
      case 0: {
        Asn1XmlCHARACTER_STRING_identification_syntaxes val = 
          new Asn1XmlCHARACTER_STRING_identification_syntaxes ();
        val.decode (buffer);
        element = val;
        return;
      }
      case 1: {
        Asn1ObjectIdentifier val = new Asn1ObjectIdentifier ();
        val.decode (buffer);
        element = val;
        return;
      }
      case 2: {
        Asn1Integer val = new Asn1Integer ();
        val.decode (buffer);
        element = val;
        return;
      }
      case 3: {
        Asn1XmlCHARACTER_STRING_identification_context_negotiation val = 
          new Asn1XmlCHARACTER_STRING_identification_context_negotiation ();
        val.decode (buffer);
        element = val;
        return;
      }
      case 4: {
        Asn1ObjectIdentifier val = new Asn1ObjectIdentifier ();
        val.decode (buffer);
        element = val;
        return;
      }
      case 5: {
        // Decodes into the shared NULL_VALUE rather than a new instance, the same object set_fixed
        // uses.
        Asn1Null val = Asn1Null.NULL_VALUE;
        val.decode (buffer);
        element = val;
        return;
      }
      default:
        throw new Asn1InvalidChoiceOptionException (buffer, index);
    }
  }

  public void decode (Object parser, InputStream stream)
    throws IOException
  {
    // Wraps the byte stream as a SAX input source; the URI overload below differs only in letting
    // the reader fetch the document itself.
    InputSource isource = new InputSource (stream);
    parseSource (parser, isource);
  }

  public void decode (Object parser, String uri)
    throws IOException
  {
    InputSource isource = new InputSource (uri);
    parseSource (parser, isource);
  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int len)
  {
    int outer_len;
    // With an explicit wrapper the outer [0] tag is matched first and its length kept, so the
    // end-of-contents check at the end of the method can run when that length is -9999.
    if (explicit == true)
      outer_len = matchTag (buffer, TAG);
    else
      outer_len = len;

    Asn1Tag tag = new Asn1Tag ();
    // Marks the position before the inner tag so constructed alternatives can rewind and decode
    // their own tag.
    buffer.mark (8);
    len = buffer.decodeTagAndLength (tag);
    // Byte count just after the inner tag and length; subtracting it from the count after decoding
    // gives the content bytes consumed.
    int total_len = buffer.getByteCount ();
    // constructed alternatives rewind and decode their own tag
    if (tag.equals ((short) 128, (short) 32, 0)) {
      buffer.reset ();
      buffer.getContext().eventDispatcher.startElement ("syntaxes", -1);
      Asn1XmlCHARACTER_STRING_identification_syntaxes val = 
        new Asn1XmlCHARACTER_STRING_identification_syntaxes ();
      val.decode (buffer, true, len);
      buffer.getContext().eventDispatcher.endElement ("syntaxes", -1);
      setElement (1, val);
    }
    else if (tag.equals ((short) 128, (short) 0, 1)) {
      // Primitive alternatives are already past their tag, so they decode only the contents, given
      // the length read above.
      buffer.getContext().eventDispatcher.startElement ("syntax", -1);
      Asn1ObjectIdentifier val = new Asn1ObjectIdentifier ();
      val.decode (buffer, false, len);
      buffer.getContext().eventDispatcher.endElement ("syntax", -1);
      setElement (2, val);
    }
    else if (tag.equals ((short) 128, (short) 0, 2)) {
      buffer.getContext().eventDispatcher.startElement ("presentation_context_id", -1);
      Asn1Integer val = new Asn1Integer ();
      val.decode (buffer, false, len);
      buffer.getContext().eventDispatcher.endElement ("presentation_context_id", -1);
      setElement (3, val);
    }
    else if (tag.equals ((short) 128, (short) 32, 3)) {
      buffer.reset ();
      buffer.getContext().eventDispatcher.startElement ("context_negotiation", -1);
      Asn1XmlCHARACTER_STRING_identification_context_negotiation val = 
        new Asn1XmlCHARACTER_STRING_identification_context_negotiation ();
      val.decode (buffer, true, len);
      buffer.getContext().eventDispatcher.endElement ("context_negotiation", -1);
      setElement (4, val);
    }
    else if (tag.equals ((short) 128, (short) 0, 4)) {
      buffer.getContext().eventDispatcher.startElement ("transfer_syntax", -1);
      Asn1ObjectIdentifier val = new Asn1ObjectIdentifier ();
      val.decode (buffer, false, len);
      buffer.getContext().eventDispatcher.endElement ("transfer_syntax", -1);
      setElement (5, val);
    }
    else if (tag.equals ((short) 128, (short) 0, 5)) {
      buffer.getContext().eventDispatcher.startElement ("fixed", -1);
      Asn1Null val = new Asn1Null ();
      val.decode (buffer, false, len);
      buffer.getContext().eventDispatcher.endElement ("fixed", -1);
      setElement (6, val);
    }
    else
      throw new Asn1InvalidChoiceOptionException (buffer, tag);

    total_len = buffer.getByteCount () - total_len;
    // A length of -9999 skips this comparison; otherwise the content bytes consumed must equal the
    // declared length, e.g. a declared 5 with 4 consumed throws.
    if ((len != -9999) && (len != total_len))
      throw new Asn1InvalidLengthException ();

    // When the explicit outer length was -9999, the value is closed by an end-of-contents marker
    // that must be consumed here.
    if (explicit == true && outer_len == -9999)
      matchTag (buffer, Asn1Tag.EOC);
  }

  public void encode (Asn1PerEncodeBuffer buffer)
  {
    // Writes choiceID - 1 as a whole number constrained to 6 values, mirroring the PER decode that
    // adds one back.
    buffer.encodeConsWholeNumber (choiceID - 1, 6, 
      "index");
    // The start event is sent once before the switch; each case sends its own matching end event
    // after encoding.
    buffer.getContext().eventDispatcher.startElement 
      (getElemName (), -1);
    switch (choiceID) {
      case _SYNTAXES:
        ((Asn1XmlCHARACTER_STRING_identification_syntaxes)element).encode (buffer);
        buffer.getContext().eventDispatcher.endElement 
          (getElemName (), -1);
        return;
      case _SYNTAX:
        ((Asn1ObjectIdentifier)element).encode (buffer);
        buffer.getContext().eventDispatcher.endElement 
          (getElemName (), -1);
        return;
      case _PRESENTATION_CONTEXT_ID:
        ((Asn1Integer)element).encode (buffer);
        buffer.getContext().eventDispatcher.endElement 
          (getElemName (), -1);
        return;
      case _CONTEXT_NEGOTIATION:
        ((Asn1XmlCHARACTER_STRING_identification_context_negotiation)element).encode (buffer);
        buffer.getContext().eventDispatcher.endElement 
          (getElemName (), -1);
        return;
      case _TRANSFER_SYNTAX:
        ((Asn1ObjectIdentifier)element).encode (buffer);
        buffer.getContext().eventDispatcher.endElement 
          (getElemName (), -1);
        return;
      case _FIXED:
        ((Asn1Null)element).encode (buffer);
        buffer.getContext().eventDispatcher.endElement 
          (getElemName (), -1);
        return;
      default:
        throw new Asn1InvalidChoiceOptionException ();
    }
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    int size = 0;

    // Each case encodes the contents before the tag and length so the length can be computed from
    // the accumulated size; the returned total counts every byte written.
    switch (choiceID) {
      case _SYNTAXES:
        Asn1XmlCHARACTER_STRING_identification_syntaxes vSYNTAXES =
          (Asn1XmlCHARACTER_STRING_identification_syntaxes)getElement ();
        buffer.getContext().eventDispatcher.startElement ("syntaxes", -1);
        // The sequence alternatives encode with explicit true and so write their own constructed
        // tag; no extra context tag is added here.
        size += vSYNTAXES.encode (buffer, true);
        buffer.getContext().eventDispatcher.endElement ("syntaxes", -1);
        if (explicit == true)
          size += buffer.encodeTagAndLength (TAG, size);
        return size;
      case _SYNTAX:
        Asn1ObjectIdentifier vSYNTAX =
          (Asn1ObjectIdentifier)getElement ();
        buffer.getContext().eventDispatcher.startElement ("syntax", -1);
        size += vSYNTAX.encode (buffer, false);
        // Adds context tag [1] around the contents, e.g. a 3-byte identifier plus a 2-byte
        // tag/length gives 5, and an explicit outer [0] header of 2 more gives 7.
        size += buffer.encodeTagAndLength ((short) 128, 
                                           (short) 0, 1, size);
        buffer.getContext().eventDispatcher.endElement ("syntax", -1);
        if (explicit == true)
          size += buffer.encodeTagAndLength (TAG, size);
        return size;
      case _PRESENTATION_CONTEXT_ID:
        Asn1Integer vPRESENTATION_CONTEXT_ID =
          (Asn1Integer)getElement ();
        buffer.getContext().eventDispatcher.startElement ("presentation_context_id", -1);
        size += vPRESENTATION_CONTEXT_ID.encode (buffer, false);
        size += buffer.encodeTagAndLength ((short) 128, 
                                           (short) 0, 2, size);
        buffer.getContext().eventDispatcher.endElement ("presentation_context_id", -1);
        if (explicit == true)
          size += buffer.encodeTagAndLength (TAG, size);
        return size;
      case _CONTEXT_NEGOTIATION:
        Asn1XmlCHARACTER_STRING_identification_context_negotiation vCONTEXT_NEGOTIATION =
          (Asn1XmlCHARACTER_STRING_identification_context_negotiation)getElement ();
        buffer.getContext().eventDispatcher.startElement ("context_negotiation", -1);
        size += vCONTEXT_NEGOTIATION.encode (buffer, true);
        buffer.getContext().eventDispatcher.endElement ("context_negotiation", -1);
        if (explicit == true)
          size += buffer.encodeTagAndLength (TAG, size);
        return size;
      case _TRANSFER_SYNTAX:
        Asn1ObjectIdentifier vTRANSFER_SYNTAX =
          (Asn1ObjectIdentifier)getElement ();
        buffer.getContext().eventDispatcher.startElement ("transfer_syntax", -1);
        size += vTRANSFER_SYNTAX.encode (buffer, false);
        size += buffer.encodeTagAndLength ((short) 128, 
                                           (short) 0, 4, size);
        buffer.getContext().eventDispatcher.endElement ("transfer_syntax", -1);
        if (explicit == true)
          size += buffer.encodeTagAndLength (TAG, size);
        return size;
      case _FIXED:
        Asn1Null vFIXED =
          (Asn1Null)getElement ();
        buffer.getContext().eventDispatcher.startElement ("fixed", -1);
        size += vFIXED.encode (buffer, false);
        size += buffer.encodeTagAndLength ((short) 128, 
                                           (short) 0, 5, size);
        buffer.getContext().eventDispatcher.endElement ("fixed", -1);
        if (explicit == true)
          size += buffer.encodeTagAndLength (TAG, size);
        return size;
    }
    // Reached only when choiceID matches no alternative, such as on a freshly constructed
    // instance.
    throw new Asn1InvalidChoiceOptionException ();
  }

  public void encode 
    (Asn1BerOutputStream stream, boolean explicit)
    throws IOException
  {
    // Stream encoding writes in forward order, so the explicit wrapper uses an indefinite length
    // and is closed with an end-of-contents marker after the alternative.
    if (explicit == true) {
      stream.encodeTagAndIndefLen (TAG);
    }

    switch (choiceID) {
      case _SYNTAXES:
        Asn1XmlCHARACTER_STRING_identification_syntaxes vSYNTAXES =
          (Asn1XmlCHARACTER_STRING_identification_syntaxes)getElement ();
        stream.getContext().eventDispatcher.startElement ("syntaxes", -1);
        vSYNTAXES.encode (stream, true);
        stream.getContext().eventDispatcher.endElement ("syntaxes", -1);
        break;
      case _SYNTAX:
        Asn1ObjectIdentifier vSYNTAX =
          (Asn1ObjectIdentifier)getElement ();
        stream.getContext().eventDispatcher.startElement ("syntax", -1);
        // Context tag [1] is written ahead of the identifier, which then encodes without its own
        // tag.
        stream.encodeTag ((short) 128, 
                          (short) 0, 1);
        vSYNTAX.encode (stream, false);
        stream.getContext().eventDispatcher.endElement ("syntax", -1);
        break;
      case _PRESENTATION_CONTEXT_ID:
        Asn1Integer vPRESENTATION_CONTEXT_ID =
          (Asn1Integer)getElement ();
        stream.getContext().eventDispatcher.startElement ("presentation_context_id", -1);
        stream.encodeTag ((short) 128, 
                          (short) 0, 2);
        vPRESENTATION_CONTEXT_ID.encode (stream, false);
        stream.getContext().eventDispatcher.endElement ("presentation_context_id", -1);
        break;
      case _CONTEXT_NEGOTIATION:
        Asn1XmlCHARACTER_STRING_identification_context_negotiation vCONTEXT_NEGOTIATION =
          (Asn1XmlCHARACTER_STRING_identification_context_negotiation)getElement ();
        stream.getContext().eventDispatcher.startElement ("context_negotiation", -1);
        vCONTEXT_NEGOTIATION.encode (stream, true);
        stream.getContext().eventDispatcher.endElement ("context_negotiation", -1);
        break;
      case _TRANSFER_SYNTAX:
        Asn1ObjectIdentifier vTRANSFER_SYNTAX =
          (Asn1ObjectIdentifier)getElement ();
        stream.getContext().eventDispatcher.startElement ("transfer_syntax", -1);
        stream.encodeTag ((short) 128, 
                          (short) 0, 4);
        vTRANSFER_SYNTAX.encode (stream, false);
        stream.getContext().eventDispatcher.endElement ("transfer_syntax", -1);
        break;
      case _FIXED:
        Asn1Null vFIXED =
          (Asn1Null)getElement ();
        stream.getContext().eventDispatcher.startElement ("fixed", -1);
        stream.encodeTag ((short) 128, 
                          (short) 0, 5);
        vFIXED.encode (stream, false);
        stream.getContext().eventDispatcher.endElement ("fixed", -1);
        break;
      default:
        throw new Asn1InvalidChoiceOptionException ();
    }

    if (explicit == true) {
      stream.encodeEOC ();
    }
  }

  public void encode (Asn1XmlEncoder encoder, String name, String nsuri)
    throws IOException
  {    
    // A null name falls back to the default element name; an empty name writes the alternative
    // with no enclosing element and no level change.
    if (name == null)
      name = "cHARACTER_STRING_identification";

    if (name.length () > 0) {
      encoder.encodeStartElement (name, nsuri, true);
      encoder.incrLevel ();
    }
    switch (choiceID) {
      case _SYNTAXES:
        Asn1XmlCHARACTER_STRING_identification_syntaxes vSYNTAXES =
          (Asn1XmlCHARACTER_STRING_identification_syntaxes)getElement ();
        encoder.getContext().eventDispatcher.startElement ("syntaxes", -1);
        vSYNTAXES.encode (encoder, "syntaxes", nsuri);
        encoder.getContext().eventDispatcher.endElement ("syntaxes", -1);
        break;
      case _SYNTAX:
        Asn1ObjectIdentifier vSYNTAX =
          (Asn1ObjectIdentifier)getElement ();
        encoder.getContext().eventDispatcher.startElement ("syntax", -1);
        // The XML child names use hyphens, such as presentation-context-id, while the dispatcher
        // events keep the underscore forms.
        vSYNTAX.encode (encoder, "syntax", nsuri);
        encoder.getContext().eventDispatcher.endElement ("syntax", -1);
        break;
      case _PRESENTATION_CONTEXT_ID:
        Asn1Integer vPRESENTATION_CONTEXT_ID =
          (Asn1Integer)getElement ();
        encoder.getContext().eventDispatcher.startElement ("presentation_context_id", -1);
        vPRESENTATION_CONTEXT_ID.encode (encoder, "presentation-context-id", nsuri);
        encoder.getContext().eventDispatcher.endElement ("presentation_context_id", -1);
        break;
      case _CONTEXT_NEGOTIATION:
        Asn1XmlCHARACTER_STRING_identification_context_negotiation vCONTEXT_NEGOTIATION =
          (Asn1XmlCHARACTER_STRING_identification_context_negotiation)getElement ();
        encoder.getContext().eventDispatcher.startElement ("context_negotiation", -1);
        vCONTEXT_NEGOTIATION.encode (encoder, "context-negotiation", nsuri);
        encoder.getContext().eventDispatcher.endElement ("context_negotiation", -1);
        break;
      case _TRANSFER_SYNTAX:
        Asn1ObjectIdentifier vTRANSFER_SYNTAX =
          (Asn1ObjectIdentifier)getElement ();
        encoder.getContext().eventDispatcher.startElement ("transfer_syntax", -1);
        vTRANSFER_SYNTAX.encode (encoder, "transfer-syntax", nsuri);
        encoder.getContext().eventDispatcher.endElement ("transfer_syntax", -1);
        break;
      case _FIXED:
        Asn1Null vFIXED =
          (Asn1Null)getElement ();
        encoder.getContext().eventDispatcher.startElement ("fixed", -1);
        vFIXED.encode (encoder, "fixed", nsuri);
        encoder.getContext().eventDispatcher.endElement ("fixed", -1);
        break;
      default:
        throw new Asn1InvalidChoiceOptionException ();
    }
    // The closing element is written only when the opening one was, keeping the indentation level
    // balanced.
    if (name.length () > 0) {
      encoder.decrLevel ();
      encoder.encodeEndElement (name, nsuri);
    }
  }

  /**
   * Supplies the underscore name used by PER event dispatching and by print; with no valid choice
   * it yields "UNDEFINED".
   */
  public String getElemName ()
  {
    switch (choiceID) {
      case _SYNTAXES: return "syntaxes";
      case _SYNTAX: return "syntax";
      case _PRESENTATION_CONTEXT_ID: return "presentation_context_id";
      case _CONTEXT_NEGOTIATION: return "context_negotiation";
      case _TRANSFER_SYNTAX: return "transfer_syntax";
      case _FIXED: return "fixed";
      default: return "UNDEFINED";
    }  
  }

  public Asn1XerSaxHandler getSaxHandler () 
  {
    // A handler is created once per instance and bound to this object; init(0) runs on every call
    // to reset parsing state before reuse.
    if (saxHandler == null) 
      saxHandler = new CharacterStringSaxHandler (this);
    saxHandler.init (0);
    return saxHandler;
  }


  public void print (PrintStream ps, String elemName, int level)
  {
    indent (ps, level);
    ps.println (elemName + " {");

    // With no element set, only the empty braces are printed; otherwise the element prints one
    // indentation level deeper under its alternative name.
    if (element != null)
      element.print (ps, getElemName (), level + 1);

    indent (ps, level);
    ps.println ("}");
  }

  /**
   * Each setter pairs the value with its alternative constant through setElement, replacing
   * whichever alternative was held before.
   */
  public void set_context_negotiation(Asn1XmlCHARACTER_STRING_identification_context_negotiation val)
  {
    setElement (_CONTEXT_NEGOTIATION, val);
  }

  public void set_fixed()
  {
    // Uses the shared NULL_VALUE instance, since a null alternative carries no data of its own.
    setElement (_FIXED, Asn1Null.NULL_VALUE);
  }

  public void set_presentation_context_id(Asn1Integer val)
  {
    setElement (_PRESENTATION_CONTEXT_ID, val);
  }

  public void set_syntax(Asn1ObjectIdentifier val)
  {
    setElement (_SYNTAX, val);
  }

  public void set_syntaxes(Asn1XmlCHARACTER_STRING_identification_syntaxes val)
  {
    setElement (_SYNTAXES, val);
  }

  public void set_transfer_syntax(Asn1ObjectIdentifier val)
  {
    setElement (_TRANSFER_SYNTAX, val);
  }

  private static final long serialVersionUID = 55L;

}
