/*
 * The syntaxes alternative of the CHARACTER STRING identification as
 * Asn1CHARACTER_STRING_identification uses it (BER and PER): the same type as the XER class it
 * extends, which holds its fields and codecs.
 */
package com.solnero.asn1j.runtime;

public class Asn1CHARACTER_STRING_identification_syntaxes
      extends Asn1XerCHARACTER_STRING_identification_syntaxes {
   private static final long serialVersionUID = 55L;
}
