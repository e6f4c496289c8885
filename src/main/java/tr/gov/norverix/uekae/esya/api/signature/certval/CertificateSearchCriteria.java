package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.security.MessageDigest;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * A certificate by the digest of its encoding and its serial number (as an OtherCertID names it); what is not
 * set is not compared.
 */
public class CertificateSearchCriteria
{
	private byte[] digestValue;
	private DigestAlg digestAlg;
	private BigInteger serial;

	public void setDigestValue(byte[] aDigestValue)
	{
		digestValue = aDigestValue;
	}

	public void setDigestAlg(DigestAlg aDigestAlg)
	{
		digestAlg = aDigestAlg;
	}

	public void setSerial(BigInteger aSerial)
	{
		serial = aSerial;
	}

	public boolean matches(ECertificate aCertificate)
	{
		if (digestValue != null && !MessageDigest.isEqual(digestValue, DigestUtil.digest(digestAlg, aCertificate.getEncoded())))
			return false;
		return serial == null || serial.equals(aCertificate.getSerialNumber());
	}

	@Override
	public String toString()
	{
		return "serial " + serial + ", " + digestAlg + " digest " + (digestValue == null ? null : new BigInteger(1, digestValue).toString(16));
	}
}
