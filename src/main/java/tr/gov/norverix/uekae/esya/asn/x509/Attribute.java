/*
 * Holds one attribute, a type identifier with a set of values, and converts it to and from
 * BER/DER. decode resets the fields, then requires an OBJECT IDENTIFIER followed by a constructed
 * SET and hands the set's length to _SetOfAttributeValue. encode rejects a null field before
 * writing anything, then writes the set before the type because the buffer fills backwards.
 * equals, hashCode and print use the same two public fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.Objects;

/**
 * Attribute ::= SEQUENCE { type OBJECT IDENTIFIER, values SET OF AttributeValue }
 */
public class Attribute extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1ObjectIdentifier type;
  public _SetOfAttributeValue values;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public Attribute () {
    init();
  }

  public Attribute (Asn1ObjectIdentifier type, _SetOfAttributeValue values) {
    this.type = type;
    this.values = values;
  }

  /**
   * Builds the type from its arcs, e.g. {2, 5, 4, 3} gives 2.5.4.3.
   */
  public Attribute (int[] type, _SetOfAttributeValue values) {
    this(new Asn1ObjectIdentifier(type), values);
  }

  public void init () {
    type = null;
    values = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    if (ctxt.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
      type = new Asn1ObjectIdentifier();
      type.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "type");

    // Class 0, form 32 (constructed) and number 17 is the universal SET tag. A missing or
    // differently tagged set fails as a missing field.
    if (ctxt.matchElemTag((short)0, (short)32, 17, elemLen, false)) {
      values = new _SetOfAttributeValue();
      values.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "values");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Both fields are checked before anything is written, so a missing field throws with the
    // buffer untouched.
    if (values == null)
      throw new Asn1MissingRequiredException("values");
    if (type == null)
      throw new Asn1MissingRequiredException("type");
    int len = values.encode(bb, true);
    len += type.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Attribute))
      return false;
    Attribute tgt = (Attribute)obj;
    return Objects.equals(type, tgt.type) && Objects.equals(values, tgt.values);
  }

  /**
   * Built from the same fields that equals compares, so equal attributes get equal hashes.
   */
  @Override
  public int hashCode () {
    return Objects.hash(type, values);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (type != null)
      type.print(ps, "type", indent + 1);
    if (values != null)
      values.print(ps, "values", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
