/*
 * Character strings whose encoding may switch character sets (T61, Graphic, ObjectDescriptor,
 * ...); their octets are taken one a character.
 */
package com.solnero.asn1j.runtime;

public abstract class Asn1VarWidthCharString extends Asn1CharString {
   private static final long serialVersionUID = 1L;

   protected Asn1VarWidthCharString(short typeCode) {
      super(typeCode);
   }

   protected Asn1VarWidthCharString(String value, short typeCode) {
      super(value, typeCode);
   }
}
