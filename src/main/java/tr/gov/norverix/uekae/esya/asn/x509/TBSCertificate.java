/*
 * Holds the to-be-signed part of an X.509 certificate and converts it to and from BER. decode
 * reads the SEQUENCE components in their fixed order: an optional [0] version, the serial number,
 * five required SEQUENCE-tagged parts, two optional implicitly tagged bit strings and an optional
 * [3] extensions block. encode writes the same components back to front, because each wrapper tag
 * and length can only be written once its content's size is known. equals and hashCode compare all
 * ten public fields, with null meaning absent. print writes a labelled tree, and its labels and
 * error texts come from a private string table that decodeString fills in as entries are used.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Every component is a public field, so callers build and read a value by direct assignment;
 * encode does not check the fields' consistency beyond requiring the six mandatory ones to be
 * non-null.
 */
public class TBSCertificate extends Asn1Type {

  private static final long serialVersionUID = 55L;
  /**
   * Set to 0 by init and by the six-argument constructor, so a decoded value that had no [0]
   * element still reports version 0; encode leaves version out when it is null or equals 0.
   */
  public Version version;
  public Asn1BigInteger serialNumber;
  public AlgorithmIdentifier signature;
  public Name issuer;
  public Validity validity;
  public Name subject;
  public SubjectPublicKeyInfo subjectPublicKeyInfo;
  /**
   * The two unique-ID bit strings and extensions are optional: null means "not present", and both
   * decode and encode skip them in that case.
   */
  public Asn1BitString issuerUniqueID;
  public Asn1BitString subjectUniqueID;
  public Extensions extensions;


  /**
   * Starts with version 0 and every other field null, the same state decode resets to before
   * reading.
   */
  public TBSCertificate ()
  {
    init();
  }

  /**
   * Fills only the mandatory components; the optional unique IDs and extensions stay null and
   * version is fixed at 0, so encoding the result writes no [0] element.
   */
  public TBSCertificate (Asn1BigInteger serialNumber,
                         AlgorithmIdentifier signature,
                         Name issuer,
                         Validity validity,
                         Name subject,
                         SubjectPublicKeyInfo subjectPublicKeyInfo)
  {
    this.version = new Version (0);
    this.serialNumber = serialNumber;
    this.signature = signature;
    this.issuer = issuer;
    this.validity = validity;
    this.subject = subject;
    this.subjectPublicKeyInfo = subjectPublicKeyInfo;
  }

  /**
   * Wraps the numeric version in a new Version; passing 0 gives the same encoding as the
   * six-argument constructor, because encode omits a version equal to 0.
   */
  public TBSCertificate (long version,
                         Asn1BigInteger serialNumber,
                         AlgorithmIdentifier signature,
                         Name issuer,
                         Validity validity,
                         Name subject,
                         SubjectPublicKeyInfo subjectPublicKeyInfo,
                         Asn1BitString issuerUniqueID,
                         Asn1BitString subjectUniqueID,
                         Extensions extensions)
  {
    this.version = new Version (version);
    this.serialNumber = serialNumber;
    this.signature = signature;
    this.issuer = issuer;
    this.validity = validity;
    this.subject = subject;
    this.subjectPublicKeyInfo = subjectPublicKeyInfo;
    this.issuerUniqueID = issuerUniqueID;
    this.subjectUniqueID = subjectUniqueID;
    this.extensions = extensions;
  }

