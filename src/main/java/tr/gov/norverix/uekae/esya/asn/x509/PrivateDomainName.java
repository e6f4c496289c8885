package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * PrivateDomainName ::= CHOICE { numeric NumericString, printable PrintableString }
 * No caller reads into it, so it is kept as an open type that holds its whole encoding, tag included.
 */
public class PrivateDomainName extends Asn1OpenType {
  private static final long serialVersionUID = 55L;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }
}
