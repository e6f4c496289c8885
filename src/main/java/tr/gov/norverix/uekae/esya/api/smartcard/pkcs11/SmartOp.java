package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.security.GeneralSecurityException;

import standin.HsmToken;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Operations run on a token within an open session.
 */
public class SmartOp {

	/**
	 * Signs the data on the token with the key of the handle and the named signature algorithm.
	 */
	public static byte[] sign(HsmToken smartCard, long session, long slotNo, long keyHandle, byte[] data,
			String signingAlg, AlgorithmParams algorithmParams) throws SmartCardException {
		try {
			return smartCard.sign(session, keyHandle, signingAlg, AlgorithmParams.specOf(algorithmParams), data);
		} catch (GeneralSecurityException e) {
			SmartCardException exception = new SmartCardException(
					"Signing with " + signingAlg + " on slot " + slotNo + " failed: " + e.getMessage());
			exception.initCause(e);
			throw exception;
		}
	}
}
