package tr.gov.norverix.uekae.esya.asn.ocsp;

/**
 * The loop guards that PreferredSignatureAlgorithms reads; each holds the value that lets its
 * loops take every element.
 */
public class OcspValues {
	/** True stops decoding and encoding after one element. */
	public static boolean singleElement() {
		return false;
	}

	/** False stops printing after the first element. */
	public static boolean repeatElements() {
		return true;
	}
}
