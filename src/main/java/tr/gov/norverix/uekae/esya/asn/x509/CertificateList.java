/*
 * Holds a signed revocation list as its three parts and converts it to and from BER/DER. decode
 * clears the fields, then reads a SEQUENCE into TBSCertList, a SEQUENCE into AlgorithmIdentifier
 * and a BIT STRING. It throws Asn1MissingRequiredException naming the first part that is absent or
 * wrongly tagged. encode writes the parts in reverse before the outer header. Nothing here checks
 * the signature or ties it to signatureAlgorithm.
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
 * CertificateList ::= SEQUENCE { tbsCertList TBSCertList, signatureAlgorithm AlgorithmIdentifier, signature BIT STRING }
 */
public class CertificateList extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public TBSCertList tbsCertList;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public CertificateList () {
    init();
  }

  /**
   * Keeps the given references as they are; nulls are only caught when encoding.
   */
  public CertificateList (TBSCertList tbsCertList, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
    this.tbsCertList = tbsCertList;
    this.signatureAlgorithm = signatureAlgorithm;
    this.signature = signature;
  }

  public void init () {
    tbsCertList = null;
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
    // Both the list body and the algorithm identifier must start with the constructed universal
    // SEQUENCE tag (form 32, number 16).
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      tbsCertList = new TBSCertList();
      tbsCertList.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "tbsCertList");

    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      signatureAlgorithm = new AlgorithmIdentifier();
      signatureAlgorithm.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "signatureAlgorithm");

    // Universal tag 3 is BIT STRING; without it the signature counts as missing.
    if (ctxt.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
      signature = new Asn1BitString();
      signature.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "signature");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Every part is checked before the buffer is touched, so a failed check leaves nothing half
    // written.
    if (signature == null)
      throw new Asn1MissingRequiredException("signature");
    if (signatureAlgorithm == null)
      throw new Asn1MissingRequiredException("signatureAlgorithm");
    if (tbsCertList == null)
      throw new Asn1MissingRequiredException("tbsCertList");
    // Reverse order, because the buffer fills from its end: the output reads tbsCertList,
    // signatureAlgorithm, signature, followed outward by the SEQUENCE header when explicit.
    int len = signature.encode(bb, true);
    len += signatureAlgorithm.encode(bb, true);
    len += tbsCertList.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof CertificateList))
      return false;
    CertificateList tgt = (CertificateList)obj;
    // Equality follows each part's own equals, and null matches null.
    return Objects.equals(tbsCertList, tgt.tbsCertList) && Objects.equals(signatureAlgorithm, tgt.signatureAlgorithm)
      && Objects.equals(signature, tgt.signature);
  }

  @Override
  public int hashCode () {
    return Objects.hash(tbsCertList, signatureAlgorithm, signature);
  }

  /**
   * Prints fieldName and an opening brace, then each non-null part one indent level deeper, so a
   * partly filled list still prints.
   */
  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (tbsCertList != null)
      tbsCertList.print(ps, "tbsCertList", indent + 1);
    if (signatureAlgorithm != null)
      signatureAlgorithm.print(ps, "signatureAlgorithm", indent + 1);
    if (signature != null)
      signature.print(ps, "signature", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
