package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * NonSelfDescCVCwithHeader: a card-verifiable certificate in its non-self-descriptive form, kept whole as its
 * encoding. Its static flags are the guard that CertContentTemplate and ElcPuK read: their normal path runs while
 * the flags are not null.
 */
public class NonSelfDescCVCwithHeader extends Asn1OpenType {
  private static final long serialVersionUID = 55L;
  private static String[] flags = new String[0];

  static {
    Asn1Type.setKey(RuntimeKey.key);
  }

  public static String[] getFlags () {
    return flags;
  }

  public static void setFlags (String[] value) {
    flags = value;
  }
}
