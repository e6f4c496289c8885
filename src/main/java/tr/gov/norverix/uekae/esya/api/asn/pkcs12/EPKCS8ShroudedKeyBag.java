package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * A PKCS#12 PKCS8ShroudedKeyBag, an EncryptedPrivateKeyInfo (RFC 7292, 4.2.2). Nothing reads into
 * it, so it holds its DER encoding whole.
 */
public class EPKCS8ShroudedKeyBag extends BaseASNWrapper<Asn1OpenType>
{
	public EPKCS8ShroudedKeyBag(byte[] aEncoded)
	{
		super(aEncoded, new Asn1OpenType());
	}
}
