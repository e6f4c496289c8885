/*
 * Gives access to a SignedData's signer infos, encapsulated content, certificates, CRLs and OCSP
 * responses, wrapping each decoded element on request. Certificates and revocation entries are
 * filtered by CHOICE alternative, so other certificate and revocation formats are skipped. OCSP
 * responses are taken from the other-format revocation alternative whose format OID equals
 * id-ri-ocsp-response. Each list method returns a new list, possibly empty and never null.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * A CMS SignedData (RFC 5652, 5.1).
 */
public class ESignedData extends BaseASNWrapper<SignedData>
{
	/**
	 * Built once so that each other-format revocation entry can be compared to it with equals.
	 */
	private static final Asn1ObjectIdentifier OCSP_RESPONSE = new Asn1ObjectIdentifier(_cmsValues.id_ri_ocsp_response);

	public ESignedData(byte[] aEncoded)
	{
		super(aEncoded, new SignedData());
	}

	public ESignedData(SignedData aObject)
	{
		super(aObject);
	}

	public ESignerInfo getSignerInfo(int aIndex)
	{
		// No bounds check is made: an index outside the signer infos throws
		// ArrayIndexOutOfBoundsException.
		return new ESignerInfo(mObject.signerInfos.elements[aIndex]);
	}

	public EEncapsulatedContentInfo getEncapsulatedContentInfo()
	{
		return new EEncapsulatedContentInfo(mObject.encapContentInfo);
	}

	/**
	 * The X.509 certificates of the certificate set.
	 */
	public List<ECertificate> getCertificates()
	{
		List<ECertificate> certificates = new ArrayList<ECertificate>();
		// Both the optional certificate set and its element array may be null; either case gives
		// an empty list.
		if (mObject.certificates != null && mObject.certificates.elements != null)
			for (CertificateChoices choice : mObject.certificates.elements)
				if (choice.getChoiceID() == CertificateChoices._CERTIFICATE)
					certificates.add(new ECertificate((Certificate) choice.getElement()));
		return certificates;
	}

	/**
	 * The CRLs of the revocation information.
	 */
	public List<ECRL> getCRLs()
	{
		List<ECRL> crls = new ArrayList<ECRL>();
		// The CRLs and the OCSP responses share this one revocation set and are told apart by
		// choice ID.
		if (mObject.crls != null && mObject.crls.elements != null)
			for (RevocationInfoChoice choice : mObject.crls.elements)
				if (choice.getChoiceID() == RevocationInfoChoice._CRL)
					crls.add(new ECRL((CertificateList) choice.getElement()));
		return crls;
	}

	/**
	 * The OCSP responses of the revocation information (RFC 5940, id-ri-ocsp-response).
	 */
	public List<EOCSPResponse> getOSCPResponses()
	{
		List<EOCSPResponse> responses = new ArrayList<EOCSPResponse>();
		if (mObject.crls != null && mObject.crls.elements != null)
			for (RevocationInfoChoice choice : mObject.crls.elements)
				if (choice.getChoiceID() == RevocationInfoChoice._OTHER) {
					OtherRevocationInfoFormat other = (OtherRevocationInfoFormat) choice.getElement();
					// Entries of other formats in the same set are ignored. The open-type value of
					// a matching entry, the OCSPResponse encoding, is wrapped as it is.
					if (other.otherRevInfoFormat.equals(OCSP_RESPONSE))
						responses.add(new EOCSPResponse(other.otherRevInfo.value));
				}
		return responses;
	}
}
