package tr.gov.norverix.uekae.esya.asn.ocsp;

/**
 * Object identifiers of RFC 6960, and the loop guards that AcceptableResponses reads; each guard
 * holds the value that lets the loops take every element.
 */
public class _ocspValues {
	public static final int[] id_pkix_ocsp_basic = { 1, 3, 6, 1, 5, 5, 7, 48, 1, 1 };

	/** False stops decoding after the first element. */
	public static boolean isDecodeAll() {
		return true;
	}

	/** True stops encoding and printing after one element. */
	public static boolean isSingle() {
		return false;
	}
}
