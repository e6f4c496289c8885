/*
 * INTEGER held in a long: content is the minimal two's complement form, most significant octet
 * first.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1Integer extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 2);
   public long value;

   public Asn1Integer() {
   }

   public Asn1Integer(long value) {
      this.value = value;
   }

   /**
    * The first octet widens to long with its sign and later octets are masked, which sign-extends
    * the result. FF 7F gives -1, then (-1 << 8) | 0x7F = -129. An empty content or more than 8
    * octets cannot be a long and is rejected.
    */
   static long decodeValue(Asn1BerDecodeBuffer buffer, int len) {
      byte[] bytes = buffer.readBytes(len);
      if (bytes.length == 0 || bytes.length > 8) throw new Asn1InvalidLengthException();
      long result = bytes[0];
      for (int i = 1; i < bytes.length; i++) result = (result << 8) | (bytes[i] & 0xFF);
      return result;
   }

   /**
    * Writes the lowest octet first and shifts arithmetically. The loop stops once the remaining
    * bits are all zeros or all ones.
    */
   static int encodeValue(Asn1BerEncodeBuffer buffer, long value) {
      int count = 0;
      do {
         buffer.copy((byte)value);
         count++;
         value >>= 8;
      } while (value != 0 && value != -1);
      // the sign of the first octet written last must match the value's sign
      byte first = buffer.mData[buffer.mByteIndex];
      // A sign octet is added when the top written octet's sign disagrees with the value's sign.
      // For 128, 0x80 is written and the rest is 0, but 0x80 reads as negative, so 00 is added: 00
      // 80, count 2. For -129, 7F is written and the rest is -1, so FF is added: FF 7F.
      if ((value == 0) != (first >= 0)) {
         buffer.copy((byte)value);
         count++;
      }
      return count;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int len = explicit ? matchTag(buffer, TAG) : implicitLength;
      value = decodeValue(buffer, len);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      int len = encodeValue(buffer, value);
      if (explicit) len += buffer.encodeTagAndLength(TAG, len);
      return len;
   }

   public boolean equals(long value) {
      return this.value == value;
   }

   public boolean equals(Object other) {
      return other instanceof Asn1Integer && ((Asn1Integer)other).value == value;
   }

   public int hashCode() {
      return Long.hashCode(value);
   }

   public String toString() {
      return String.valueOf(value);
   }

   /** PER: an unconstrained whole number. */
   public void decode(Asn1PerDecodeBuffer buffer) {
      // The number is read as a length octet followed by that many two's complement octets, as
      // decodeUnconsInteger handles it.
      value = buffer.decodeUnconsInteger();
   }

   public void encode(Asn1PerEncodeBuffer buffer) {
      buffer.encodeUnconsInteger(value);
   }

   /** XER and XML: the number in decimal. */
   public void decodeXER(String text, String nsPrefix) {
      // XER and XML share one decimal parse.
      decodeXML(text, nsPrefix);
   }

   public void decodeXML(String text, String nsPrefix) {
      try {
         // Surrounding whitespace is trimmed. Text that is not decimal, or that lies outside the
         // long range, makes parseLong fail, and that failure is reported as an Asn1Exception.
         value = Long.parseLong(text.trim());
      } catch (NumberFormatException e) {
         throw new Asn1Exception("invalid INTEGER text: " + text);
      }
   }

   public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
      encoder.encodeNamedValue(String.valueOf(value), elemName);
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
      encoder.encodeNamedValue(String.valueOf(value), elemName, nsPrefix);
   }
}
