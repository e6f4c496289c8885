package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * A PKCS#12 CertBag (RFC 7292, 4.2.3). Nothing reads into it, so it holds its DER encoding whole.
 */
public class ECertBag extends BaseASNWrapper<Asn1OpenType>
{
	public ECertBag(byte[] aEncoded)
	{
		super(aEncoded, new Asn1OpenType());
	}
}
