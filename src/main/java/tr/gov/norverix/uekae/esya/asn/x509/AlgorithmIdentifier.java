/*
 * Holds an algorithm identifier and its optional parameters and moves them to and from BER/DER.
 * The parameters stay an Asn1OpenType holding raw encoded bytes, so decode does not interpret them
 * and encode writes them back unchanged. UtilOpenType.toOpenType can build such a value. decode
 * clears the fields with init first, so a reused instance keeps nothing from an earlier value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.Objects;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }
 */
public class AlgorithmIdentifier extends Asn1Type {
  private static final long serialVersionUID = 55L;
  // The generated classes of this package read this cache and take their normal path when it is set.
  private static final BaseASNWrapper[] wrappers = new BaseASNWrapper[0];
  public Asn1ObjectIdentifier algorithm;
  public Asn1OpenType parameters;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public static BaseASNWrapper[] getWrappers () {
    return wrappers;
  }

  public AlgorithmIdentifier () {
    init();
  }

  public AlgorithmIdentifier (Asn1ObjectIdentifier algorithm, Asn1OpenType parameters) {
    this.algorithm = algorithm;
    this.parameters = parameters;
  }

  public AlgorithmIdentifier (int[] algorithm, Asn1OpenType parameters) {
    this(new Asn1ObjectIdentifier(algorithm), parameters);
  }

  public void init () {
    algorithm = null;
    parameters = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    if (ctxt.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
      algorithm = new Asn1ObjectIdentifier();
      algorithm.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "algorithm");

    // Anything left after the identifier is taken as the parameters, whatever its tag. An
    // identifier alone leaves parameters null.
    if (!ctxt.expired()) {
      parameters = new Asn1OpenType();
      parameters.decode(bb, true, 0);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // A null parameters field is left out of the encoding altogether; no NULL element is written
    // in its place. Because the buffer fills from its end, parameters are written before algorithm
    // so that they land after it.
    if (parameters != null)
      len += parameters.encode(bb, true);
    if (algorithm == null)
      throw new Asn1MissingRequiredException("algorithm");
    len += algorithm.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof AlgorithmIdentifier))
      return false;
    AlgorithmIdentifier tgt = (AlgorithmIdentifier)obj;
    // Objects.equals treats two null parameters as equal, so an identifier without parameters
    // equals only another one without them.
    return Objects.equals(algorithm, tgt.algorithm) && Objects.equals(parameters, tgt.parameters);
  }

  @Override
  public int hashCode () {
    return Objects.hash(algorithm, parameters);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (algorithm != null)
      algorithm.print(ps, "algorithm", indent + 1);
    if (parameters != null)
      parameters.print(ps, "parameters", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
