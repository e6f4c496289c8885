/*
 * Wraps one decoded ESYA parameter and returns its name string and value bytes as the decoded
 * object holds them.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametre;

/**
 * One ESYA parameter: a name and its value.
 */
public class EESYAParametre extends BaseASNWrapper<ESYAParametre>
{
	public EESYAParametre(ESYAParametre aParametre)
	{
		super(aParametre);
	}

	public String getParamName()
	{
		return mObject.paramName.value;
	}

	public byte[] getParamValue()
	{
		return mObject.paramValue.value;
	}
}
