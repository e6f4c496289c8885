/*
 * Carries an encrypted payload as a BER SEQUENCE: a version number, optional associated data under
 * context tag [0], an IV, the ciphertext and a wrapped key. The constructors wrap raw byte arrays
 * in ASN.1 objects. decode reads the components strictly in that order through one shared decode
 * context. encode writes them back last-first before adding the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.scencryptedpackage;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * EncryptedDataPackage ::= SEQUENCE {
 *   version INTEGER,
 *   aad [0] IMPLICIT OCTET STRING OPTIONAL,
 *   iv OCTET STRING,
 *   encryptedData OCTET STRING,
 *   wrappedKey OCTET STRING }
 */
public class EncryptedDataPackage extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1Integer version;
  public Asn1OctetString aad;  // optional
  public Asn1OctetString iv;
  public Asn1OctetString encryptedData;
  public Asn1OctetString wrappedKey;

  public EncryptedDataPackage () {
  }

  /**
   * Passes null for aad, so encode leaves the [0] element out entirely.
   */
  public EncryptedDataPackage (long version, byte[] iv, byte[] encryptedData, byte[] wrappedKey) {
    this(version, null, iv, encryptedData, wrappedKey);
  }

  public EncryptedDataPackage (long version, byte[] aad, byte[] iv, byte[] encryptedData, byte[] wrappedKey) {
    this.version = new Asn1Integer(version);
    // A null aad stays null instead of becoming an empty OCTET STRING, which keeps the optional
    // element absent on encode.
    this.aad = aad == null ? null : new Asn1OctetString(aad);
    this.iv = new Asn1OctetString(iv);
    this.encryptedData = new Asn1OctetString(encryptedData);
    this.wrappedKey = new Asn1OctetString(wrappedKey);
  }

  /**
   * Shared reader for the three required OCTET STRING components. The tag test uses a false last
   * argument and is followed by an explicit decode that reads tag and length itself, so the length
   * holder can be a throwaway and the passed length 0.
   */
  private static Asn1OctetString decodeOctets (Asn1BerDecodeBuffer bb, Asn1BerDecodeContext ctxt, String name) {
    if (!ctxt.matchElemTag((short)0, (short)0, 4, new IntHolder(), false))
      throw new Asn1MissingRequiredException(bb, name);
    Asn1OctetString octets = new Asn1OctetString();
    octets.decode(bb, true, 0);
    return octets;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // With explicit false the caller supplies rem as the remaining content length.
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // Universal tag 2 is INTEGER, and version must be the first element.
    if (!ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false))
      throw new Asn1MissingRequiredException(bb, "version");
    version = new Asn1Integer();
    version.decode(bb, true, 0);
    // aad is reset because it is optional; the required fields are all overwritten below, or the
    // decode throws.
    aad = null;
    // Context class 128, primitive, number 0 is the [0] IMPLICIT tag. The true argument takes it,
    // so the octets are decoded without a tag using the content length found.
    if (ctxt.matchElemTag((short)128, (short)0, 0, elemLen, true)) {
      aad = new Asn1OctetString();
      aad.decode(bb, false, elemLen.value);
    }
    iv = decodeOctets(bb, ctxt, "iv");
    encryptedData = decodeOctets(bb, ctxt, "encryptedData");
    wrappedKey = decodeOctets(bb, ctxt, "wrappedKey");
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // All required fields are checked before anything is written, so a missing one throws with
    // nothing added to the buffer; the nested condition names the first null in declaration order.
    if (version == null || iv == null || encryptedData == null || wrappedKey == null)
      throw new Asn1MissingRequiredException(version == null ? "version" : iv == null ? "iv"
          : encryptedData == null ? "encryptedData" : "wrappedKey");
    // Written in reverse order because the buffer fills from the end; for example, a 16-byte
    // wrapped key counts 18 bytes.
    int len = wrappedKey.encode(bb, true);
    len += encryptedData.encode(bb, true);
    len += iv.encode(bb, true);
    if (aad != null) {
      int aadLen = aad.encode(bb, false);
      // The IMPLICIT [0] tag replaces the OCTET STRING tag: the content is encoded with explicit
      // false, then the context tag and length go in front, so 12 bytes of aad count 14.
      len += aadLen + bb.encodeTagAndLength((short)128, (short)0, 0, aadLen);
    }
    len += version.encode(bb, true);
    // The SEQUENCE header length is the sum of every component counted above.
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
    if (aad != null)
      aad.print(ps, "aad", indent + 1);
    if (iv != null)
      iv.print(ps, "iv", indent + 1);
    if (encryptedData != null)
      encryptedData.print(ps, "encryptedData", indent + 1);
    if (wrappedKey != null)
      wrappedKey.print(ps, "wrappedKey", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
