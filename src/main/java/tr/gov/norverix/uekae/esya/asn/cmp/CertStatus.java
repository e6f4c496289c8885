/*
 * Converts a certificate confirmation entry between BER and fields: a hash OCTET STRING, a request
 * id INTEGER and an optional status SEQUENCE. decode requires the first two in that order and
 * takes the third only when a SEQUENCE follows. encode writes statusInfo, certReqId and certHash
 * back to front, then prepends the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * CertStatus ::= SEQUENCE { certHash OCTET STRING, certReqId INTEGER, statusInfo PKIStatusInfo OPTIONAL }
 */
public class CertStatus extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1OctetString certHash;
  public Asn1BigInteger certReqId;
  public PKIStatusInfo statusInfo;  // optional

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public CertStatus () {
  }

  public CertStatus (Asn1OctetString certHash, Asn1BigInteger certReqId, PKIStatusInfo statusInfo) {
    this.certHash = certHash;
    this.certReqId = certReqId;
    this.statusInfo = statusInfo;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Reset so a reused object does not keep a statusInfo from an earlier decode.
    certHash = null;
    certReqId = null;
    statusInfo = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 4 is OCTET STRING; an INTEGER in first place fails here, since the order is
    // fixed.
    if (ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
      certHash = new Asn1OctetString();
      certHash.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "certHash");
    // Universal tag 2 is INTEGER.
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      certReqId = new Asn1BigInteger();
      certReqId.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "certReqId");
    // Any element after certReqId that is not a SEQUENCE leaves statusInfo null.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      statusInfo = new PKIStatusInfo();
      statusInfo.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // The optional part is written first so it ends up last; e.g. statusInfo of 10, certReqId of 3
    // and certHash of 22 bytes give len 35 and a 2-byte header, returning 37.
    if (statusInfo != null) {
      len += statusInfo.encode(bb, true);
    }
    if (certReqId == null)
      throw new Asn1MissingRequiredException("certReqId");
    len += certReqId.encode(bb, true);
    if (certHash == null)
      throw new Asn1MissingRequiredException("certHash");
    len += certHash.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (certHash != null)
      certHash.print(ps, "certHash", indent + 1);
    if (certReqId != null)
      certReqId.print(ps, "certReqId", indent + 1);
    if (statusInfo != null)
      statusInfo.print(ps, "statusInfo", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
