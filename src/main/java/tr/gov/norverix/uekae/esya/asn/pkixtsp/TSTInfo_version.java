/*
 * Wraps an INTEGER holding the token version, with v1 as its only named value; it adds no checks
 * beyond Asn1Integer and registers KeyHolder.key when loaded.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * The version of TSTInfo: INTEGER { v1(1) } (RFC 3161).
 */
public class TSTInfo_version extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	public static final int v1 = 1;

	static {
		Asn1Type.setKey(KeyHolder.key);
	}

	public TSTInfo_version() {
	}

	public TSTInfo_version(long value) {
		super(value);
	}
}
