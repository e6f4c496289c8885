/*
 * Handles the CRMF OptionalValidity SEQUENCE, whose two Time fields each sit inside an explicit
 * context tag: [0] for notBefore and [1] for notAfter. decode resets both fields to null and reads
 * each only if its tag comes next, in that order. encode writes only the non-null fields, last
 * field first, so an object with neither field encodes as an empty SEQUENCE.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * OptionalValidity ::= SEQUENCE { notBefore [0] Time OPTIONAL, notAfter [1] Time OPTIONAL }
 */
public class OptionalValidity extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Time notBefore;  // optional
  public Time notAfter;  // optional

  static {
    Asn1Type.setKey(KeyHolder.key);
  }

  public OptionalValidity () {
  }

  public OptionalValidity (Time notBefore, Time notAfter) {
    this.notBefore = notBefore;
    this.notAfter = notAfter;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    notBefore = null;
    notAfter = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // The match consumes the constructed [0] wrapper, which leaves Time to read its own inner tag;
    // if [1] comes first this step is skipped and notBefore stays null.
    if (ctxt.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
      notBefore = new Time();
      notBefore.decode(bb, true, 0);
    }
    if (ctxt.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
      notAfter = new Time();
      notAfter.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    if (notAfter != null) {
      int notAfterLen = notAfter.encode(bb, true);
      // The [1] wrapper's tag and length go in front of Time's complete encoding: a 15-byte Time
      // gets a 2-byte header, adding 17 to len.
      len += notAfterLen + bb.encodeTagAndLength((short)128, (short)32, 1, notAfterLen);
    }
    if (notBefore != null) {
      int notBeforeLen = notBefore.encode(bb, true);
      len += notBeforeLen + bb.encodeTagAndLength((short)128, (short)32, 0, notBeforeLen);
    }
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (notBefore != null)
      notBefore.print(ps, "notBefore", indent + 1);
    if (notAfter != null)
      notAfter.print(ps, "notAfter", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
