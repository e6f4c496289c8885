/*
 * Tests two signature checks on CMS signatures built with BouncyCastle and reparsed into the
 * library's types. The first test builds an archive time-stamp whose ATS hash index covers the
 * signer certificate and one CRL. It embeds that token as an unsigned attribute of a signature
 * holding two certificates and two CRLs, and expects ATSHashIndexCollector to gather only the
 * uncovered ones. The second test builds a time-stamp token whose imprint is the SHA-256 of the
 * signature value. It expects TimeStampMessageDigestChecker to accept that imprint and reject one
 * taken over a changed value.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.TestPki.DAY;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.TestPki.NOW;

import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.tsp.MessageImprint;
import org.bouncycastle.asn1.tsp.TSTInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SimpleAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.CollectionStore;
import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.TestPki;
import tr.gov.norverix.uekae.esya.api.cmssignature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampMessageDigestChecker;

/** The ATS hash index difference and the time-stamp imprint check, on CMS signatures BouncyCastle makes. */
public class SignatureCheckersTest
{
	/**
	 * Identifiers of the archive-time-stamp-v3 and ATS hash index attributes, and of TSTInfo
	 * content.
	 */
	private static final ASN1ObjectIdentifier ARCHIVE_TIMESTAMP_V3 = new ASN1ObjectIdentifier("0.4.0.1733.2.4");
	private static final ASN1ObjectIdentifier ATS_HASH_INDEX = new ASN1ObjectIdentifier("0.4.0.1733.2.5");
	private static final ASN1ObjectIdentifier TST_INFO = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.1.4");
	private static KeyPair keys;
	private static ECertificate certificate;
	private static ECertificate otherCertificate;
	private static ECRL crl;
	private static ECRL otherCRL;

	@BeforeClass
	public static void makeKeys() throws Exception
	{
		// This one key pair signs every CMS signature and time-stamp token below.
		keys = TestPki.keyPair();
		Date from = new Date(NOW.getTime() - DAY);
		Date to = new Date(NOW.getTime() + DAY);
		// Self-signed; it identifies the signer in every signer info.
		certificate = TestPki.certificate("CN=Signer", keys, "CN=Signer", keys, 1, from, to, false);
		KeyPair caKeys = TestPki.keyPair();
		otherCertificate = TestPki.certificate("CN=CA", caKeys, "CN=CA", caKeys, 2, from, to, true);
		crl = TestPki.crl("CN=CA", caKeys);
		// Same issuer as crl but revoking serial 5, so its encoding and its hash differ from
		// crl's.
		otherCRL = TestPki.crl("CN=CA", caKeys, 5);
	}

