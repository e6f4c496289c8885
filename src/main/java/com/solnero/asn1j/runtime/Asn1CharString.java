/*
 * Base of the character string types: value holds the text; each subclass gives its tag, and
 * toBytes/fromBytes give its character encoding (one octet a character here).
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/**
 * Subclasses give only the type code and, where needed, another character mapping through toBytes
 * and fromBytes. The BER, PER, XER and XML code here works on value through those two methods, so
 * it serves every subclass.
 */
public abstract class Asn1CharString extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public String value;
   protected transient StringBuffer mStringBuffer;
   /** Universal tag number of the type, handed on with character events. */
   protected short mTypeCode;

   protected Asn1CharString(short typeCode) {
      this("", typeCode);
   }

   protected Asn1CharString(String value, short typeCode) {
      this.value = value;
      mTypeCode = typeCode;
      mStringBuffer = new StringBuffer();
   }

   /**
    * Maps each character to one octet in ISO-8859-1. Characters above U+00FF become the charset's
    * replacement byte, so they do not survive a round trip.
    */
   static byte[] toLatin1(String value) {
      return value.getBytes(StandardCharsets.ISO_8859_1);
   }

   protected byte[] toBytes(String value) {
      return toLatin1(value);
   }

   protected String fromBytes(byte[] bytes) {
      return new String(bytes, StandardCharsets.ISO_8859_1);
   }

   /**
    * With explicit set, matchTag checks the given tag and reads the length. Without it, the caller
    * has already consumed the tag and passes the content length in implicitLength.
    */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength, Asn1Tag tag) {
      int len = explicit ? matchTag(buffer, tag) : implicitLength;
      value = fromBytes(buffer.decodeStringContent(len, false));
   }

   /**
    * The content is copied before its tag and length, so the header written after it precedes it
    * in the finished encoding. The returned count covers the content plus, when explicit, the
    * header.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit, Asn1Tag tag) {
      byte[] bytes = toBytes(value);
      buffer.copy(bytes);
      // The length is counted in octets from toBytes, not in characters, so a subclass with a
      // wider mapping still gets the right length.
      int len = bytes.length;
      if (explicit) len += buffer.encodeTagAndLength(tag, len);
      return len;
   }

   /**
    * Counts characters. Under the one-octet Latin-1 mapping here this equals the BER content
    * length.
    */
   public int getLength() {
      return value.length();
   }

   /**
    * Both the type code and the text must match, so two string types holding "abc" are not equal.
    * hashCode uses only value, which still agrees with this rule.
    */
   public boolean equals(Object other) {
      return other instanceof Asn1CharString && ((Asn1CharString)other).mTypeCode == mTypeCode
            && java.util.Objects.equals(value, ((Asn1CharString)other).value);
   }

   public int hashCode() {
      return java.util.Objects.hashCode(value);
   }

   public String toString() {
      return value;
   }

   /** PER: a length, then the octets of the characters. */
   public void decode(Asn1PerDecodeBuffer buffer) {
      // decodeLength gives an octet count, and those octets are then read as count * 8 bits.
      byte[] bytes = new byte[buffer.decodeLength()];
      buffer.decodeBitsToOctetArray(bytes, 0, bytes.length * 8);
      value = fromBytes(bytes);
   }

   public void encode(Asn1PerEncodeBuffer buffer) {
      byte[] bytes = toBytes(value);
      buffer.encodeLength(bytes.length);
      buffer.copy(bytes);
   }

   /** XER and XML: the text itself. */
   public void decodeXER(String text, String nsPrefix) {
      value = text;
   }

   public void decodeXML(String text, String nsPrefix) {
      value = text;
   }

   public void encode(Asn1XerEncoder encoder, String elemName) throws java.io.IOException {
      encoder.encodeStartElement(elemName);
      encoder.encodeData(value);
      encoder.encodeEndElement(elemName);
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws java.io.IOException {
      encoder.encodeStartElement(elemName, nsPrefix, true);
      encoder.encodeData(value);
      encoder.encodeEndElement(elemName, nsPrefix);
   }
}
