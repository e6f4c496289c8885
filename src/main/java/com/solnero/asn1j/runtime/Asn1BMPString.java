/*
 * BMPString: two octets a character, UTF-16 big-endian (universal tag 30).
 */
package com.solnero.asn1j.runtime;

public class Asn1BMPString extends Asn1CharString {
   private static final long serialVersionUID = 1L;
   /**
    * Universal class, primitive form, number 30; decode and encode below hand it to the shared
    * character-string code.
    */
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 30);

   public Asn1BMPString() {
      super((short)30);
   }

   public Asn1BMPString(String value) {
      super(value, (short)30);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      decode(buffer, explicit, implicitLength, TAG);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return encode(buffer, explicit, TAG);
   }

   /**
    * Two octets a BMP character, high octet first: "AB" gives 00 41 00 42, and a character outside
    * the BMP becomes a surrogate pair of four octets.
    */
   protected byte[] toBytes(String value) {
      return value.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
   }

   protected String fromBytes(byte[] bytes) {
      return new String(bytes, java.nio.charset.StandardCharsets.UTF_16BE);
   }
}
