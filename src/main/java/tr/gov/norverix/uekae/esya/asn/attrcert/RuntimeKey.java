/*
 * Declares a package-private class holding one public static byte array constant.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

class RuntimeKey
{
  public static final byte key[] = {};
}
