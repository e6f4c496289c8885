/*
 * Verifies a signature incrementally. The constructor resolves the algorithm and parameters from
 * an AlgorithmIdentifier, initialises a Verifier with the public key and keeps the expected
 * signature bytes. Callers then feed the signed data through either update method, in signing
 * order, and call verify at the end. Exceptions from updating or verifying are logged and
 * swallowed, and verify returns false instead of throwing.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Verifies a signature by passing the given data to a Verifier created from the
 * given algorithm identifier and public key. Data given as Asn1Type is DER encoded first.
 */
class SignatureVerifier implements DataVerifier {
	private static final Logger log = LoggerFactory.getLogger(SignatureVerifier.class);
	private Verifier verifier;
	private byte[] signature;

	@Override
	public void update(Asn1Type inst) {
		// A null value is skipped and adds nothing to the data being verified.
		if (inst != null) {
			try {
				byte[] tbsEnc = encode(inst);
				verifier.update(tbsEnc);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	@Override
	public void update(byte[] data) {
		if(data != null){
			try {
				verifier.update(data);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	@Override
	public boolean verify() {
		try {
			return verifier.verifySignature(signature);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}

	SignatureVerifier(AlgorithmIdentifier algorithmIdentifier, PublicKey key, byte[] signature){
		this.signature = signature;

		Pair<SignatureAlg,AlgorithmParams> pair = SignatureAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(algorithmIdentifier));
		verifier = Crypto.getVerifier(pair.first());
		// Initialising here, before any update, is needed because both update methods and verify
		// use this verifier directly.
		verifier.init(key, pair.second());
	}

	/**
	 * DER is used because it gives each value one unique encoding, which is the form the signed
	 * bytes have to match.
	 */
	private byte[] encode(Asn1Type inst){
		Asn1BerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
		inst.encode(encBuf);
		return encBuf.getMsgCopy();
	}
}