  /**
   * Stores the given Version object as is, and it may be null; encode treats a null version the
   * same as version 0 and writes nothing for it.
   */
  public TBSCertificate (Version version,
                         Asn1BigInteger serialNumber,
                         AlgorithmIdentifier signature,
                         Name issuer,
                         Validity validity,
                         Name subject,
                         SubjectPublicKeyInfo subjectPublicKeyInfo,
                         Asn1BitString issuerUniqueID,
                         Asn1BitString subjectUniqueID,
                         Extensions extensions)
  {
    this.version = version;
    this.serialNumber = serialNumber;
    this.signature = signature;
    this.issuer = issuer;
    this.validity = validity;
    this.subject = subject;
    this.subjectPublicKeyInfo = subjectPublicKeyInfo;
    this.issuerUniqueID = issuerUniqueID;
    this.subjectUniqueID = subjectUniqueID;
    this.extensions = extensions;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem)
    throws Asn1Exception
  {
    BaseASNWrapper[] baseASNWrappers = AlgorithmIdentifier.getWrappers();
    // With explicit set, the outer SEQUENCE tag is consumed here and its length replaces rem;
    // without it, the caller has already read the tag and rem is the content length.
    if (explicit) {
      rem = matchTag (bb, Asn1Tag.SEQUENCE);
    }

    // Clears any earlier content so that components absent from the input end up null, or 0 for
    // version, instead of keeping old values.
    init();

    // The context tracks how much of the rem content bytes is left, so each matchElemTag only
    // looks inside this SEQUENCE and expired later tells whether bytes remain.
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (bb, rem);
    IntHolder elemLen = new IntHolder();
    // Class 128 with form 32 is a context-specific constructed tag, here [0]; it wraps the version
    // INTEGER explicitly, so the inner decode reads the INTEGER's own tag.
    if (ctxt.matchElemTag ((short)128,
                           (short)32, 0, elemLen, true)) {
      // Counting the bytes the inner decode consumes lets the wrapper length be checked against
      // them: the [0] content must be exactly one INTEGER, and the check is skipped when the
      // length is -9999.
      int numBytes = bb.getByteCount();
      version = new Version();
      version.decode (bb, true, elemLen.value);
      numBytes = bb.getByteCount() - numBytes;
      if (numBytes != elemLen.value && elemLen.value != -9999) {
	throw new Asn1InvalidLengthException ();
      }
    }
    
    // Universal primitive tag 2 is INTEGER; the serial number is required, so a different next tag
    // fails here with a missing-required error.
    if (ctxt.matchElemTag ((short)0,
                           (short)0, 2, elemLen, false)) {
      serialNumber = new Asn1BigInteger();
      serialNumber.decode (bb, true, elemLen.value);
    }
    else
    {
      throw new Asn1MissingRequiredException (bb, decodeString(17836, -19181));
    }

    if (baseASNWrappers == null)
    {
      BaseASNWrapper.setFlags(new int[5]);
      throw new Asn1MissingRequiredException (bb, decodeString(17836, -19181));
    }


    // The signature, issuer, validity, subject and key info blocks all carry the same universal
    // constructed SEQUENCE tag 16, so only their position tells them apart; reordering these five
    // blocks would bind data to the wrong field without any error.
    if (ctxt.matchElemTag ((short)0,
                           (short)32, 16, elemLen, false)) {
      signature = new AlgorithmIdentifier();
      signature.decode (bb, true, elemLen.value);
    }
    else
    {
      throw new Asn1MissingRequiredException (bb, decodeString(17826, -28940));
    }

    // Name is matched by the SEQUENCE tag like the other four blocks and decoded in place from the
    // next element.
    if (ctxt.matchElemTag ((short)0,
                           (short)32, 16, elemLen, false)) {
      issuer = new Name();
      issuer.decode (bb, true, elemLen.value);
    }
    else
    {
      throw new Asn1MissingRequiredException (bb, decodeString(17834, 26330));
    }

    if (ctxt.matchElemTag ((short)0,
                           (short)32, 16, elemLen, false)) {
      validity = new Validity();
      validity.decode (bb, true, elemLen.value);
    }
    else
    {
      throw new Asn1MissingRequiredException (bb, decodeString(17829, -25362));
    }

    if (ctxt.matchElemTag ((short)0,
                           (short)32, 16, elemLen, false)) {
      subject = new Name();
      subject.decode (bb, true, elemLen.value);
    }
    else
    {
      throw new Asn1MissingRequiredException (bb, decodeString(17831, 18621));
    }

    // After the key info, all remaining components are optional and each is distinguished by its
    // own context tag number.
    if (ctxt.matchElemTag ((short)0,
                           (short)32, 16, elemLen, false)) {
      subjectPublicKeyInfo = new SubjectPublicKeyInfo();
      subjectPublicKeyInfo.decode (bb, true, elemLen.value);
    }
    else
    {
      throw new Asn1MissingRequiredException (bb, decodeString(17839, -24161));
    }

    // Context-specific primitive [1] is implicit tagging: the tag replaces the BIT STRING tag, so
    // the value is decoded with explicit false and reads the content directly.
    if (ctxt.matchElemTag ((short)128,
                           (short)0, 1, elemLen, true)) {
      issuerUniqueID = new Asn1BitString();
      issuerUniqueID.decode (bb, false, elemLen.value);
    }


    // [2] holds the subject unique ID, tagged implicitly like [1].
    if (ctxt.matchElemTag ((short)128,
                           (short)0, 2, elemLen, true)) {
      subjectUniqueID = new Asn1BitString();
      subjectUniqueID.decode (bb, false, elemLen.value);
    }


    // [3] is constructed and explicit, so Extensions reads its own SEQUENCE tag inside the
    // wrapper, and the consumed byte count is checked against the wrapper length as for version.
    if (ctxt.matchElemTag ((short)128,
                           (short)32, 3, elemLen, true)) {
      int numBytes = bb.getByteCount();
      extensions = new Extensions();
      extensions.decode (bb, true, elemLen.value);
      numBytes = bb.getByteCount() - numBytes;
      if (numBytes != elemLen.value && elemLen.value != -9999) {
	throw new Asn1InvalidLengthException ();
      }
    }


    // Bytes left after the last component are only an error when the next tag belongs to one of
    // this SEQUENCE's elements, which means a component arrived out of order or twice; other
    // trailing tags are left unread.
    if (!ctxt.expired()) {
    Asn1Tag tag = bb.peekTag();
    // These six tags are the [0] version, INTEGER, SEQUENCE, [1], [2] and [3] tags matched above.
    if (tag.equals ((short)128,
                    (short)32, 0) ||
	tag.equals ((short)0,
                    (short)0, 2) ||
	tag.equals ((short)0,
                    (short)32, 16) ||
	tag.equals ((short)128,
                    (short)0, 1) ||
	tag.equals ((short)128,
                    (short)0, 2) ||
	tag.equals ((short)128,
                    (short)32, 3))
      throw new Asn1SeqOrderException();
    }
  }


