/*
 * IA5String (universal tag 22).
 */
package com.solnero.asn1j.runtime;

public class Asn1IA5String extends Asn18BitCharString {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 22);

   /**
    * Type code 22 goes into mTypeCode, which equals compares and which character events report.
    * The decode and encode overloads below pass TAG to the inherited methods.
    */
   public Asn1IA5String() {
      super((short)22);
   }

   public Asn1IA5String(String value) {
      super(value, (short)22);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      decode(buffer, explicit, implicitLength, TAG);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return encode(buffer, explicit, TAG);
   }
}
