/*
 * Converts an OID-keyed info pair between BER and fields, keeping the value as raw bytes whose
 * meaning depends on the OID. decode requires the OBJECT IDENTIFIER first and takes one following
 * element, if any, as the value. encode writes the value before the OID and then prepends the
 * SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * InfoTypeAndValue ::= SEQUENCE { infoType OBJECT IDENTIFIER, infoValue ANY DEFINED BY infoType OPTIONAL }
 */
public class InfoTypeAndValue extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1ObjectIdentifier infoType;
  public Asn1OpenType infoValue;  // optional

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public InfoTypeAndValue () {
  }

  public InfoTypeAndValue (Asn1ObjectIdentifier infoType, Asn1OpenType infoValue) {
    this.infoType = infoType;
    this.infoValue = infoValue;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    infoType = null;
    infoValue = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 6 is OBJECT IDENTIFIER.
    if (ctxt.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
      infoType = new Asn1ObjectIdentifier();
      infoType.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "infoType");
    // Any tag is accepted here: whatever element follows the OID is stored whole, tag included,
    // and only one element is read.
    if (!ctxt.expired()) {
      infoValue = new Asn1OpenType();
      infoValue.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // The stored bytes are written as they are, with no extra tag.
    if (infoValue != null) {
      len += infoValue.encode(bb, true);
    }
    if (infoType == null)
      throw new Asn1MissingRequiredException("infoType");
    len += infoType.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (infoType != null)
      infoType.print(ps, "infoType", indent + 1);
    if (infoValue != null)
      infoValue.print(ps, "infoValue", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
