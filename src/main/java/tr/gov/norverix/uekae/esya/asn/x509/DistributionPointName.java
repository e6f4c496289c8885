/*
 * Holds the distribution point name as a two-way choice: a full GeneralNames list under [0], or a
 * relative name under [1]. Each choice ID is the context tag number plus one, so decode maps the
 * tag straight to an ID and encode maps the ID back to the tag. The chosen value is stored through
 * setElement from Asn1Choice, and element and choiceID are what encode and print read.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * DistributionPointName ::= CHOICE { fullName [0] IMPLICIT GeneralNames,
 * nameRelativeToCRLIssuer [1] IMPLICIT RelativeDistinguishedName }
 */
public class DistributionPointName extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  /**
   * ID 1 pairs with tag [0] and ID 2 with tag [1]; the arithmetic in decode and encode depends on
   * each ID staying one above its tag number.
   */
  public static final byte _FULLNAME = 1;
  public static final byte _NAMERELATIVETOCRLISSUER = 2;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public DistributionPointName () {
  }

  @Override
  public String getElemName () {
    switch (choiceID) {
      case _FULLNAME: return "fullName";
      case _NAMERELATIVETOCRLISSUER: return "nameRelativeToCRLIssuer";
      default: return "UNDEFINED";
    }
  }

  public void set_fullName (GeneralNames value) {
    setElement(_FULLNAME, value);
  }

  public void set_nameRelativeToCRLIssuer (RelativeDistinguishedName value) {
    setElement(_NAMERELATIVETOCRLISSUER, value);
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // The choice ignores explicit and rem and always reads its own tag, which tells which
    // alternative follows.
    Asn1Tag tag = new Asn1Tag();
    int len = bb.decodeTagAndLength(tag);
    Asn1Type value;
    // Both alternatives must be constructed context tags; any other tag, including a primitive
    // [0], raises an invalid-choice error.
    if (tag.equals((short)128, (short)32, 0))
      value = new GeneralNames();
    else if (tag.equals((short)128, (short)32, 1))
      value = new RelativeDistinguishedName();
    else throw new Asn1InvalidChoiceOptionException(bb, tag);
    // The tag is implicit, so the value is decoded without its own SEQUENCE or SET tag, over
    // exactly len bytes.
    value.decode(bb, false, len);
    // Tag [0] gives choice 1 (fullName) and tag [1] gives choice 2.
    setElement(tag.mIDCode + 1, value);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // An empty choice or an unknown ID throws rather than writing a malformed tag.
    if (element == null || (choiceID != _FULLNAME && choiceID != _NAMERELATIVETOCRLISSUER))
      throw new Asn1InvalidChoiceOptionException();
    int len = element.encode(bb, false);
    // choiceID 2 gives tag number 1; for example, relative-name content of 11 bytes gets the
    // header A1 0B.
    return len + bb.encodeTagAndLength((short)128, (short)32, choiceID - 1, len);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    if (element != null)
      element.print(ps, getElemName(), indent);
  }
}
