package com.solnero.asn1j.runtime;

/** A CHOICE holds no alternative, or the tag read matches none of its alternatives. */
public class Asn1InvalidChoiceOptionException extends Asn1Exception {
   private static final long serialVersionUID = 1L;

   public Asn1InvalidChoiceOptionException() {
      super("invalid CHOICE option");
   }

   public Asn1InvalidChoiceOptionException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
      super("invalid CHOICE option " + tag + at(buffer));
   }

   public Asn1InvalidChoiceOptionException(Asn1PerDecodeBuffer buffer, int index) {
      super("invalid CHOICE option index " + index);
   }
}
