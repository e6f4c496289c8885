package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * CountryName ::= [APPLICATION 1] CHOICE { x121-dcc-code NumericString, iso-3166-alpha2-code PrintableString }
 * No caller reads into it, so it is kept as an open type that holds its whole encoding, tag included.
 */
public class CountryName extends Asn1OpenType {
  private static final long serialVersionUID = 55L;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }
}
