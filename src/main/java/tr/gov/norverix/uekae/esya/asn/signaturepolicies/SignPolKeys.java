/*
 * Holds one public static byte array, reachable only from this package.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

class SignPolKeys
{
  public static final byte key[] = {};
}
