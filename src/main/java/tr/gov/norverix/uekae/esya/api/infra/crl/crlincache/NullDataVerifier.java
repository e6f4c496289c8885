package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.solnero.asn1j.runtime.Asn1Type;

/**
 * A verifier that ignores all given data and always reports a successful
 * verification.
 */
class NullDataVerifier implements DataVerifier {

	@Override
	public void update(Asn1Type asn1Type) {
		// Do nothing
	}

	@Override
	public void update(byte[] data) {
		// Do nothing
	}

	@Override
	public boolean verify() {
		// Always succeeds
		return true;
	}

	/**
	 * Kept as given; no method here reads it.
	 */
	final CrlInCache cache;

	NullDataVerifier(CrlInCache cache)
	{
		this.cache = cache;
	}

}
