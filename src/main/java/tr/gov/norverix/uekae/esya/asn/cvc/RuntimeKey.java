/*
 * Holds the byte array that Chat and NonSelfDescCVCwithHeader pass to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

class RuntimeKey
{
  public static final byte key[] = {};
}
