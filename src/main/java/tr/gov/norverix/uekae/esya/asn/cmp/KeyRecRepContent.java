/*
 * Converts a key recovery response between BER and fields: a required status SEQUENCE and three
 * optional blocks tagged [0], [1] and [2], each stored as raw bytes. decode tests the tags in
 * ascending order after status, so each block may be absent on its own. encode writes [2], [1],
 * [0] and then status, which makes the output order match decode, and prepends the SEQUENCE
 * header.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * KeyRecRepContent ::= SEQUENCE { status PKIStatusInfo, newSigCert [0] CMPCertificate OPTIONAL,
 *   caCerts [1] SEQUENCE OF CMPCertificate OPTIONAL, keyPairHist [2] SEQUENCE OF CertifiedKeyPair OPTIONAL };
 * the optional components are kept whole, their tags included
 */
public class KeyRecRepContent extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public PKIStatusInfo status;
  public Asn1OpenType newSigCert;  // optional
  public Asn1OpenType caCerts;  // optional
  public Asn1OpenType keyPairHist;  // optional

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public KeyRecRepContent () {
  }

  public KeyRecRepContent (PKIStatusInfo status, Asn1OpenType newSigCert, Asn1OpenType caCerts, Asn1OpenType keyPairHist) {
    this.status = status;
    this.newSigCert = newSigCert;
    this.caCerts = caCerts;
    this.keyPairHist = keyPairHist;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    status = null;
    newSigCert = null;
    caCerts = null;
    keyPairHist = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 16 is SEQUENCE; status must come first or the response is rejected.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      status = new PKIStatusInfo();
      status.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "status");
    // Context-specific constructed [0]; on another tag newSigCert stays null and the same element
    // is tried as [1], then as [2].
    if (ctxt.matchElemTag((short)128, (short)32, 0, elemLen, false)) {
      newSigCert = new Asn1OpenType();
      newSigCert.decode(bb, true, 0);
    }
    // e.g. status followed by [2] alone skips both [0] and [1] and fills keyPairHist.
    if (ctxt.matchElemTag((short)128, (short)32, 1, elemLen, false)) {
      caCerts = new Asn1OpenType();
      caCerts.decode(bb, true, 0);
    }
    if (ctxt.matchElemTag((short)128, (short)32, 2, elemLen, false)) {
      keyPairHist = new Asn1OpenType();
      keyPairHist.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Each open type is written as stored, so its bytes must already carry the right context tag.
    if (keyPairHist != null) {
      len += keyPairHist.encode(bb, true);
    }
    if (caCerts != null) {
      len += caCerts.encode(bb, true);
    }
    if (newSigCert != null) {
      len += newSigCert.encode(bb, true);
    }
    // status is the only required field and is written last, which puts it first in the output.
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
    if (newSigCert != null)
      newSigCert.print(ps, "newSigCert", indent + 1);
    if (caCerts != null)
      caCerts.print(ps, "caCerts", indent + 1);
    if (keyPairHist != null)
      keyPairHist.print(ps, "keyPairHist", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
