/*
 * Holds the byte array this package's types pass to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

class KeyHolder
{
  public static final byte key[] = {};
}
