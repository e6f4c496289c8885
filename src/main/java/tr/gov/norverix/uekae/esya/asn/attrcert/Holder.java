/*
 * Decodes and encodes the holder of an attribute certificate, a SEQUENCE of three optional,
 * context-tagged fields. baseCertificateID and entityName have their tag consumed on decode and
 * are read implicitly with the element length. objectDigestInfo keeps its tag as an open type.
 * Encode writes the fields in reverse order and adds each implicit tag after its content.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * Holder ::= SEQUENCE { baseCertificateID [0] IssuerSerial OPTIONAL, entityName [1] GeneralNames OPTIONAL,
 *   objectDigestInfo [2] ObjectDigestInfo OPTIONAL } (implicit tags); objectDigestInfo is kept whole, its tag included
 */
public class Holder extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public IssuerSerial baseCertificateID;  // optional
  public GeneralNames entityName;  // optional
  public Asn1OpenType objectDigestInfo;  // optional

  static {
    Asn1Type.setKey(AsnKeyHolder.KEY);
  }

  public Holder () {
  }

  public Holder (IssuerSerial baseCertificateID, GeneralNames entityName, Asn1OpenType objectDigestInfo) {
    this.baseCertificateID = baseCertificateID;
    this.entityName = entityName;
    this.objectDigestInfo = objectDigestInfo;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Cleared first, so an absent field reads as null rather than keeping a value from an earlier
    // decode.
    baseCertificateID = null;
    entityName = null;
    objectDigestInfo = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Context [0] constructed; true consumes the tag, so IssuerSerial decodes only its content,
    // with elemLen as its length.
    if (ctxt.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
      baseCertificateID = new IssuerSerial();
      baseCertificateID.decode(bb, false, elemLen.value);
    }
    // [1] is read the same way, as the content of GeneralNames.
    if (ctxt.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
      entityName = new GeneralNames();
      entityName.decode(bb, false, elemLen.value);
    }
    // false leaves the [2] tag in the buffer, so the open type takes the whole TLV.
    if (ctxt.matchElemTag((short)128, (short)32, 2, elemLen, false)) {
      objectDigestInfo = new Asn1OpenType();
      objectDigestInfo.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Encoded with its own tag, since it was decoded with the tag included.
    if (objectDigestInfo != null) {
      len += objectDigestInfo.encode(bb, true);
    }
    if (entityName != null) {
      // Only the content is written, then the [1] tag goes before it; e.g. 30 content bytes get A1
      // 1E, two bytes more.
      int entityNameLen = entityName.encode(bb, false);
      len += entityNameLen + bb.encodeTagAndLength((short)128, (short)32, 1, entityNameLen);
    }
    if (baseCertificateID != null) {
      int baseCertificateIDLen = baseCertificateID.encode(bb, false);
      len += baseCertificateIDLen + bb.encodeTagAndLength((short)128, (short)32, 0, baseCertificateIDLen);
    }
    // With no field set, len is 0 and the result is 30 00.
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    // Prints only the fields that are set.
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (baseCertificateID != null)
      baseCertificateID.print(ps, "baseCertificateID", indent + 1);
    if (entityName != null)
      entityName.print(ps, "entityName", indent + 1);
    if (objectDigestInfo != null)
      objectDigestInfo.print(ps, "objectDigestInfo", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
