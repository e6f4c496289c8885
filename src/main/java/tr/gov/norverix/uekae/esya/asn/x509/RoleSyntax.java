/*
 * Maps the RoleSyntax SEQUENCE to and from BER. decode reads an optional [0] roleAuthority and
 * then a required [1] roleName, in that order, from one decode context. encode writes the two
 * fields back in reverse order, because the encode buffer fills from the back. decode calls init
 * first, so a reused instance never keeps a field from an earlier value. roleAuthority carries an
 * implicit tag, so its GeneralNames content has no SEQUENCE tag of its own, while roleName keeps
 * its own tag inside the [1] wrapper.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.Objects;

/**
 * RoleSyntax ::= SEQUENCE { roleAuthority [0] IMPLICIT GeneralNames OPTIONAL, roleName [1] GeneralName }
 * (RFC 5755); roleName is a CHOICE, so its tag is explicit.
 */
public class RoleSyntax extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public GeneralNames roleAuthority;
  public GeneralName roleName;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  /**
   * Both fields start null, so encode throws Asn1MissingRequiredException until roleName is set.
   */
  public RoleSyntax () {
    init();
  }

  public RoleSyntax (GeneralNames roleAuthority, GeneralName roleName) {
    this.roleAuthority = roleAuthority;
    this.roleName = roleName;
  }

  public void init () {
    roleAuthority = null;
    roleName = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // This is a context-specific (128), constructed (32) tag number 0. When it is absent,
    // roleAuthority stays null from init and the same element is tried as roleName.
    if (ctxt.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
      roleAuthority = new GeneralNames();
      roleAuthority.decode(bb, false, elemLen.value);
    }
    if (ctxt.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
      roleName = new GeneralName();
      // explicit is true here because roleName's own inner tag still lies inside the [1] wrapper.
      roleName.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "roleName");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    if (roleName == null)
      throw new Asn1MissingRequiredException("roleName");
    // Explicit tagging: the GeneralName is encoded with its own tag and then wrapped in [1]. If it
    // takes 10 bytes, a one-byte tag and a one-byte length bring len to 12.
    int len = roleName.encode(bb, true);
    len += bb.encodeTagAndLength((short)128, (short)32, 1, len);
    if (roleAuthority != null) {
      // The GeneralNames are encoded with explicit false, so no SEQUENCE tag is written and the
      // [0] tag written next takes its place.
      int elemLen = roleAuthority.encode(bb, false);
      len += elemLen + bb.encodeTagAndLength((short)128, (short)32, 0, elemLen);
    }
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof RoleSyntax))
      return false;
    RoleSyntax tgt = (RoleSyntax)obj;
    return Objects.equals(roleAuthority, tgt.roleAuthority) && Objects.equals(roleName, tgt.roleName);
  }

  @Override
  public int hashCode () {
    return Objects.hash(roleAuthority, roleName);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (roleAuthority != null)
      roleAuthority.print(ps, "roleAuthority", indent + 1);
    if (roleName != null)
      roleName.print(ps, "roleName", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
