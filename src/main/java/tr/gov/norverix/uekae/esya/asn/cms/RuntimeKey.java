/*
 * Declares a package-private holder with one static byte array named key.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

class RuntimeKey
{
  public static final byte key[] = {};
}
