package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * Validation policies by the issuer of the certificate they validate, with a default one.
 */
public class CertValidationPolicies
{
	private final Map<String, ValidationPolicy> policies = new HashMap<String, ValidationPolicy>();

	/**
	 * Registers the policy for certificates the named issuer (EName.stringValue()) issued; a null issuer
	 * registers the default policy.
	 */
	public void register(String aIssuer, ValidationPolicy aPolicy)
	{
		policies.put(aIssuer, aPolicy);
	}

	/** The policy registered for the certificate's issuer, else the default one. */
	public ValidationPolicy getPolicyFor(ECertificate aCertificate)
	{
		ValidationPolicy policy = policies.get(aCertificate.getIssuer().stringValue());
		return policy != null ? policy : policies.get(null);
	}
}
