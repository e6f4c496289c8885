/*
 * UniversalString: four octets a character, UCS-4 big-endian (universal tag 28).
 */
package com.solnero.asn1j.runtime;

public class Asn1UniversalString extends Asn1CharString {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 28);

   public Asn1UniversalString() {
      super((short)28);
   }

   public Asn1UniversalString(String value) {
      super(value, (short)28);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      decode(buffer, explicit, implicitLength, TAG);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return encode(buffer, explicit, TAG);
   }

   protected byte[] toBytes(String value) {
      // Working per code point keeps a surrogate pair as one four-octet character: U+1F600 gives
      // 00 01 F6 00, because ByteBuffer defaults to big-endian.
      int[] points = value.codePoints().toArray();
      java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(points.length * 4);
      for (int point : points) bytes.putInt(point);
      return bytes.array();
   }

   protected String fromBytes(byte[] bytes) {
      // Content that is not a whole number of four-octet characters is rejected before anything is
      // read.
      if (bytes.length % 4 != 0) throw new Asn1InvalidLengthException();
      java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(bytes);
      StringBuilder sb = new StringBuilder();
      while (buffer.hasRemaining()) sb.appendCodePoint(buffer.getInt());
      return sb.toString();
   }
}
