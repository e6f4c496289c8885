/*
 * Gives a value made of a currency code and two integers its own type over MonetaryValue. Every
 * constructor, decode and encode forward unchanged to that parent, and the static block sets the
 * class key once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;

public class QcEuLimitValue extends MonetaryValue
{
	
  private static final long serialVersionUID = 55L;
  static {
    setKey (KeyHolder.key);
  }

  public QcEuLimitValue () {}

  public QcEuLimitValue (Iso4217CurrencyCode comp1, long comp2, long comp3)
  {
    super (comp1, comp2, comp3);
  }

  public QcEuLimitValue (Iso4217CurrencyCode comp1, Asn1Integer comp2, Asn1Integer comp3)
  {
    super (comp1, comp2, comp3);
  }

  public void decode (Asn1BerDecodeBuffer all, boolean explicit, int len)
  {
      super.decode (all, explicit, len);
  }

  public int encode (Asn1BerEncodeBuffer all, boolean explicit)
  {
    return super.encode (all, explicit);
  }


}
