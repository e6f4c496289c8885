/*
 * Converts a proof-of-possession challenge between BER and fields: an optional algorithm SEQUENCE
 * followed by two OCTET STRINGs. decode tells witness from challenge only by position. encode
 * writes challenge, witness and owf back to front, then prepends the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Challenge ::= SEQUENCE { owf AlgorithmIdentifier OPTIONAL, witness OCTET STRING, challenge OCTET STRING }
 */
public class Challenge extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public AlgorithmIdentifier owf;  // optional
  public Asn1OctetString witness;
  public Asn1OctetString challenge;

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public Challenge () {
  }

  public Challenge (AlgorithmIdentifier owf, Asn1OctetString witness, Asn1OctetString challenge) {
    this.owf = owf;
    this.witness = witness;
    this.challenge = challenge;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    owf = null;
    witness = null;
    challenge = null;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 16 is SEQUENCE, the outer tag of AlgorithmIdentifier; if the first element is
    // an OCTET STRING, owf stays null and that element is read as witness.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      owf = new AlgorithmIdentifier();
      owf.decode(bb, true, 0);
    }
    // witness and challenge share tag 4, so the first OCTET STRING is always witness.
    if (ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
      witness = new Asn1OctetString();
      witness.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "witness");
    // With only one OCTET STRING present, this test fails and challenge is the field reported
    // missing, not witness.
    if (ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
      challenge = new Asn1OctetString();
      challenge.decode(bb, true, 0);
    }
    else throw new Asn1MissingRequiredException(bb, "challenge");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    if (challenge == null)
      throw new Asn1MissingRequiredException("challenge");
    len += challenge.encode(bb, true);
    if (witness == null)
      throw new Asn1MissingRequiredException("witness");
    len += witness.encode(bb, true);
    // owf is written last so it sits first in the output, as decode expects.
    if (owf != null) {
      len += owf.encode(bb, true);
    }
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (owf != null)
      owf.print(ps, "owf", indent + 1);
    if (witness != null)
      witness.print(ps, "witness", indent + 1);
    if (challenge != null)
      challenge.print(ps, "challenge", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
