/*
 * VisibleString (universal tag 26).
 */
package com.solnero.asn1j.runtime;

public class Asn1VisibleString extends Asn18BitCharString {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 26);

   public Asn1VisibleString() {
      super((short)26);
   }

   public Asn1VisibleString(String value) {
      super(value, (short)26);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      decode(buffer, explicit, implicitLength, TAG);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return encode(buffer, explicit, TAG);
   }
}
