/*
 * T61String (TeletexString) (universal tag 20).
 */
package com.solnero.asn1j.runtime;

/**
 * Only the tag number 20 tells this class apart from the other variable-width character string
 * types: it is passed to the base constructors and sits inside TAG.
 */
public class Asn1T61String extends Asn1VarWidthCharString {
   private static final long serialVersionUID = 1L;
   /**
    * Class 0 is universal and form 0 is primitive; both BER decode and encode here hand this same
    * tag to the base overloads.
    */
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 20);

   public Asn1T61String() {
      super((short)20);
   }

   public Asn1T61String(String value) {
      super(value, (short)20);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      decode(buffer, explicit, implicitLength, TAG);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return encode(buffer, explicit, TAG);
   }
}
