/*
 * Holds the byte array that DepoASNImza passes to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

class DepoKey
{
  public static final byte KEY[] = {};
}
