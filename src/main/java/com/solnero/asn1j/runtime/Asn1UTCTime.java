/*
 * UTCTime (universal tag 23): two year digits, 50-99 being 1950-1999 and 00-49 2000-2049.
 */
package com.solnero.asn1j.runtime;

/**
 * UTCTime under universal tag 23. The inherited getTime does the parsing and depends on yearDigits
 * for field positions.
 */
public class Asn1UTCTime extends Asn1Time {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 23);

   public Asn1UTCTime() {
      super((short)23);
   }

   public Asn1UTCTime(String value) {
      super(value, (short)23);
   }

   /**
    * Two makes getTime read the month from index 2 and add the century itself.
    */
   protected int yearDigits() {
      return 2;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      decode(buffer, explicit, implicitLength, TAG);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return encode(buffer, explicit, TAG);
   }
}
