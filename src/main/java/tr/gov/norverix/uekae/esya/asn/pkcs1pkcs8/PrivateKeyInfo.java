/*
 * Reads and writes a PKCS #8 private key as a BER SEQUENCE. Version, key algorithm and key bytes
 * are required, and attributes is optional under an implicit [0] tag. decode clears the fields
 * through init, matches each tag in order, and throws Asn1MissingRequiredException for a missing
 * required element. encode writes in reverse order into a buffer that fills from its end, so
 * attributes is written first and version last. The class also holds a static int flag with
 * package-private accessors.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * PrivateKeyInfo ::= SEQUENCE { version Version, privateKeyAlgorithm AlgorithmIdentifier,
 * privateKey OCTET STRING, attributes [0] IMPLICIT Attributes OPTIONAL } (RFC 5208)
 */
public class PrivateKeyInfo extends Asn1Type {
  private static final long serialVersionUID = 55L;
  // Guard that RSAPrivateKey reads: its normal path runs while the flag is not 0.
  private static int flag = 1;
  public Version version;
  public AlgorithmIdentifier privateKeyAlgorithm;
  public Asn1OctetString privateKey;
  public Attributes attributes;

  static {
    Asn1Type.setKey(KeyProvider.key);
  }

  /**
   * flag is static, so a value set through setFlag is seen by every caller in the package, not by
   * one instance only.
   */
  static int getFlag () {
    return flag;
  }

  static void setFlag (int value) {
    flag = value;
  }

  public PrivateKeyInfo () {
    init();
  }

  /**
   * Leaves attributes null, so encode writes no [0] element.
   */
  public PrivateKeyInfo (Version version, AlgorithmIdentifier privateKeyAlgorithm, Asn1OctetString privateKey) {
    this.version = version;
    this.privateKeyAlgorithm = privateKeyAlgorithm;
    this.privateKey = privateKey;
  }

  public PrivateKeyInfo (Version version, AlgorithmIdentifier privateKeyAlgorithm, Asn1OctetString privateKey,
                         Attributes attributes) {
    this(version, privateKeyAlgorithm, privateKey);
    this.attributes = attributes;
  }

  public void init () {
    version = null;
    privateKeyAlgorithm = null;
    privateKey = null;
    attributes = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 2 is INTEGER; Version decodes with explicit true and reads that tag
    // itself.
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      version = new Version();
      version.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "version");

    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      privateKeyAlgorithm = new AlgorithmIdentifier();
      privateKeyAlgorithm.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "privateKeyAlgorithm");

    // Universal primitive tag 4 is OCTET STRING, which holds the key bytes as given.
    if (ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
      privateKey = new Asn1OctetString();
      privateKey.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "privateKey");

    // Because [0] is implicit, the 0xA0 tag takes the place of the SET tag of Attributes. The tag
    // is consumed here, and Attributes decodes with explicit false, reading only elemLen.value
    // content bytes.
    if (ctxt.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
      attributes = new Attributes();
      attributes.decode(bb, false, elemLen.value);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    if (attributes != null) {
      // Attributes is encoded without its own SET header and then given the 0xA0 tag and a length,
      // the reverse of the implicit decode. For 50 content bytes this adds 2 octets, 52 in all.
      int attrLen = attributes.encode(bb, false);
      len += attrLen + bb.encodeTagAndLength((short)128, (short)32, 0, attrLen);
    }
    // Required fields are checked one at a time as they are written, so a missing version throws
    // after attributes, key and algorithm are already in the buffer.
    if (privateKey == null)
      throw new Asn1MissingRequiredException("privateKey");
    len += privateKey.encode(bb, true);
    if (privateKeyAlgorithm == null)
      throw new Asn1MissingRequiredException("privateKeyAlgorithm");
    len += privateKeyAlgorithm.encode(bb, true);
    if (version == null)
      throw new Asn1MissingRequiredException("version");
    len += version.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (version != null)
      version.print(ps, "version", indent + 1);
    if (privateKeyAlgorithm != null)
      privateKeyAlgorithm.print(ps, "privateKeyAlgorithm", indent + 1);
    if (privateKey != null)
      privateKey.print(ps, "privateKey", indent + 1);
    if (attributes != null)
      attributes.print(ps, "attributes", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
