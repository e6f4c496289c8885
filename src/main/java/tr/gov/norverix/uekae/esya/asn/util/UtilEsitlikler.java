package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Arrays;

/**
 * Equality checks of ASN.1 values.
 */
public class UtilEsitlikler {

  /** Two object identifiers are equal when they hold the same arcs; two nulls are equal. */
  public static boolean esitMi (Asn1ObjectIdentifier aOid1, Asn1ObjectIdentifier aOid2) {
    if (aOid1 == null || aOid2 == null)
      return aOid1 == aOid2;
    return Arrays.equals(aOid1.value, aOid2.value);
  }
}
