package tr.gov.norverix.uekae.esya.asn.pkcs9;

/**
 * Object identifier values of the PKCS #9 module (RFC 2985).
 */
public class _pkcs9Values {
  public static final int[] pkcs_9_at_localKeyId = { 1, 2, 840, 113549, 1, 9, 21 };
}
