/*
 * Declares a package-private class holding one public byte array constant, KEY.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

class RuntimeKey
{
  public static final byte KEY[] = {};
}
