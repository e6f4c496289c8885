/*
 * Holds one revoked-certificate entry of a CRL: a serial number as an Asn1BigInteger, a revocation
 * Time and optional entry extensions. decode reads them in that order under one
 * Asn1BerDecodeContext. It throws Asn1MissingRequiredException when the serial or the date is
 * absent. encode writes them back from the extensions to the serial and adds the SEQUENCE tag only
 * when explicit is set. equals, hashCode and print cover all three fields and accept nulls.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.Objects;

/**
 * An entry of TBSCertList.revokedCertificates: SEQUENCE { userCertificate CertificateSerialNumber,
 * revocationDate Time, crlEntryExtensions Extensions OPTIONAL }
 */
public class TBSCertList_revokedCertificates_element extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1BigInteger userCertificate;
  public Time revocationDate;
  public Extensions crlEntryExtensions;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public TBSCertList_revokedCertificates_element () {
    init();
  }

  /**
   * This constructor leaves crlEntryExtensions null, so encode omits the extensions. The
   * three-argument constructor calls this one and then sets them.
   */
  public TBSCertList_revokedCertificates_element (Asn1BigInteger userCertificate, Time revocationDate) {
    this.userCertificate = userCertificate;
    this.revocationDate = revocationDate;
  }

  public TBSCertList_revokedCertificates_element (Asn1BigInteger userCertificate, Time revocationDate,
                                                  Extensions crlEntryExtensions) {
    this(userCertificate, revocationDate);
    this.crlEntryExtensions = crlEntryExtensions;
  }

  public void init () {
    userCertificate = null;
    revocationDate = null;
    crlEntryExtensions = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    IntHolder elemLen = new IntHolder();
    // The serial must come first and must carry the universal INTEGER tag 2.
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
      userCertificate = new Asn1BigInteger();
      userCertificate.decode(bb, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(bb, "userCertificate");

    // Only the presence of more content is checked here. The tag itself is checked by Time.decode,
    // which throws Asn1InvalidChoiceOptionException for anything but UTCTime or GeneralizedTime.
    if (ctxt.expired())
      throw new Asn1MissingRequiredException(bb, "revocationDate");
    revocationDate = new Time();
    // rem is 0 because Time reads its own tag and length.
    revocationDate.decode(bb, true, 0);

    // The extensions are optional and recognised by their universal SEQUENCE tag. When the entry
    // ends after the date, crlEntryExtensions stays null.
    if (ctxt.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
      crlEntryExtensions = new Extensions();
      crlEntryExtensions.decode(bb, true, elemLen.value);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Fields are written in reverse order: the optional extensions go into the buffer first, so
    // they end up last in the output.
    if (crlEntryExtensions != null)
      len += crlEntryExtensions.encode(bb, true);
    if (revocationDate == null)
      throw new Asn1MissingRequiredException("revocationDate");
    len += revocationDate.encode(bb, true);
    // userCertificate is checked only after the date and any extensions are written. A missing
    // serial therefore throws with those bytes already in the buffer.
    if (userCertificate == null)
      throw new Asn1MissingRequiredException("userCertificate");
    len += userCertificate.encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof TBSCertList_revokedCertificates_element))
      return false;
    TBSCertList_revokedCertificates_element tgt = (TBSCertList_revokedCertificates_element)obj;
    return Objects.equals(userCertificate, tgt.userCertificate)
      && Objects.equals(revocationDate, tgt.revocationDate)
      && Objects.equals(crlEntryExtensions, tgt.crlEntryExtensions);
  }

  @Override
  public int hashCode () {
    return Objects.hash(userCertificate, revocationDate, crlEntryExtensions);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (userCertificate != null)
      userCertificate.print(ps, "userCertificate", indent + 1);
    if (revocationDate != null)
      revocationDate.print(ps, "revocationDate", indent + 1);
    if (crlEntryExtensions != null)
      crlEntryExtensions.print(ps, "crlEntryExtensions", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
