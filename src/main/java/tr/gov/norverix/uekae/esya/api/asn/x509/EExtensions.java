/*
 * Wraps a decoded Extensions sequence and offers the freshest-CRL and subject-information-access
 * identifiers as shared constants, so callers can look those extensions up by OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class EExtensions extends BaseASNWrapper<Extensions>
{
	/** id-ce-freshestCRL (RFC 5280, 4.2.1.15) */
	public static final Asn1ObjectIdentifier oid_ce_freshestCRL = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 46});
	/** id-pe-subjectInfoAccess (RFC 5280, 4.2.2.2) */
	public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 11});

	public EExtensions(Extensions aExtensions)
	{
		super(aExtensions);
	}
}
