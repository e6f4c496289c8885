/*
 * Holds the byte array that each CMP message type's static initializer passes to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

class CmpKeyHolder
{
  public static final byte key[] = {};
}
