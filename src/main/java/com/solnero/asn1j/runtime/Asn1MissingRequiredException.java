/*
 * Reports a required element that is missing, naming the element, the decode position, or both.
 * The forms that take a buffer append the byte offset through Asn1Exception.at.
 */
package com.solnero.asn1j.runtime;

/** A required element is absent while decoding or unset while encoding. */
public class Asn1MissingRequiredException extends Asn1Exception {
   private static final long serialVersionUID = 1L;

   public Asn1MissingRequiredException(String element) {
      super("missing required element " + element);
   }

   public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer) {
      super("missing required element" + at(buffer));
   }

   public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer, String element) {
      super("missing required element " + element + at(buffer));
   }
}
