/*
 * OCTET STRING. Values order as DER orders the encodings of a SET OF: octet by octet, unsigned,
 * a shorter value before a longer one that starts with it.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

public class Asn1OctetString extends Asn1Type implements Comparable {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 4);
   public byte[] value;

   public Asn1OctetString() {
      // Starts as an empty array rather than null, so encode, getLength and toString work on a
      // fresh instance.
      value = new byte[0];
   }

   public Asn1OctetString(byte[] value) {
      this.value = value;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int len = explicit ? matchTag(buffer, TAG) : implicitLength;
      value = buffer.decodeStringContent(len, false);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      buffer.copy(value);
      int len = value.length;
      if (explicit) len += buffer.encodeTagAndLength(TAG, len);
      return len;
   }

   public int getLength() {
      return value.length;
   }

   public int compareTo(Object other) {
      // Octets are compared as unsigned, so 80 sorts after 7F, and a value that is a prefix of
      // another sorts first. Passing anything other than an Asn1OctetString fails the cast.
      return Arrays.compareUnsigned(value, ((Asn1OctetString)other).value);
   }

   public boolean equals(Object other) {
      return other instanceof Asn1OctetString && Arrays.equals(value, ((Asn1OctetString)other).value);
   }

   public int hashCode() {
      return Arrays.hashCode(value);
   }

   public String toString() {
      return toHex(value, value.length);
   }

   static String toHex(byte[] bytes, int len) {
      StringBuilder sb = new StringBuilder(len * 2);
      // Shifting and masking with 15 takes each nibble regardless of sign, producing lowercase
      // digits: 0A FF gives "0aff".
      for (int i = 0; i < len; i++) sb.append(Character.forDigit((bytes[i] >> 4) & 15, 16)).append(Character.forDigit(bytes[i] & 15, 16));
      return sb.toString();
   }

   /** PER: a length, then the octets. */
   public void decode(Asn1PerDecodeBuffer buffer) {
      // The decoded length sets the array size, and that many whole octets are then read.
      value = new byte[buffer.decodeLength()];
      buffer.decodeBitsToOctetArray(value, 0, value.length * 8);
   }

   public void encode(Asn1PerEncodeBuffer buffer) {
      buffer.encodeLength(value.length);
      buffer.copy(value);
   }

   /** XER and XML: the octets in hex; the callers pass false for the flag, and hex is all this reads. */
   public void decodeXER(String text, String nsPrefix, boolean flag) {
      // The flag is not read, and the text goes through the same hex parse as XML.
      decodeXML(text, nsPrefix);
   }

   public void decodeXML(String text, String nsPrefix) {
      value = parseHex(text);
   }

   static byte[] parseHex(String text) {
      // Whitespace is removed first, so "0a ff" is accepted. An odd count of digits, or any
      // character that is not a hex digit, raises Asn1Exception.
      String hex = Asn1Util.stripWhitespace(text);
      if (hex.length() % 2 != 0) throw new Asn1Exception("odd number of hex digits: " + text);
      byte[] bytes = new byte[hex.length() / 2];
      for (int i = 0; i < bytes.length; i++) {
         int hi = Character.digit(hex.charAt(2 * i), 16), lo = Character.digit(hex.charAt(2 * i + 1), 16);
         if (hi < 0 || lo < 0) throw new Asn1Exception("invalid hex text: " + text);
         // The first digit of each pair is the high nibble: "c8" gives 0xC8.
         bytes[i] = (byte)(hi << 4 | lo);
      }
      return bytes;
   }

   public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
      encoder.encodeStartElement(elemName);
      // The octets are written as hex text, the form parseHex reads back.
      encoder.encodeHexStrValue(value);
      encoder.encodeEndElement(elemName);
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
      encoder.encodeStartElement(elemName, nsPrefix, true);
      encoder.encodeHexStrValue(value);
      encoder.encodeEndElement(elemName, nsPrefix);
   }
}