  /**
   * Returns the total number of bytes written, including the outer SEQUENCE tag and length when
   * explicit is true.
   */
  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit)
    throws Asn1Exception
  {
    BaseASNWrapper[] baseASNWrappers = AlgorithmIdentifier.getWrappers();
    // Running total of bytes written so far; each wrapper uses the difference from a saved total
    // to get its own content length.
    int bytesEncoded = 0;

    // Components go in reverse of their order in the SEQUENCE, and each wrapper tag is written
    // after its content, so the buffer is filled from the back toward the front.
    if (extensions != null) {
    int bytesEncoded_saved = bytesEncoded;
    bytesEncoded += extensions.encode (bb, true);
    // The [3] wrapper length is the size of the encoded Extensions; for example, 50 bytes of
    // extensions give a wrapper length of 50, and a short-form tag and length add 2 more bytes to
    // the total.
    bytesEncoded +=
      bb.encodeTagAndLength ((short)128,
                             (short)32,
                             3, bytesEncoded - bytesEncoded_saved); }
    // With explicit false the BIT STRING is written without its universal tag, and the [1] or [2]
    // tag written next takes its place, matching the implicit decode.
    if (subjectUniqueID != null) {
    int bytesEncoded_saved = bytesEncoded;
    bytesEncoded += subjectUniqueID.encode (bb, false);
    bytesEncoded +=
      bb.encodeTagAndLength ((short)128,
                             (short)0,
                             2, bytesEncoded - bytesEncoded_saved); }
    if (issuerUniqueID != null) {
    int bytesEncoded_saved = bytesEncoded;
    bytesEncoded += issuerUniqueID.encode (bb, false);
    bytesEncoded +=
      bb.encodeTagAndLength ((short)128,
                             (short)0,
                             1, bytesEncoded - bytesEncoded_saved); }
    // Each of the six mandatory components must be non-null, otherwise encoding stops with a
    // missing-required error and the buffer keeps whatever was written before.
    if (subjectPublicKeyInfo != null) {
    bytesEncoded += subjectPublicKeyInfo.encode (bb, true); }
    else
    {
      throw new Asn1MissingRequiredException (decodeString(17833, -14500));
    }

    if (baseASNWrappers == null)
      throw new Asn1MissingRequiredException (decodeString(17833, -14500));

    // The SEQUENCE-tagged components encode with explicit true, since decode finds them by their
    // own universal tags.
    if (subject != null) {
    bytesEncoded += subject.encode (bb, true); }
    else
    {
      throw new Asn1MissingRequiredException (decodeString(17827, -11371));
    }

    if (validity != null) {
    bytesEncoded += validity.encode (bb, true); }
    else
    {
      throw new Asn1MissingRequiredException (decodeString(17824, -26540));
    }

    if (issuer != null) {
    bytesEncoded += issuer.encode (bb, true); }
    else
    {
      throw new Asn1MissingRequiredException (decodeString(17843, -5665));
    }

    if (signature != null) {
    bytesEncoded += signature.encode (bb, true); }
    else
    {
      throw new Asn1MissingRequiredException (decodeString(17837, 32324));
    }

    // The serial number keeps its INTEGER tag, which decode matches as universal tag 2.
    if (serialNumber != null) {
    bytesEncoded += serialNumber.encode (bb, true); }
    else
    {
      throw new Asn1MissingRequiredException (decodeString(17830, 483));
    }

    // A version equal to 0 is the default and is not written, so decoding the output leaves
    // version at the 0 that init sets; any other value is wrapped in a constructed [0] tag.
    if (version != null && !version.equals (0)) {
    int bytesEncoded_saved = bytesEncoded;
    bytesEncoded += version.encode (bb, true);
    bytesEncoded +=
      bb.encodeTagAndLength ((short)128,
                             (short)32,
                             0, bytesEncoded - bytesEncoded_saved); }

    // The outer SEQUENCE length covers all component bytes written above, which is why it is
    // computed last.
    if (explicit)
      bytesEncoded += bb.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesEncoded);

    // The count lets an enclosing encoder size its own wrapper, in the same way the wrappers
    // inside this method do.
    return bytesEncoded;
  }

  /**
   * Two values are equal when every field pair is either both null or equal by the field's own
   * equals; any other type, null included, compares unequal.
   */
  @Override
  public boolean equals (Object obj)
  {
    if (this == obj)
      return true;
    
    if (!(obj instanceof TBSCertificate))
      return false;
    
    TBSCertificate tgt = (TBSCertificate)obj;

    // A null version differs from a Version holding 0, so a value built with the Version-object
    // constructor and null compares unequal to a decoded one even though both encode the same.
    if (version == null) {
      if (tgt.version != null)
        return false;
    } else if (!version.equals (tgt.version))
        return false;

    if (serialNumber == null) {
      if (tgt.serialNumber != null)
        return false;
    } else if (!serialNumber.equals (tgt.serialNumber))
        return false;

    if (signature == null) {
      if (tgt.signature != null)
        return false;
    } else if (!signature.equals (tgt.signature))
        return false;

    if (issuer == null) {
      if (tgt.issuer != null)
        return false;
    } else if (!issuer.equals (tgt.issuer))
        return false;

    if (validity == null) {
      if (tgt.validity != null)
        return false;
    } else if (!validity.equals (tgt.validity))
        return false;

    if (subject == null) {
      if (tgt.subject != null)
        return false;
    } else if (!subject.equals (tgt.subject))
        return false;

    if (subjectPublicKeyInfo == null) {
      if (tgt.subjectPublicKeyInfo != null)
        return false;
    } else if (!subjectPublicKeyInfo.equals (tgt.subjectPublicKeyInfo))
        return false;

    if (issuerUniqueID == null) {
      if (tgt.issuerUniqueID != null)
        return false;
    } else if (!issuerUniqueID.equals (tgt.issuerUniqueID))
        return false;

    if (subjectUniqueID == null) {
      if (tgt.subjectUniqueID != null)
        return false;
    } else if (!subjectUniqueID.equals (tgt.subjectUniqueID))
        return false;

    if (extensions == null) {
      if (tgt.extensions != null)
        return false;
    } else if (!extensions.equals (tgt.extensions))
        return false;

    return true;
  }

  /**
   * Folds each non-null field into the code with the usual 31 multiplier, so equal values give
   * equal codes; null fields add nothing.
   */
  @Override
  public int hashCode ()
  {
    // Starting at 1 means a value whose only non-null field is version with hash h gets 31 + h,
    // and one with every field null gets 1.
    int code = 1;

    if (version != null)
      code = 31 * code + version.hashCode();
    if (serialNumber != null)
      code = 31 * code + serialNumber.hashCode();
    if (signature != null)
      code = 31 * code + signature.hashCode();
    if (issuer != null)
      code = 31 * code + issuer.hashCode();
    if (validity != null)
      code = 31 * code + validity.hashCode();
    if (subject != null)
      code = 31 * code + subject.hashCode();
    if (subjectPublicKeyInfo != null)
      code = 31 * code + subjectPublicKeyInfo.hashCode();
    if (issuerUniqueID != null)
      code = 31 * code + issuerUniqueID.hashCode();
    if (subjectUniqueID != null)
      code = 31 * code + subjectUniqueID.hashCode();
    if (extensions != null)
      code = 31 * code + extensions.hashCode();

    return code;
  }

  /**
   * Also called at the start of each decode, so it sets the defaults that decode depends on for
   * components missing from the input.
   */
  public void init()
  {
    // Version 0 is the default, so a version absent from the input decodes as 0 instead of null.
    version = new Version(0);
    serialNumber = null;
    signature = null;
    issuer = null;
    validity = null;
    subject = null;
    subjectPublicKeyInfo = null;
    issuerUniqueID = null;
    subjectUniqueID = null;
    extensions = null;

  }

  /**
   * Writes fieldName and a label at the given indent, each non-null component one level deeper,
   * and then a closing line at the original indent.
   */
  @Override
  public void print (PrintStream ps, String fieldName, int indent)
  {
    indent (ps, indent);
    // Labels come from decodeString, and decode and print pass the same id pair for the same
    // field; for example, the serial number uses one pair for both its missing-field message and
    // its print label.
    ps.println (fieldName + decodeString(17838, 14980));

    if (version != null)
      version.print (ps, decodeString(17828, 22022), indent + 1);

    if (serialNumber != null)
      serialNumber.print (ps, decodeString(17836, -19181), indent + 1);

    if (signature != null)
      signature.print (ps, decodeString(17826, -28940), indent + 1);

    if (issuer != null)
      issuer.print (ps, decodeString(17834, 26330), indent + 1);

    if (validity != null)
      validity.print (ps, decodeString(17829, -25362), indent + 1);

    if (subject != null)
      subject.print (ps, decodeString(17831, 18621), indent + 1);

    if (subjectPublicKeyInfo != null)
      subjectPublicKeyInfo.print (ps, decodeString(17839, -24161), indent + 1);

    if (issuerUniqueID != null)
      issuerUniqueID.print (ps, decodeString(17835, -12557), indent + 1);

    if (subjectUniqueID != null)
      subjectUniqueID.print (ps, decodeString(17825, 29160), indent + 1);

    if (extensions != null)
      extensions.print (ps, decodeString(17832, -11048), indent + 1);

    // The closing line is indented to the same depth as the opening line so nested values line up.
    indent (ps, indent);
    ps.println ("");
  }

  /**
   * Holds the table entries still in their stored form; decodeString reads an entry from here only
   * while its slot in decodedStrings is null.
   */
  private static final String[] encodedStrings;
  /**
   * Per-entry cache of decoded text with the same 17 slots as encodedStrings, filled lazily by
   * decodeString.
   */
  private static final String[] decodedStrings;
  // Unpacks the encrypted string table: two blocks of length-prefixed segments,
  // each XOR-ed with its own mask and a repeating 7-entry pad.
  static
  {
    String src = "";
    // Seventeen slots, matching the range of indexes that decodeString derives from its ids.
    String[] dst = new String[17];
    int length = 168;
    int segmentLength = 7;
    int mask = 0x2e;
    int sindex = 0;
    int index = 0;
    boolean lastBlock = false;
    // Each pass takes one segment of segmentLength characters from src and turns it into one table
    // entry.
    while (!src.isEmpty()) {
      char[] chars = src.substring(sindex, sindex + segmentLength).toCharArray();
      int i = 0;
      do {
        int pad;
        // The pad depends on the character's position modulo 7, and case 4 and case 6 both fall
        // through to the default.
        switch (i % 7) {
          case 0:
            pad = 0x14;
            break;
          case 1:
            pad = 0x51;
            break;
          case 2:
            pad = 0x10;
            break;
          case 3:
            pad = 0x56;
            break;
          case 5:
            pad = 0x17;
            break;
          default:
            pad = 0x21;
            break;
        }
        // Each character is XOR-ed with the block mask combined with the positional pad; applying
        // the same XOR again restores the stored character.
        chars[i] ^= (mask ^ pad);
        i++;
      } while (i < chars.length);
      // Entries are interned and stored in reading order, so the first segment becomes slot 0.
      dst[index++] = (new String(chars)).intern();
      sindex += segmentLength;
      // Inside a block, the character right after a segment gives the next segment's length and is
      // skipped by the post-increment.
      if (sindex < length) {
        segmentLength = src.charAt(sindex++);
      } else if (!lastBlock) {
        src = "";
        length = 19;
        segmentLength = 12;
        mask = 0x5e;
        sindex = 0;
        lastBlock = true;
      } else {
        break;
      }
    }
    // The second table starts all null, so every entry is decoded on its first request in
    // decodeString.
    encodedStrings = dst;
    decodedStrings = new String[17];
    // A blank table leaves the print labels and error messages empty.
    if (encodedStrings[0] == null) java.util.Arrays.fill(decodedStrings, "");
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String decodeString(int id,int sub) {
    // XOR with 0x45a3 turns an id into a table index; for example, 17836 is 0x45AC, so it selects
    // slot 15, and the 16-bit mask keeps the result non-negative.
    int key = id ^ 0x45a3;
    key &= 0xffff;
    // A cached entry is returned right away; only the first call for an index runs the decoding
    // below.
    if (decodedStrings[key] == null) {
      char[] chars = encodedStrings[key].toCharArray();
      int rndx;
      // The first stored character, cut to one byte, picks a starting value from the table below,
      // so the same entry always starts from the same value.
      switch (chars[0] & 0xFF) {
        case 0x0:
          rndx = 0xe4;
          break;
        case 0x1:
          rndx = 0xe7;
          break;
        case 0x2:
          rndx = 0xe;
          break;
        case 0x3:
          rndx = 0x45;
          break;
        case 0x4:
          rndx = 0x6d;
          break;
        case 0x5:
          rndx = 0x34;
          break;
        case 0x6:
          rndx = 0x1d;
          break;
        case 0x7:
          rndx = 0x94;
          break;
        case 0x8:
          rndx = 0x15;
          break;
        case 0x9:
          rndx = 0xd9;
          break;
        case 0xa:
          rndx = 0x60;
          break;
        case 0xb:
          rndx = 0xe0;
          break;
        case 0xc:
          rndx = 0xb1;
          break;
        case 0xd:
          rndx = 0xd4;
          break;
        case 0xe:
          rndx = 0x1a;
          break;
        case 0xf:
          rndx = 0x9b;
          break;
        case 0x10:
          rndx = 0x4c;
          break;
        case 0x11:
          rndx = 0x33;
          break;
        case 0x12:
          rndx = 0x3e;
          break;
        case 0x13:
          rndx = 0x30;
          break;
        case 0x14:
          rndx = 0x63;
          break;
        case 0x15:
          rndx = 0xcf;
          break;
        case 0x16:
          rndx = 0x41;
          break;
        case 0x17:
          rndx = 0xa6;
          break;
        case 0x18:
          rndx = 0x6a;
          break;
        case 0x19:
          rndx = 0x4b;
          break;
        case 0x1a:
          rndx = 0xf2;
          break;
        case 0x1b:
          rndx = 0xd8;
          break;
        case 0x1c:
          rndx = 0x54;
          break;
        case 0x1d:
          rndx = 0x9;
          break;
        case 0x1e:
          rndx = 0x82;
          break;
        case 0x1f:
          rndx = 0xf1;
          break;
        case 0x20:
          rndx = 0x2;
          break;
        case 0x21:
          rndx = 0x4e;
          break;
        case 0x22:
          rndx = 0x66;
          break;
        case 0x23:
          rndx = 0x49;
          break;
        case 0x24:
          rndx = 0xea;
          break;
        case 0x25:
          rndx = 0xb4;
          break;
        case 0x26:
          rndx = 0x8e;
          break;
        case 0x27:
          rndx = 0xdc;
          break;
        case 0x28:
          rndx = 0x6c;
          break;
        case 0x29:
          rndx = 0xd3;
          break;
        case 0x2a:
          rndx = 0x2a;
          break;
        case 0x2b:
          rndx = 0x47;
          break;
        case 0x2c:
          rndx = 0xf;
          break;
        case 0x2d:
          rndx = 0x24;
          break;
        case 0x2e:
          rndx = 0x36;
          break;
        case 0x2f:
          rndx = 0x57;
          break;
        case 0x30:
          rndx = 0x67;
          break;
        case 0x31:
          rndx = 0x19;
          break;
        case 0x32:
          rndx = 0xa5;
          break;
        case 0x33:
          rndx = 0xb0;
          break;
        case 0x34:
          rndx = 0x32;
          break;
        case 0x35:
          rndx = 0x9c;
          break;
        case 0x36:
          rndx = 0x87;
          break;
        case 0x37:
          rndx = 0x68;
          break;
        case 0x38:
          rndx = 0x35;
          break;
        case 0x39:
          rndx = 0xb;
          break;
        case 0x3a:
          rndx = 0x59;
          break;
        case 0x3b:
          rndx = 0xe9;
          break;
        case 0x3c:
          rndx = 0x3;
          break;
        case 0x3d:
          rndx = 0xfa;
          break;
        case 0x3e:
          rndx = 0xad;
          break;
        case 0x3f:
          rndx = 0xef;
          break;
        case 0x40:
          rndx = 0x20;
          break;
        case 0x41:
          rndx = 0x6e;
          break;
        case 0x42:
          rndx = 0x69;
          break;
        case 0x43:
          rndx = 0x7b;
          break;
        case 0x44:
          rndx = 0xd7;
          break;
        case 0x45:
          rndx = 0x91;
          break;
        case 0x46:
          rndx = 0x9f;
          break;
        case 0x47:
          rndx = 0x73;
          break;
        case 0x48:
          rndx = 0x5e;
          break;
        case 0x49:
          rndx = 0xc8;
          break;
        case 0x4a:
          rndx = 0x5a;
          break;
        case 0x4b:
          rndx = 0x51;
          break;
        case 0x4c:
          rndx = 0xa2;
          break;
        case 0x4d:
          rndx = 0x58;
          break;
        case 0x4e:
          rndx = 0x2e;
          break;
        case 0x4f:
          rndx = 0x7d;
          break;
        case 0x50:
          rndx = 0x22;
          break;
        case 0x51:
          rndx = 0x3a;
          break;
        case 0x52:
          rndx = 0x4;
          break;
        case 0x53:
          rndx = 0x40;
          break;
        case 0x54:
          rndx = 0xff;
          break;
        case 0x55:
          rndx = 0xec;
          break;
        case 0x56:
          rndx = 0xc9;
          break;
        case 0x57:
          rndx = 0xd;
          break;
        case 0x58:
          rndx = 0x92;
          break;
        case 0x59:
          rndx = 0x95;
          break;
        case 0x5a:
          rndx = 0x3f;
          break;
        case 0x5b:
          rndx = 0xbb;
          break;
        case 0x5c:
          rndx = 0xfc;
          break;
        case 0x5d:
          rndx = 0x7c;
          break;
        case 0x5e:
          rndx = 0xc7;
          break;
        case 0x5f:
          rndx = 0x1;
          break;
        case 0x60:
          rndx = 0x4f;
          break;
        case 0x61:
          rndx = 0x21;
          break;
        case 0x62:
          rndx = 0xf0;
          break;
        case 0x63:
          rndx = 0x29;
          break;
        case 0x64:
          rndx = 0xe1;
          break;
        case 0x65:
          rndx = 0xda;
          break;
        case 0x66:
          rndx = 0xfb;
          break;
        case 0x67:
          rndx = 0xd6;
          break;
        case 0x68:
          rndx = 0xcd;
          break;
        case 0x69:
          rndx = 0x64;
          break;
        case 0x6a:
          rndx = 0xa7;
          break;
        case 0x6b:
          rndx = 0xb9;
          break;
        case 0x6c:
          rndx = 0xcb;
          break;
        case 0x6d:
          rndx = 0x12;
          break;
        case 0x6e:
          rndx = 0xa9;
          break;
        case 0x6f:
          rndx = 0x81;
          break;
        case 0x70:
          rndx = 0x0;
          break;
        case 0x71:
          rndx = 0xc4;
          break;
        case 0x72:
          rndx = 0xee;
          break;
        case 0x73:
          rndx = 0x38;
          break;
        case 0x74:
          rndx = 0x3d;
          break;
        case 0x75:
          rndx = 0x14;
          break;
        case 0x76:
          rndx = 0x48;
          break;
        case 0x77:
          rndx = 0xd5;
          break;
        case 0x78:
          rndx = 0xf4;
          break;
        case 0x79:
          rndx = 0x85;
          break;
        case 0x7a:
          rndx = 0xd0;
          break;
        case 0x7b:
          rndx = 0x16;
          break;
        case 0x7c:
          rndx = 0x7f;
          break;
        case 0x7d:
          rndx = 0x8d;
          break;
        case 0x7e:
          rndx = 0xc1;
          break;
        case 0x7f:
          rndx = 0xe8;
          break;
        case 0x80:
          rndx = 0x3c;
          break;
        case 0x81:
          rndx = 0xfe;
          break;
        case 0x82:
          rndx = 0x50;
          break;
        case 0x83:
          rndx = 0xf9;
          break;
        case 0x84:
          rndx = 0x6b;
          break;
        case 0x85:
          rndx = 0x5c;
          break;
        case 0x86:
          rndx = 0x74;
          break;
        case 0x87:
          rndx = 0x8b;
          break;
        case 0x88:
          rndx = 0x86;
          break;
        case 0x89:
          rndx = 0xf7;
          break;
        case 0x8a:
          rndx = 0x5;
          break;
        case 0x8b:
          rndx = 0x39;
          break;
        case 0x8c:
          rndx = 0xc2;
          break;
        case 0x8d:
          rndx = 0xa1;
          break;
        case 0x8e:
          rndx = 0xdb;
          break;
        case 0x8f:
          rndx = 0x28;
          break;
        case 0x90:
          rndx = 0xcc;
          break;
        case 0x91:
          rndx = 0xc3;
          break;
        case 0x92:
          rndx = 0xa;
          break;
        case 0x93:
          rndx = 0xac;
          break;
        case 0x94:
          rndx = 0xdf;
          break;
        case 0x95:
          rndx = 0xe2;
          break;
        case 0x96:
          rndx = 0x26;
          break;
        case 0x97:
          rndx = 0x44;
          break;
        case 0x98:
          rndx = 0xbe;
          break;
        case 0x99:
          rndx = 0xf5;
          break;
        case 0x9a:
          rndx = 0x7e;
          break;
        case 0x9b:
          rndx = 0x93;
          break;
        case 0x9c:
          rndx = 0xc;
          break;
        case 0x9d:
          rndx = 0x53;
          break;
        case 0x9e:
          rndx = 0x6;
          break;
        case 0x9f:
          rndx = 0xa4;
          break;
        case 0xa0:
          rndx = 0xbd;
          break;
        case 0xa1:
          rndx = 0x77;
          break;
        case 0xa2:
          rndx = 0xbc;
          break;
        case 0xa3:
          rndx = 0x46;
          break;
        case 0xa4:
          rndx = 0x25;
          break;
        case 0xa5:
          rndx = 0x88;
          break;
        case 0xa6:
          rndx = 0x17;
          break;
        case 0xa7:
          rndx = 0x37;
          break;
        case 0xa8:
          rndx = 0xfd;
          break;
        case 0xa9:
          rndx = 0x1f;
          break;
        case 0xaa:
          rndx = 0x55;
          break;
        case 0xab:
          rndx = 0xb5;
          break;
        case 0xac:
          rndx = 0x84;
          break;
        case 0xad:
          rndx = 0xe6;
          break;
        case 0xae:
          rndx = 0xa8;
          break;
        case 0xaf:
          rndx = 0x2b;
          break;
        case 0xb0:
          rndx = 0x10;
          break;
        case 0xb1:
          rndx = 0x3b;
          break;
        case 0xb2:
          rndx = 0xb8;
          break;
        case 0xb3:
          rndx = 0x98;
          break;
        case 0xb4:
          rndx = 0x9d;
          break;
        case 0xb5:
          rndx = 0x1c;
          break;
        case 0xb6:
          rndx = 0x5d;
          break;
        case 0xb7:
          rndx = 0xca;
          break;
        case 0xb8:
          rndx = 0xce;
          break;
        case 0xb9:
          rndx = 0xc5;
          break;
        case 0xba:
          rndx = 0x11;
          break;
        case 0xbb:
          rndx = 0x2d;
          break;
        case 0xbc:
          rndx = 0x62;
          break;
        case 0xbd:
          rndx = 0x2c;
          break;
        case 0xbe:
          rndx = 0x52;
          break;
        case 0xbf:
          rndx = 0x18;
          break;
        case 0xc0:
          rndx = 0xaa;
          break;
        case 0xc1:
          rndx = 0x96;
          break;
        case 0xc2:
          rndx = 0xa3;
          break;
        case 0xc3:
          rndx = 0x61;
          break;
        case 0xc4:
          rndx = 0x8c;
          break;
        case 0xc5:
          rndx = 0x90;
          break;
        case 0xc6:
          rndx = 0x70;
          break;
        case 0xc7:
          rndx = 0xab;
          break;
        case 0xc8:
          rndx = 0xf8;
          break;
        case 0xc9:
          rndx = 0xc0;
          break;
        case 0xca:
          rndx = 0xde;
          break;
        case 0xcb:
          rndx = 0xdd;
          break;
        case 0xcc:
          rndx = 0x79;
          break;
        case 0xcd:
          rndx = 0x75;
          break;
        case 0xce:
          rndx = 0xba;
          break;
        case 0xcf:
          rndx = 0xc6;
          break;
        case 0xd0:
          rndx = 0x8a;
          break;
        case 0xd1:
          rndx = 0xb6;
          break;
        case 0xd2:
          rndx = 0x8;
          break;
        case 0xd3:
          rndx = 0xaf;
          break;
        case 0xd4:
          rndx = 0xb2;
          break;
        case 0xd5:
          rndx = 0x4d;
          break;
        case 0xd6:
          rndx = 0x72;
          break;
        case 0xd7:
          rndx = 0x99;
          break;
        case 0xd8:
          rndx = 0xf3;
          break;
        case 0xd9:
          rndx = 0x43;
          break;
        case 0xda:
          rndx = 0x97;
          break;
        case 0xdb:
          rndx = 0xb3;
          break;
        case 0xdc:
          rndx = 0xbf;
          break;
        case 0xdd:
          rndx = 0x1e;
          break;
        case 0xde:
          rndx = 0xd1;
          break;
        case 0xdf:
          rndx = 0x9e;
          break;
        case 0xe0:
          rndx = 0x89;
          break;
        case 0xe1:
          rndx = 0x4a;
          break;
        case 0xe2:
          rndx = 0x56;
          break;
        case 0xe3:
          rndx = 0xe3;
          break;
        case 0xe4:
          rndx = 0x5f;
          break;
        case 0xe5:
          rndx = 0xf6;
          break;
        case 0xe6:
          rndx = 0x2f;
          break;
        case 0xe7:
          rndx = 0x78;
          break;
        case 0xe8:
          rndx = 0x83;
          break;
        case 0xe9:
          rndx = 0xb7;
          break;
        case 0xea:
          rndx = 0xae;
          break;
        case 0xeb:
          rndx = 0x71;
          break;
        case 0xec:
          rndx = 0x23;
          break;
        case 0xed:
          rndx = 0x31;
          break;
        case 0xee:
          rndx = 0x13;
          break;
        case 0xef:
          rndx = 0x76;
          break;
        case 0xf0:
          rndx = 0x5b;
          break;
        case 0xf1:
          rndx = 0xd2;
          break;
        case 0xf2:
          rndx = 0xed;
          break;
        case 0xf3:
          rndx = 0xa0;
          break;
        case 0xf4:
          rndx = 0x7;
          break;
        case 0xf5:
          rndx = 0xe5;
          break;
        case 0xf6:
          rndx = 0x65;
          break;
        case 0xf7:
          rndx = 0x8f;
          break;
        case 0xf8:
          rndx = 0x6f;
          break;
        case 0xf9:
          rndx = 0x7a;
          break;
        case 0xfa:
          rndx = 0xeb;
          break;
        case 0xfb:
          rndx = 0x42;
          break;
        case 0xfc:
          rndx = 0x80;
          break;
        case 0xfd:
          rndx = 0x27;
          break;
        case 0xfe:
          rndx = 0x9a;
          break;
        default:
          rndx = 0x1b;
          break;
      }
      // The low byte of sub minus the starting value, taken modulo 256, seeds the even positions;
      // for example, sub -19181 is 0xB513 in 16 bits, so its low byte is 0x13, and with a starting
      // value of 0x20 that gives 0x13 - 0x20 + 0x100 = 0xF3.
      int erndx = (sub & 0xff) - rndx;
      if (erndx < 0)
        erndx += 0x100;
      // The high byte of sub, 0xB5 in the same example, seeds the odd positions in the same way,
      // so two independent 8-bit streams alternate across the string.
      int orndx = ((sub & 0xffff) >>> 0x8) - rndx;
      if (orndx < 0)
        orndx += 0x100;
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        // Even and odd positions each update only their own stream, so changing one character's
        // handling shifts all later characters of the same parity.
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ erndx);
          // The next even seed is the decoded character XOR-ed with the old seed rotated right by
          // 3 bits within a byte, so each output character depends on all earlier ones of the same
          // parity.
          erndx = (chars[i] ^ (erndx >>> 0x3 | erndx << 0x5)) & 0xff;
        }
        else {
          // The odd stream uses the same 8-bit rotation, written as a left shift by 5 combined
          // with a right shift by 3.
          chars[i] = (char) (c ^ orndx);
          orndx = ((orndx << 0x5 | orndx >>> 0x3) ^ chars[i]) & 0xff;
        }
      }
      // Interning and caching mean later calls with the same id return the identical String
      // without running the loop again.
      decodedStrings[key] = new String(chars).intern();
    }
    // The sub argument is not part of the cache key, so after the first call for an index, a
    // different sub gives back the same cached text.
    return decodedStrings[key];
  }

}
