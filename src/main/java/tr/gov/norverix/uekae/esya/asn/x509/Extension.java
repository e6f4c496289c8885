/*
 * Models one certificate extension: an object identifier, a criticality flag that defaults to
 * false, and the extension value as raw octets. decode reads the members in fixed order, requiring
 * the identifier and the value and taking the flag only when a BOOLEAN tag comes next. encode
 * writes them in reverse for the back-filling buffer and leaves the flag out when it is false.
 * Because init sets critical to a false Asn1Boolean, a decoded extension with no flag still
 * carries an explicit false. Extensions holds lists of these.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.Objects;

/**
 * Extension ::= SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }
 */
public class Extension extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1ObjectIdentifier extnID;
  /**
   * Non-null after init or decode; the three-argument constructor can leave it null, and encode
   * and print then skip it.
   */
  public Asn1Boolean critical;
  public Asn1OctetString extnValue;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public Extension () {
    init();
  }

  public Extension (Asn1ObjectIdentifier extnID, Asn1Boolean critical, Asn1OctetString extnValue) {
    this.extnID = extnID;
    this.critical = critical;
    this.extnValue = extnValue;
  }

  /**
   * Wraps raw values; for example, (arcs, true, bytes) yields an extension that encode marks as
   * critical.
   */
  public Extension (int[] extnID, boolean critical, byte[] extnValue) {
    this(new Asn1ObjectIdentifier(extnID), new Asn1Boolean(critical), new Asn1OctetString(extnValue));
  }

  public void init () {
    extnID = null;
    // The DEFAULT FALSE value, so an absent BOOLEAN reads as false rather than null after decode.
    critical = new Asn1Boolean(false);
    extnValue = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 6 (OBJECT IDENTIFIER) must come first; anything else ends decoding with a
    // missing-required error.
    if (ctxt.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
      extnID = new Asn1ObjectIdentifier();
      extnID.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "extnID");

    // Universal tag 1 (BOOLEAN) is optional: if the next tag is not a BOOLEAN, the default from
    // init is kept.
    if (ctxt.matchElemTag((short)0, (short)0, 1, elemLen, false)) {
      critical = new Asn1Boolean();
      critical.decode(bb, true, elemLen.value);
    }

    // Universal tag 4 (OCTET STRING) is required after the identifier and optional flag.
    if (ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
      extnValue = new Asn1OctetString();
      extnValue.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "extnValue");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Both required members are checked before any bytes are written, so a failed encode adds
    // nothing to the buffer.
    if (extnValue == null)
      throw new Asn1MissingRequiredException("extnValue");
    if (extnID == null)
      throw new Asn1MissingRequiredException("extnID");
    // Written first so that the output reads extnID, critical, extnValue.
    int len = extnValue.encode(bb, true);
    // DER leaves out a value equal to the DEFAULT.
    if (critical != null && critical.value)
      len += critical.encode(bb, true);
    len += extnID.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Extension))
      return false;
    Extension tgt = (Extension)obj;
    // critical is compared as an object, so a flag left null does not equal a flag holding false.
    return Objects.equals(extnID, tgt.extnID) && Objects.equals(critical, tgt.critical)
      && Objects.equals(extnValue, tgt.extnValue);
  }

  @Override
  public int hashCode () {
    return Objects.hash(extnID, critical, extnValue);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (extnID != null)
      extnID.print(ps, "extnID", indent + 1);
    if (critical != null)
      critical.print(ps, "critical", indent + 1);
    if (extnValue != null)
      extnValue.print(ps, "extnValue", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
