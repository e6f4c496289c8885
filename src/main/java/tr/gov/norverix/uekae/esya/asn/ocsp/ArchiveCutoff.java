/*
 * Gives a GeneralizedTime value its own type. Each constructor passes its arguments to
 * Asn1GeneralizedTime, decode and encode forward unchanged, and the static block sets the class
 * key once on load.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;

public class ArchiveCutoff extends Asn1GeneralizedTime
{
	
  private static final long serialVersionUID = 55L;
  static {
    setKey (KeyHolder.key);
  }

  /**
   * The no-argument form passes true to the parent, the same as ArchiveCutoff(true).
   */
  public ArchiveCutoff () {
    super (true);
  }

  public ArchiveCutoff (String string) {
    super (string);
  }

  public ArchiveCutoff (String string, boolean decode) {
    super (string, decode);
  }

  public ArchiveCutoff (boolean value) {
    super (value);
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
