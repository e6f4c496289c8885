package com.solnero.asn1j.runtime;

/** A tag read inside a SET belongs to none of its elements. */
public class Asn1NotInSetException extends Asn1Exception {
   private static final long serialVersionUID = 1L;

   public Asn1NotInSetException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
      super("element " + tag + " not in SET" + at(buffer));
   }
}
