/*
 * Wraps the INTEGER protocol version; cmp1999 and cmp2000 name the values 1 and 2, but the
 * constructor accepts any long without checking it.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * pvno INTEGER { cmp1999(1), cmp2000(2) }, in PKIHeader
 */
public class PKIHeader_pvno extends Asn1Integer {
  private static final long serialVersionUID = 55L;
  public static final int cmp1999 = 1;
  public static final int cmp2000 = 2;

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public PKIHeader_pvno () {
  }

  public PKIHeader_pvno (long value) {
    super(value);
  }
}
