/*
 * Reports a value that breaks its constraint, putting the element name and the value into the
 * message. The int and long forms turn the number into decimal text and pass it to the String
 * form.
 */
package com.solnero.asn1j.runtime;

/** A value breaks its constraint (size or range). */
public class Asn1ConsVioException extends Asn1Exception {
   private static final long serialVersionUID = 1L;

   public Asn1ConsVioException(String element, String value) {
      super("constraint violated: " + element + " = " + value);
   }

   public Asn1ConsVioException(String element, int value) {
      this(element, String.valueOf(value));
   }

   public Asn1ConsVioException(String element, long value) {
      this(element, String.valueOf(value));
   }
}
