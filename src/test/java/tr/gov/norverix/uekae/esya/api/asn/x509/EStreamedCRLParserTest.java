/*
 * Parses CRL resources with EStreamedCRLParser over a RandomAccessInputStream. It checks serial
 * lookup, filling an in-memory revocation repository, the issuer and extensions, the TBS hash
 * against the JDK's, and the reason code. It also covers a CRL with a GeneralizedTime nextUpdate
 * and one without revoked entries. Lookup and repository filling run on the same parser in one
 * test, so the parser must serve repeated passes.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.RandomAccessInputStream;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class EStreamedCRLParserTest
{
	/**
	 * Serials the resource CRLs are expected to list as revoked, and one they must not list.
	 */
	private static final BigInteger REVOKED = BigInteger.valueOf(0x1000);
	private static final BigInteger ALSO_REVOKED = BigInteger.valueOf(0x1001);
	private static final BigInteger NOT_REVOKED = BigInteger.valueOf(0x1002);

	private static EStreamedCRLParser parse(String name) throws Exception
	{
		// The resource is opened as a File for random access; File(URI) accepts only file: URIs,
		// so the resources must sit on disk rather than inside a jar.
		File file = new File(EStreamedCRLParserTest.class.getResource(name).toURI());
		return new EStreamedCRLParser(new RandomAccessInputStream(new FileInputStream(file)));
	}

	/**
	 * Each call fills a new repository, so results never carry over between calls.
	 */
	private static EStreamedCRLParser.InMemoryRevocationStatusRepository fill(EStreamedCRLParser parser) throws Exception
	{
		EStreamedCRLParser.InMemoryRevocationStatusRepository repository = new EStreamedCRLParser.InMemoryRevocationStatusRepository();
		parser.fillRevocationInfos(repository);
		return repository;
	}

	@Test
	public void findsRevokedSerials() throws Exception
	{
		EStreamedCRLParser parser = parse("revoked.crl");

		ERevokedCertificateElement found = parser.getRevocationInfo(REVOKED);
		assertNotNull(found);
		assertEquals(REVOKED, found.getUserCertificate());
		// A serial missing from the CRL gives null rather than throwing.
		assertNull(parser.getRevocationInfo(NOT_REVOKED));

		EStreamedCRLParser.InMemoryRevocationStatusRepository repository = fill(parser);
		assertTrue(repository.isRevoked(REVOKED));
		assertTrue(repository.isRevoked(ALSO_REVOKED));
		assertFalse(repository.isRevoked(NOT_REVOKED));

		assertEquals("Test Root", new ECRL(parser.getCertificateList()).getIssuer().getCommonNameAttribute());
		assertNotNull(parser.getCertificateList().tbsCertList.crlExtensions);

		// The same bytes are read again to feed the JDK parser and the full decoder below.
		byte[] der = ECertificateTest.read("revoked.crl");
		X509CRL jdk = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new java.io.ByteArrayInputStream(der));
		// getTBSHash must digest exactly the TBSCertList DER that the JDK extracts.
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(jdk.getTBSCertList()),
				parser.getTBSHash(MessageDigest.getInstance("SHA-256")));

		// the reason code of the first entry is keyCompromise (1)
		CertificateList crl = new CertificateList();
		// The whole CRL is decoded through the generated classes here, not through the streaming
		// parser.
		AsnIO.derOku(crl, der);
		assertEquals(1, new ETBSCertList(crl.tbsCertList).getRevokedCertificates()[0].getCRLReason());
	}

	@Test
	public void readsAGeneralizedTimeNextUpdate() throws Exception
	{
		EStreamedCRLParser parser = parse("gtime-next-update.crl");

		// A GeneralizedTime nextUpdate is still read into the field.
		assertNotNull(parser.getCertificateList().tbsCertList.nextUpdate);
		assertNotNull(parser.getRevocationInfo(ALSO_REVOKED));
		assertTrue(fill(parser).isRevoked(REVOKED));
	}

	@Test
	public void readsACrlWithoutRevokedCertificates() throws Exception
	{
		EStreamedCRLParser parser = parse("empty.crl");

		assertNotNull(parser.getCertificateList().tbsCertList.crlExtensions);
		assertNull(parser.getRevocationInfo(REVOKED));
		// With no entries, lookup gives null and the filled repository reports the serial as not
		// revoked.
		assertFalse(fill(parser).isRevoked(REVOKED));

		// the optional list is absent, so the wrapper gives no entries
		CertificateList crl = new CertificateList();
		AsnIO.derOku(crl, ECertificateTest.read("empty.crl"));
		assertEquals(0, new ETBSCertList(crl.tbsCertList).getRevokedCertificates().length);
	}
}
