package tr.gov.norverix.uekae.esya.api.infra.certstore;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;

public class CertStoreUtil {

	/**
	 * Whether the stored root certificate is a self-signed certificate whose signature verifies
	 * with its own public key. The plain XML store keeps no digest of its entries, so the digest
	 * order has nothing to apply to.
	 */
	public static boolean verifyDepoKokSertifika(DepoKokSertifika kokSertifika, String hashSiralama) {
		try {
			X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(kokSertifika.getValue()));
			certificate.verify(certificate.getPublicKey());
			return true;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}
}
