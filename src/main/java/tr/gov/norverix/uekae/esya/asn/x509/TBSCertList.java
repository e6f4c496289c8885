/*
 * Reads and writes the to-be-signed body of a certificate revocation list. decode walks the seven
 * fields in schema order through one Asn1BerDecodeContext. It takes an optional field only when
 * that field's tag comes next, and throws Asn1MissingRequiredException for a missing signature,
 * issuer or thisUpdate. encode visits the same fields from crlExtensions back to version and sums
 * the bytes written. isTime lets decode tell the untagged Time CHOICE apart from the fields around
 * it.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.Objects;

/**
 * TBSCertList ::= SEQUENCE { version Version OPTIONAL, signature AlgorithmIdentifier, issuer Name,
 * thisUpdate Time, nextUpdate Time OPTIONAL, revokedCertificates SEQUENCE OF SEQUENCE {...} OPTIONAL,
 * crlExtensions [0] EXPLICIT Extensions OPTIONAL }
 */
public class TBSCertList extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Version version;
  public AlgorithmIdentifier signature;
  public Name issuer;
  public Time thisUpdate;
  public Time nextUpdate;
  public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;
  public Extensions crlExtensions;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public TBSCertList () {
    init();
  }

  public TBSCertList (long version, AlgorithmIdentifier signature, Name issuer, Time thisUpdate,
                      Time nextUpdate, _SeqOfTBSCertList_revokedCertificates_element revokedCertificates,
                      Extensions crlExtensions) {
    // The number is wrapped in a Version, so version is never null after this constructor and
    // encode always writes it, even for 0.
    this.version = new Version(version);
    this.signature = signature;
    this.issuer = issuer;
    this.thisUpdate = thisUpdate;
    this.nextUpdate = nextUpdate;
    this.revokedCertificates = revokedCertificates;
    this.crlExtensions = crlExtensions;
  }

  public void init () {
    version = null;
    signature = null;
    issuer = null;
    thisUpdate = null;
    nextUpdate = null;
    revokedCertificates = null;
    crlExtensions = null;
  }

  /**
   * Returns true for the universal UTCTime (23) and GeneralizedTime (24) tags, the two
   * alternatives Time decodes.
   */
  private static boolean isTime (Asn1Tag tag) {
    return tag.equals((short)0, (short)0, 23) || tag.equals((short)0, (short)0, 24);
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // version is an optional INTEGER (universal tag 2). If the first element is not an INTEGER,
    // version stays null and that same element is tried as signature.
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      version = new Version();
      version.decode(bb, true, elemLen.value);
    }

    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      signature = new AlgorithmIdentifier();
      signature.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "signature");

    // signature and issuer both start with a SEQUENCE tag, so only the order of these two checks
    // decides which field gets which element.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      issuer = new Name();
      issuer.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "issuer");

    // Time is an untagged CHOICE, so the next tag is peeked and tested here. An expired context,
    // or any tag other than the two time tags, means thisUpdate is missing.
    if (ctxt.expired() || !isTime(bb.peekTag()))
      throw new Asn1MissingRequiredException(bb, "thisUpdate");
    thisUpdate = new Time();
    // Time.decode reads its own tag and length, so 0 is passed for rem.
    thisUpdate.decode(bb, true, 0);

    // A second Time directly after thisUpdate is taken as nextUpdate. Otherwise nextUpdate stays
    // null and the next element is tried as revokedCertificates.
    if (!ctxt.expired() && isTime(bb.peekTag())) {
      nextUpdate = new Time();
      nextUpdate.decode(bb, true, 0);
    }

    // revokedCertificates is recognised only by its universal SEQUENCE tag.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element();
      revokedCertificates.decode(bb, true, elemLen.value);
    }

    // crlExtensions sits inside an explicit [0] wrapper (context-specific, constructed) around the
    // Extensions SEQUENCE.
    if (ctxt.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
      // The bytes the inner Extensions consume are counted from getByteCount before and after
      // decoding, and must equal the length the [0] wrapper declared. For example, a 20-byte
      // wrapper whose content decodes in 18 bytes throws Asn1InvalidLengthException. The check is
      // skipped when the declared length is -9999.
      int numBytes = bb.getByteCount();
      crlExtensions = new Extensions();
      crlExtensions.decode(bb, true, elemLen.value);
      numBytes = bb.getByteCount() - numBytes;
      if (numBytes != elemLen.value && elemLen.value != -9999)
        throw new Asn1InvalidLengthException();
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    if (crlExtensions != null) {
      // The Extensions are encoded with their own tag, and the [0] tag and length are then written
      // in front of them. Both the inner length and the wrapper bytes are added to len.
      int extLen = crlExtensions.encode(bb, true);
      len += extLen + bb.encodeTagAndLength((short)128, (short)32, 0, extLen);
    }
    if (revokedCertificates != null)
      len += revokedCertificates.encode(bb, true);
    if (nextUpdate != null)
      len += nextUpdate.encode(bb, true);
    // Required fields are checked only as the walk reaches them. When thisUpdate is null, the
    // optional fields after it have already gone into the buffer before the exception is thrown.
    if (thisUpdate == null)
      throw new Asn1MissingRequiredException("thisUpdate");
    len += thisUpdate.encode(bb, true);
    if (issuer == null)
      throw new Asn1MissingRequiredException("issuer");
    len += issuer.encode(bb, true);
    if (signature == null)
      throw new Asn1MissingRequiredException("signature");
    len += signature.encode(bb, true);
    if (version != null)
      len += version.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof TBSCertList))
      return false;
    TBSCertList tgt = (TBSCertList)obj;
    // All seven fields are compared, and a null field matches only a null field.
    return Objects.equals(version, tgt.version) && Objects.equals(signature, tgt.signature)
      && Objects.equals(issuer, tgt.issuer) && Objects.equals(thisUpdate, tgt.thisUpdate)
      && Objects.equals(nextUpdate, tgt.nextUpdate)
      && Objects.equals(revokedCertificates, tgt.revokedCertificates)
      && Objects.equals(crlExtensions, tgt.crlExtensions);
  }

  @Override
  public int hashCode () {
    return Objects.hash(version, signature, issuer, thisUpdate, nextUpdate, revokedCertificates, crlExtensions);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (version != null)
      version.print(ps, "version", indent + 1);
    if (signature != null)
      signature.print(ps, "signature", indent + 1);
    if (issuer != null)
      issuer.print(ps, "issuer", indent + 1);
    if (thisUpdate != null)
      thisUpdate.print(ps, "thisUpdate", indent + 1);
    if (nextUpdate != null)
      nextUpdate.print(ps, "nextUpdate", indent + 1);
    if (revokedCertificates != null)
      revokedCertificates.print(ps, "revokedCertificates", indent + 1);
    if (crlExtensions != null)
      crlExtensions.print(ps, "crlExtensions", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
