/*
 * Converts a CMP error message body between BER and fields: a required status SEQUENCE, an
 * optional INTEGER code and an optional SEQUENCE of free text. decode reads them in that order.
 * encode writes errorDetails, errorCode and pKIStatusInfo back to front, then prepends the
 * SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * ErrorMsgContent ::= SEQUENCE { pKIStatusInfo PKIStatusInfo, errorCode INTEGER OPTIONAL, errorDetails PKIFreeText OPTIONAL }
 */
public class ErrorMsgContent extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public PKIStatusInfo pKIStatusInfo;
  public Asn1BigInteger errorCode;  // optional
  public PKIFreeText errorDetails;  // optional

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public ErrorMsgContent () {
  }

  public ErrorMsgContent (PKIStatusInfo pKIStatusInfo, Asn1BigInteger errorCode, PKIFreeText errorDetails) {
    this.pKIStatusInfo = pKIStatusInfo;
    this.errorCode = errorCode;
    this.errorDetails = errorDetails;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    pKIStatusInfo = null;
    errorCode = null;
    errorDetails = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 16 is SEQUENCE; the first element must be one or decoding throws.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      pKIStatusInfo = new PKIStatusInfo();
      pKIStatusInfo.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "pKIStatusInfo");
    // Universal tag 2 is INTEGER; when it is absent, the next element is still tried as
    // errorDetails.
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      errorCode = new Asn1BigInteger();
      errorCode.decode(bb, true, 0);
    }
    // pKIStatusInfo and errorDetails share the SEQUENCE tag, so position decides; e.g. SEQUENCE
    // then SEQUENCE gives a null errorCode and sets errorDetails.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      errorDetails = new PKIFreeText();
      errorDetails.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Optional parts come first in writing order and so end up after pKIStatusInfo in the output.
    if (errorDetails != null) {
      len += errorDetails.encode(bb, true);
    }
    if (errorCode != null) {
      len += errorCode.encode(bb, true);
    }
    if (pKIStatusInfo == null)
      throw new Asn1MissingRequiredException("pKIStatusInfo");
    len += pKIStatusInfo.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (pKIStatusInfo != null)
      pKIStatusInfo.print(ps, "pKIStatusInfo", indent + 1);
    if (errorCode != null)
      errorCode.print(ps, "errorCode", indent + 1);
    if (errorDetails != null)
      errorDetails.print(ps, "errorDetails", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
