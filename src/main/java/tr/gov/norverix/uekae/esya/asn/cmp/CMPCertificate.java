/*
 * Wraps an X.509 Certificate as the single alternative of a CHOICE. decode accepts only a
 * universal constructed SEQUENCE at the front and lets Certificate read its own tag. encode adds
 * nothing around the certificate's encoding.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * CMPCertificate ::= CHOICE { x509v3PKCert Certificate } (RFC 4210)
 */
public class CMPCertificate extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  public static final byte _X509V3PKCERT = 1;

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public CMPCertificate () {
  }

  public CMPCertificate (byte choiceId, Asn1Type element) {
    setElement(choiceId, element);
  }

  @Override
  public String getElemName () {
    return choiceID == _X509V3PKCERT ? "x509v3PKCert" : "UNDEFINED";
  }

  public void set_x509v3PKCert (Certificate value) {
    setElement(_X509V3PKCERT, value);
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    Asn1Tag tag = bb.peekTag();
    // Tag 16 with constructed form 32 is SEQUENCE; the tag is only peeked, so Certificate.decode
    // below reads it again.
    if (!tag.equals((short)0, (short)32, 16))
      throw new Asn1InvalidChoiceOptionException(bb, tag);
    Certificate certificate = new Certificate();
    certificate.decode(bb, true, 0);
    setElement(_X509V3PKCERT, certificate);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Any other choiceID throws before element is touched.
    if (choiceID != _X509V3PKCERT)
      throw new Asn1InvalidChoiceOptionException();
    // Untagged choice: the output is exactly the certificate's own encoding.
    return element.encode(bb, true);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    if (element != null)
      element.print(ps, fieldName, indent);
  }
}
