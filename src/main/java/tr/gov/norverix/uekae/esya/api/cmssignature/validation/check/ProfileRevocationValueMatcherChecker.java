/*
 * Checks that every CRL and OCSP response in the certificate status info given at construction
 * also appears among those carried in the signer's signed data. _check walks the CRLs first, then
 * the responses, and stops at the first one not found, recording a message through fail. When both
 * are fully matched the result is set to SUCCESS; with empty lists in the status info the loops do
 * nothing and the check succeeds.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * For a signature of a profile that must carry its revocation values: checks that the CRLs and OCSP responses
 * the signer's certificate was validated with are among those the signature holds.
 */
public class ProfileRevocationValueMatcherChecker extends BaseChecker
{
	private final CertificateStatusInfo certStatusInfo;

	public ProfileRevocationValueMatcherChecker(CertificateStatusInfo aCertStatusInfo)
	{
		certStatusInfo = aCertStatusInfo;
	}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aResult)
	{
		aResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER), ProfileRevocationValueMatcherChecker.class);
		ESignedData signedData = aSigner.getBaseSignedData().getSignedData();
		List<ECRL> crls = signedData.getCRLs();
		List<EOCSPResponse> responses = signedData.getOSCPResponses();
		// Membership uses List.contains, so it rests on the elements' equals; a missing CRL is
		// named in the message by its issuer.
		for (ECRL crl : certStatusInfo.getCRLs())
			if (!crls.contains(crl))
				return fail(aResult, crl.getIssuer().stringValue());
		for (EOCSPResponse response : certStatusInfo.getOCSPResponses())
			if (!responses.contains(response))
				return fail(aResult, "OCSP");
		aResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		return true;
	}

	/**
	 * Adds the not-in-signature message and sets UNSUCCESS, returning false so _check can return
	 * its value directly.
	 */
	private static boolean fail(CheckerResult aResult, String aWhat)
	{
		aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_NOT_IN_SIGNATURE, aWhat)));
		aResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
		return false;
	}
}
