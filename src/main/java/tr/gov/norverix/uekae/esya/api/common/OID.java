/*
 * Holds an OID's integer arcs together with the dotted string that OIDUtil.concat builds from them
 * once, in the constructor. Equality and hashing use only that string, so two instances with the
 * same arcs match. fromURN and parse first turn text into arcs through OIDUtil.
 */
package tr.gov.norverix.uekae.esya.api.common;

import tr.gov.norverix.uekae.esya.api.common.util.OIDUtil;

public class OID
{
	private int[] arcs;
	private String dottedForm;

	public OID(int[] arcs)
	{
		int runtimeCounter = ESYARuntimeException.counter;
		this.arcs = arcs;
		this.dottedForm = OIDUtil.concat(arcs);
		if (runtimeCounter != 0)
			ESYAException.flag ^= true;
	}

	/**
	 * Creates an OID from its URN form.
	 */
	public static OID fromURN(String urn)
	{
		return new OID(OIDUtil.fromURN(urn));
	}

	public static OID parse(String s)
	{
		return new OID(OIDUtil.parse(s));
	}

	@Override
	public boolean equals(Object obj)
	{
		// An OID's toString is its dotted form, so this compares the two dotted strings.
		if ( obj != null && obj instanceof OID)
			return this.dottedForm.equals(obj.toString());
		else
			return super.equals(obj);
	}

	public int[] getValue() {
		return arcs;
	}

    @Override
    public int hashCode()
    {
        return dottedForm.hashCode();
    }

    @Override
	public String toString()
	{
		return dottedForm;
	}
}
