/*
 * PER encodings of the DATE and DATE-TIME time types (X.691, clause 32). The settings argument
 * names the type's time properties as its callers fix them; those callers use the default ones,
 * which this class encodes: DATE "YYYY-MM-DD" as year, month and day, DATE-TIME
 * "YYYY-MM-DDTHH:MM:SS" as that date followed by hours, minutes and seconds. The year is a
 * choice of four ranges: 2005-2020, 2021-2276, 1749-2004, and any other year.
 */
package com.solnero.asn1j.runtime;

public class Asn1PerTime {
   private Asn1PerTime() {
   }

   public static void encodeDate(Asn1PerEncodeBuffer buffer, String value, int settings) {
      int[] f = fields(value, 3, "date");
      encodeYmd(buffer, f);
   }

   public static String decodeDate(Asn1PerDecodeBuffer buffer, int settings) {
      return decodeYmd(buffer);
   }

   public static void encodeDateTime(Asn1PerEncodeBuffer buffer, String value, int settings) {
      int[] f = fields(value, 6, "date-time");
      encodeYmd(buffer, f);
      buffer.encodeConsWholeNumber(f[3], 25, "hours");
      buffer.encodeConsWholeNumber(f[4], 60, "minutes");
      buffer.encodeConsWholeNumber(f[5], 61, "seconds");
   }

   public static String decodeDateTime(Asn1PerDecodeBuffer buffer, int settings) {
      String date = decodeYmd(buffer);
      long hours = buffer.decodeConsWholeNumber(25, "hours");
      long minutes = buffer.decodeConsWholeNumber(60, "minutes");
      long seconds = buffer.decodeConsWholeNumber(61, "seconds");
      return String.format("%sT%02d:%02d:%02d", date, hours, minutes, seconds);
   }

   /** Splits "YYYY-MM-DD" or "YYYY-MM-DDTHH:MM:SS" into its count numbers. */
   private static int[] fields(String value, int count, String what) {
      String[] parts = value == null ? new String[0] : value.split("[-T:]");
      if (parts.length != count) {
         throw new Asn1Exception("invalid " + what + " value: " + value);
      }
      int[] f = new int[count];
      try {
         for (int i = 0; i < count; i++) {
            f[i] = Integer.parseInt(parts[i]);
         }
      } catch (NumberFormatException e) {
         throw new Asn1Exception("invalid " + what + " value: " + value);
      }
      return f;
   }

   private static void encodeYmd(Asn1PerEncodeBuffer buffer, int[] f) {
      int year = f[0];
      if (year >= 2005 && year <= 2020) {
         buffer.encodeConsWholeNumber(0, 4, null);
         buffer.encodeConsWholeNumber(year - 2005, 16, "year");
      } else if (year >= 2021 && year <= 2276) {
         buffer.encodeConsWholeNumber(1, 4, null);
         buffer.encodeConsWholeNumber(year - 2021, 256, "year");
      } else if (year >= 1749 && year <= 2004) {
         buffer.encodeConsWholeNumber(2, 4, null);
         buffer.encodeConsWholeNumber(year - 1749, 256, "year");
      } else {
         buffer.encodeConsWholeNumber(3, 4, null);
         buffer.encodeUnconsInteger(year);
      }
      buffer.encodeConsWholeNumber(f[1] - 1, 12, "month");
      buffer.encodeConsWholeNumber(f[2] - 1, 31, "day");
   }

   private static String decodeYmd(Asn1PerDecodeBuffer buffer) {
      long year;
      switch ((int) buffer.decodeConsWholeNumber(4, null)) {
      case 0:
         year = 2005 + buffer.decodeConsWholeNumber(16, "year");
         break;
      case 1:
         year = 2021 + buffer.decodeConsWholeNumber(256, "year");
         break;
      case 2:
         year = 1749 + buffer.decodeConsWholeNumber(256, "year");
         break;
      default:
         year = buffer.decodeUnconsInteger();
         break;
      }
      long month = buffer.decodeConsWholeNumber(12, "month") + 1;
      long day = buffer.decodeConsWholeNumber(31, "day") + 1;
      return String.format("%04d-%02d-%02d", year, month, day);
   }
}
