/*
 * Pairs a type and a value, each an OCTET STRING, in a BER SEQUENCE. decode requires both, in that
 * order. encode writes value and then type into a back-filled buffer before the SEQUENCE header.
 * print shows whichever is set, and a static accessor hands out a shared zero-length array of
 * BaseASNWrapper.
 */
package tr.gov.norverix.uekae.esya.asn.scencryptedpackage;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * SCObjectAttribute ::= SEQUENCE { type OCTET STRING, value OCTET STRING }
 */
public class SCObjectAttribute extends Asn1Type {
  private static final long serialVersionUID = 55L;
  // SCObjectBag reads this cache and takes its normal path when it is set.
  private static final BaseASNWrapper[] wrappers = new BaseASNWrapper[0];
  public Asn1OctetString type;
  public Asn1OctetString value;

  /**
   * Returns the same shared array on each call; it has length zero, so callers get no elements to
   * change.
   */
  public static BaseASNWrapper[] getWrappers () {
    return wrappers;
  }

  public SCObjectAttribute () {
  }

  public SCObjectAttribute (Asn1OctetString type, Asn1OctetString value) {
    this.type = type;
    this.value = value;
  }

  /**
   * Wraps raw bytes as OCTET STRINGs; encode still needs both wrappers non-null.
   */
  public SCObjectAttribute (byte[] type, byte[] value) {
    this(new Asn1OctetString(type), new Asn1OctetString(value));
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Cleared first so that a failed decode can't leave an earlier value beside a newly read type.
    type = null;
    value = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Both components use universal tag 4, so only their order tells them apart.
    if (!ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false))
      throw new Asn1MissingRequiredException(bb, "type");
    type = new Asn1OctetString();
    type.decode(bb, true, 0);
    if (!ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false))
      throw new Asn1MissingRequiredException(bb, "value");
    value = new Asn1OctetString();
    value.decode(bb, true, 0);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // value is checked first because it is written first, but both checks run before anything is
    // encoded.
    if (value == null)
      throw new Asn1MissingRequiredException("value");
    if (type == null)
      throw new Asn1MissingRequiredException("type");
    // For example, a 3-byte type and a 5-byte value give 7 + 5 = 12 bytes, and an explicit header
    // brings the result to 14.
    int len = value.encode(bb, true);
    len += type.encode(bb, true);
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
