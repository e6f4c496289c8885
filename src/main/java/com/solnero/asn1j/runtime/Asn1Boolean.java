/*
 * BOOLEAN: one content octet, zero for false; TRUE is written as 0xFF.
 */
package com.solnero.asn1j.runtime;

public class Asn1Boolean extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 1);
   public boolean value;

   public Asn1Boolean() {
   }

   public Asn1Boolean(boolean value) {
      this.value = value;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int len = explicit ? matchTag(buffer, TAG) : implicitLength;
      // Exactly one content octet is allowed; any other length, zero included, throws.
      if (len != 1) throw new Asn1InvalidLengthException();
      // Any non-zero octet reads as true, so content 01 decodes to TRUE but encodes back as FF.
      value = buffer.readBytes(1)[0] != 0;
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      buffer.copy(value ? (byte)0xFF : 0);
      // Content is written first and the header in front of it; explicit returns 3 (one octet each
      // for tag, length and content).
      return explicit ? 1 + buffer.encodeTagAndLength(TAG, 1) : 1;
   }

   public boolean equals(Object other) {
      return other instanceof Asn1Boolean && ((Asn1Boolean)other).value == value;
   }

   public int hashCode() {
      // Same hash for equal values, keeping hashCode consistent with equals.
      return value ? 1 : 0;
   }

   public String toString() {
      return value ? "TRUE" : "FALSE";
   }
}
