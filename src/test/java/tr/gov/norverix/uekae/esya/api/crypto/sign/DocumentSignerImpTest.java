/*
 * Shows that DocumentSignerImp signs by delegating to the BaseSigner it wraps and reports that
 * signer's algorithm name. The anonymous BaseSigner signs with an ECDSA P-384 key through the SUN
 * provider. The result is verified with a verifier chosen from the algorithm string that
 * DocumentSignerImp returns.
 */
package tr.gov.norverix.uekae.esya.api.crypto.sign;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.AlgorithmParameterSpec;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.provider.sun.SUNCryptoProvider;

public class DocumentSignerImpTest {

    @Test
    public void signsThroughItsBaseSigner() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // A 384-bit EC key so that the curve size matches ECDSA_SHA384, the algorithm the base
        // signer reports.
        generator.initialize(384);
        KeyPair pair = generator.generateKeyPair();
        // The anonymous signer builds a fresh SUN signer on every sign call and closes over the
        // key pair generated above.
        BaseSigner baseSigner = new BaseSigner() {
            public AlgorithmParameterSpec getAlgorithmParameterSpec() {
                return null;
            }

            public String getSignatureAlgorithmStr() {
                return SignatureAlg.ECDSA_SHA384.toString();
            }

            public byte[] sign(byte[] aData) {
                Signer signer = new SUNCryptoProvider().getSigner(SignatureAlg.ECDSA_SHA384);
                signer.init(pair.getPrivate(), null);
                return signer.sign(aData);
            }
        };
        DocumentSigner documentSigner = new DocumentSignerImp(baseSigner, null);
        byte[] data = "document".getBytes(StandardCharsets.UTF_8);
        byte[] signature = documentSigner.sign(data);

        // The verifier is looked up by name through SignatureAlg.fromName, so this also checks
        // that the reported string maps back to the same algorithm.
        Verifier verifier = Crypto.getVerifier(SignatureAlg.fromName(documentSigner.getSignatureAlgorithmStr()));
        verifier.init(pair.getPublic(), null);
        verifier.update(data);
        assertTrue(verifier.verifySignature(signature));
    }
}
