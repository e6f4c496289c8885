package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;

import javax.security.auth.x500.X500Principal;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * String forms of X.509 names.
 */
public class UtilName {

  /** The RFC 2253 string of aName (the last RDN of the sequence first), as X500Principal gives it. */
  public static String name2String (Name aName) {
    Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
    aName.encode(buffer, true);
    return new X500Principal(buffer.getMsgCopy()).getName(X500Principal.RFC2253);
  }
}
