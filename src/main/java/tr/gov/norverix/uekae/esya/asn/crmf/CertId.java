/*
 * Reads and writes the CRMF CertId SEQUENCE of an issuer GeneralName followed by an INTEGER serial
 * number, and prints it as a nested text block. decode clears both fields, then requires both
 * elements in that order, raising Asn1MissingRequiredException for the first one absent. encode
 * writes serialNumber before issuer and the SEQUENCE header last, since the encode buffer grows
 * toward its front.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * CertId ::= SEQUENCE { issuer GeneralName, serialNumber INTEGER } (RFC 4211)
 */
public class CertId extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public GeneralName issuer;
  public Asn1BigInteger serialNumber;

  static {
    Asn1Type.setKey(KeyHolder.key);
  }

  public CertId () {
  }

  public CertId (GeneralName issuer, Asn1BigInteger serialNumber) {
    this.issuer = issuer;
    this.serialNumber = serialNumber;
  }

  // The guard that CertTemplate reads: its normal path runs while it is not null.
  private static final String[] FLAGS = new String[0];

  public static String[] getFlags () { return FLAGS; }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // With explicit true the SEQUENCE tag is consumed and rem becomes its content length; with
    // false the caller has already read an implicit tag and passes the length in.
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    issuer = null;
    serialNumber = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // No tag is checked for issuer: any element present is handed to GeneralName, and its own
    // decode judges the tag.
    if (!ctxt.expired()) {
      issuer = new GeneralName();
      issuer.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "issuer");
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      serialNumber = new Asn1BigInteger();
      serialNumber.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "serialNumber");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    if (serialNumber == null)
      throw new Asn1MissingRequiredException("serialNumber");
    len += serialNumber.encode(bb, true);
    if (issuer == null)
      throw new Asn1MissingRequiredException("issuer");
    len += issuer.encode(bb, true);
    // Without explicit only the contents are written, for a parent that adds its own implicit tag.
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (issuer != null)
      issuer.print(ps, "issuer", indent + 1);
    if (serialNumber != null)
      serialNumber.print(ps, "serialNumber", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
