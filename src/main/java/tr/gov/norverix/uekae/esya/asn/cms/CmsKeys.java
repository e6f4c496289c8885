/*
 * Holds the byte array that the static initializer of each cms type passes to Asn1Type.setKey when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

class CmsKeys
{
  public static final byte key[] = {};
}
