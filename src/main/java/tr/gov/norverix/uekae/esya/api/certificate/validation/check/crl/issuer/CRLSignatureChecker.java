/*
 * Turns a CRL signature check into a path validation result. verify parses the CRL with the JDK,
 * takes the issuer's public key and checks the signature, returning one status for each way this
 * can end. _check maps that status to success or failure and records it in the CRLStatusInfo.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Checks a CRL's signature with the public key of the issuing certificate; the JDK's X509CRL verifies it.
 */
public class CRLSignatureChecker extends CRLIssuerChecker
{
	public enum CRLSignatureCheckStatus
	{
		CRL_NOT_SIGNED,
		CRL_INVALID_STRUCTURE,
		NO_PUBLIC_KEY_IN_CERTIFICATE,
		INVALID_PUBLIC_KEY_IN_CERTIFICATE,
		KRIPTO_ERROR_ON_VERIFICATION,
		SIGNATURE_NOT_VERIFIED,
		SIGNATURE_VERIFIED
	}

	@Override
	protected PathValidationResult _check(IssuerCheckParameters params, ECRL crl, ECertificate cert, CRLStatusInfo statusInfo)
	{
		CRLSignatureCheckStatus status = verify(crl, cert);
		boolean verified;
		// The status is looked up by its ordinal in CRLSignatureStatusOrdinalMap's table. Only an
		// entry of 7 counts as verified; every other entry fails the CRL.
		switch (CRLSignatureStatusOrdinalMap.ordinalMap[status.ordinal()])
		{
			case 7:
				verified = true;
				break;
			default:
				verified = false;
		}
		// The detail is recorded on failure as well as on success, so the status info tells why a
		// CRL was dropped.
		statusInfo.addDetail(this, status, verified);
		return verified ? PathValidationResult.SUCCESS : PathValidationResult.CRL_SIGNATURE_CONTROL_FAILURE;
	}

	private static CRLSignatureCheckStatus verify(ECRL aCRL, ECertificate aIssuer)
	{
		X509CRL crl;
		try
		{
			// The CRL is parsed again from its encoding so the JDK can verify it. Any failure
			// here, of whatever kind, reads as an invalid structure.
			crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(aCRL.getEncoded()));
		}
		catch (Exception e)
		{
			return CRLSignatureCheckStatus.CRL_INVALID_STRUCTURE;
		}
		// A CRL with a missing or zero-length signature is rejected before any key is needed.
		if (crl.getSignature() == null || crl.getSignature().length == 0)
			return CRLSignatureCheckStatus.CRL_NOT_SIGNED;
		PublicKey key;
		try
		{
			// An issuer certificate that can't be turned into an X509Certificate, or whose key
			// can't be read, is reported as having an invalid key.
			key = aIssuer.asX509Certificate().getPublicKey();
		}
		catch (Exception e)
		{
			return CRLSignatureCheckStatus.INVALID_PUBLIC_KEY_IN_CERTIFICATE;
		}
		if (key == null)
			return CRLSignatureCheckStatus.NO_PUBLIC_KEY_IN_CERTIFICATE;
		try
		{
			// verify throws on a mismatch rather than returning false. SignatureException and
			// InvalidKeyException are kinds of GeneralSecurityException, so they are caught first,
			// and any other, such as a missing algorithm, falls to the crypto error status.
			crl.verify(key);
			return CRLSignatureCheckStatus.SIGNATURE_VERIFIED;
		}
		catch (SignatureException e)
		{
			return CRLSignatureCheckStatus.SIGNATURE_NOT_VERIFIED;
		}
		catch (InvalidKeyException e)
		{
			return CRLSignatureCheckStatus.INVALID_PUBLIC_KEY_IN_CERTIFICATE;
		}
		catch (GeneralSecurityException e)
		{
			return CRLSignatureCheckStatus.KRIPTO_ERROR_ON_VERIFICATION;
		}
	}

	@Override
	public String getCheckText()
	{
		return CertI18n.message(CertI18n.SIL_IMZA_KONTROLU);
	}
}
