package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1OpenType;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;

/**
 * An OCSP response (RFC 6960, 4.2.1): its status and, when successful, the response bytes. It
 * holds its encoding whole.
 */
public class EOCSPResponse extends BaseASNWrapper<Asn1OpenType>
{
	/** Contents of the DER encoding of id-pkix-ocsp-basic */
	private static final byte[] OCSP_BASIC = {0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x30, 0x01, 0x01};

	public EOCSPResponse(byte[] aEncoded)
	{
		super(aEncoded, new Asn1OpenType());
	}

	/**
	 * The basic response the response bytes carry, or null when there are none or they are of
	 * another type.
	 */
	public EBasicOCSPResponse getBasicOCSPResponse()
	{
		byte[] value = mObject.value;
		TLVInfo outer = TLVUtil.parseField(value, 0);
		TLVInfo status = TLVUtil.parseField(value, outer.getDataStartIndex());
		if (status.getDataEndIndex() >= outer.getDataEndIndex())
			return null;
		TLVInfo responseBytes = TLVUtil.parseField(value, status.getDataEndIndex(), 0);
		TLVInfo type = TLVUtil.parseField(value, responseBytes.getTagStartIndex(), 0);
		if (!Arrays.equals(TLVUtil.copyData(value, type), OCSP_BASIC))
			return null;
		TLVInfo response = TLVUtil.parseField(value, responseBytes.getTagStartIndex(), 1);
		return new EBasicOCSPResponse(TLVUtil.copyData(value, response));
	}
}
