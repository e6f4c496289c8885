package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * DepoASNImza: an element of DepoASNImzalar, kept whole as its encoding (no caller reads into it).
 */
public class DepoASNImza extends Asn1OpenType {
  private static final long serialVersionUID = 55L;

  static {
    Asn1Type.setKey(DepoKey.KEY);
  }
}
