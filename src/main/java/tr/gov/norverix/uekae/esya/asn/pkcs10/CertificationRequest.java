/*
 * Reads and writes a PKCS #10 certificate request as a BER SEQUENCE of three required elements.
 * decode clears the fields with init, then matches each element's tag in order without consuming
 * it, and lets the element's own decode read the tag, length and content. A missing element throws
 * Asn1MissingRequiredException. encode writes the elements in reverse order, since the buffer
 * fills from its end, and adds the SEQUENCE header last when explicit is set.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * CertificationRequest ::= SEQUENCE { certificationRequestInfo CertificationRequestInfo,
 * signatureAlgorithm AlgorithmIdentifier, signature BIT STRING } (RFC 2986). No caller reads into
 * certificationRequestInfo, so it is kept as an open type that holds its encoding.
 */
public class CertificationRequest extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1OpenType certificationRequestInfo;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;

  static {
    Asn1Type.setKey(Pkcs10AttrKeyHolder.KEY);
  }

  public CertificationRequest () {
    init();
  }

  public CertificationRequest (Asn1OpenType certificationRequestInfo, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
    this.certificationRequestInfo = certificationRequestInfo;
    this.signatureAlgorithm = signatureAlgorithm;
    this.signature = signature;
  }

  public void init () {
    certificationRequestInfo = null;
    signatureAlgorithm = null;
    signature = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Class 0, constructed (32) and number 16 together mean SEQUENCE. The false flag leaves the
    // tag unread, so Asn1OpenType.decode takes the whole element, header included.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      certificationRequestInfo = new Asn1OpenType();
      certificationRequestInfo.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "certificationRequestInfo");

    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      signatureAlgorithm = new AlgorithmIdentifier();
      signatureAlgorithm.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "signatureAlgorithm");

    // BIT STRING is universal primitive tag 3.
    if (ctxt.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
      signature = new Asn1BitString();
      signature.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "signature");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // All three required fields are checked before any byte is written, so a missing one throws
    // while the buffer is still unchanged.
    if (signature == null)
      throw new Asn1MissingRequiredException("signature");
    if (signatureAlgorithm == null)
      throw new Asn1MissingRequiredException("signatureAlgorithm");
    if (certificationRequestInfo == null)
      throw new Asn1MissingRequiredException("certificationRequestInfo");
    // Writing signature first places it last in the output: signature follows signatureAlgorithm,
    // which follows certificationRequestInfo.
    int len = signature.encode(bb, true);
    len += signatureAlgorithm.encode(bb, true);
    len += certificationRequestInfo.encode(bb, true);
    // The header length is the sum of the three element encodings. For example, 200 + 15 + 65 =
    // 280 bytes is written as 0x82 0x01 0x18 after the 0x30 tag.
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (certificationRequestInfo != null)
      certificationRequestInfo.print(ps, "certificationRequestInfo", indent + 1);
    if (signatureAlgorithm != null)
      signatureAlgorithm.print(ps, "signatureAlgorithm", indent + 1);
    if (signature != null)
      signature.print(ps, "signature", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
