/*
 * Wraps an ASN.1 object identifier, built either from a byte array given to the base wrapper or
 * from an int array of arcs.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

public class EAsn1ObjectIdentifier extends BaseASNWrapper<Asn1ObjectIdentifier> {

	public EAsn1ObjectIdentifier(byte[] data) {
		
		super(data, new Asn1ObjectIdentifier());

	}

	public EAsn1ObjectIdentifier(int[] oid) {
		super(new Asn1ObjectIdentifier());
		mObject.value = oid;
	}
	
	public int[] getOid () {
		return mObject.value;
	}
	
}
