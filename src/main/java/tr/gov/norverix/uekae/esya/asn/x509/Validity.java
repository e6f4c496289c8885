/*
 * Converts a validity period, made of two Time values, to and from BER. decode requires notBefore
 * and then notAfter, and throws Asn1MissingRequiredException when the content ends before either
 * one. encode checks both fields and writes notAfter before notBefore, since the buffer is built
 * from the back. It adds the SEQUENCE tag when explicit is set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Objects;

/**
 * Validity ::= SEQUENCE { notBefore Time, notAfter Time }
 */
public class Validity extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Time notBefore;
  public Time notAfter;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public Validity () {
    init();
  }

  public Validity (Time notBefore, Time notAfter) {
    this.notBefore = notBefore;
    this.notAfter = notAfter;
  }

  public void init () {
    notBefore = null;
    notAfter = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // Both fields are reset first, so a decode that fails part-way never leaves a value from an
    // earlier decode in place.
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    // Only the end of content is tested here. Which alternative follows is left to Time.decode,
    // which rejects any tag other than the two time tags.
    if (ctxt.expired())
      throw new Asn1MissingRequiredException(bb, "notBefore");
    notBefore = new Time();
    notBefore.decode(bb, true, 0);
    if (ctxt.expired())
      throw new Asn1MissingRequiredException(bb, "notAfter");
    notAfter = new Time();
    notAfter.decode(bb, true, 0);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    if (notAfter == null)
      throw new Asn1MissingRequiredException("notAfter");
    if (notBefore == null)
      throw new Asn1MissingRequiredException("notBefore");
    // With notAfter encoded first, a 15-byte notBefore and a 15-byte notAfter give len 30. When
    // explicit is set, 2 more bytes of SEQUENCE tag and length make 32.
    int len = notAfter.encode(bb, true);
    len += notBefore.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Validity))
      return false;
    Validity tgt = (Validity)obj;
    // Both bounds are compared with Objects.equals, which treats two nulls as equal.
    return Objects.equals(notBefore, tgt.notBefore) && Objects.equals(notAfter, tgt.notAfter);
  }

  @Override
  public int hashCode () {
    return Objects.hash(notBefore, notAfter);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (notBefore != null)
      notBefore.print(ps, "notBefore", indent + 1);
    if (notAfter != null)
      notAfter.print(ps, "notAfter", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
