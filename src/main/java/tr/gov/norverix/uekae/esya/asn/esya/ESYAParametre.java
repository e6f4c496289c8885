/*
 * Carries one named parameter as a SEQUENCE of a UTF8String name and an OCTET STRING value, with a
 * constructor that wraps a Java String and a byte array. decode clears both fields and checks each
 * expected tag before decoding that field, throwing Asn1MissingRequiredException if the next
 * element is absent or has another tag. encode checks both fields before writing any, then emits
 * the value, the name and the SEQUENCE header in that order, because the buffer grows toward its
 * front.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * ESYAParametre ::= SEQUENCE { paramName UTF8String, paramValue OCTET STRING }
 */
public class ESYAParametre extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1UTF8String paramName;
  public Asn1OctetString paramValue;

  static {
    Asn1Type.setKey(KeyHolder.key);
  }

  public ESYAParametre () {
  }

  public ESYAParametre (Asn1UTF8String paramName, Asn1OctetString paramValue) {
    this.paramName = paramName;
    this.paramValue = paramValue;
  }

  public ESYAParametre (String paramName, byte[] paramValue) {
    this(new Asn1UTF8String(paramName), new Asn1OctetString(paramValue));
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    paramName = null;
    paramValue = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 12 is UTF8String, and tag 4 below is OCTET STRING. With a final false the tag
    // is left in place for each field's own explicit decode to read.
    if (!ctxt.matchElemTag((short)0, (short)0, 12, elemLen, false))
      throw new Asn1MissingRequiredException(bb, "paramName");
    paramName = new Asn1UTF8String();
    paramName.decode(bb, true, 0);
    if (!ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false))
      throw new Asn1MissingRequiredException(bb, "paramValue");
    paramValue = new Asn1OctetString();
    paramValue.decode(bb, true, 0);
    // The end-of-contents tag is read only after both fields, and only when this object matched
    // its own SEQUENCE tag.
    if (explicit && rem == -9999)
      matchTag(bb, Asn1Tag.EOC);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Both fields are checked before either is written, so a missing one throws with nothing added
    // to the buffer.
    if (paramValue == null)
      throw new Asn1MissingRequiredException("paramValue");
    if (paramName == null)
      throw new Asn1MissingRequiredException("paramName");
    int len = paramValue.encode(bb, true);
    len += paramName.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (paramName != null)
      paramName.print(ps, "paramName", indent + 1);
    if (paramValue != null)
      paramValue.print(ps, "paramValue", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
