/*
 * Wraps an X.509 Version built from the plain number given to the constructor.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class EVersion extends BaseASNWrapper<Version>
{
	public EVersion(long aVersion)
	{
		super(new Version(aVersion));
	}
}
