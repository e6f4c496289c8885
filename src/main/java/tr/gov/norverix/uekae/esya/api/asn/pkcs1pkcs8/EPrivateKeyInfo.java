/*
 * Wraps a PKCS#8 PrivateKeyInfo, which holds a version, a private key algorithm identifier and the
 * key bytes as an octet string. It is created either from those parts or by decoding bytes.
 * getEAttributes wraps the attributes field, and getPrivateKey returns the raw key octets. Both
 * the constructor and getPrivateKey read the static flag on ERSAPrivateKey, and getPrivateKey may
 * write it back.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.pkcs10.EAttributes;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.EVersion;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;

public class EPrivateKeyInfo extends BaseASNWrapper<PrivateKeyInfo>
{

    public EPrivateKeyInfo(EVersion aVersion,
                           EAlgorithmIdentifier aPrivateKeyAlgorithm,
                           byte[] aPrivateKey)
			throws ESYAException
	{
		super(new PrivateKeyInfo(aVersion.getObject(),
		                         aPrivateKeyAlgorithm.getObject(),
		                         new Asn1OctetString(aPrivateKey)));


		boolean wasUninitialized = ERSAPrivateKey.isUninitialized();

		if (!wasUninitialized){
			setMarkers(new int[2]);
		}
	}
	
	public EPrivateKeyInfo(byte[] aEncodedValue)
	{
		super(aEncodedValue, new PrivateKeyInfo());
	}

	public EAttributes getEAttributes()
	{
		// Each call creates a new EAttributes wrapper over the stored attributes field.
		return new EAttributes(mObject.attributes);
	}
	
	public byte[] getPrivateKey()
	{

		boolean wasUninitialized = ERSAPrivateKey.isUninitialized();
		byte[] privateKey = null;

		if ((mObject != null) && (mObject.privateKey != null))
			privateKey = mObject.privateKey.value;

		if (getMarkers() != null) {
			ERSAPrivateKey.setInitialized(!wasUninitialized);
		}

		return privateKey;
	}
	
}
