/*
 * Builds a CMS SignedData with two ECDSA signers and signed attributes through the module's cms
 * types. BouncyCastle then parses it and verifies both signatures, and the cms types decode it
 * back and re-encode it unchanged. The certificate comes from the SignedData in a time-stamp token
 * resource. The OID constants and the der, openType and attribute helpers are package-level so
 * that AuthenticatedDataTest can reuse them.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * A CMS SignedData with signed attributes, as the module's CAdES-BES signature is built: written
 * through the cms types, read by BouncyCastle, and read back by the cms types.
 */
public class SignedDataTest {
	static final int[] ID_DATA = {1, 2, 840, 113549, 1, 7, 1};
	static final int[] ID_SIGNED_DATA = {1, 2, 840, 113549, 1, 7, 2};
	static final int[] ID_CONTENT_TYPE = {1, 2, 840, 113549, 1, 9, 3};
	static final int[] ID_MESSAGE_DIGEST = {1, 2, 840, 113549, 1, 9, 4};
	static final int[] ID_SIGNING_CERTIFICATE_V2 = {1, 2, 840, 113549, 1, 9, 16, 2, 47};
	static final int[] ID_SHA256 = {2, 16, 840, 1, 101, 3, 4, 2, 1};
	static final int[] ID_ECDSA_WITH_SHA256 = {1, 2, 840, 10045, 4, 3, 2};

	/**
	 * DER-encodes a generated value and returns a copy of the buffer's bytes.
	 */
	static byte[] der(Asn1Type value) {
		Asn1BerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		value.encode(buffer, true);
		return buffer.getMsgCopy();
	}

	/**
	 * Wraps already-encoded bytes in an open type so that they are written as is.
	 */
	static Asn1OpenType openType(byte[] encoding) {
		Asn1OpenType openType = new Asn1OpenType();
		openType.value = encoding;
		return openType;
	}

	static byte[] resource(String name) throws Exception {
		try (InputStream in = SignedDataTest.class.getResourceAsStream("/tr/gov/norverix/uekae/esya/asn/" + name)) {
			return in.readAllBytes();
		}
	}

	/** The SignedData inside the time-stamp token that openssl made (test resources). */
	static SignedData tokenSignedData() throws Exception {
		// The token's ContentInfo content is an open type, so its bytes are decoded a second time
		// as SignedData.
		ContentInfo token = new ContentInfo();
		token.decode(new Asn1DerDecodeBuffer(resource("tst-token.der")));
		SignedData signedData = new SignedData();
		signedData.decode(new Asn1DerDecodeBuffer(token.content.value));
		return signedData;
	}

	/**
	 * One attribute with a single value that is already DER-encoded.
	 */
	static Attribute attribute(int[] type, byte[] value) {
		return new Attribute(type, new _SetOfAttributeValue(new Asn1OpenType[] {openType(value)}));
	}

	/** Signs the DER SET of the attributes, as RFC 5652 5.4 asks. */
	static SignerInfo signerInfo(long version, SignerIdentifier sid, Attribute[] attributes, KeyPair keys)
			throws Exception {
		// The attributes are encoded as a SignedAttributes SET, which sorts them, and that same
		// sorted encoding is both signed here and written into the SignerInfo, so the signature
		// matches what a reader sees.
		SignedAttributes signedAttrs = new SignedAttributes(attributes);
		Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initSign(keys.getPrivate());
		signature.update(der(signedAttrs));
		return new SignerInfo(version, sid, new AlgorithmIdentifier(ID_SHA256, null), signedAttrs,
				new AlgorithmIdentifier(ID_ECDSA_WITH_SHA256, null), signature.sign(), null);
	}

