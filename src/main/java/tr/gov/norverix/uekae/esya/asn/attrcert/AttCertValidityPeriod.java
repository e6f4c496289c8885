/*
 * Decodes and encodes the validity period of an attribute certificate as two required
 * GeneralizedTimes. Decode reads them in field order and throws Asn1MissingRequiredException,
 * naming the field, when one is absent. Encode writes them in reverse order because the buffer
 * fills from the end, and adds the SEQUENCE header only when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * AttCertValidityPeriod ::= SEQUENCE { notBeforeTime GeneralizedTime, notAfterTime GeneralizedTime }
 */
public class AttCertValidityPeriod extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1GeneralizedTime notBeforeTime;
  public Asn1GeneralizedTime notAfterTime;

  static {
    Asn1Type.setKey(AsnKeyHolder.KEY);
  }

  public AttCertValidityPeriod () {
  }

  public AttCertValidityPeriod (Asn1GeneralizedTime notBeforeTime, Asn1GeneralizedTime notAfterTime) {
    this.notBeforeTime = notBeforeTime;
    this.notAfterTime = notAfterTime;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // With explicit false, rem already holds the content length from the caller's implicit tag.
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Cleared first, so a decode that throws leaves no value from an earlier decode.
    notBeforeTime = null;
    notAfterTime = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 24 is GeneralizedTime; false leaves the tag in the buffer for the element's
    // own explicit decode.
    if (ctxt.matchElemTag((short)0, (short)0, 24, elemLen, false)) {
      notBeforeTime = new Asn1GeneralizedTime();
      notBeforeTime.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "notBeforeTime");
    if (ctxt.matchElemTag((short)0, (short)0, 24, elemLen, false)) {
      notAfterTime = new Asn1GeneralizedTime();
      notAfterTime.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "notAfterTime");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // notAfterTime goes first: written from the end, it ends up after notBeforeTime in the output.
    if (notAfterTime == null)
      throw new Asn1MissingRequiredException("notAfterTime");
    len += notAfterTime.encode(bb, true);
    if (notBeforeTime == null)
      throw new Asn1MissingRequiredException("notBeforeTime");
    len += notBeforeTime.encode(bb, true);
    // The header length is the sum of both elements, e.g. two 17-byte times give 30 22.
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    // Prints only the times that are set.
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (notBeforeTime != null)
      notBeforeTime.print(ps, "notBeforeTime", indent + 1);
    if (notAfterTime != null)
      notAfterTime.print(ps, "notAfterTime", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
