/*
 * Wraps one decoded ESYA symmetric key entry; it adds no accessors of its own beyond the
 * constructor.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;

/**
 * One ESYA symmetric key entry.
 */
public class EESYASimAnahtari extends BaseASNWrapper<ESYASimAnahtari>
{
	public EESYASimAnahtari(ESYASimAnahtari aSimAnahtari)
	{
		super(aSimAnahtari);
	}
}
