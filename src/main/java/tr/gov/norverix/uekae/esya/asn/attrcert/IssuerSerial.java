/*
 * Maps an issuer-and-serial reference onto three public fields and converts it to and from BER.
 * decode clears the fields, then reads issuer, serial and the optional issuerUID in that order
 * from the sequence content. encode writes them back to front into the encode buffer and only then
 * prepends the SEQUENCE header, whose length is the sum of the parts. print writes each field that
 * is set as an indented block.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * IssuerSerial ::= SEQUENCE { issuer GeneralNames, serial CertificateSerialNumber, issuerUID UniqueIdentifier OPTIONAL } (RFC 5755)
 */
public class IssuerSerial extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public GeneralNames issuer;
  public Asn1BigInteger serial;
  public Asn1BitString issuerUID;  // optional

  static {
    // Passes AsnKeyHolder.KEY to Asn1Type.setKey once, when the class is loaded, before any
    // instance is built.
    Asn1Type.setKey(AsnKeyHolder.KEY);
  }

  public IssuerSerial () {
  }

  public IssuerSerial (GeneralNames issuer, Asn1BigInteger serial, Asn1BitString issuerUID) {
    this.issuer = issuer;
    this.serial = serial;
    this.issuerUID = issuerUID;
  }

  // The guards that the attrcert classes read: each keeps their normal path while it is null.
  public static String[] getFlags () { return null; }

  public static String[] getControlFlags () { return null; }

  public static String[] flowGuard () { return null; }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // With explicit true, the SEQUENCE tag is read here and rem becomes its content length; with
    // false, the caller has already read the tag and passes that length in rem.
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Clearing first stops a reused object from keeping an issuerUID from an earlier decode when
    // the new input has none.
    issuer = null;
    serial = null;
    issuerUID = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal constructed tag 16 is SEQUENCE, the outer tag of GeneralNames; the false flag
    // leaves the tag in the buffer so issuer.decode(bb, true, 0) reads its own tag and length.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      issuer = new GeneralNames();
      issuer.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "issuer");
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      serial = new Asn1BigInteger();
      serial.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "serial");
    // Universal tag 3 is BIT STRING; if the next element has another tag or the content is used
    // up, issuerUID stays null and no error is raised.
    if (ctxt.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
      issuerUID = new Asn1BitString();
      issuerUID.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Writing starts from the last component, so issuerUID, then serial, then issuer are placed in
    // front of one another, and the output reads issuer, serial, issuerUID.
    if (issuerUID != null) {
      len += issuerUID.encode(bb, true);
    }
    if (serial == null)
      throw new Asn1MissingRequiredException("serial");
    len += serial.encode(bb, true);
    if (issuer == null)
      throw new Asn1MissingRequiredException("issuer");
    len += issuer.encode(bb, true);
    // The header comes last because its length field needs len; e.g. parts of 20, 3 and 0 bytes
    // give len 23, then a 2-byte header, returning 25.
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
    if (serial != null)
      serial.print(ps, "serial", indent + 1);
    if (issuerUID != null)
      issuerUID.print(ps, "issuerUID", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
