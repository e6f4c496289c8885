/*
 * Defines PosteRestanteAddress as its own type over PDSParameter with the same content; its three
 * constructors and the encode and decode overrides only forward to the parent with the same
 * arguments.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Type;

public class PosteRestanteAddress extends PDSParameter{
	private static final long serialVersionUID = 55;

	static {
		// Static setup that runs on first use of the class, so the AsnKeyHolder key is in place
		// before any object here is built, encoded or decoded.
		Asn1Type.setKey(AsnKeyHolder.key);	
	}	

	public PosteRestanteAddress(){
		super();
	}

	public PosteRestanteAddress(Asn1PrintableString printableString,	
			Asn1T61String t61String) {	
		super(printableString, t61String);
	}

	public PosteRestanteAddress(String printableString, String t61String) {
		super(printableString, t61String);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decoderBuffer, boolean implicit, int explicitLength) 		
	{	
		super.decode(decoderBuffer, implicit, explicitLength);				
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encoderBuffer, boolean explicit) 	
	{	
		return super.encode(encoderBuffer, explicit);
	}	
}
