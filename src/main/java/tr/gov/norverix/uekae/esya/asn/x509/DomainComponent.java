/*
 * ASN.1 IA5String type whose decode and encode overrides pass their arguments unchanged to the
 * superclass and return its result. The static block passes a key to the runtime once, when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1Type;

public class DomainComponent extends Asn1IA5String {
	private static final long serialVersionUID = 55L;

	public DomainComponent() {
	}

	public DomainComponent(final String initialValue) {
		super(initialValue);
	}

	@Override
	public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, final int n) {
		super.decode(asn1BerDecodeBuffer, b, n);
	}

	@Override
	public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) {
		return super.encode(asn1BerEncodeBuffer, b);
	}

	static {
		// This runs before any instance is built, so every encode or decode happens after the key
		// is set.
		Asn1Type.setKey(AsnKeyHolder.key);
	}
}
