/*
 * Converts one certificate response between BER and four fields, two of them optional. decode
 * reads the request id INTEGER and the status SEQUENCE, then an optional second SEQUENCE kept raw
 * as certifiedKeyPair, then an optional OCTET STRING. encode writes the same fields back to front
 * and prepends the SEQUENCE header. A missing required field raises Asn1MissingRequiredException
 * on either side.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * CertResponse ::= SEQUENCE { certReqId INTEGER, status PKIStatusInfo, certifiedKeyPair CertifiedKeyPair OPTIONAL,
 *   rspInfo OCTET STRING OPTIONAL }; certifiedKeyPair is kept whole
 */
public class CertResponse extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1BigInteger certReqId;
  public PKIStatusInfo status;
  public Asn1OpenType certifiedKeyPair;  // optional
  public Asn1OctetString rspInfo;  // optional

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public CertResponse () {
  }

  public CertResponse (Asn1BigInteger certReqId, PKIStatusInfo status, Asn1OpenType certifiedKeyPair, Asn1OctetString rspInfo) {
    this.certReqId = certReqId;
    this.status = status;
    this.certifiedKeyPair = certifiedKeyPair;
    this.rspInfo = rspInfo;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    certReqId = null;
    status = null;
    certifiedKeyPair = null;
    rspInfo = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 2 is INTEGER; it must come first or the whole response is rejected.
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      certReqId = new Asn1BigInteger();
      certReqId.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "certReqId");
    // status and certifiedKeyPair share the SEQUENCE tag, so position decides: the first SEQUENCE
    // after the INTEGER is always status.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      status = new PKIStatusInfo();
      status.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "status");
    // A second SEQUENCE goes to certifiedKeyPair; e.g. INTEGER, SEQUENCE, OCTET STRING leaves it
    // null and fills rspInfo.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      certifiedKeyPair = new Asn1OpenType();
      certifiedKeyPair.decode(bb, true, 0);
    }
    // Universal tag 4 is OCTET STRING; when it is absent, rspInfo stays null.
    if (ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
      rspInfo = new Asn1OctetString();
      rspInfo.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Optional fields are written first because the buffer is filled back to front, so rspInfo
    // ends up last in the output.
    if (rspInfo != null) {
      len += rspInfo.encode(bb, true);
    }
    if (certifiedKeyPair != null) {
      len += certifiedKeyPair.encode(bb, true);
    }
    // status is checked before certReqId, so when both are null the exception names status.
    if (status == null)
      throw new Asn1MissingRequiredException("status");
    len += status.encode(bb, true);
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
    if (status != null)
      status.print(ps, "status", indent + 1);
    if (certifiedKeyPair != null)
      certifiedKeyPair.print(ps, "certifiedKeyPair", indent + 1);
    if (rspInfo != null)
      rspInfo.print(ps, "rspInfo", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
