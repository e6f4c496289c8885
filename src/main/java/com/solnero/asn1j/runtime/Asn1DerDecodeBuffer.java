/*
 * Reads a DER encoding; DER is a subset of BER, so the BER reader does the work.
 */
package com.solnero.asn1j.runtime;

public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer {
   public Asn1DerDecodeBuffer(byte[] data) {
      super(data);
   }
}
