/*
 * Holds the byte array that etsiqc types pass to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

class KeyHolder
{
  public static final byte key[] = {};
}
