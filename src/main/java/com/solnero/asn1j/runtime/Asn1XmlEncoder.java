/*
 * Adds the XML-only calls, which take namespace prefixes, attributes and start tags that can stay
 * open, to those of Asn1XmlXerEncoder, and declares the state codes that Asn1XmlEncodeHelper
 * stores.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public interface Asn1XmlEncoder
   extends Asn1XmlXerEncoder
{

   void encodeAttr(String s, String s1)
      throws IOException;

   void encodeDoubleValue(double d, String s, String s1)
      throws IOException;

   void encodeEmptyElement(String s, String s1) throws IOException;

   void encodeEndElement(String s, String s1) throws IOException;

   void encodeNamedValue(String s, String s1, String s2)
      throws IOException;

   void encodeStartElement(String s, String s1, boolean flag)
      throws IOException;

   void encodeXSIAttrs()
      throws IOException;

   /**
    * State codes kept in Asn1XmlEncodeHelper.xmlState; XMLINDENT has the same value as XMLEND.
    */
   public static final int XMLDATA = 2;
   public static final int XMLEND = 3;
   public static final int XMLINDENT = 3;
   public static final int XMLINIT = 0;
   public static final int XMLSTART = 1;

   public abstract void setIndent(int i);

   public abstract void setXSIAttrs(Asn1XmlXSIAttrs asn1xmlxsiattrs);

   public abstract Asn1XmlEncodeHelper getHelper();
}
