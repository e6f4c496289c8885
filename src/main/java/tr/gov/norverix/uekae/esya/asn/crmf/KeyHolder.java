/*
 * Holds the byte array that crmf types pass to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

class KeyHolder
{
  public static final byte key[] = {};
}
