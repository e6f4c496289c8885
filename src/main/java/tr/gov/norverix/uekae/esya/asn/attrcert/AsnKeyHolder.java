/*
 * Holds the KEY array that this package's ASN.1 types pass to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

class AsnKeyHolder
{
  public static final byte KEY[] = {};
}
