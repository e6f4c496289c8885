package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import java.math.BigInteger;
import java.security.PublicKey;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ERevokedCertificateElement;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

/**
 * A CRL held in memory as the map of its revoked serial numbers, to answer whether a certificate
 * is revoked, when and why.
 */
public class CrlInCache {

	private final RevokedCertificateMap revokedCertificates = new RevokedCertificateMap();

	/**
	 * Loads the DER-encoded CRL. Its signature is checked with the issuer's public key; with no
	 * key it is not checked.
	 */
	public CrlInCache(byte[] encodedCrl, PublicKey issuerKey) throws ESYAException {
		CertificateList crl = new CertificateList();
		try {
			AsnIO.derOku(crl, encodedCrl);
		} catch (Exception e) {
			throw new ESYAException("The CRL can't be decoded", e);
		}
		DataVerifier verifier = issuerKey == null ? new NullDataVerifier(this)
				: new SignatureVerifier(crl.signatureAlgorithm, issuerKey, crl.signature.value);
		verifier.update(crl.tbsCertList);
		if (!verifier.verify())
			throw new ESYAException("The CRL's signature does not verify");

		List<Map.Entry<byte[], RevokedCertificateInfo>> entries = new ArrayList<>();
		if (crl.tbsCertList.revokedCertificates != null) {
			for (TBSCertList_revokedCertificates_element element : crl.tbsCertList.revokedCertificates.elements) {
				ERevokedCertificateElement revoked = new ERevokedCertificateElement(element);
				entries.add(new AbstractMap.SimpleEntry<>(revoked.getUserCertificate().toByteArray(),
						new RevokedCertificateInfo(revoked.getRevocationDate().getTime(), (byte) revoked.getCRLReason())));
			}
		}
		revokedCertificates.putEntries(entries);
		revokedCertificates.certificateList = crl;
	}

	public boolean isRevoked(BigInteger serial) {
		return revokedCertificates.containsKey(serial.toByteArray());
	}

	/** The date and reason of the serial's revocation, or null when it is not revoked. */
	public RevokedCertificateInfo getRevokedCertificateInfo(BigInteger serial) {
		return revokedCertificates.get(serial.toByteArray());
	}
}
