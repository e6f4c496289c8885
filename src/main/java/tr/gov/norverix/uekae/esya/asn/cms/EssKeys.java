/*
 * Declares a second package-private key array in the same form as CmsKeys; the types here pass
 * CmsKeys.key to setKey, not this one.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

class EssKeys
{
  public static final byte key[] = {};
}
