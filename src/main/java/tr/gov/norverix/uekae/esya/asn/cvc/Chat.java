/*
 * Reads and writes the card-verifiable-certificate Chat element, a constructed structure holding
 * an object identifier followed by an [APPLICATION 19] octet string. decode clears both fields,
 * then requires the OID and the tagged octet string in that order, raising
 * Asn1MissingRequiredException for the first one missing. encode writes them in reverse into the
 * front-growing buffer and, when explicit, puts the TAG header in front.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Chat ::= [APPLICATION 76] IMPLICIT SEQUENCE { oid OBJECT IDENTIFIER,
 *   discretionaryData [APPLICATION 19] IMPLICIT OCTET STRING }, the certificate holder authorization template
 * (BSI TR-03110); it reads and writes its own tag, which the parent only peeks
 */
public class Chat extends Asn1Type {
  private static final long serialVersionUID = 55L;
  /**
   * The tag is application class (64), constructed (32), number 76; because 76 is above 30, its
   * encoding needs two tag bytes, 0x7F 0x4C.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)32, 76);
  public Asn1ObjectIdentifier oid;
  public Asn1OctetString discretionaryData;

  static {
    Asn1Type.setKey(RuntimeKey.key);
  }

  public Chat () {
  }

  public Chat (Asn1ObjectIdentifier oid, Asn1OctetString discretionaryData) {
    this.oid = oid;
    this.discretionaryData = discretionaryData;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, TAG);
    oid = null;
    discretionaryData = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    if (ctxt.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
      oid = new Asn1ObjectIdentifier();
      oid.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "oid");
    // A final true makes the match consume the [APPLICATION 19] tag, so the octet string is
    // decoded without a tag, using the length placed in elemLen.
    if (ctxt.matchElemTag((short)64, (short)0, 19, elemLen, true)) {
      discretionaryData = new Asn1OctetString();
      discretionaryData.decode(bb, false, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "discretionaryData");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    if (discretionaryData == null)
      throw new Asn1MissingRequiredException("discretionaryData");
    int discretionaryDataLen = discretionaryData.encode(bb, false);
    // The primitive [APPLICATION 19] header stands in place of the universal OCTET STRING tag: 5
    // data bytes take the header 0x53 0x05, adding 7 to len.
    len += discretionaryDataLen + bb.encodeTagAndLength((short)64, (short)0, 19, discretionaryDataLen);
    if (oid == null)
      throw new Asn1MissingRequiredException("oid");
    len += oid.encode(bb, true);
    // A 20-byte body then gets 3 header bytes, two for the tag and one for the length, giving 23.
    if (explicit)
      len += bb.encodeTagAndLength(TAG, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (oid != null)
      oid.print(ps, "oid", indent + 1);
    if (discretionaryData != null)
      discretionaryData.print(ps, "discretionaryData", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
