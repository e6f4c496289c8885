/*
 * Decides whether an OCSP response matches the fields set on this object. It checks the digest of
 * the whole encoding first, then the responder ID, then producedAt, and stops at the first
 * mismatch. The responder ID and producedAt are read by walking the DER bytes of the ResponseData
 * with TLVUtil. producedAt is parsed only when it is set, and any criterion left null is skipped.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * An OCSP response by the digest of its encoding, its responder and the time it was produced at (as an
 * OcspResponsesID names it); what is not set is not compared.
 */
public class OCSPSearchCriteria
{
	/**
	 * Compared with the digest of the response's full encoding, computed with digestAlg; digestAlg
	 * is only used when this is set.
	 */
	private byte[] digestValue;
	private DigestAlg digestAlg;
	private byte[] responderIDByKey;
	private String responderIDByName;
	/**
	 * Compared with Date.equals, so it must equal the decoded time to the millisecond.
	 */
	private Date producedAt;

	public void setDigestValue(byte[] aDigestValue)
	{
		digestValue = aDigestValue;
	}

	public void setDigestAlg(DigestAlg aDigestAlg)
	{
		digestAlg = aDigestAlg;
	}

	public void setOCSPResponderIDByKey(byte[] aKeyHash)
	{
		responderIDByKey = aKeyHash;
	}

	public void setOCSPResponderIDByName(String aName)
	{
		responderIDByName = aName;
	}

	public void setProducedAt(Date aProducedAt)
	{
		producedAt = aProducedAt;
	}

	public boolean matches(EOCSPResponse aResponse)
	{
		if (digestValue != null && !MessageDigest.isEqual(digestValue, DigestUtil.digest(digestAlg, aResponse.getEncoded())))
			return false;
		EBasicOCSPResponse basic = aResponse.getBasicOCSPResponse();
		// With no basic response there is no responder or time to compare, so it matches only when
		// no responder or time criterion was set.
		if (basic == null)
			return responderIDByKey == null && responderIDByName == null && producedAt == null;
		// ResponseData: SEQUENCE { [0] version OPTIONAL, responderID, producedAt, ... }
		byte[] data = basic.getObject().tbsResponseData.value;
		// The inner parse starts at the content of the outer SEQUENCE, so field is the first
		// element of ResponseData.
		TLVInfo field = TLVUtil.parseField(data, TLVUtil.parseField(data, 0).getDataStartIndex());
		// 0xA0 is the context [0] constructed tag of the optional version; when it is present,
		// responderID is the next element.
		if (field.getTag() == 0xA0)
			field = TLVUtil.parseField(data, field.getDataEndIndex());
		// Copies the whole TLV, tag included, so the [1] byName or [2] byKey choice tag reaches
		// EResponderID.
		EResponderID responder = new EResponderID(Arrays.copyOfRange(data, field.getTagStartIndex(), field.getDataEndIndex()));
		// A key criterion never matches a byName responder, and a name criterion below never
		// matches a byKey one.
		if (responderIDByKey != null && (responder.getType() != 2 || !Arrays.equals(responderIDByKey, responder.getResponderIdByKey())))
			return false;
		if (responderIDByName != null && (responder.getType() != 1 || !responderIDByName.equals(responder.getResponderIdByName().stringValue())))
			return false;
		if (producedAt == null)
			return true;
		// producedAt is the element right after responderID.
		TLVInfo time = TLVUtil.parseField(data, field.getDataEndIndex());
		Time produced = new Time();
		AsnIO.derOku(produced, Arrays.copyOfRange(data, time.getTagStartIndex(), time.getDataEndIndex()));
		return producedAt.equals(UtilTime.timeToCalendar(produced).getTime());
	}
}
