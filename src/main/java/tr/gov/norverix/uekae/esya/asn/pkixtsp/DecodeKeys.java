/*
 * Declares one public static final byte array, key, in a package-private class.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

class DecodeKeys
{
  public static final byte key[] = {};
}
