/*
 * Matches a CRL against optional criteria. Each setter fills one criterion, and matches checks
 * only the ones that are set, cheapest first. Digest and issuer are checked on the library's ECRL.
 * Issue time and number need the JDK's X509CRL, parsed from the same encoding only when one of
 * them is set. Any parse failure counts as no match.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * A CRL by the digest of its encoding, its issuer, issue time and number (as a CrlValidatedID names it); what is
 * not set is not compared.
 */
public class CRLSearchCriteria
{
	private byte[] digestValue;
	private DigestAlg digestAlg;
	private String issuer;
	private Date issueTime;
	private BigInteger number;

	public void setDigestValue(byte[] aDigestValue)
	{
		digestValue = aDigestValue;
	}

	public void setDigestAlg(DigestAlg aDigestAlg)
	{
		digestAlg = aDigestAlg;
	}

	public void setIssuer(String aIssuer)
	{
		issuer = aIssuer;
	}

	public void setIssueTime(Date aIssueTime)
	{
		issueTime = aIssueTime;
	}

	public void setNumber(BigInteger aNumber)
	{
		number = aNumber;
	}

	public boolean matches(ECRL aCRL)
	{
		// A digest value needs digestAlg to be set as well. The whole DER encoding is hashed and
		// compared with MessageDigest.isEqual.
		if (digestValue != null && !MessageDigest.isEqual(digestValue, DigestUtil.digest(digestAlg, aCRL.getEncoded())))
			return false;
		// Compared as exact strings, so the issuer must be written exactly as stringValue renders
		// it.
		if (issuer != null && !issuer.equals(aCRL.getIssuer().stringValue()))
			return false;
		// Skips the JDK parse when neither of the later criteria is set.
		if (issueTime == null && number == null)
			return true;
		try
		{
			X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(aCRL.getEncoded()));
			// Date equality is exact to the millisecond against thisUpdate.
			if (issueTime != null && !issueTime.equals(crl.getThisUpdate()))
				return false;
			// cRLNumber: OCTET STRING { INTEGER }
			byte[] extension = crl.getExtensionValue("2.5.29.20");
			if (number == null)
				return true;
			if (extension == null)
				return false;
			// Strips the outer OCTET STRING to reach the DER INTEGER. For example, extension bytes
			// 04 03 02 01 2A become 02 01 2A, and the INTEGER's content 2A gives 42.
			byte[] value = TLVUtil.copyData(extension, TLVUtil.parseField(extension, 0));
			TLVInfo integer = TLVUtil.parseField(value, 0);
			// BigInteger reads the content bytes as two's complement, which is how DER encodes an
			// INTEGER.
			return number.equals(new BigInteger(TLVUtil.copyData(value, integer)));
		}
		catch (Exception e)
		{
			// Any failure, including a malformed CRL or extension, gives false instead of an
			// exception.
			return false;
		}
	}
}
