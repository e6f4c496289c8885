/*
 * Holds the byte array that DepoASNKokSertifika passes to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

class Asn1KeyConstants
{
  public static final byte KEY[] = {};
}
