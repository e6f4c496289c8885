/*
 * Gives PDSParameter its own type with no added fields or behaviour; each constructor and both
 * coding methods forward their arguments unchanged to PDSParameter, which holds the printable and
 * teletex strings.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class PhysicalDeliveryOfficeName
  extends PDSParameter
{
  static {
    // Runs once at class initialization, so the runtime key is set before any instance is built,
    // decoded or encoded.
    com.solnero.asn1j.runtime.Asn1Type.setKey(AsnKeyHolder.key);
  }

  private static final long serialVersionUID = 55L;


  public PhysicalDeliveryOfficeName ()
  {
    super ();
  }

  public PhysicalDeliveryOfficeName (com.solnero.asn1j.runtime.Asn1PrintableString printableString, 
    com.solnero.asn1j.runtime.Asn1T61String teletexString)
  {
    super (printableString, teletexString);
  }

  public PhysicalDeliveryOfficeName (String printableString, String teletexString)
  {
    super (printableString, teletexString);
  }

  @Override
  public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer berDecodeBuffer, boolean something, int decodedSize)
  {
    super.decode (berDecodeBuffer, something, decodedSize);
  }

  @Override
  public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer berEncodeBuffer, boolean something)
  {
    return super.encode (berEncodeBuffer, something);
  }

}
