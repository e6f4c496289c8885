package com.solnero.asn1j.runtime;

/** A length is malformed, runs past its enclosing value, or disagrees with what was read. */
public class Asn1InvalidLengthException extends Asn1Exception {
   private static final long serialVersionUID = 1L;

   public Asn1InvalidLengthException() {
      super("invalid length");
   }
}
