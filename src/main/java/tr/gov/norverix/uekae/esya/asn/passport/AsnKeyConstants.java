/*
 * Declares a package-private byte array constant named KEY.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

class AsnKeyConstants
{
  public static final byte KEY[] = {};
}
