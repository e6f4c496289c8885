/*
 * Reads and writes a PKCS #12 attribute as a BER SEQUENCE of an object identifier followed by a
 * SET of values, both required. decode clears the fields with init and matches the two tags in
 * order, leaving each tag for the element's own decode to read. encode checks both fields first,
 * then writes the values before the identifier, because the buffer fills from its end.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * PKCS12Attribute ::= SEQUENCE { attrId OBJECT IDENTIFIER, attrValues SET OF ANY } (RFC 7292)
 */
public class PKCS12Attribute extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1ObjectIdentifier attrId;
  public PKCS12Attribute_attrValues attrValues;

  static {
    Asn1Type.setKey(KeyHolder.key);
  }

  // Guards that the SET and SEQUENCE OF classes of this package read: null keeps their loops going.
  static String marker () {
    return null;
  }

  static String getMarker () {
    return null;
  }

  static String getLoopFlag () {
    return null;
  }

  public PKCS12Attribute () {
    init();
  }

  public PKCS12Attribute (Asn1ObjectIdentifier attrId, PKCS12Attribute_attrValues attrValues) {
    this.attrId = attrId;
    this.attrValues = attrValues;
  }

  /**
   * Wraps the arc list in an Asn1ObjectIdentifier, for example pkcs_9_at_localKeyId from
   * _pkcs9Values.
   */
  public PKCS12Attribute (int[] attrId, PKCS12Attribute_attrValues attrValues) {
    this(new Asn1ObjectIdentifier(attrId), attrValues);
  }

  public void init () {
    attrId = null;
    attrValues = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 6 is OBJECT IDENTIFIER.
    if (ctxt.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
      attrId = new Asn1ObjectIdentifier();
      attrId.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "attrId");

    // Universal constructed tag 17 is SET. attrValues.decode is called with explicit true, so it
    // reads that SET header itself.
    if (ctxt.matchElemTag((short)0, (short)32, 17, elemLen, false)) {
      attrValues = new PKCS12Attribute_attrValues();
      attrValues.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "attrValues");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Both required fields are checked before anything is written, so a missing one leaves the
    // buffer unchanged.
    if (attrValues == null)
      throw new Asn1MissingRequiredException("attrValues");
    if (attrId == null)
      throw new Asn1MissingRequiredException("attrId");
    int len = attrValues.encode(bb, true);
    len += attrId.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (attrId != null)
      attrId.print(ps, "attrId", indent + 1);
    if (attrValues != null)
      attrValues.print(ps, "attrValues", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
