/*
 * Checks that UtilTime chooses UTCTime for 1950 through 2049 and GeneralizedTime outside that
 * range. Each case encodes a UTC calendar, compares the choice and DER bytes, and converts back to
 * both Calendar and Date. It also checks that calendars in other zones are written in UTC and that
 * null maps to null.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class UtilTimeTest {

  /**
   * clear() zeroes the milliseconds and every other field, so millisecond comparisons are exact.
   * The month argument is 1-based and is converted to Calendar's 0-based month.
   */
  static Calendar utc (int year, int month, int day, int hour, int minute, int second) {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.clear();
    calendar.set(year, month - 1, day, hour, minute, second);
    return calendar;
  }

  static byte[] der (Time time) {
    Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
    time.encode(buffer, true);
    return buffer.getMsgCopy();
  }

  /**
   * Builds a tag, one-byte length and ASCII body. This form holds only texts shorter than 128
   * bytes; these are 13 or 15.
   */
  static byte[] tlv (int tag, String text) {
    byte[] chars = text.getBytes(StandardCharsets.US_ASCII);
    byte[] result = new byte[chars.length + 2];
    result[0] = (byte)tag;
    result[1] = (byte)chars.length;
    System.arraycopy(chars, 0, result, 2, chars.length);
    return result;
  }

  @Test
  public void utcTimeCoversTheYears1950To2049AndGeneralizedTimeTheRest () {
    // The cases sit on both sides of each window edge. In the two-digit UTCTime year, 50 stands
    // for 1950 and 49 for 2049, so 1949 and 2050 must use four digits.
    Object[][] cases = {
      { utc(1949, 12, 31, 23, 59, 59), Time._GENERALTIME, tlv(0x18, "19491231235959Z") },
      { utc(1950, 1, 1, 0, 0, 0), Time._UTCTIME, tlv(0x17, "500101000000Z") },
      { utc(2049, 12, 31, 23, 59, 59), Time._UTCTIME, tlv(0x17, "491231235959Z") },
      { utc(2050, 1, 1, 0, 0, 0), Time._GENERALTIME, tlv(0x18, "20500101000000Z") },
    };
    for (Object[] c : cases) {
      Calendar calendar = (Calendar)c[0];
      Time time = UtilTime.calendarToTimeFor3280(calendar);
      // The choice constants are stored boxed as Byte in the Object array.
      assertEquals(((Byte)c[1]).intValue(), time.getChoiceID());
      assertArrayEquals((byte[])c[2], der(time));
      assertEquals(calendar.getTimeInMillis(), UtilTime.timeToCalendar(time).getTimeInMillis());
      assertEquals(calendar.getTime(), UtilTime.timeToDate(time));
    }
    // A calendar in another zone is written in UTC.
    Calendar istanbul = Calendar.getInstance(TimeZone.getTimeZone("Europe/Istanbul"));
    // 09:30 UTC is the instant; the expected "093000Z" shows that the encoder uses the instant,
    // not the Istanbul wall-clock fields.
    istanbul.setTimeInMillis(utc(2026, 6, 1, 9, 30, 0).getTimeInMillis());
    assertArrayEquals(tlv(0x17, "260601093000Z"), der(UtilTime.calendarToTimeFor3280(istanbul)));

    assertNull(UtilTime.calendarToTimeFor3280(null));
  }
}
