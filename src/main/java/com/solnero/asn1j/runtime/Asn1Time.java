/*
 * Base of GeneralizedTime and UTCTime: value holds the time as its text (YYYYMMDDHH[MM[SS[.f]]] or
 * YYMMDDHHMM[SS], then Z, an offset +HHMM/-HHMM, or nothing for local time). getTime reads the
 * text into a Calendar.
 */
package com.solnero.asn1j.runtime;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class Asn1Time extends Asn18BitCharString {
   private static final long serialVersionUID = 1L;

   protected Asn1Time(short typeCode) {
      super(typeCode);
   }

   protected Asn1Time(String value, short typeCode) {
      super(value, typeCode);
   }

   /** Digits of the year: 4 for GeneralizedTime, 2 for UTCTime. */
   protected abstract int yearDigits();

   /**
    * Each character is checked first because Integer.parseInt alone would accept a leading '+' or
    * '-'. Text that is too short throws StringIndexOutOfBoundsException, which getTime also turns
    * into Asn1Exception.
    */
   private static int number(String text, int start, int digits) {
      for (int i = start; i < start + digits; i++)
         if (!Character.isDigit(text.charAt(i))) throw new NumberFormatException(text);
      return Integer.parseInt(text.substring(start, start + digits));
   }

   /**
    * A cursor p walks the text after the fixed year, month, day and hour fields. Minutes, seconds
    * and a fraction are each read only when the previous field was present.
    */
   public Calendar getTime() {
      String s = value;
      try {
         int p = yearDigits();
         int year = number(s, 0, p);
         // Pivot at 50: "49" gives 2049 and "50" gives 1950.
         if (p == 2) year += year < 50 ? 2000 : 1900;
         int month = number(s, p, 2), day = number(s, p + 2, 2), hour = number(s, p + 4, 2);
         int minute = 0, second = 0, millis = 0;
         p += 6;
         if (p < s.length() && Character.isDigit(s.charAt(p))) {
            minute = number(s, p, 2);
            p += 2;
            if (p < s.length() && Character.isDigit(s.charAt(p))) {
               second = number(s, p, 2);
               p += 2;
               if (p < s.length() && (s.charAt(p) == '.' || s.charAt(p) == ',')) {
                  int start = ++p;
                  while (p < s.length() && Character.isDigit(s.charAt(p))) p++;
                  // Only the first three fraction digits are kept, right-padded with zeros: ".5"
                  // gives 500 ms and ".12345" gives 123. A point with no digits leaves "00", whose
                  // substring throws and ends as Asn1Exception.
                  millis = Integer.parseInt((s.substring(start, Math.min(p, start + 3)) + "00").substring(0, 3));
               }
            }
         }
         // With nothing after the time fields, the value is read as local time in the JVM default
         // zone.
         TimeZone zone = TimeZone.getDefault();
         if (p < s.length()) {
            char c = s.charAt(p);
            // 'Z' counts only as the last character. An offset must be exactly four digits at the
            // end, with number used just to check them: "+0130" becomes zone "GMT+01:30".
            if (c == 'Z' && p + 1 == s.length()) zone = TimeZone.getTimeZone("UTC");
            else if ((c == '+' || c == '-') && p + 5 == s.length() && number(s, p + 1, 4) >= 0)
               zone = TimeZone.getTimeZone("GMT" + c + s.substring(p + 1, p + 3) + ":" + s.substring(p + 3));
            else throw new NumberFormatException(s);
         }
         Calendar time = Calendar.getInstance(zone);
         // getInstance starts at the current time, so clearing keeps no field of "now" in the
         // result.
         time.clear();
         // Calendar months start at 0, so "01" becomes 0.
         time.set(year, month - 1, day, hour, minute, second);
         time.set(Calendar.MILLISECOND, millis);
         return time;
      } catch (RuntimeException e) {
         // Every RuntimeException above (bad digit, short text, stray suffix) becomes the same
         // Asn1Exception carrying the text.
         throw new Asn1Exception("invalid time value " + s);
      }
   }
}
