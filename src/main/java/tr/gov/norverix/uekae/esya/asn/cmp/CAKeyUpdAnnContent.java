/*
 * Holds the three CA certificates of a key update announcement and converts them between BER and
 * fields. decode takes the first three elements of the sequence in order, each through
 * CMPCertificate, which itself checks for a SEQUENCE tag. encode writes newWithNew, newWithOld and
 * oldWithNew back to front and then prepends the SEQUENCE header. encode throws unless all three
 * fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * CAKeyUpdAnnContent ::= SEQUENCE { oldWithNew CMPCertificate, newWithOld CMPCertificate, newWithNew CMPCertificate }
 */
public class CAKeyUpdAnnContent extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public CMPCertificate oldWithNew;
  public CMPCertificate newWithOld;
  public CMPCertificate newWithNew;

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public CAKeyUpdAnnContent () {
  }

  public CAKeyUpdAnnContent (CMPCertificate oldWithNew, CMPCertificate newWithOld, CMPCertificate newWithNew) {
    this.oldWithNew = oldWithNew;
    this.newWithOld = newWithOld;
    this.newWithNew = newWithNew;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    oldWithNew = null;
    newWithOld = null;
    newWithNew = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // CMPCertificate is an untagged CHOICE, so presence is tested by whether content remains
    // rather than by a tag; a wrong tag is rejected inside CMPCertificate.decode.
    if (!ctxt.expired()) {
      oldWithNew = new CMPCertificate();
      oldWithNew.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "oldWithNew");
    if (!ctxt.expired()) {
      newWithOld = new CMPCertificate();
      newWithOld.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "newWithOld");
    // A sequence with only two elements ends here and throws for newWithNew.
    if (!ctxt.expired()) {
      newWithNew = new CMPCertificate();
      newWithNew.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "newWithNew");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // The checks run in writing order, so with all three null the exception names newWithNew, the
    // first one written.
    if (newWithNew == null)
      throw new Asn1MissingRequiredException("newWithNew");
    len += newWithNew.encode(bb, true);
    if (newWithOld == null)
      throw new Asn1MissingRequiredException("newWithOld");
    len += newWithOld.encode(bb, true);
    if (oldWithNew == null)
      throw new Asn1MissingRequiredException("oldWithNew");
    // oldWithNew is written last and so sits first in the output, matching the decode order.
    len += oldWithNew.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (oldWithNew != null)
      oldWithNew.print(ps, "oldWithNew", indent + 1);
    if (newWithOld != null)
      newWithOld.print(ps, "newWithOld", indent + 1);
    if (newWithNew != null)
      newWithNew.print(ps, "newWithNew", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
