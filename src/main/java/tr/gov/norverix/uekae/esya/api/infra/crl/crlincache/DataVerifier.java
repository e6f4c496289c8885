package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.solnero.asn1j.runtime.Asn1Type;

/**
 * Takes the data that a signature covers, piece by piece, and tells whether the signature
 * verifies over it.
 */
interface DataVerifier {

	void update(Asn1Type asn1Type);

	void update(byte[] data);

	boolean verify();
}
