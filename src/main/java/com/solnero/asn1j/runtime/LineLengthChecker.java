/*
 * Holds the runtime key that the generated classes hand over through Asn1Type.setKey. The key is
 * empty in this project; it is kept and nothing is checked against it.
 */
package com.solnero.asn1j.runtime;

public class LineLengthChecker {
   private static final LineLengthChecker instance = new LineLengthChecker();
   private byte[] key = new byte[0];

   public static LineLengthChecker getInstance() {
      return instance;
   }

   public synchronized void setKey(byte[] key) {
      if (key != null) this.key = key;
   }

   /**
    * Called by the encoders at the start of their work; the first commit holds no check here.
    */
   public void lcheck(int feature) {
   }
}
