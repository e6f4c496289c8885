/*
 * Wraps a decoded X.509 Certificate and reads each field straight from the held tbsCertificate,
 * building a fresh EName or EAlgorithmIdentifier wrapper on every call. Extension checks go
 * through getExtension, which matches an extension by comparing its identifier with an int array
 * of OID arcs; the OCSP-signing check then walks the raw DER of the extension value.
 * asX509Certificate re-parses the DER encoding through the JDK so callers can use the standard
 * verification APIs.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertificate;

/**
 * An X.509 certificate.
 */
public class ECertificate extends BaseASNWrapper<Certificate>
{
	/** id-pe-qcStatements (RFC 3739, 3.2.6) */
	private static final int[] QC_STATEMENTS = {1, 3, 6, 1, 5, 5, 7, 1, 3};
	/** id-ce-extKeyUsage (RFC 5280, 4.2.1.12) */
	private static final int[] EXT_KEY_USAGE = {2, 5, 29, 37};
	/** id-pkix-ocsp-nocheck (RFC 6960, 4.2.2.2.1) */
	private static final int[] OCSP_NOCHECK = {1, 3, 6, 1, 5, 5, 7, 48, 1, 5};
	/** Contents of the DER encoding of id-kp-OCSPSigning, 1.3.6.1.5.5.7.3.9 */
	private static final byte[] OCSP_SIGNING = {0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x03, 0x09};

	public ECertificate(byte[] aEncoded)
	{
		super(aEncoded, new Certificate());
	}

	public ECertificate(Certificate aCertificate)
	{
		super(aCertificate);
	}

	/**
	 * Every accessor reads through here, so nothing is cached between calls.
	 */
	private TBSCertificate tbs()
	{
		return mObject.tbsCertificate;
	}

	public EName getSubject()
	{
		return new EName(tbs().subject);
	}

	public EName getIssuer()
	{
		return new EName(tbs().issuer);
	}

	public Calendar getNotBefore()
	{
		return UtilTime.timeToCalendar(tbs().validity.notBefore);
	}

	public Calendar getNotAfter()
	{
		return UtilTime.timeToCalendar(tbs().validity.notAfter);
	}

	public BigInteger getSerialNumber()
	{
		return tbs().serialNumber.value;
	}

	public EAlgorithmIdentifier getSignatureAlgorithm()
	{
		return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
	}

	public EAlgorithmIdentifier getPublicKeyAlgorithm()
	{
		return new EAlgorithmIdentifier(tbs().subjectPublicKeyInfo.algorithm);
	}

	public boolean isSelfIssued()
	{
		// Compares names only and checks no signature, so a certificate counts as self-issued here
		// even if another key signed it.
		return getSubject().equals(getIssuer());
	}

	/**
	 * Whether the certificate carries the qualified certificate statements extension.
	 */
	public boolean isQualifiedCertificate()
	{
		return getExtension(QC_STATEMENTS) != null;
	}

	/**
	 * Whether the extended key usage lists id-kp-OCSPSigning.
	 */
	public boolean isOCSPSigningCertificate()
	{
		Extension eku = getExtension(EXT_KEY_USAGE);
		if (eku == null)
			return false;
		// The extension value holds the DER of a SEQUENCE OF KeyPurposeId; seq is that outer
		// SEQUENCE and the loop walks its elements.
		byte[] value = eku.extnValue.value;
		TLVInfo seq = TLVUtil.parseField(value, 0);
		for (int pos = seq.getDataStartIndex(); pos < seq.getDataEndIndex(); ) {
			TLVInfo oid = TLVUtil.parseField(value, pos);
			// 0x06 is the DER OBJECT IDENTIFIER tag; an element with any other tag is skipped, and
			// only content bytes are compared, without tag or length.
			if (oid.getTag() == 0x06 && Arrays.equals(TLVUtil.copyData(value, oid), OCSP_SIGNING))
				return true;
			// Moves to the byte after this element, where the next one starts; an empty SEQUENCE
			// never enters the loop and gives false.
			pos = oid.getDataEndIndex();
		}
		return false;
	}

	public boolean hasOCSPNoCheckExtention()
	{
		return getExtension(OCSP_NOCHECK) != null;
	}

	private Extension getExtension(int[] aOid)
	{
		// A certificate with no extensions answers null for any OID instead of throwing.
		if (tbs().extensions == null || tbs().extensions.elements == null)
			return null;
		// Returns the first extension whose OID arcs equal aOid exactly; a later duplicate is
		// never seen.
		for (Extension extension : tbs().extensions.elements)
			if (Arrays.equals(extension.extnID.value, aOid))
				return extension;
		return null;
	}

	/**
	 * The same certificate as the JDK reads it.
	 */
	public X509Certificate asX509Certificate() throws ESYAException
	{
		try {
			// A new CertificateFactory is obtained on every call and fed the wrapper's DER
			// encoding; a parse failure comes back as ESYAException carrying the JDK's message.
			return (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(getEncoded()));
		} catch (CertificateException e) {
			throw new ESYAException(e.getMessage(), e);
		}
	}

	@Override
	public String toString()
	{
		// The serial is shown in hexadecimal without padding, so serial 255 prints as ff.
		return "Subject: " + getSubject().stringValue()
				+ "\nIssuer: " + getIssuer().stringValue()
				+ "\nSerial: " + getSerialNumber().toString(16);
	}
}
