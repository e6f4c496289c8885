/*
 * Converts a security category, an implicitly tagged OID followed by an explicitly tagged open
 * value, between BER and fields. decode reads the [0] and [1] elements in order and throws when
 * either is missing. encode writes value first, then type, each wrapped in its context tag, and
 * finally the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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
 * SecurityCategory ::= SEQUENCE { type [0] IMPLICIT OBJECT IDENTIFIER, value [1] ANY DEFINED BY type }
 */
public class SecurityCategory extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1ObjectIdentifier type;
  public Asn1OpenType value;

  static {
    Asn1Type.setKey(AsnKeyHolder.KEY);
  }

  public SecurityCategory () {
  }

  public SecurityCategory (Asn1ObjectIdentifier type, Asn1OpenType value) {
    this.type = type;
    this.value = value;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    type = null;
    value = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Context-specific primitive [0] replaces the OID tag; the true flag consumes that tag so
    // elemLen holds the content length that the OID decode needs with explicit false.
    if (ctxt.matchElemTag((short)128, (short)0, 0, elemLen, true)) {
      type = new Asn1ObjectIdentifier();
      type.decode(bb, false, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "type");
    // [1] is constructed and explicit: its tag is consumed here, and the open type then keeps the
    // inner element's full tag, length and content.
    if (ctxt.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
      value = new Asn1OpenType();
      value.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "value");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    if (value == null)
      throw new Asn1MissingRequiredException("value");
    int valueLen = value.encode(bb, true);
    // The [1] header wraps the value's full encoding; e.g. a 12-byte value gets a 2-byte header,
    // adding 14 to len.
    len += valueLen + bb.encodeTagAndLength((short)128, (short)32, 1, valueLen);
    if (type == null)
      throw new Asn1MissingRequiredException("type");
    // explicit false writes only the OID content bytes, so the [0] header then stands in for the
    // OBJECT IDENTIFIER tag.
    int typeLen = type.encode(bb, false);
    len += typeLen + bb.encodeTagAndLength((short)128, (short)0, 0, typeLen);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (type != null)
      type.print(ps, "type", indent + 1);
    if (value != null)
      value.print(ps, "value", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
