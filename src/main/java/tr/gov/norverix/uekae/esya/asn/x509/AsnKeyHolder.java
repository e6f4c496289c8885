/*
 * Holds the byte array that the classes of this package pass to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

class AsnKeyHolder
{
  public static final byte key[] = {};
}
