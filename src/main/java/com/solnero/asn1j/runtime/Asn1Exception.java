/*
 * Base of every ASN.1 encode and decode error. It is unchecked, so decode and encode declare no
 * checked exception. The static flags are guards that the present code tests; they stay false.
 */
package com.solnero.asn1j.runtime;

public class Asn1Exception extends RuntimeException {
   private static final long serialVersionUID = 1L;
   public static boolean z;
   public static boolean flowFlag;
   public static boolean alternateFlow;
   public static boolean altFlow;
   public static boolean abortFlag;
   public static boolean fallThrough;
   public static boolean controlFlag;

   public Asn1Exception() {
   }

   public Asn1Exception(String message) {
      super(message);
   }

   static String at(Asn1BerDecodeBuffer buffer) {
      return " at offset " + buffer.getByteCount();
   }
}
