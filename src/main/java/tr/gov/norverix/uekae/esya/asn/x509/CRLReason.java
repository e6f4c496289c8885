package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * CRLReason ::= ENUMERATED { unspecified(0), keyCompromise(1), cACompromise(2), affiliationChanged(3),
 * superseded(4), cessationOfOperation(5), certificateHold(6), removeFromCRL(8), privilegeWithdrawn(9),
 * aACompromise(10) }
 */
public class CRLReason extends Asn1Enumerated {
  private static final long serialVersionUID = 55L;
  public static final int unspecified = 0;
  public static final int keyCompromise = 1;
  public static final int cACompromise = 2;
  public static final int affiliationChanged = 3;
  public static final int superseded = 4;
  public static final int cessationOfOperation = 5;
  public static final int certificateHold = 6;
  public static final int removeFromCRL = 8;
  public static final int privilegeWithdrawn = 9;
  public static final int aACompromise = 10;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public CRLReason () {
    super();
  }

  protected CRLReason (int value) {
    super(value);
  }

  // Gives null for a number that names no reason (7, or out of range).
  public static CRLReason valueOf (int value) {
    if (value < unspecified || value > aACompromise || value == 7)
      return null;
    return new CRLReason(value);
  }
}
