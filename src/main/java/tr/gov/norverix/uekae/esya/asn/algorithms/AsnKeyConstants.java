/*
 * Holds a byte array constant, KEY, for this package.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

class AsnKeyConstants
{
  public static final byte KEY[] = {};
}
