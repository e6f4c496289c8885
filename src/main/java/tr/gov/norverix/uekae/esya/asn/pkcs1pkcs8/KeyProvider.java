/*
 * Holds the byte array PrivateKeyInfo passes to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

class KeyProvider
{
  public static final byte key[] = {};
}
