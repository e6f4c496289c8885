/*
 * Holds one type-and-value pair, with the value kept as raw encoded bytes in an Asn1OpenType.
 * decode clears the fields, requires an OBJECT IDENTIFIER and then takes the next element whole as
 * the value, whatever its tag. encode writes the value bytes back unchanged before the type.
 * Neither direction looks at the type when handling the value, so reading it, e.g. as a
 * DirectoryString, is left to the caller.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
import java.util.Objects;

/**
 * AttributeTypeAndValue ::= SEQUENCE { type OBJECT IDENTIFIER, value ANY DEFINED BY type }
 */
public class AttributeTypeAndValue extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1ObjectIdentifier type;
  public Asn1OpenType value;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public AttributeTypeAndValue () {
    init();
  }

  public AttributeTypeAndValue (Asn1ObjectIdentifier type, Asn1OpenType value) {
    this.type = type;
    this.value = value;
  }

  /**
   * Builds the type from its arcs, e.g. {2, 5, 4, 6} gives 2.5.4.6.
   */
  public AttributeTypeAndValue (int[] type, Asn1OpenType value) {
    this(new Asn1ObjectIdentifier(type), value);
  }

  public void init () {
    type = null;
    value = null;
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

    // The value must be present: nothing left after the type throws, while any tag is accepted for
    // the value itself.
    if (ctxt.expired())
      throw new Asn1MissingRequiredException(bb, "value");
    value = new Asn1OpenType();
    value.decode(bb, true, 0);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Both fields are checked before anything is written. The value goes first because the buffer
    // fills from its end, which places it after the type in the output.
    if (value == null)
      throw new Asn1MissingRequiredException("value");
    if (type == null)
      throw new Asn1MissingRequiredException("type");
    int len = value.encode(bb, true);
    len += type.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof AttributeTypeAndValue))
      return false;
    AttributeTypeAndValue tgt = (AttributeTypeAndValue)obj;
    // Compares the open-type values through Objects.equals, so the result depends on how
    // Asn1OpenType defines equality.
    return Objects.equals(type, tgt.type) && Objects.equals(value, tgt.value);
  }

  @Override
  public int hashCode () {
    return Objects.hash(type, value);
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
