/*
 * Builds the test PKI with BouncyCastle and converts each object into the library's wrapper types:
 * EC key pairs, ECDSA signers, certificates, CRLs and basic OCSP responses. Every date is an
 * offset from the shared NOW in DAY steps. Objects made in one run therefore agree on a single
 * instant, which the validation tests also use as their validation time.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.jcajce.JcaBasicOCSPRespBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/** Keys, certificates and CRLs made for the tests with BouncyCastle. */
public class TestPki
{
	/**
	 * Milliseconds in one day: 86,400,000.
	 */
	public static final long DAY = 24L * 3600 * 1000;
	/**
	 * Cut to whole seconds, so NOW and dates derived from it have no fraction to lose when written
	 * at the second precision of certificate and CRL times.
	 */
	public static final Date NOW = new Date(System.currentTimeMillis() / 1000 * 1000);

	public static KeyPair keyPair() throws Exception
	{
		// Each call makes a new 256-bit EC key pair from the default provider.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		return generator.generateKeyPair();
	}

	public static ContentSigner signer(KeyPair aKeys) throws Exception
	{
		// ECDSA with SHA-256, so it fits only EC private keys, such as those keyPair returns.
		return new JcaContentSignerBuilder("SHA256withECDSA").build(aKeys.getPrivate());
	}

	/** A certificate of the subject's key, signed with the issuer's key (self-signed when the names are equal), and a CA when aCA. */
	public static ECertificate certificate(String aSubject, KeyPair aSubjectKeys, String aIssuer, KeyPair aIssuerKeys,
	                                       long aSerial, Date aNotBefore, Date aNotAfter, boolean aCA) throws Exception
	{
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(aIssuer), BigInteger.valueOf(aSerial),
				aNotBefore, aNotAfter, new X500Name(aSubject), aSubjectKeys.getPublic());
		// Non-CA certificates get no extensions. CA certificates get critical basic constraints
		// with cA true and a critical key usage allowing certificate and CRL signing.
		if (aCA)
		{
			builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
			builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
		}
		// Signed with the issuer's key, so the signature verifies only under the public key of
		// aIssuerKeys. The DER bytes then become an ECertificate.
		return new ECertificate(builder.build(signer(aIssuerKeys)).getEncoded());
	}

	/** A CRL of the issuer, current at NOW, revoking the given serials. */
	public static ECRL crl(String aIssuer, KeyPair aIssuerKeys, long... aRevoked) throws Exception
	{
		// thisUpdate is two days before NOW and nextUpdate five days after, so the CRL is current
		// at NOW.
		X509v2CRLBuilder builder = new X509v2CRLBuilder(new X500Name(aIssuer), new Date(NOW.getTime() - 2 * DAY));
		builder.setNextUpdate(new Date(NOW.getTime() + 5 * DAY));
		for (long serial : aRevoked)
			builder.addCRLEntry(BigInteger.valueOf(serial), new Date(NOW.getTime() - DAY), CRLReason.keyCompromise);
		CertificateList crl = new CertificateList();
		// BouncyCastle's encoding is parsed into the library's CertificateList before wrapping.
		AsnIO.derOku(crl, builder.build(signer(aIssuerKeys)).getEncoded());
		return new ECRL(crl);
	}

	/** A basic OCSP response of the issuer, current at NOW, telling the serial good or revoked. */
	public static EBasicOCSPResponse ocsp(ECertificate aIssuer, KeyPair aIssuerKeys, long aSerial, boolean aRevoked) throws Exception
	{
		DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
		// The responder is identified by a SHA-1 hash of the issuer's public key, and the response
		// is signed with the issuer's own key.
		BasicOCSPRespBuilder builder = new JcaBasicOCSPRespBuilder(aIssuerKeys.getPublic(), digests.get(CertificateID.HASH_SHA1));
		// The certificate ID holds SHA-1 hashes of the issuer's name and key together with the
		// serial.
		CertificateID id = new CertificateID(digests.get(CertificateID.HASH_SHA1), new X509CertificateHolder(aIssuer.getEncoded()), BigInteger.valueOf(aSerial));
		// In BouncyCastle a null status means good; a revoked status carries a time one day before
		// NOW. thisUpdate is one hour before NOW (DAY / 24) and nextUpdate one day after.
		builder.addResponse(id, aRevoked ? new RevokedStatus(new Date(NOW.getTime() - DAY), CRLReason.keyCompromise) : null,
				new Date(NOW.getTime() - DAY / 24), new Date(NOW.getTime() + DAY));
		// No certificate chain is attached, and producedAt is NOW.
		return new EBasicOCSPResponse(builder.build(signer(aIssuerKeys), null, NOW).getEncoded());
	}
}
