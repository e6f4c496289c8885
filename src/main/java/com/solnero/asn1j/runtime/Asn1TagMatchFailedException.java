package com.solnero.asn1j.runtime;

/** The tag read is not the one expected. */
public class Asn1TagMatchFailedException extends Asn1Exception {
   private static final long serialVersionUID = 1L;

   public Asn1TagMatchFailedException(Asn1BerDecodeBuffer buffer, Asn1Tag expected, Asn1Tag parsed) {
      super("tag mismatch: expected " + expected + ", parsed " + parsed + at(buffer));
   }
}
