package com.solnero.asn1j.runtime;

/** An element of a SET came twice. */
public class Asn1SetDuplicateException extends Asn1Exception {
   private static final long serialVersionUID = 1L;

   public Asn1SetDuplicateException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
      super("duplicate SET element " + tag + at(buffer));
   }
}
