/*
 * GeneralizedTime (universal tag 24). The value is kept as given; the DER flag of the
 * constructors is there for callers that name it, and setTime always writes the DER form.
 */
package com.solnero.asn1j.runtime;

public class Asn1GeneralizedTime extends Asn1Time {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 24);

   public Asn1GeneralizedTime() {
      super((short)24);
   }

   public Asn1GeneralizedTime(boolean useDerRules) {
      this();
   }

   public Asn1GeneralizedTime(String value) {
      super(value, (short)24);
   }

   public Asn1GeneralizedTime(String value, boolean useDerRules) {
      this(value);
   }

   protected int yearDigits() {
      return 4;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      decode(buffer, explicit, implicitLength, TAG);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return encode(buffer, explicit, TAG);
   }
}
