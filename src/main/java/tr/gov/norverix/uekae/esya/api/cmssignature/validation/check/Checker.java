package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * A check of a signer; its outcome goes into the given result.
 */
public interface Checker
{
	void setParameters(Map<String, Object> aParameters);

	boolean check(Signer aSigner, CheckerResult aResult);
}
