/*
 * Holds the byte array that esya types pass to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

class KeyHolder
{
  public static final byte key[] = {};
}
