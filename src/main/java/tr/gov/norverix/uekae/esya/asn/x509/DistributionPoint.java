/*
 * Holds one CRL distribution point as three optional, context-tagged members and converts it to
 * and from BER through the asn1j runtime. decode clears every field through init, then tests tags
 * [0], [1] and [2] in that order, so a member that is absent simply stays null. encode writes the
 * members in reverse because the encode buffer grows from the back. equals, hashCode and print all
 * treat a null member as absent, and FreshestCRL decodes and encodes lists of these.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.Objects;

/**
 * DistributionPoint ::= SEQUENCE { distributionPoint [0] DistributionPointName OPTIONAL,
 * reasons [1] IMPLICIT ReasonFlags OPTIONAL, cRLIssuer [2] IMPLICIT GeneralNames OPTIONAL }
 */
public class DistributionPoint extends Asn1Type {
  private static final long serialVersionUID = 55L;
  /**
   * Sits under a constructed context tag [0]; null when the member is absent.
   */
  public DistributionPointName distributionPoint;
  /**
   * Implicit [1]: the ReasonFlags content sits directly under the context tag, with no tag of its
   * own.
   */
  public ReasonFlags reasons;
  public GeneralNames cRLIssuer;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public DistributionPoint () {
    init();
  }

  /**
   * Stores the arguments as given; any of them may be null to leave that member out of the
   * encoding.
   */
  public DistributionPoint (DistributionPointName distributionPoint, ReasonFlags reasons, GeneralNames cRLIssuer) {
    this.distributionPoint = distributionPoint;
    this.reasons = reasons;
    this.cRLIssuer = cRLIssuer;
  }

  public void init () {
    distributionPoint = null;
    reasons = null;
    cRLIssuer = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Resets every member to null so that values from an earlier decode of this object do not
    // survive when the new input omits them.
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // [0] is an explicit wrapper, so the inner choice is decoded with explicit=true and reads its
    // own tag; elemLen is the length of the wrapper.
    if (ctxt.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
      distributionPoint = new DistributionPointName();
      distributionPoint.decode(bb, true, elemLen.value);
    }
    // reasons uses a primitive [1] (form 0), so ReasonFlags decodes with explicit=false over
    // exactly the wrapper's length.
    if (ctxt.matchElemTag((short)128, (short)0, 1, elemLen, true)) {
      reasons = new ReasonFlags();
      reasons.decode(bb, false, elemLen.value);
    }
    // Constructed [2] holds the GeneralName elements directly; explicit=false makes GeneralNames
    // skip its SEQUENCE tag and read elements until elemLen bytes are used.
    if (ctxt.matchElemTag((short)128, (short)32, 2, elemLen, true)) {
      cRLIssuer = new GeneralNames();
      cRLIssuer.decode(bb, false, elemLen.value);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Written first so it ends up last in the output; each member adds its content length plus its
    // tag-and-length header.
    if (cRLIssuer != null) {
      int elemLen = cRLIssuer.encode(bb, false);
      len += elemLen + bb.encodeTagAndLength((short)128, (short)32, 2, elemLen);
    }
    if (reasons != null) {
      int elemLen = reasons.encode(bb, false);
      len += elemLen + bb.encodeTagAndLength((short)128, (short)0, 1, elemLen);
    }
    if (distributionPoint != null) {
      // explicit=true puts the choice's own tag inside the [0] wrapper, matching what decode
      // expects.
      int elemLen = distributionPoint.encode(bb, true);
      len += elemLen + bb.encodeTagAndLength((short)128, (short)32, 0, elemLen);
    }
    // With explicit=false the caller gets only the member bytes; with all three members null, len
    // is 0 and the explicit form adds just the SEQUENCE header.
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof DistributionPoint))
      return false;
    DistributionPoint tgt = (DistributionPoint)obj;
    // Objects.equals counts two nulls as equal, so points with the same absent members compare
    // equal.
    return Objects.equals(distributionPoint, tgt.distributionPoint) && Objects.equals(reasons, tgt.reasons)
      && Objects.equals(cRLIssuer, tgt.cRLIssuer);
  }

  @Override
  public int hashCode () {
    return Objects.hash(distributionPoint, reasons, cRLIssuer);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    // Prints the present members one indent level deeper between braces.
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (distributionPoint != null)
      distributionPoint.print(ps, "distributionPoint", indent + 1);
    if (reasons != null)
      reasons.print(ps, "reasons", indent + 1);
    if (cRLIssuer != null)
      cRLIssuer.print(ps, "cRLIssuer", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
