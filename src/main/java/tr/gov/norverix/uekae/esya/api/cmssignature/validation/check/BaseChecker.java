package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * Base of the signature checkers: the parameters map and the digest comparison they share.
 */
public abstract class BaseChecker implements Checker
{
	protected static Logger logger = LoggerFactory.getLogger(BaseChecker.class);

	private Map<String, Object> parameters = new HashMap<String, Object>();

	public Map<String, Object> getParameters()
	{
		return parameters;
	}

	public void setParameters(Map<String, Object> aParameters)
	{
		parameters = aParameters;
	}

	public boolean check(Signer aSigner, CheckerResult aResult)
	{
		return _check(aSigner, aResult);
	}

	protected abstract boolean _check(Signer aSigner, CheckerResult aResult);

	/**
	 * Whether the digest of the stream equals the expected one; the stream is read to its end.
	 */
	protected boolean _checkDigest(byte[] aExpected, InputStream aData, DigestAlg aDigestAlg) throws IOException
	{
		if (aData == null)
			return false;
		Digester digester = Crypto.getDigester(aDigestAlg);
		byte[] buffer = new byte[8192];
		int read;
		while ((read = aData.read(buffer, 0, buffer.length)) > 0)
			digester.update(buffer, 0, read);
		return MessageDigest.isEqual(aExpected, digester.digest());
	}

	/**
	 * Whether the signature holds more validation data than a signature time-stamp (CAdES-C and up).
	 */
	protected boolean isSignatureTypeAboveEST(SignatureType aType)
	{
		return aType != null && aType.compareTo(SignatureType.ES_T) > 0;
	}

	/** The DER encoding of the attribute's first value. */
	protected byte[] _getAttributeValue(Attribute aAttribute)
	{
		return aAttribute.values.elements[0].value;
	}
}
