/*
 * Models the attribute certificate version as an ASN.1 INTEGER, with v2 as the constant 1; the
 * constructor takes any long.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * AttCertVersion ::= INTEGER { v2(1) }
 */
public class AttCertVersion extends Asn1Integer {
  private static final long serialVersionUID = 55L;
  public static final int v2 = 1;

  static {
    Asn1Type.setKey(AsnKeyHolder.KEY);
  }

  public AttCertVersion () {
  }

  public AttCertVersion (long value) {
    super(value);
  }
}
