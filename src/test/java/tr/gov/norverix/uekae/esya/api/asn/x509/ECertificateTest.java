/*
 * Reads two certificate resources through ECertificate: an RSA qualified certificate and an EC
 * OCSP-signing one. It checks subject attribute getters, validity, algorithms, the qualified and
 * OCSP flags, conversion to the JDK X509Certificate, exact re-encoding, and value equality of
 * certificates and names. read is package-visible and also loads the CRL test's resources.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;

import org.junit.Test;

public class ECertificateTest
{
	static byte[] read(String name) throws Exception
	{
		// The resource is found relative to this class's package; a missing one gives a null
		// stream and a NullPointerException.
		try (InputStream in = ECertificateTest.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void readsAnRsaQualifiedCertificate() throws Exception
	{
		byte[] der = read("rsa-qc.cer");
		ECertificate cert = new ECertificate(der);

		EName subject = cert.getSubject();
		assertEquals("AYSE YILMAZ", subject.getCommonNameAttribute());
		assertEquals("YILMAZ", subject.getSurnameAttribute());
		assertEquals("AYSE", subject.getGivenNameAttribute());
		assertEquals("Engineer", subject.getTitleAttribute());
		// The serial number attribute comes back as stored, prefix included.
		assertEquals("TCKTR-12345678901", subject.getSerialNumberAttribute());
		assertEquals("Test Org", subject.getOrganizationNameAttribute());
		assertEquals("Signing", subject.getOrganizationalUnitNameAttribute());
		assertEquals("VATTR-1234567890", subject.getOrganizationIdentifierAttribute());
		assertEquals("TR", subject.getCountryNameAttribute());
		assertEquals("Cankaya", subject.getLocalityNameAttribute());
		assertEquals("Ankara", subject.getStateOrProvinceNameAttribute());
		assertEquals("ayse@example.com", subject.getEmailAttribute());
		assertEquals("Test Root", cert.getIssuer().getCommonNameAttribute());
		// An attribute the name lacks gives null.
		assertNull(cert.getIssuer().getSurnameAttribute());

		assertEquals(BigInteger.valueOf(0x1000), cert.getSerialNumber());
		// The validity getters return calendars, so they are compared in epoch milliseconds.
		assertEquals(Instant.parse("2025-01-01T00:00:00Z").toEpochMilli(), cert.getNotBefore().getTimeInMillis());
		assertEquals(Instant.parse("2035-01-01T00:00:00Z").toEpochMilli(), cert.getNotAfter().getTimeInMillis());
		// SHA-256 with RSA for the signature and plain RSA for the key.
		assertEquals("1.2.840.113549.1.1.11", cert.getSignatureAlgorithm().getAlgorithm().toString());
		assertEquals("1.2.840.113549.1.1.1", cert.getPublicKeyAlgorithm().getAlgorithm().toString());

		assertTrue(cert.isQualifiedCertificate());
		assertFalse(cert.isSelfIssued());
		assertFalse(cert.isOCSPSigningCertificate());
		assertFalse(cert.hasOCSPNoCheckExtention());

		X509Certificate x509 = cert.asX509Certificate();
		assertEquals(2048, ((RSAPublicKey) x509.getPublicKey()).getModulus().bitLength());
		// In JDK key usage, index 0 is digitalSignature, 1 nonRepudiation and 2 keyEncipherment.
		assertTrue(x509.getKeyUsage()[0] && x509.getKeyUsage()[1] && !x509.getKeyUsage()[2]);
		// Re-encoding gives the input bytes unchanged.
		assertArrayEquals(der, cert.getEncoded());
		// Equality is by value across two instances parsed from the same bytes.
		assertEquals(new ECertificate(der), cert);
	}

	@Test
	public void readsAnEcOcspSigningCertificate() throws Exception
	{
		ECertificate cert = new ECertificate(read("ec-ocsp.cer"));

		assertEquals("EC USER", cert.getSubject().getCommonNameAttribute());
		assertEquals("1.2.840.10045.2.1", cert.getPublicKeyAlgorithm().getAlgorithm().toString());
		assertFalse(cert.isQualifiedCertificate());
		assertTrue(cert.isOCSPSigningCertificate());
		assertTrue(cert.hasOCSPNoCheckExtention());

		X509Certificate x509 = cert.asX509Certificate();
		// The curve order's bit length shows a 256-bit curve.
		assertEquals(256, ((ECPublicKey) x509.getPublicKey()).getParams().getOrder().bitLength());
		// Index 4 of JDK key usage is keyAgreement.
		assertTrue(x509.getKeyUsage()[0] && x509.getKeyUsage()[4]);
	}

	@Test
	public void namesCompareAndPrintByValue() throws Exception
	{
		ECertificate rsa = new ECertificate(read("rsa-qc.cer"));
		ECertificate ec = new ECertificate(read("ec-ocsp.cer"));

		// Both certificates share one issuer, compared by value and not by identity.
		assertEquals(rsa.getIssuer(), ec.getIssuer());
		assertFalse(rsa.getSubject().equals(ec.getSubject()));
		// stringValue joins the name parts with commas and no spaces, as TYPE=value.
		assertEquals("CN=Test Root,O=Test Org,C=TR", rsa.getIssuer().stringValue());
	}
}