	/** A CMS signature of the content by the test key, holding the certificates and CRLs and the unsigned attributes. */
	private static CMSSignedData sign(ASN1ObjectIdentifier aType, byte[] aContent, AttributeTable aUnsigned, ECertificate[] aCertificates, ECRL... aCRLs) throws Exception
	{
		// Every call signs with the same key and certificate; only the content, attributes,
		// certificates and CRLs vary.
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build());
		// With null, the signer info gets no unsigned attributes.
		if (aUnsigned != null)
			builder.setUnsignedAttributeGenerator(new SimpleAttributeTableGenerator(aUnsigned));
		// The SHA256withECDSA signer makes SHA-256 the digest. The signer's certificate only
		// identifies the signer and lands in the certificate set only if it is also in
		// aCertificates.
		generator.addSignerInfoGenerator(builder.build(TestPki.signer(keys), new X509CertificateHolder(certificate.getEncoded())));
		for (ECertificate c : aCertificates)
			generator.addCertificate(new X509CertificateHolder(c.getEncoded()));
		for (ECRL c : aCRLs)
			generator.addCRL(new X509CRLHolder(c.getEncoded()));
		// true encapsulates the content inside the signature.
		return generator.generate(new CMSProcessableByteArray(aType, aContent), true);
	}

	private static Signer signer(CMSSignedData aSignature) throws Exception
	{
		// Reparses BouncyCastle's encoding through the library's ContentInfo and SignedData
		// wrappers.
		ESignedData signedData = new ESignedData(new EContentInfo(aSignature.getEncoded()).getContent());
		// Only the first signer info is used; each signature here has exactly one.
		return new Signer(new BaseSignedData(signedData), signedData.getSignerInfo(0));
	}

	private static AttributeTable attribute(ASN1ObjectIdentifier aType, ASN1Encodable aValue)
	{
		// A table with one attribute whose value set holds a single value.
		return new AttributeTable(new Attribute(aType, new DERSet(aValue)));
	}

	private static DEROctetString sha256(byte[] aData) throws Exception
	{
		// ATS hash index entries and the time-stamp imprint both carry a SHA-256 digest as an
		// OCTET STRING.
		return new DEROctetString(MessageDigest.getInstance("SHA-256").digest(aData));
	}

	@Test
	public void collectsWhatTheLastArchiveTimeStampsHashIndexLeavesOut() throws Exception
	{
		// ATSHashIndex with the default SHA-256: the signer's certificate and one CRL are covered
		DERSequence hashIndex = new DERSequence(new ASN1Encodable[]{
				new DERSequence(sha256(certificate.getEncoded())), new DERSequence(sha256(crl.getEncoded())), new DERSequence()});
		// The index's three sequences hold certificate hashes, CRL hashes and unsigned attribute
		// hashes, the last empty. The index travels as an unsigned attribute of the token's
		// signer, and the token carries no certificates.
		CMSSignedData archiveToken = sign(TST_INFO, new byte[]{1}, attribute(ATS_HASH_INDEX, hashIndex), new ECertificate[0]);
		// The outer signature holds the token as its archive-time-stamp-v3 and carries both
		// certificates and both CRLs, one of each missing from the index.
		CMSSignedData signature = sign(new ASN1ObjectIdentifier("1.2.840.113549.1.7.1"),
				"content".getBytes(), attribute(ARCHIVE_TIMESTAMP_V3, archiveToken.toASN1Structure()),
				new ECertificate[]{certificate, otherCertificate}, crl, otherCRL);

		ATSHashIndexCollector collector = new ATSHashIndexCollector();
		collector.checkATSHashIndex(signer(signature));
		// Only the items whose hashes are absent from the index remain: otherCertificate and
		// otherCRL.
		assertEquals(Collections.singletonList(otherCertificate), collector.certificates);
		assertEquals(Collections.singletonList(otherCRL), collector.crls);

		// no archive time-stamp: everything the signature holds
		collector.checkATSHashIndex(signer(sign(new ASN1ObjectIdentifier("1.2.840.113549.1.7.1"), new byte[]{2}, null,
				new ECertificate[]{certificate, otherCertificate}, crl)));
		// The same collector is reused and its lists now hold only the second signature's items,
		// so each call replaces what the previous one gathered. Without an archive time-stamp,
		// both certificates and the one CRL are collected.
		assertEquals(2, collector.certificates.size());
		assertEquals(Collections.singletonList(crl), collector.crls);
	}

	@Test
	public void comparesTheSignatureTimeStampsImprint() throws Exception
	{
		CMSSignedData signature = sign(new ASN1ObjectIdentifier("1.2.840.113549.1.7.1"), "content".getBytes(), null, new ECertificate[]{certificate});
		// The raw signature value of the signer info, the data a signature time-stamp's imprint is
		// taken over.
		byte[] signatureValue = signature.getSignerInfos().iterator().next().getSignature();

		assertTrue(checkImprint(signature, sha256(signatureValue).getOctets()));
		byte[] changed = Arrays.copyOf(signatureValue, signatureValue.length);
		// Flipping the low bit of the last byte changes the SHA-256, so the imprint no longer
		// matches.
		changed[changed.length - 1] ^= 1;
		assertFalse(checkImprint(signature, sha256(changed).getOctets()));
	}

	private static boolean checkImprint(CMSSignedData aSignature, byte[] aImprint) throws Exception
	{
		// The policy, serial 7 and genTime NOW complete a TSTInfo around the imprint; its optional
		// fields are null.
		TSTInfo tstInfo = new TSTInfo(new ASN1ObjectIdentifier("1.2.3.4"),
				new MessageImprint(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), aImprint),
				new ASN1Integer(7), new ASN1GeneralizedTime(NOW), null, null, null, null, null);
		// The token is a CMS signature of the encoded TSTInfo by the test key, with no
		// certificates.
		CMSSignedData token = sign(TST_INFO, tstInfo.getEncoded(), null, new ECertificate[0]);
		// The checker is built from the token's SignedData with the EST type and then run against
		// the signer of aSignature.
		TimeStampMessageDigestChecker checker = new TimeStampMessageDigestChecker(Types.TS_Type.EST,
				new ESignedData(new EContentInfo(token.getEncoded()).getContent()));
		CheckerResult result = new CheckerResult();
		boolean checked = checker.check(signer(aSignature), result);
		// The returned boolean and the status in result must agree: SUCCESS for true, UNSUCCESS
		// for false.
		assertEquals(checked ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS, result.getResultStatus());
		return checked;
	}
}
