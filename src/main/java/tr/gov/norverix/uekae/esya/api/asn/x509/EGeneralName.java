/*
 * Wraps a GeneralName CHOICE and reads its registeredID alternative.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class EGeneralName extends BaseASNWrapper<GeneralName>
{
	public EGeneralName(GeneralName aGeneralName)
	{
		super(aGeneralName);
	}

	/**
	 * The registered ID, or null when the name is another alternative.
	 */
	public Asn1ObjectIdentifier getRegisteredID()
	{
		// The chosen alternative is checked first, so the cast below runs only when the element is
		// an object identifier.
		if (mObject.getChoiceID() != GeneralName._REGISTEREDID)
			return null;
		return (Asn1ObjectIdentifier) mObject.getElement();
	}
}
