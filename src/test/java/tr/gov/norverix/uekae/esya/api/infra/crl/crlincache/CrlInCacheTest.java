/*
 * Tests CrlInCache against a DER CRL resource and the CA certificate that issued it. The cache is
 * built from the CRL bytes and the issuer's public key. The first test then looks up revoked and
 * unrevoked serial numbers. The second test shows that a CRL whose bytes no longer match its
 * signature is rejected at construction.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.time.Instant;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

/** crl.der, issued by ca.der, revokes 1A2B (keyCompromise, 2024-03-01T12:00Z) and 0F (superseded). */
public class CrlInCacheTest {

	static byte[] read(String name) throws Exception {
		try (InputStream in = CrlInCacheTest.class.getResourceAsStream("/tr/gov/norverix/uekae/esya/api/infra/" + name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * The issuer key is read from ca.der through the platform X.509 CertificateFactory, so the
	 * check of the CRL does not depend on the module's own certificate parser.
	 */
	private static PublicKey issuerKey() throws Exception {
		return CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(read("ca.der"))).getPublicKey();
	}

	@Test
	public void answersFromACrlWithAGoodSignature() throws Exception {
		// The constructor checks the CRL's signature with the given key.
		CrlInCache crl = new CrlInCache(read("crl.der"), issuerKey());

		BigInteger revoked = new BigInteger("1A2B", 16);
		assertTrue(crl.isRevoked(revoked));
		RevokedCertificateInfo info = crl.getRevokedCertificateInfo(revoked);
		assertEquals(CRLReason.keyCompromise, info.getCrlReason().value);
		assertEquals(Instant.parse("2024-03-01T12:00:00Z"), info.getDate().toInstant());
		assertEquals(CRLReason.superseded, crl.getRevokedCertificateInfo(BigInteger.valueOf(0x0F)).getCrlReason().value);

		// 1A2C is next to the revoked 1A2B but not listed, so it gives false and a null info.
		BigInteger notRevoked = new BigInteger("1A2C", 16);
		assertFalse(crl.isRevoked(notRevoked));
		assertNull(crl.getRevokedCertificateInfo(notRevoked));
	}

	@Test
	public void refusesACrlWithABadSignature() throws Exception {
		byte[] crl = read("crl.der");
		// Changing one bit at the end of the CRL breaks the signature, and construction must throw
		// ESYAException.
		crl[crl.length - 1] ^= 1;
		try {
			new CrlInCache(crl, issuerKey());
			fail("a CRL with a bad signature was loaded");
		} catch (ESYAException expected) {
		}
	}
}
