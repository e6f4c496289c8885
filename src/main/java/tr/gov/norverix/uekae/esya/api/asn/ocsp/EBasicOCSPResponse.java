/*
 * Wraps a BasicOCSPResponse built from DER bytes, as EOCSPResponse does with the contents of its
 * response bytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;

public class EBasicOCSPResponse extends BaseASNWrapper<BasicOCSPResponse>
{
	public EBasicOCSPResponse(byte[] aEncoded)
	{
		super(aEncoded, new BasicOCSPResponse());
	}
}
