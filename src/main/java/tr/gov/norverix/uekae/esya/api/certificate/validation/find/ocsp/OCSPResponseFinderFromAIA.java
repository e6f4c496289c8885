/*
 * Fetches a live OCSP response for a certificate. ocspAddresses reads the responder URLs from the
 * certificate's AIA extension, request builds a DER OCSPRequest holding one CertID from the
 * issuer's name and key, and post sends it to each address in turn until one answers. The digest
 * algorithm held by the instance both hashes and is named in the CertID, so it must be set before
 * find runs. Failures are logged and give an empty list rather than an exception.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * Asks the OCSP responder that the certificate's Authority Information Access extension names
 * (RFC 6960, request over HTTP POST, appendix A.1).
 */
public class OCSPResponseFinderFromAIA extends Finder<EOCSPResponse>
{
	private static final Logger logger = LoggerFactory.getLogger(OCSPResponseFinderFromAIA.class);
	// id-ad-ocsp, 1.3.6.1.5.5.7.48.1
	private static final byte[] ID_AD_OCSP = {0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x30, 0x01};
	/**
	 * Used as both the connect and the read timeout, so a single address can hold a call for about
	 * 30 seconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	private DigestAlg digestAlgForOcspFinder = DigestAlg.SHA1;

	/** The digest algorithm of the request's CertID (SHA-1 unless set). */
	public void setDigestAlgForOcspFinder(DigestAlg aDigestAlg)
	{
		digestAlgForOcspFinder = aDigestAlg;
	}

	@Override
	public List<EOCSPResponse> find(ECertificate aCertificate, ECertificate aIssuer)
	{
		List<EOCSPResponse> found = new ArrayList<EOCSPResponse>();
		// Without the issuer no CertID can be built, since it hashes the issuer's name and key, so
		// no responder is asked.
		if (aIssuer == null)
			return found;
		try
		{
			X509Certificate certificate = aCertificate.asX509Certificate();
			for (String address : ocspAddresses(certificate))
			{
				try
				{
					found.add(new EOCSPResponse(post(address, request(certificate, aIssuer.asX509Certificate()))));
					// Only the first address that answers is used. One that fails is logged and
					// the next is tried.
					break;
				}
				catch (Exception e)
				{
					logger.warn("OCSP responder " + address + " gave no response", e);
				}
			}
		}
		catch (Exception e)
		{
			logger.warn("Can't ask for the OCSP response of " + aCertificate, e);
		}
		return found;
	}

	private static List<String> ocspAddresses(X509Certificate aCertificate)
	{
		List<String> addresses = new ArrayList<String>();
		// The JDK returns the extension value wrapped in an OCTET STRING, which is unwrapped
		// first. A certificate without AIA gives no addresses.
		byte[] extension = aCertificate.getExtensionValue("1.3.6.1.5.5.7.1.1");
		if (extension == null)
			return addresses;
		// OCTET STRING { SEQUENCE OF AccessDescription { accessMethod OID, accessLocation GeneralName } }
		byte[] aia = TLVUtil.copyData(extension, TLVUtil.parseField(extension, 0));
		TLVInfo list = TLVUtil.parseField(aia, 0);
		for (int pos = list.getDataStartIndex(); pos < list.getDataEndIndex(); )
		{
			TLVInfo description = TLVUtil.parseField(aia, pos);
			TLVInfo method = TLVUtil.parseField(aia, description.getDataStartIndex());
			TLVInfo location = TLVUtil.parseField(aia, method.getDataEndIndex());
			// An entry counts when its method is id-ad-ocsp and its location is the GeneralName
			// uniformResourceIdentifier, context tag [6], encoded as 0x86. Other entries are
			// skipped, and pos always moves past the whole AccessDescription.
			if (Arrays.equals(TLVUtil.copyData(aia, method), ID_AD_OCSP) && location.getTag() == 0x86)
				addresses.add(new String(TLVUtil.copyData(aia, location), java.nio.charset.StandardCharsets.US_ASCII));
			pos = description.getDataEndIndex();
		}
		return addresses;
	}

	/** OCSPRequest { TBSRequest { requestList { Request { CertID } } } }, encoded back to front. */
	private byte[] request(X509Certificate aCertificate, X509Certificate aIssuer)
	{
		byte[] issuerKey = aIssuer.getPublicKey().getEncoded();
		// The issuer's SubjectPublicKeyInfo is SEQUENCE { AlgorithmIdentifier, BIT STRING }, so
		// the field after the AlgorithmIdentifier is the key's BIT STRING. Its first content byte,
		// the unused-bits count, is dropped so the CertID hash covers only the key bits.
		TLVInfo keyBits = TLVUtil.parseField(issuerKey, TLVUtil.parseField(issuerKey, TLVUtil.parseField(issuerKey, 0).getDataStartIndex()).getDataEndIndex());
		byte[] keyValue = Arrays.copyOfRange(issuerKey, keyBits.getDataStartIndex() + 1, keyBits.getDataEndIndex());

		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		// The buffer fills from the back, so CertID's fields go in last to first: serialNumber,
		// issuerKeyHash, issuerNameHash, then hashAlgorithm. toByteArray gives the minimal
		// two's-complement bytes a DER INTEGER holds.
		int length = primitive(buffer, 2, aCertificate.getSerialNumber().toByteArray());
		length += primitive(buffer, 4, DigestUtil.digest(digestAlgForOcspFinder, keyValue));
		length += primitive(buffer, 4, DigestUtil.digest(digestAlgForOcspFinder, aIssuer.getSubjectX500Principal().getEncoded()));
		// Inside the AlgorithmIdentifier, the NULL parameters go in before the OID for the same
		// reason.
		int algorithm = primitive(buffer, 5, new byte[0]);
		algorithm += new Asn1ObjectIdentifier(digestAlgForOcspFinder.getOID()).encode(buffer, true);
		length += algorithm + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, algorithm);
		// Five SEQUENCE headers wrap the content, innermost first: CertID, Request, requestList,
		// TBSRequest, OCSPRequest. Each adds its header size to length, so with 80 bytes of CertID
		// content and two-byte headers the content lengths run 80, 82, 84, 86, 88.
		for (int level = 0; level < 5; level++)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return buffer.getMsgCopy();
	}

	private static int primitive(Asn1DerEncodeBuffer aBuffer, int aTag, byte[] aValue)
	{
		aBuffer.copy(aValue);
		// Writes the value, then a universal primitive tag and length in front of it. It returns
		// the bytes written so the caller can sum the enclosing length.
		return aValue.length + aBuffer.encodeTagAndLength((short) 0, (short) 0, aTag, aValue.length);
	}

	private static byte[] post(String aAddress, byte[] aRequest) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(aAddress).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/ocsp-request");
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(aRequest);
		}
		// getInputStream throws on an HTTP error status, so such an answer reaches find's catch
		// and the next address is tried.
		try (InputStream in = connection.getInputStream())
		{
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			in.transferTo(response);
			return response.toByteArray();
		}
	}
}
