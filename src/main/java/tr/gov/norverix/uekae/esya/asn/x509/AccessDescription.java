/*
 * Holds one AccessDescription and converts it between its two public fields and BER/DER bytes.
 * decode clears the fields with init, reads accessMethod, which must carry the OBJECT IDENTIFIER
 * tag, and then hands whatever follows to GeneralName. encode refuses a null field and writes both
 * fields in reverse order before the SEQUENCE header. equals, hashCode and print all work field by
 * field, and callers may set the fields directly.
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
 * AccessDescription ::= SEQUENCE { accessMethod OBJECT IDENTIFIER, accessLocation GeneralName }
 */
public class AccessDescription extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1ObjectIdentifier accessMethod;
  public GeneralName accessLocation;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public AccessDescription () {
    init();
  }

  public AccessDescription (Asn1ObjectIdentifier accessMethod, GeneralName accessLocation) {
    this.accessMethod = accessMethod;
    this.accessLocation = accessLocation;
  }

  /**
   * Builds the method from its arcs, e.g. {1, 3, 6, 1} gives the identifier 1.3.6.1.
   */
  public AccessDescription (int[] accessMethod, GeneralName accessLocation) {
    this(new Asn1ObjectIdentifier(accessMethod), accessLocation);
  }

  public void init () {
    accessMethod = null;
    accessLocation = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // With explicit false, the caller has already matched the SEQUENCE tag and passes the content
    // length in rem.
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Tag class 0, form 0 and number 6 is the universal primitive OBJECT IDENTIFIER. Anything else
    // at this position is reported as the field being missing.
    if (ctxt.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
      accessMethod = new Asn1ObjectIdentifier();
      accessMethod.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "accessMethod");

    // The location's tag is not checked here; only an exhausted sequence is rejected, and
    // GeneralName decides what it accepts.
    if (ctxt.expired())
      throw new Asn1MissingRequiredException(bb, "accessLocation");
    accessLocation = new GeneralName();
    accessLocation.decode(bb, true, 0);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    if (accessLocation == null)
      throw new Asn1MissingRequiredException("accessLocation");
    if (accessMethod == null)
      throw new Asn1MissingRequiredException("accessMethod");
    // The buffer fills from its end, so the last field is written first and the SEQUENCE tag and
    // length come after the content. len counts every byte written.
    int len = accessLocation.encode(bb, true);
    len += accessMethod.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof AccessDescription))
      return false;
    AccessDescription tgt = (AccessDescription)obj;
    return Objects.equals(accessMethod, tgt.accessMethod) && Objects.equals(accessLocation, tgt.accessLocation);
  }

  @Override
  public int hashCode () {
    return Objects.hash(accessMethod, accessLocation);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (accessMethod != null)
      accessMethod.print(ps, "accessMethod", indent + 1);
    if (accessLocation != null)
      accessLocation.print(ps, "accessLocation", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
