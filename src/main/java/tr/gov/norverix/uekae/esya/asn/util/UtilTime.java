package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1Time;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Conversions between Calendar and the X.509 Time choice.
 */
public class UtilTime {
  private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

  /**
   * The Time for aCalendar by RFC 5280 (4.1.2.5): UTCTime for the years 1950 to 2049, GeneralizedTime
   * otherwise, both in UTC with seconds and no fraction. Null gives null.
   */
  public static Time calendarToTimeFor3280 (Calendar aCalendar) {
    if (aCalendar == null)
      return null;
    Calendar utc = Calendar.getInstance(UTC);
    utc.setTimeInMillis(aCalendar.getTimeInMillis());
    int year = utc.get(Calendar.YEAR);
    boolean utcTime = year >= 1950 && year < 2050;
    SimpleDateFormat format = new SimpleDateFormat(utcTime ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'");
    format.setTimeZone(UTC);
    String text = format.format(utc.getTime());
    Time time = new Time();
    if (utcTime)
      time.set_utcTime(new Asn1UTCTime(text));
    else
      time.set_generalTime(new Asn1GeneralizedTime(text));
    return time;
  }

  public static Calendar timeToCalendar (Time aTime) {
    return ((Asn1Time)aTime.getElement()).getTime();
  }

  public static Date timeToDate (Time aTime) {
    return timeToCalendar(aTime).getTime();
  }
}
