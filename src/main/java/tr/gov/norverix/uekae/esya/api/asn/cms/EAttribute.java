package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * An attribute (RFC 5652, 5.3): a type and a set of values.
 */
public class EAttribute extends BaseASNWrapper<Attribute>
{
	public EAttribute(Attribute aAttribute)
	{
		super(aAttribute);
	}

	/**
	 * The DER encoding of the value at the given index.
	 */
	public byte[] getValue(int aIndex)
	{
		return mObject.values.elements[aIndex].value;
	}
}
