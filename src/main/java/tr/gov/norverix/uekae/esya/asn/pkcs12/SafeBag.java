/*
 * Reads and writes one PKCS #12 safe bag as a BER SEQUENCE of three parts: a bag type identifier,
 * a value wrapped in an explicit [0] tag and kept as raw bytes in an Asn1OpenType, and an optional
 * SET of attributes. decode clears the fields through init and reads the three parts in order.
 * encode writes them in reverse order into a buffer that fills from its end, and adds the [0]
 * wrapper around the value itself.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * SafeBag ::= SEQUENCE { bagId OBJECT IDENTIFIER, bagValue [0] EXPLICIT ANY DEFINED BY bagId,
 * bagAttributes SET OF PKCS12Attribute OPTIONAL } (RFC 7292)
 */
public class SafeBag extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1ObjectIdentifier bagId;
  public Asn1OpenType bagValue;
  public _SetOfPKCS12Attribute bagAttributes;

  static {
    Asn1Type.setKey(KeyHolder.key);
  }

  public SafeBag () {
    init();
  }

  /**
   * Leaves bagAttributes null, so encode writes no attribute SET.
   */
  public SafeBag (Asn1ObjectIdentifier bagId, Asn1OpenType bagValue) {
    this.bagId = bagId;
    this.bagValue = bagValue;
  }

  public SafeBag (Asn1ObjectIdentifier bagId, Asn1OpenType bagValue, _SetOfPKCS12Attribute bagAttributes) {
    this(bagId, bagValue);
    this.bagAttributes = bagAttributes;
  }

  public void init () {
    bagId = null;
    bagValue = null;
    bagAttributes = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    if (ctxt.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
      bagId = new Asn1ObjectIdentifier();
      bagId.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "bagId");

    // The [0] wrapper tag (0xA0) is consumed here and its length is kept in elemLen. The byte
    // count taken before and after the open type's decode gives how many bytes the inner value
    // used.
    if (ctxt.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
      int numBytes = bb.getByteCount();
      bagValue = new Asn1OpenType();
      bagValue.decode(bb, true, elemLen.value);
      numBytes = bb.getByteCount() - numBytes;
      // A definite-length wrapper must be filled exactly by its inner value: a [0] of length 40
      // whose inner element takes 38 bytes throws Asn1InvalidLengthException. An indefinite
      // wrapper (-9999) has no length to compare, so the check is skipped.
      if (numBytes != elemLen.value && elemLen.value != -9999)
        throw new Asn1InvalidLengthException();
    }
    else throw new Asn1MissingRequiredException(bb, "bagValue");

    // The attribute SET is optional; when no SET tag follows, bagAttributes stays null from init.
    if (ctxt.matchElemTag((short)0, (short)32, 17, elemLen, false)) {
      bagAttributes = new _SetOfPKCS12Attribute();
      bagAttributes.decode(bb, true, elemLen.value);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Attributes are written first so they land last in the output.
    if (bagAttributes != null)
      len += bagAttributes.encode(bb, true);
    if (bagValue == null)
      throw new Asn1MissingRequiredException("bagValue");
    int valueLen = bagValue.encode(bb, true);
    // valueLen covers the open type's whole inner element. The wrapper adds a 0xA0 tag and a
    // length, for example 2 octets for a 40-byte value.
    len += valueLen + bb.encodeTagAndLength((short)128, (short)32, 0, valueLen);
    if (bagId == null)
      throw new Asn1MissingRequiredException("bagId");
    len += bagId.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (bagId != null)
      bagId.print(ps, "bagId", indent + 1);
    if (bagValue != null)
      bagValue.print(ps, "bagValue", indent + 1);
    if (bagAttributes != null)
      bagAttributes.print(ps, "bagAttributes", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
