package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * Version ::= INTEGER { v1(0), v2(1), v3(2) }; also the version of PKCS#1, PKCS#8 and CRMF values.
 */
public class Version extends Asn1Integer {
  private static final long serialVersionUID = 55L;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public Version () {
    super();
  }

  public Version (long value) {
    super(value);
  }
}
