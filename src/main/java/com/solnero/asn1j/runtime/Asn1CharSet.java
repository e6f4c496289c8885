/*
 * A permitted alphabet for the PER encoding of a known-multiplier character string. In aligned
 * PER each character takes the bits needed for the alphabet's size, rounded up to a power of two;
 * a character is written as its own value when the alphabet's largest value fits those bits, and
 * as its index in the alphabet otherwise (X.691, 27.5.2-27.5.4).
 */
package com.solnero.asn1j.runtime;

public abstract class Asn1CharSet {
   private final int nchars;

   protected Asn1CharSet(int nchars) {
      this.nchars = nchars;
   }

   public abstract int getCharAtIndex(int index);

   public abstract int getCharIndex(int c);

   public abstract int getMaxValue();

   public abstract boolean validate(String s);

   /** The number of bits one character takes in aligned PER. */
   public int getBitsPerChar() {
      int bits = 1;
      while ((1L << bits) < nchars) {
         bits++;
      }
      int aligned = 1;
      while (aligned < bits) {
         aligned *= 2;
      }
      return aligned;
   }

   private boolean indexed() {
      return getMaxValue() >= (1L << getBitsPerChar());
   }

   /** Writes the characters of s, each in getBitsPerChar() bits. */
   public void encodeChars(Asn1PerEncodeBuffer buffer, String s) {
      if (!validate(s)) {
         throw new Asn1ConsVioException("value", s);
      }
      int bits = getBitsPerChar();
      boolean indexed = indexed();
      for (int i = 0; i < s.length(); i++) {
         int c = s.charAt(i);
         buffer.encodeBits(indexed ? getCharIndex(c) : c, bits);
      }
   }

   /** Reads count characters written by encodeChars. */
   public String decodeChars(Asn1PerDecodeBuffer buffer, int count) {
      int bits = getBitsPerChar();
      boolean indexed = indexed();
      StringBuilder sb = new StringBuilder(count);
      for (int i = 0; i < count; i++) {
         int v = buffer.decodeBitsToInt(bits);
         sb.append((char) (indexed ? getCharAtIndex(v) : v));
      }
      return sb.toString();
   }
}
