package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * Object identifier values of the implicitly tagged X.509 module (RFC 5280).
 */
public class _ImplicitValues {
  public static final int[] id_ce_cRLReasons = { 2, 5, 29, 21 };
}
