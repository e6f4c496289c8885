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

   /** PER with a permitted alphabet: a length, then each character in the alphabet's bit width. */
   public void encode(Asn1PerEncodeBuffer buffer, Asn1CharSet charSet) {
      buffer.encodeLength(value.length());
      charSet.encodeChars(buffer, value);
   }

   public void decode(Asn1PerDecodeBuffer buffer, Asn1CharSet charSet) {
      value = charSet.decodeChars(buffer, buffer.decodeLength());
   }

   /**
    * With a size constraint lower..upper: no length for a fixed size, a constrained whole number
    * for an upper bound below 64K, else an unconstrained length.
    */
   public void encode(Asn1PerEncodeBuffer buffer, Asn1CharSet charSet, long lower, long upper) {
      int len = value.length();
      if (len < lower || len > upper) throw new Asn1ConsVioException("length", len);
      if (upper >= 65536) buffer.encodeLength(len);
      else if (lower != upper) buffer.encodeConsWholeNumber(len - lower, upper - lower + 1, "length");
      charSet.encodeChars(buffer, value);
   }

   public void decode(Asn1PerDecodeBuffer buffer, Asn1CharSet charSet, long lower, long upper) {
      long len;
      if (upper >= 65536) len = buffer.decodeLength();
      else len = lower + (lower != upper ? buffer.decodeConsWholeNumber(upper - lower + 1, "length") : 0);
      value = charSet.decodeChars(buffer, (int)len);
   }
}
