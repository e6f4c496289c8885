/*
 * Decodes and encodes a revocation response as three open-type parts, each keeping its full
 * encoding including its own tag. decode matches a universal SEQUENCE for status and then the
 * context tags [0] and [1] for the optional parts. encode writes crls, revCerts and status in that
 * order, then the SEQUENCE header when explicit.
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
 * RevRepContent ::= SEQUENCE { status SEQUENCE OF PKIStatusInfo, revCerts [0] SEQUENCE OF CertId OPTIONAL,
 *   crls [1] SEQUENCE OF CertificateList OPTIONAL }; the components are kept whole, their tags included
 */
public class RevRepContent extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1OpenType status;
  public Asn1OpenType revCerts;  // optional
  public Asn1OpenType crls;  // optional

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public RevRepContent () {
  }

  public RevRepContent (Asn1OpenType status, Asn1OpenType revCerts, Asn1OpenType crls) {
    this.status = status;
    this.revCerts = revCerts;
    this.crls = crls;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Resetting ensures that optional parts from an earlier decode do not survive when they are
    // absent now.
    status = null;
    revCerts = null;
    crls = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // The tag is only checked here, and status's open-type decode then takes the whole SEQUENCE,
    // tag and contents, as raw bytes.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      status = new Asn1OpenType();
      status.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "status");
    // Context-specific constructed [0] (octet 0xA0) marks revCerts; because the open type keeps
    // the tag, re-encoding writes back the same [0].
    if (ctxt.matchElemTag((short)128, (short)32, 0, elemLen, false)) {
      revCerts = new Asn1OpenType();
      revCerts.decode(bb, true, 0);
    }
    // [1] (octet 0xA1) must come after [0] when both are present, since [0] is checked first and
    // the context only moves forward.
    if (ctxt.matchElemTag((short)128, (short)32, 1, elemLen, false)) {
      crls = new Asn1OpenType();
      crls.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // The stored encodings are written back unchanged in reverse order, so their tags need no
    // separate header here.
    if (crls != null) {
      len += crls.encode(bb, true);
    }
    if (revCerts != null) {
      len += revCerts.encode(bb, true);
    }
    // status is checked after the optional parts are written, so a null status throws once crls
    // and revCerts are already in the buffer.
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
    if (revCerts != null)
      revCerts.print(ps, "revCerts", indent + 1);
    if (crls != null)
      crls.print(ps, "crls", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
