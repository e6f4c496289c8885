/*
 * Decodes and encodes a status structure made of a required PKIStatus followed by an optional
 * free-text list and an optional bit string. decode clears all three fields and then matches them
 * in order by their universal tags, and an optional part is left null when its tag is absent.
 * encode writes the parts in reverse order and then the SEQUENCE header, and it fails if status is
 * null.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkixtsp.PKIStatus;

/**
 * PKIStatusInfo ::= SEQUENCE { status PKIStatus, statusString PKIFreeText OPTIONAL, failInfo PKIFailureInfo OPTIONAL } (RFC 4210)
 */
public class PKIStatusInfo extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public PKIStatus status;
  public PKIFreeText statusString;  // optional
  public Asn1BitString failInfo;  // optional

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public PKIStatusInfo () {
  }

  public PKIStatusInfo (PKIStatus status, PKIFreeText statusString, Asn1BitString failInfo) {
    this.status = status;
    this.statusString = statusString;
    this.failInfo = failInfo;
  }

  // The guards that the cmp classes read: each keeps their normal path while it is not null.
  private static final String[] GUARD = new String[0];

  /**
   * Each of these five static methods returns the same shared zero-length array instance.
   */
  public static String[] controlFlags () { return GUARD; }

  public static String[] flowGuard () { return GUARD; }

  public static String[] getControlStrings () { return GUARD; }

  public static String[] getFlags () { return GUARD; }

  public static String[] getLoopGuard () { return GUARD; }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Clearing the fields first keeps optional values from an earlier decode of this object from
    // surviving when they are absent now.
    status = null;
    statusString = null;
    failInfo = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 2 is INTEGER; status must come first, otherwise
    // Asn1MissingRequiredException stops the decode.
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      status = new PKIStatus();
      status.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "status");
    // An optional SEQUENCE (tag 16, constructed) can only be statusString; if it is absent, the
    // check falls through to the BIT STRING test (tag 3), so either optional part may appear
    // without the other.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      statusString = new PKIFreeText();
      statusString.decode(bb, true, 0);
    }
    if (ctxt.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
      failInfo = new Asn1BitString();
      failInfo.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Parts are written last to first because each write lands in front of the previous one, which
    // leaves status ahead of statusString and failInfo in the output.
    if (failInfo != null) {
      len += failInfo.encode(bb, true);
    }
    if (statusString != null) {
      len += statusString.encode(bb, true);
    }
    // status is checked only after the optional parts are written, so on a null status those bytes
    // are already in the buffer when the exception is thrown.
    if (status == null)
      throw new Asn1MissingRequiredException("status");
    len += status.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (status != null)
      status.print(ps, "status", indent + 1);
    if (statusString != null)
      statusString.print(ps, "statusString", indent + 1);
    if (failInfo != null)
      failInfo.print(ps, "failInfo", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
