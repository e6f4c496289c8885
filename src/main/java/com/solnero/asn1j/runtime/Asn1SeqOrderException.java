package com.solnero.asn1j.runtime;

/** An element of a SEQUENCE came out of its order. */
public class Asn1SeqOrderException extends Asn1Exception {
   private static final long serialVersionUID = 1L;

   public Asn1SeqOrderException() {
      super("SEQUENCE element out of order");
   }
}
