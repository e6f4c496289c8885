package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * ESYASimAnahtari: an element of ESYASimAnahtarlari, kept whole as its encoding (no caller reads into it).
 */
public class ESYASimAnahtari extends Asn1OpenType {
  private static final long serialVersionUID = 55L;

  static {
    Asn1Type.setKey(KeyHolder.key);
  }
}
