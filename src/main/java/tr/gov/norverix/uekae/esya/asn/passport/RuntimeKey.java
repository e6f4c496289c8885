/*
 * Holds the byte array that Chat passes to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

class RuntimeKey
{
  public static final byte VALUE[] = {};
}
