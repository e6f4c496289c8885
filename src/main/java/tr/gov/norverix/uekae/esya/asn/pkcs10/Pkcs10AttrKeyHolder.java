/*
 * Holds the byte array CertificationRequest passes to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

class Pkcs10AttrKeyHolder
{
  public static final byte KEY[] = {};
}
