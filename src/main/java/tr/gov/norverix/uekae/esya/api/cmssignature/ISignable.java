package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Content that is signed but not held in the signature (detached content).
 */
public interface ISignable
{
	InputStream getAsInputStream() throws IOException;

	byte[] getMessageDigest(DigestAlg aDigestAlg) throws IOException;
}
