/*
 * Decodes and encodes a revocation announcement of five parts: status, certificate id, two
 * GeneralizedTime values and optional CRL extensions. decode clears every field and then matches
 * the parts strictly in order, throwing Asn1MissingRequiredException at the first missing required
 * part. encode runs the same order backwards and prepends the SEQUENCE header when explicit.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.PKIStatus;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * RevAnnContent ::= SEQUENCE { status PKIStatus, certId CertId, willBeRevokedAt GeneralizedTime,
 *   badSinceDate GeneralizedTime, crlDetails Extensions OPTIONAL }
 */
public class RevAnnContent extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public PKIStatus status;
  public CertId certId;
  public Asn1GeneralizedTime willBeRevokedAt;
  public Asn1GeneralizedTime badSinceDate;
  public Extensions crlDetails;  // optional

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public RevAnnContent () {
  }

  public RevAnnContent (PKIStatus status, CertId certId, Asn1GeneralizedTime willBeRevokedAt, Asn1GeneralizedTime badSinceDate, Extensions crlDetails) {
    this.status = status;
    this.certId = certId;
    this.willBeRevokedAt = willBeRevokedAt;
    this.badSinceDate = badSinceDate;
    this.crlDetails = crlDetails;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Clearing all fields keeps crlDetails from an earlier decode of this object from surviving
    // when it is absent now.
    status = null;
    certId = null;
    willBeRevokedAt = null;
    badSinceDate = null;
    crlDetails = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // PKIStatus is matched as universal INTEGER (tag 2).
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      status = new PKIStatus();
      status.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "status");
    // certId and crlDetails both use the SEQUENCE tag (16, constructed); the first SEQUENCE is
    // always taken as the required certId, so only a SEQUENCE that follows both times can become
    // crlDetails.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      certId = new CertId();
      certId.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "certId");
    // Both times carry GeneralizedTime tag 24, so order alone decides which is which: the first is
    // willBeRevokedAt and the second is badSinceDate, and having only one throws for badSinceDate.
    if (ctxt.matchElemTag((short)0, (short)0, 24, elemLen, false)) {
      willBeRevokedAt = new Asn1GeneralizedTime();
      willBeRevokedAt.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "willBeRevokedAt");
    if (ctxt.matchElemTag((short)0, (short)0, 24, elemLen, false)) {
      badSinceDate = new Asn1GeneralizedTime();
      badSinceDate.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "badSinceDate");
    // An optional SEQUENCE after the times becomes crlDetails; if none remains, the field stays
    // null.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      crlDetails = new Extensions();
      crlDetails.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Written last to first because each encode goes in front of earlier output; for example, 10
    // bytes of crlDetails and 17 for each time give len 44 before certId and status.
    if (crlDetails != null) {
      len += crlDetails.encode(bb, true);
    }
    // A missing required field throws only when its turn comes, so any parts after it are already
    // in the buffer.
    if (badSinceDate == null)
      throw new Asn1MissingRequiredException("badSinceDate");
    len += badSinceDate.encode(bb, true);
    if (willBeRevokedAt == null)
      throw new Asn1MissingRequiredException("willBeRevokedAt");
    len += willBeRevokedAt.encode(bb, true);
    if (certId == null)
      throw new Asn1MissingRequiredException("certId");
    len += certId.encode(bb, true);
    if (status == null)
      throw new Asn1MissingRequiredException("status");
    len += status.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (status != null)
      status.print(ps, "status", indent + 1);
    if (certId != null)
      certId.print(ps, "certId", indent + 1);
    if (willBeRevokedAt != null)
      willBeRevokedAt.print(ps, "willBeRevokedAt", indent + 1);
    if (badSinceDate != null)
      badSinceDate.print(ps, "badSinceDate", indent + 1);
    if (crlDetails != null)
      crlDetails.print(ps, "crlDetails", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
