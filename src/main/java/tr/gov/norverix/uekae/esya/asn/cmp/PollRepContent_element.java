/*
 * Holds one poll response entry: a request id, a checkAfter integer and an optional free-text
 * reason. decode resets the fields and reads them in fixed order, failing if either integer is
 * missing. encode writes reason, then checkAfter, then certReqId, with a SEQUENCE header in front
 * when explicit.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * an element of PollRepContent: SEQUENCE { certReqId INTEGER, checkAfter INTEGER, reason PKIFreeText OPTIONAL }
 */
public class PollRepContent_element extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1BigInteger certReqId;
  public Asn1Integer checkAfter;
  public PKIFreeText reason;  // optional

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public PollRepContent_element () {
  }

  public PollRepContent_element (Asn1BigInteger certReqId, Asn1Integer checkAfter, PKIFreeText reason) {
    this.certReqId = certReqId;
    this.checkAfter = checkAfter;
    this.reason = reason;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Resetting keeps a stale reason from an earlier decode of this object from surviving when
    // none is present now.
    certReqId = null;
    checkAfter = null;
    reason = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // certReqId and checkAfter both carry INTEGER tag 2, so only their position tells them apart:
    // the first INTEGER always goes to certReqId, and a lone INTEGER leaves checkAfter missing and
    // throws.
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      certReqId = new Asn1BigInteger();
      certReqId.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "certReqId");
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      checkAfter = new Asn1Integer();
      checkAfter.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "checkAfter");
    // An optional SEQUENCE after the two integers is taken as the reason text; otherwise reason
    // stays null.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      reason = new PKIFreeText();
      reason.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Reverse order is needed because the buffer grows toward the front; for example, 5 bytes of
    // reason, 3 of checkAfter and 3 of certReqId give len 11, plus 2 for the header.
    if (reason != null) {
      len += reason.encode(bb, true);
    }
    // Each required field is checked just before it is written, so a missing field throws after
    // the later fields are already in the buffer.
    if (checkAfter == null)
      throw new Asn1MissingRequiredException("checkAfter");
    len += checkAfter.encode(bb, true);
    if (certReqId == null)
      throw new Asn1MissingRequiredException("certReqId");
    len += certReqId.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (certReqId != null)
      certReqId.print(ps, "certReqId", indent + 1);
    if (checkAfter != null)
      checkAfter.print(ps, "checkAfter", indent + 1);
    if (reason != null)
      reason.print(ps, "reason", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
