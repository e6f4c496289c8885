/*
 * Defines a bit-string type that sets trimZeroBits in every constructor, directly or through the
 * (numbits, byte[]) constructor, and otherwise keeps Asn1BitString's BER and XER encoding. XML
 * input is decoded by handing an XMLReader a simple-type SAX handler bound to this object, which
 * is created once and re-initialised on each use.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1Xer__ABSTRACT_SYNTAX_property_default_Type extends Asn1BitString {
    public static final int handles_invalid_encodings = 0;
    private static final long serialVersionUID = 55L;
    private transient Asn1XerSaxHandler saxHandler = null;

  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type() {
    trimZeroBits = true;
  }

  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(String s) {
    super(s);
    trimZeroBits = true;
  }

    public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(BitSet obj) {
    super (obj);
    trimZeroBits = true;
  }

  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(boolean[] obj) {
    super (obj);
    trimZeroBits = true;
  }

  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(int numbits, byte[] obj) {
    super (numbits, obj);
    trimZeroBits = true;
  }

  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(byte[] obj) {
    // Takes every bit of the array, e.g. two bytes give 16 bits; a null array throws
    // NullPointerException before the superclass constructor runs.
    this (obj.length*8, obj);
  }
    
  /**
   * handle must be an XMLReader; SAX errors are rethrown as Asn1Exception with only their message
   * text.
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

    public void decode(Object handle, String input) throws IOException {
        parseInput(handle, new InputSource(input));
    }

    /**
     * init(0) is applied on every call, including reuse of an existing handler.
     */
    public Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null)
            saxHandler = new Asn1XmlSaxSimpleType(this);
        saxHandler.init(0);
        return saxHandler;
    }

    /**
     * Pure delegation, so the BER form is the same as a plain Asn1BitString's.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicitTagging) {
        return super.encode(buf, explicitTagging);
    }

   public void encode(Asn1XerEncoder buf, String sTagName)
    throws IOException
  {
    // Only a null name is replaced with "BIT_STRING"; an empty string is passed on unchanged.
    super.encode(buf, sTagName != null ? sTagName : "BIT_STRING");
  }

  public void decode(Asn1BerDecodeBuffer buf, boolean expTag, int len)
  {
    super.decode(buf, expTag, len);
  }


}
