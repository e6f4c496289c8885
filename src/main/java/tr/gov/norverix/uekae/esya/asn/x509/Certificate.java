/*
 * Holds a signed certificate as its three parts and converts it to and from BER/DER. decode resets
 * the fields and then requires, in order, a constructed SEQUENCE for the to-be-signed part,
 * another for the signature algorithm, and a BIT STRING signature, passing each element's length
 * to its decoder. encode checks all three fields, then writes them last to first before the outer
 * SEQUENCE header. The class neither checks nor computes the signature; it only carries it.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.Objects;

/**
 * Certificate ::= SEQUENCE { tbsCertificate TBSCertificate, signatureAlgorithm AlgorithmIdentifier, signature BIT STRING }
 */
public class Certificate extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public TBSCertificate tbsCertificate;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public Certificate () {
    init();
  }

  /**
   * Stores the three references as given, with no null check; encode is where missing parts are
   * rejected.
   */
  public Certificate (TBSCertificate tbsCertificate, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
    this.tbsCertificate = tbsCertificate;
    this.signatureAlgorithm = signatureAlgorithm;
    this.signature = signature;
  }

  public void init () {
    tbsCertificate = null;
    signatureAlgorithm = null;
    signature = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Class 0, form 32 and number 16 is the constructed universal SEQUENCE tag, carried by both
    // the certificate body and the algorithm identifier. The signature instead uses number 3, BIT
    // STRING.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      tbsCertificate = new TBSCertificate();
      tbsCertificate.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "tbsCertificate");

    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      signatureAlgorithm = new AlgorithmIdentifier();
      signatureAlgorithm.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "signatureAlgorithm");

    if (ctxt.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
      signature = new Asn1BitString();
      signature.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "signature");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // All three fields are checked before any byte is written, so a missing part throws with the
    // buffer unchanged.
    if (signature == null)
      throw new Asn1MissingRequiredException("signature");
    if (signatureAlgorithm == null)
      throw new Asn1MissingRequiredException("signatureAlgorithm");
    if (tbsCertificate == null)
      throw new Asn1MissingRequiredException("tbsCertificate");
    // The signature is written first because the buffer fills from its end. The output order is
    // therefore tbsCertificate, signatureAlgorithm, signature, and len sums their byte counts
    // before the header is added.
    int len = signature.encode(bb, true);
    len += signatureAlgorithm.encode(bb, true);
    len += tbsCertificate.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Certificate))
      return false;
    Certificate tgt = (Certificate)obj;
    return Objects.equals(tbsCertificate, tgt.tbsCertificate) && Objects.equals(signatureAlgorithm, tgt.signatureAlgorithm)
      && Objects.equals(signature, tgt.signature);
  }

  @Override
  public int hashCode () {
    return Objects.hash(tbsCertificate, signatureAlgorithm, signature);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (tbsCertificate != null)
      tbsCertificate.print(ps, "tbsCertificate", indent + 1);
    if (signatureAlgorithm != null)
      signatureAlgorithm.print(ps, "signatureAlgorithm", indent + 1);
    if (signature != null)
      signature.print(ps, "signature", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
