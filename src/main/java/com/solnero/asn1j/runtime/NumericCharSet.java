/*
 * The NumericString alphabet: space and the digits 0 to 9, with indexes 0 to 10.
 */
package com.solnero.asn1j.runtime;

class NumericCharSet extends Asn1CharSet {
   NumericCharSet() {
      // Eleven characters: space plus ten digits.
      super(11);
   }

   @Override
   public int getCharAtIndex(int index) {
      if (index < 0 || index > 10) {
         throw new Asn1ConsVioException("index", index);
      }
      // Index 0 is space, and index k from 1 to 10 gives '0' + k - 1; for example, 3 gives '2'.
      return index == 0 ? ' ' : '0' + index - 1;
   }

   @Override
   public int getCharIndex(int c) {
      if (c == ' ') {
         return 0;
      }
      if (c < '0' || c > '9') {
         throw new Asn1ConsVioException("character", c);
      }
      // This is the inverse of getCharAtIndex; for example, '7' gives 8.
      return c - '0' + 1;
   }

   @Override
   public int getMaxValue() {
      // The largest character code in the alphabet.
      return '9';
   }

   @Override
   public boolean validate(String s) {
      // An empty string passes.
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (c != ' ' && (c < '0' || c > '9')) {
            return false;
         }
      }
      return true;
   }
}
