package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.asn.cms.OtherCertID;

/**
 * A certificate reference of complete-certificate-references (RFC 5126, 6.2.1).
 */
public class EOtherCertID extends BaseASNWrapper<OtherCertID>
{
	public EOtherCertID(OtherCertID aObject)
	{
		super(aObject);
	}

	public byte[] getDigestValue()
	{
		return OtherHashReader.digestValue(mObject.otherCertHash.value);
	}

	public int[] getDigestAlg()
	{
		return OtherHashReader.digestAlg(mObject.otherCertHash.value);
	}

	/**
	 * The serial number of the IssuerSerial, or null when the reference has none.
	 */
	public BigInteger getIssuerSerial()
	{
		if (mObject.issuerSerial == null)
			return null;
		byte[] issuerSerial = mObject.issuerSerial.value;
		return new BigInteger(TLVUtil.copyData(issuerSerial, TLVUtil.parseField(issuerSerial, 0, 1)));
	}
}