	@Test
	public void signedDataWithTwoSignersIsReadByBouncyCastleAndReadBack() throws Exception {
		byte[] content = "to be signed".getBytes(StandardCharsets.UTF_8);
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(content);
		// The first certificate of the time-stamp token serves as the signer certificate.
		Certificate certificate = (Certificate) tokenSignedData().certificates.elements[0].getElement();
		byte[] certificateHash = MessageDigest.getInstance("SHA-256").digest(der(certificate));

		// signing-certificate-v2: SEQUENCE { SEQUENCE OF ESSCertIDv2 }, the hash algorithm left at its default
		_SeqOfESSCertIDv2 certIds = new _SeqOfESSCertIDv2(
				new ESSCertIDv2[] {new ESSCertIDv2(null, new Asn1OctetString(certificateHash), null)});
		Asn1BerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		// encode returns the length of the SEQUENCE OF, which becomes the length of the outer
		// SEQUENCE header around it.
		buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, certIds.encode(buffer, true));
		// out of DER order on purpose
		Attribute[] attributes = {
				attribute(ID_SIGNING_CERTIFICATE_V2, buffer.getMsgCopy()),
				attribute(ID_MESSAGE_DIGEST, der(new Asn1OctetString(digest))),
				attribute(ID_CONTENT_TYPE, der(new Asn1ObjectIdentifier(ID_DATA)))};

		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		KeyPair first = generator.generateKeyPair();
		KeyPair second = generator.generateKeyPair();
		// The two signers use the two SignerIdentifier forms; CMS pairs issuerAndSerialNumber with
		// SignerInfo version 1 and subjectKeyIdentifier with version 3.
		SignerIdentifier byIssuer = new SignerIdentifier();
		byIssuer.set_issuerAndSerialNumber(new IssuerAndSerialNumber(
				certificate.tbsCertificate.issuer, certificate.tbsCertificate.serialNumber));
		SignerIdentifier byKeyId = new SignerIdentifier();
		byKeyId.set_subjectKeyIdentifier(new Asn1OctetString(new byte[] {1, 2, 3, 4}));

		CertificateChoices choice = new CertificateChoices();
		choice.set_certificate(certificate);
		// SignedData version 3 because a signer uses subjectKeyIdentifier; crls is null and must
		// decode as absent.
		SignedData signedData = new SignedData(new CMSVersion(3),
				new DigestAlgorithmIdentifiers(new AlgorithmIdentifier[] {new AlgorithmIdentifier(ID_SHA256, null)}),
				new EncapsulatedContentInfo(ID_DATA, content),
				new CertificateSet(new CertificateChoices[] {choice}), null,
				new SignerInfos(new SignerInfo[] {
						signerInfo(1, byIssuer, attributes, first),
						signerInfo(3, byKeyId, attributes, second)}));
		// The SignedData is DER-encoded first and then carried as an open type inside the
		// ContentInfo.
		byte[] encoded = der(new ContentInfo(ID_SIGNED_DATA, openType(der(signedData))));

		CMSSignedData parsed = new CMSSignedData(encoded);
		assertArrayEquals(content, (byte[]) parsed.getSignedContent().getContent());
		// The one embedded certificate must be found.
		assertEquals(1, parsed.getCertificates().getMatches(null).size());
		List<SignerInformation> signers = new ArrayList<>(parsed.getSignerInfos().getSigners());
		assertEquals(2, signers.size());
		for (SignerInformation signer : signers) {
			// The issuer-and-serial signer has no subject key identifier and was signed with the
			// first key, and the key-id signer with the second.
			KeyPair keys = signer.getSID().getSubjectKeyIdentifier() == null ? first : second;
			// BouncyCastle checks each signature over the signed attributes and checks that the
			// message digest attribute matches the content.
			assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(keys.getPublic())));
		}
		// Signers keep their written order, so signer 0 carries the certificate's serial number.
		assertEquals(certificate.tbsCertificate.serialNumber.value, signers.get(0).getSID().getSerialNumber());

		ContentInfo contentInfo = new ContentInfo();
		contentInfo.decode(new Asn1DerDecodeBuffer(encoded));
		assertEquals(new Asn1ObjectIdentifier(ID_SIGNED_DATA), contentInfo.contentType);
		SignedData decoded = new SignedData();
		decoded.decode(new Asn1DerDecodeBuffer(contentInfo.content.value));
		assertArrayEquals(content, decoded.encapContentInfo.eContent.value);
		assertEquals(2, decoded.signerInfos.elements.length);
		assertEquals(SignerIdentifier._SUBJECTKEYIDENTIFIER, decoded.signerInfos.elements[1].sid.getChoiceID());
		assertNull(decoded.crls);
		// the signed attributes come out in DER order: content type, message digest, signing certificate
		Attribute[] written = decoded.signerInfos.elements[0].signedAttrs.elements;
		assertEquals(new Asn1ObjectIdentifier(ID_CONTENT_TYPE), written[0].type);
		assertEquals(new Asn1ObjectIdentifier(ID_MESSAGE_DIGEST), written[1].type);
		assertEquals(new Asn1ObjectIdentifier(ID_SIGNING_CERTIFICATE_V2), written[2].type);
		// Wrapping the decoded SignedData again must reproduce the original bytes.
		assertArrayEquals(encoded, der(new ContentInfo(ID_SIGNED_DATA, openType(der(decoded)))));
	}
}
