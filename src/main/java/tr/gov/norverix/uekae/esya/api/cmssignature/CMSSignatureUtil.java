package tr.gov.norverix.uekae.esya.api.cmssignature;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;

/**
 * Helpers of the CMS signature checkers.
 */
public class CMSSignatureUtil
{
	/**
	 * Wraps a basic OCSP response into a successful OCSPResponse (RFC 6960, 4.2.1).
	 */
	public static EOCSPResponse convertBasicOCSPRespToOCSPResp(EBasicOCSPResponse aBasicResponse)
	{
		byte[] basic = aBasicResponse.getEncoded();
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		// encoded back to front: responseBytes [0] { responseType, response }, then responseStatus successful(0)
		buffer.copy(basic);
		int length = basic.length + buffer.encodeTagAndLength((short) 0, (short) 0, 4, basic.length);
		length += new Asn1ObjectIdentifier(_ocspValues.id_pkix_ocsp_basic).encode(buffer, true);
		length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		length += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, length);
		buffer.copy(new byte[]{0x0A, 0x01, 0x00});
		buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length + 3);
		return new EOCSPResponse(buffer.getMsgCopy());
	}
}
