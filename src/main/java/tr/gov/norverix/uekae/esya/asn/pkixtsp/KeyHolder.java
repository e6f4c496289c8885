/*
 * Holds the byte array that MessageImprint and TSTInfo_version pass to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

class KeyHolder
{
  public static final byte key[] = {};
}
