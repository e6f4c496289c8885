/*
 * Builds a TSTInfo from DER bytes and exposes its message imprint: the hashed message bytes and
 * the hash algorithm as an EAlgorithmIdentifier.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * The content of a time-stamp token (RFC 3161, 2.4.2).
 */
public class ETSTInfo extends BaseASNWrapper<TSTInfo>
{
	public ETSTInfo(byte[] aEncoded)
	{
		super(aEncoded, new TSTInfo());
	}

	public byte[] getHashedMessage()
	{
		return mObject.messageImprint.hashedMessage.value;
	}

	public EAlgorithmIdentifier getHashAlgorithm()
	{
		// A new wrapper is made around the same decoded algorithm object on each call.
		return new EAlgorithmIdentifier(mObject.messageImprint.hashAlgorithm);
	}
}
