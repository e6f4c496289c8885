/*
 * String helpers shared by the runtime's value types.
 */
package com.solnero.asn1j.runtime;

public class Asn1Util {
   /**
    * Returns the string without its whitespace characters; for example " /ISO/A " gives "/ISO/A".
    */
   public static String stripWhitespace(String s) {
      StringBuilder sb = new StringBuilder(s.length());
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (!Character.isWhitespace(c)) {
            sb.append(c);
         }
      }
      return sb.toString();
   }
}
