/*
 * Character strings of one octet a character (IA5, Printable, Visible, Numeric, ...).
 */
package com.solnero.asn1j.runtime;

public abstract class Asn18BitCharString extends Asn1CharString {
   private static final long serialVersionUID = 1L;

   protected Asn18BitCharString(short typeCode) {
      super(typeCode);
   }

   protected Asn18BitCharString(String value, short typeCode) {
      super(value, typeCode);
   }
}
