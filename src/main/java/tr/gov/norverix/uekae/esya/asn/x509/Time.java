/*
 * Represents the Time CHOICE between UTCTime and GeneralizedTime, keeping the chosen alternative
 * in choiceID and element from Asn1Choice. decode picks the alternative by peeking at the next tag
 * and reads no wrapper of its own, which is why callers pass 0 for rem. encode writes only the
 * chosen element, with its own tag.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.io.PrintStream;

/**
 * Time ::= CHOICE { utcTime UTCTime, generalTime GeneralizedTime }
 */
public class Time extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  /**
   * These are the choice ids stored in choiceID; getElemName and encode accept only these two.
   */
  public static final byte _UTCTIME = 1;
  public static final byte _GENERALTIME = 2;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public Time () {
  }

  public Time (byte choiceId, Asn1Type element) {
    setElement(choiceId, element);
  }

  @Override
  public String getElemName () {
    switch (choiceID) {
      case _UTCTIME: return "utcTime";
      case _GENERALTIME: return "generalTime";
      // Any other choiceID is reported as UNDEFINED rather than throwing.
      default: return "UNDEFINED";
    }
  }

  public void set_utcTime (Asn1UTCTime value) {
    setElement(_UTCTIME, value);
  }

  public void set_generalTime (Asn1GeneralizedTime value) {
    setElement(_GENERALTIME, value);
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // The explicit and rem arguments are ignored. The tag is only peeked, so the chosen
    // alternative's own decode reads it again.
    Asn1Tag tag = bb.peekTag();
    if (tag.equals((short)0, (short)0, 23)) {
      Asn1UTCTime utcTime = new Asn1UTCTime();
      utcTime.decode(bb, true, 0);
      setElement(_UTCTIME, utcTime);
    }
    else if (tag.equals((short)0, (short)0, 24)) {
      Asn1GeneralizedTime generalTime = new Asn1GeneralizedTime();
      generalTime.decode(bb, true, 0);
      setElement(_GENERALTIME, generalTime);
    }
    else throw new Asn1InvalidChoiceOptionException(bb, tag);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Any choiceID other than the two ids throws here, before element is used.
    if (choiceID != _UTCTIME && choiceID != _GENERALTIME)
      throw new Asn1InvalidChoiceOptionException();
    return element.encode(bb, true);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    // The chosen element is printed under the Time's own field name, so the CHOICE adds no print
    // level of its own.
    if (element != null)
      element.print(ps, fieldName, indent);
  }
}
