/*
 * Writes CER to a stream: BER with the canonical choices, so isBER() answers false; values whose
 * CER form differs (as REAL) test it.
 */
package com.solnero.asn1j.runtime;

import java.io.OutputStream;

public class Asn1CerOutputStream extends Asn1BerOutputStream {
   public Asn1CerOutputStream(OutputStream outputStream) {
      super(outputStream);
   }

   public boolean isBER() {
      return false;
   }
}
