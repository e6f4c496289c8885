package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * UnsignedAttributes ::= SET SIZE (1..MAX) OF Attribute (RFC 5652): the wire form of pkcs10.Attributes, whose
 * encode writes the members in DER order.
 */
public class UnsignedAttributes extends Attributes {
	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public UnsignedAttributes() {
	}

	public UnsignedAttributes(int size) {
		super(size);
	}

	public UnsignedAttributes(Attribute[] elements) {
		super(elements);
	}
}
