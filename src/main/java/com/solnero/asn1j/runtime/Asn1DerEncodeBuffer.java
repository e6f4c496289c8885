/*
 * Builds a DER encoding. The values themselves encode in DER form; this buffer tells them so
 * through isBER(), which picks DER's rules where they differ from BER (as for REAL).
 */
package com.solnero.asn1j.runtime;

public class Asn1DerEncodeBuffer extends Asn1BerEncodeBuffer {
   public Asn1DerEncodeBuffer() {
   }

   public boolean isBER() {
      return false;
   }
}
