/*
 * Converts a certificate response message between BER and two fields: an optional raw [1] block of
 * CA certificates and a required sequence of responses. decode tries the [1] tag first and falls
 * through to the response SEQUENCE when that tag is absent. encode writes response before caPubs,
 * so the block ends up first in the output, and then prepends the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * CertRepMessage ::= SEQUENCE { caPubs [1] SEQUENCE SIZE (1..MAX) OF CMPCertificate OPTIONAL, response SEQUENCE OF CertResponse };
 * caPubs is kept whole, its tag included
 */
public class CertRepMessage extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1OpenType caPubs;  // optional
  public _SeqOfCertResponse response;

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public CertRepMessage () {
  }

  public CertRepMessage (Asn1OpenType caPubs, _SeqOfCertResponse response) {
    this.caPubs = caPubs;
    this.response = response;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    caPubs = null;
    response = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Context-specific constructed [1]; on any other tag caPubs stays null and the same element is
    // tried as response.
    if (ctxt.matchElemTag((short)128, (short)32, 1, elemLen, false)) {
      caPubs = new Asn1OpenType();
      // The open type stores the [1] tag along with the list, so encode must not add one.
      caPubs.decode(bb, true, 0);
    }
    // Universal tag 16 is SEQUENCE, the outer tag of _SeqOfCertResponse, which decodes its own tag
    // and length.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      response = new _SeqOfCertResponse();
      response.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "response");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    if (response == null)
      throw new Asn1MissingRequiredException("response");
    len += response.encode(bb, true);
    // caPubs is written after response, so it lands before it; e.g. a 40-byte response and a
    // 100-byte caPubs give len 140 before the header.
    if (caPubs != null) {
      len += caPubs.encode(bb, true);
    }
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (caPubs != null)
      caPubs.print(ps, "caPubs", indent + 1);
    if (response != null)
      response.print(ps, "response", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
