/*
 * Exercises the XML certificate store: parsing the store file, the edits XMLStoreOps makes by file
 * path, and checking a root certificate's self-signature. Every XMLStoreOps call rewrites the
 * file, so the test reloads an XMLStore after each edit to see the result. Certificates come from
 * DER test resources.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;

public class XMLStoreTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reads a whole classpath resource under the infra test package; a missing resource gives a
	 * null stream and fails the test.
	 */
	private static byte[] read(String name) throws Exception {
		try (InputStream in = XMLStoreTest.class.getResourceAsStream("/tr/gov/norverix/uekae/esya/api/infra/" + name)) {
			return in.readAllBytes();
		}
	}

	private static XMLStore load(Path file) throws Exception {
		return new XMLStore(Files.newInputStream(file));
	}

	@Test
	public void readsAndWritesBackTheStore() throws Exception {
		byte[] ca = read("ca.der"), second = read("root2.der");
		Path file = folder.getRoot().toPath().resolve("store.xml");
		// Hand-written store: the updated attribute gives the update time and each root element
		// holds a MIME Base64 certificate with its trust level.
		Files.write(file, ("<certstore updated=\"5\"><root level=\"YUKSEK\">"
				+ Base64.getMimeEncoder().encodeToString(ca) + "</root></certstore>").getBytes(StandardCharsets.UTF_8));
		// XMLStoreOps works on a path string rather than on an XMLStore object.
		String path = file.toString();

		XMLStore store = load(file);
		assertEquals(5, store.getUpdatedTime());
		assertArrayEquals(ca, store.getTrustedCertificates().get(0).getValue());
		assertEquals(GuvenlikSeviyesi.YUKSEK, store.getTrustedCertificates().get(0).getKokGuvenSeviyesi());

		XMLStoreOps.writeRootCertificate(path, new DepoKokSertifika(second, GuvenlikSeviyesi.ORTA));
		XMLStoreOps.setUpdateControlTime(path, 42);
		// A store object is a snapshot of the file when it was parsed, so it must be reloaded to
		// see the writes.
		store = load(file);
		assertEquals(42, store.getUpdatedTime());
		List<DepoKokSertifika> roots = store.getTrustedCertificates();
		assertEquals(2, roots.size());
		// The new root comes after the existing one, at index 1.
		assertArrayEquals(second, roots.get(1).getValue());
		assertEquals(GuvenlikSeviyesi.ORTA, roots.get(1).getKokGuvenSeviyesi());

		XMLStoreOps.deleteCertificate(path, new ECertificate(ca), true);
		roots = load(file).getTrustedCertificates();
		assertEquals(1, roots.size());
		assertArrayEquals(second, roots.get(0).getValue());
		// Deleting the same certificate a second time must throw CertStoreException.
		try {
			XMLStoreOps.deleteCertificate(path, new ECertificate(ca), true);
			fail("deleted a certificate that the store does not hold");
		} catch (CertStoreException expected) {
		}
	}

	@Test
	public void trustsOnlyARootWhoseSelfSignatureVerifies() throws Exception {
		byte[] ca = read("ca.der");
		assertTrue(CertStoreUtil.verifyDepoKokSertifika(new DepoKokSertifika(ca, GuvenlikSeviyesi.YUKSEK), null));
		// Flipping one bit in the last byte changes the encoded certificate, so its self-signature
		// no longer verifies.
		ca[ca.length - 1] ^= 1;
		assertFalse(CertStoreUtil.verifyDepoKokSertifika(new DepoKokSertifika(ca, GuvenlikSeviyesi.YUKSEK), null));
	}
}
