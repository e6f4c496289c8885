/*
 * Wraps a decoded AlgorithmIdentifier and gives its algorithm as an OID built from the arc array;
 * the parameters are not exposed.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.OID;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EAlgorithmIdentifier extends BaseASNWrapper<AlgorithmIdentifier>
{
	public EAlgorithmIdentifier(AlgorithmIdentifier aObject)
	{
		super(aObject);
	}

	/**
	 * The algorithm's object identifier; toString() gives its dotted form.
	 */
	public OID getAlgorithm()
	{
		// A new OID is built on each call.
		return new OID(mObject.algorithm.value);
	}
}
