package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

public class EExtension extends BaseASNWrapper<Extension>
{
	public EExtension(Extension aExtension)
	{
		super(aExtension);
	}

	/**
	 * An extension whose value is the DER encoding of the given wrapper.
	 */
	public EExtension(Asn1ObjectIdentifier aOid, boolean aCritical, BaseASNWrapper<?> aValue)
	{
		super(new Extension(aOid.value, aCritical, aValue.getEncoded()));
	}
}
