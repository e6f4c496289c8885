/*
 * Maps algorithm identifiers to the library's signature and digest constants and picks an ECDSA
 * algorithm to fit an EC key's curve. Three certificates are issued once, with an RSA 2048 key and
 * EC 256 and 384 keys. Their signature and public-key identifiers drive the mapping. Hand-built
 * identifiers cover specific OIDs and unknown ones, which must throw UnknownElement.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.AkisCard;
import standin.CardIssuer;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.util.ECAlgorithmUtil;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AlgorithmSelectionTest {

    private static ECertificate rsa;
    private static ECertificate ec256;
    private static ECertificate ec384;

    @BeforeClass
    public static void issueCertificates() throws Exception {
        CardIssuer issuer = new CardIssuer("Test CA");
        rsa = certificate(issuer, "RSA", 2048);
        ec256 = certificate(issuer, "EC", 256);
        ec384 = certificate(issuer, "EC", 384);
    }

    /**
     * Only the key algorithm and size differ between the three certificates; all other arguments
     * are the same.
     */
    private static ECertificate certificate(CardIssuer issuer, String keyAlgorithm, int keySize) throws Exception {
        return new ECertificate(issuer.personalise(new AkisCard("1234", 3), keyAlgorithm, keySize, "Signer",
                "12345678901", -1, 365, false).getEncoded());
    }

    private static EAlgorithmIdentifier identifier(int... oid) {
        // An identifier with the OID alone and no parameters.
        return new EAlgorithmIdentifier(new AlgorithmIdentifier(oid, null));
    }

    @Test
    public void signatureAlgFromSignatureAndPublicKeyIdentifiers() {
        // The certificate's own signature identifier maps to RSA_SHA256, whose string form is the
        // Algorithms constant.
        SignatureAlg signatureAlg = SignatureAlg.fromAlgorithmIdentifier(rsa.getSignatureAlgorithm()).first();
        assertEquals(SignatureAlg.RSA_SHA256, signatureAlg);
        assertEquals(Algorithms.SIGNATURE_RSA_SHA256, signatureAlg.toString());
        // 1.2.840.10045.4.3.3 is ecdsa-with-SHA384.
        assertEquals(SignatureAlg.ECDSA_SHA384,
                SignatureAlg.fromAlgorithmIdentifier(identifier(1, 2, 840, 10045, 4, 3, 3)).first());
        // A public-key identifier also maps to a signature algorithm; its asymmetric part is RSA
        // for the RSA key and ECDSA for the EC key.
        assertEquals(AsymmetricAlg.RSA,
                SignatureAlg.fromAlgorithmIdentifier(rsa.getPublicKeyAlgorithm()).first().getAsymmetricAlg());
        assertEquals(AsymmetricAlg.ECDSA,
                SignatureAlg.fromAlgorithmIdentifier(ec256.getPublicKeyAlgorithm()).first().getAsymmetricAlg());
        assertThrows(UnknownElement.class, () -> SignatureAlg.fromAlgorithmIdentifier(identifier(1, 2, 3, 4)));
    }

    @Test
    public void digestAlgFromIdentifiers() {
        // 2.16.840.1.101.3.4.2.2 is SHA-384; the bare OID form maps the same way, here for SHA-1.
        assertEquals(DigestAlg.SHA384, DigestAlg.fromAlgorithmIdentifier(identifier(2, 16, 840, 1, 101, 3, 4, 2, 2)));
        assertEquals(DigestAlg.SHA1, DigestAlg.fromOID(new int[] {1, 3, 14, 3, 2, 26}));
        assertThrows(UnknownElement.class, () -> DigestAlg.fromOID(new int[] {1, 2, 3, 4}));
    }

    @Test
    public void ecSignatureAlgFitsTheCurve() {
        // The digest size follows the curve: SHA-256 for the 256-bit key, SHA-384 for the 384-bit
        // one.
        assertEquals(SignatureAlg.ECDSA_SHA256, ECAlgorithmUtil.getConvenientECSignatureAlgForECCertificate(ec256));
        assertEquals(SignatureAlg.ECDSA_SHA384, ECAlgorithmUtil.getConvenientECSignatureAlgForECCertificate(ec384));
    }
}
