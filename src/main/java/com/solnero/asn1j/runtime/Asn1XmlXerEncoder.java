/*
 * Declares the low-level output operations an XER encoder must provide. These include raw copying
 * of strings and bytes, document start and end, bit and hex string values, escaped character data,
 * nesting-level changes with indentation, and access to the encoding context.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/** 
 * Interface defining the API for XER XML encoding.
 */ 
public interface Asn1XmlXerEncoder 
{
   void copy(String str) throws IOException;

   void copy(byte [] b) throws IOException;

   void copy(byte b) throws IOException;

   void copy(byte [] buffer, int offset, int len) throws IOException;

   void encodeStartDocument() throws IOException;
   
   void encodeEndDocument();
   
   void encodeBinStrValue(byte [] strVal, int numBits) throws IOException;

   void encodeHexStrValue(byte [] strVal) throws IOException;

   public void encodeNamedValueElement(String value) throws IOException;
   
   void encodeData(String data) throws IOException;
   
   /**
    * decrLevel and incrLevel should be called in matched pairs around nested content.
    */
   void decrLevel();

   Asn1Context getContext();

   void incrLevel();
   
   void indent() throws IOException;
}
