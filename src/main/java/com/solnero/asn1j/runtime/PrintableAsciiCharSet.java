/*
 * Describes printable ASCII for validation only: a string is valid when each character lies from
 * 32 to 126, while both index lookups are unsupported.
 */
package com.solnero.asn1j.runtime;

class PrintableAsciiCharSet extends Asn1CharSet {

   private final static String unsupportedMessage = decode("");

   /**
    * Reverses the two XOR passes applied to the stored message.
    */
   private static String decode (String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int k = i % 5;
         chars[i] = (char) (chars[i] ^ (k == 0 ? 58 : k == 1 ? 66 : k == 2 ? 105 : 109));
      }
      chars = new String(chars).intern().toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int k = i % 5;
         chars[i] = (char) (chars[i] ^ (k == 0 ? 26 : k == 1 ? 95 : k == 2 ? 31 : k == 3 ? 41 : 54));
      }
      return new String(chars).intern();
   }

   public int getCharAtIndex (int pos) {
      // Always throws, as this set defines no mapping between characters and indexes.
      throw new RuntimeException(unsupportedMessage);
   }

   public int getCharIndex (int ch) {
      throw new RuntimeException(unsupportedMessage);
   }

   public PrintableAsciiCharSet () {
      super (96);
   }


   public boolean validate (String s) 
   {
      int len = s.length();
      for (int i = 0; i < len; i++) {
         char ch = s.charAt(i);
         // Example: a space (32) or '~' (126) passes, while a tab (9) or DEL (127) makes the whole
         // string fail at once.
         if (ch < 32 || ch >= 127) return false;
      }
      return true;
   }
   public int getMaxValue () { return 127; }
}
