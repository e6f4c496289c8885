package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLIssuerChecker;

/**
 * What the checks of a CRL found: one detail a check.
 */
public class CRLStatusInfo
{
	private final List<String> details = new ArrayList<String>();

	public void addDetail(CRLIssuerChecker aChecker, Object aStatus, boolean aSuccess)
	{
		details.add(aChecker.getCheckText() + ": " + aStatus);
	}

	@Override
	public String toString()
	{
		return String.join("; ", details);
	}
}
