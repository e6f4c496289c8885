package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Guard values that the generated classes of this package read: decode goes on while flowFlag is 0,
 * encode while flowGuard is not 0.
 */
class _algorithmsValues
{
  static int flowFlag ()
  {
    return 0;
  }

  static int flowGuard ()
  {
    return 1;
  }
}
