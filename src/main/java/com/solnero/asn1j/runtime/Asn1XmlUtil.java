/*
 * Helper routines for XML output and input. They split whitespace-separated list values into
 * tokens, write doubles in XML lexical form with special spellings for signed zero, infinities and
 * NaN, and escape character data so it can go into element content or quoted attribute values.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1XmlUtil
{
   /**
    * Runs twice: with retVals null it only counts tokens, then calls itself with an array of
    * exactly that size to fill. For " a  bc " the first pass counts 2 and the second stores "a"
    * and "bc". A blank or empty string gives a zero-length array.
    */
   private static String[] tokenize(String str, String [] retVals)
   {
      int next = 0;
      int end = 0;
      int len = str.length();
      int idx = 0;
      char ch;
      
      /* Count the tokens, storing them when retVals is given */
      for (;;)
      {
         /* Skip past space characters */
         for ( ; end < len; end++)
         {
            ch = str.charAt(end);
            if (ch != '\t' && ch != '\n' && ch != '\r' && ch != ' ')
               break;
         }
         
         /* Stop if no more non-blank characters */
         if (end == len)
            break;
         
         /* Mark start of next token */
         next = end;
         
         /* Find end of non-blank characters */
         for ( ; end < len; end++)
         {
            ch = str.charAt(end);
            if (ch == '\t' || ch == '\n' || ch == '\r' || ch == ' ')
               break;
         }
         
         /* Save token */
         if (retVals != null)
         {
            retVals[idx] = str.substring(next,end);
         }
         idx++;
         
         // Steps past the delimiter that ended the token, or past the end of the string, which the
         // check below catches.
         end++;
         
         /* Stop if at end of string */
         if (end >= len)
            break;
      }

      if (retVals == null)
         return tokenize(str, new String[idx]);
      return retVals;
   }

   public static String [] tokenizeXsdList(String str)
   {
      return tokenize(str, null);
   }
   
   /**
    * Minus zero must be tested before the zero case because -0.0 == 0 is true and would otherwise
    * print as "0". Finite nonzero values go to Asn1Real's normalized form.
    */
   static public void encodeDouble(Asn1XmlEncoder encoder, double dval) throws IOException
   {
      if (isMinusZero(dval))   /* Check for minus zero */
      {
         encoder.copy("-0");
         return;
      }

      if (dval == Double.NEGATIVE_INFINITY)
      {
         encoder.copy("-INF");
         return;
      }
      if (dval == Double.POSITIVE_INFINITY)
      {
         encoder.copy("INF");
         return;
      }
      if (isNaN(dval))
      {
         encoder.copy("NaN");
         return;
      }
      if (dval == 0)
      {
         encoder.copy("0");
         return;
      }
      /* Encode normalized floating point value */
      encoder.copy(Asn1Real.normalizedRealValueToString(dval));
   }

   /**
    * Wraps the value from the overload above in start and end tags for elemName.
    */
   public static void encodeDouble(Asn1XmlEncoder encoder, double dval,
         String elemName, String prefix) throws IOException
   {
      encoder.encodeStartElement(elemName, prefix, true);
      encodeDouble(encoder, dval);
      encoder.encodeEndElement(elemName, prefix);
   }

   /* check for minus zero */
   public static boolean isMinusZero(double value)
   {
      // Any nonzero value fails here. The bit test below then tells -0.0 apart from +0.0, which
      // compare equal as doubles.
      if (Math.abs(value) != 0.0)
         return false;
      if (Double.doubleToLongBits(value) == 0x8000000000000000L)
         return true;
      return false;
   }

   /* check for NaN */
   public static boolean isNaN(double value)
   {
      if (Double.doubleToLongBits(value) == 0x7FF8000000000000L)
         return true;
      return false;
   }

   public static String getXMLString(String stringVal)
   {
      char data;
      
      // Twice the input length is only an initial capacity. The buffer grows if the escapes need
      // more room.
      StringBuffer strOut = new StringBuffer(2*stringVal.length()); // allow for escape sequences
      
      for (int i = 0; i < stringVal.length(); i++){
         data = stringVal.charAt(i);
         if (data == '&'){
            strOut.append("&amp;");
         }
         else if (data == '<'){
            strOut.append("&lt;");
         }
         else if (data == '>'){
            strOut.append("&gt;");
         }
         else if (data == '\''){
            strOut.append("&apos;");
         }
         else if (data == '"'){
            strOut.append("&quot;");
         }
         else if (data == '\n'){
            strOut.append("&#10;");
         }
         else if (data == '\r'){
            strOut.append("&#13;");
         }
         else if (data == '\t'){
            strOut.append("&#9;");
         }
         else{
            strOut.append(data);
         }
      }
      return strOut.toString();
   }

}
