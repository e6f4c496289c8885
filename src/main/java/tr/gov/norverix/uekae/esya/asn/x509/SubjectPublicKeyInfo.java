/*
 * Converts SubjectPublicKeyInfo between its two fields and BER. decode requires an
 * AlgorithmIdentifier SEQUENCE followed by a BIT STRING, and throws Asn1MissingRequiredException
 * when either tag does not come next. encode checks both fields before writing anything. It then
 * writes the key before the algorithm, since output is built from the back, and wraps both in a
 * SEQUENCE tag when explicit is set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.Objects;

/**
 * SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }
 */
public class SubjectPublicKeyInfo extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public AlgorithmIdentifier algorithm;
  public Asn1BitString subjectPublicKey;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public SubjectPublicKeyInfo () {
    init();
  }

  public SubjectPublicKeyInfo (AlgorithmIdentifier algorithm, Asn1BitString subjectPublicKey) {
    this.algorithm = algorithm;
    this.subjectPublicKey = subjectPublicKey;
  }

  public void init () {
    algorithm = null;
    subjectPublicKey = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // This matches universal class, constructed form, tag number 16: the SEQUENCE tag that opens
    // an AlgorithmIdentifier.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      algorithm = new AlgorithmIdentifier();
      algorithm.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "algorithm");

    // This matches the universal primitive tag 3, BIT STRING. The key bytes are kept as an
    // Asn1BitString and are not parsed further here.
    if (ctxt.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
      subjectPublicKey = new Asn1BitString();
      subjectPublicKey.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "subjectPublicKey");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Both required fields are checked before the first write, so a missing field throws while the
    // buffer is still untouched.
    if (subjectPublicKey == null)
      throw new Asn1MissingRequiredException("subjectPublicKey");
    if (algorithm == null)
      throw new Asn1MissingRequiredException("algorithm");
    // Fields are written last to first: the key goes into the buffer first and ends up after the
    // algorithm in the output.
    int len = subjectPublicKey.encode(bb, true);
    len += algorithm.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof SubjectPublicKeyInfo))
      return false;
    SubjectPublicKeyInfo tgt = (SubjectPublicKeyInfo)obj;
    // Objects.equals handles nulls, so two empty instances compare equal.
    return Objects.equals(algorithm, tgt.algorithm) && Objects.equals(subjectPublicKey, tgt.subjectPublicKey);
  }

  @Override
  public int hashCode () {
    return Objects.hash(algorithm, subjectPublicKey);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (algorithm != null)
      algorithm.print(ps, "algorithm", indent + 1);
    if (subjectPublicKey != null)
      subjectPublicKey.print(ps, "subjectPublicKey", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
