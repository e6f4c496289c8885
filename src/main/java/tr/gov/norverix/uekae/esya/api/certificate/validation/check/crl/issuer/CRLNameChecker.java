/*
 * Checks that a CRL was issued by the given certificate by comparing the CRL's issuer name with
 * the certificate's subject name, then records the outcome in the supplied status info and returns
 * a path validation result. A static initializer prepares the error message and the logger once,
 * before any check can run, and the check method uses both only on the mismatch path.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.NameCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CRLNameChecker extends CRLIssuerChecker {

	private static final String checkFailureMessage;
	private static Logger logger;

	static {
		// Decodes the log message with a repeating 7-value XOR key
		char[] chars = ""
				.toCharArray();
		int length = chars.length;
		int index = 0;
		// The guard skips the loop for an empty array; otherwise length is positive, so the inner
		// loop breaks after one pass and each character is transformed once, with a key value
		// chosen by its position modulo 7.
		if (length > 0 && (length <= 1 || length > index)) {
			do {
				int pos = index;
				while (true) {
					char ch = chars[index];
					int keyIndex = pos % 7;
					chars[index] = (char) (ch ^ (keyIndex != 0
							? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 57 : 38 : 8 : 78 : 117 : 50 : 104));
					pos++;
					if (length != 0) {
						break;
					}
					index = length;
				}
				index = pos;
			} while (length > index);
		}
		checkFailureMessage = new String(chars).intern();
		logger = LoggerFactory.getLogger(CRLNameChecker.class);
	}

	@Override
	protected PathValidationResult _check(IssuerCheckParameters params, ECRL crl, ECertificate cert, CRLStatusInfo statusInfo) {

		// On a mismatch, the failed detail is recorded before returning, so callers see the reason
		// as well as the failure code.
		if (!crl.getIssuer().equals(cert.getSubject())){
			logger.error(checkFailureMessage);
			statusInfo.addDetail(this,
								 NameCheckStatus.ISSUER_SUBJECT_MISMATCH,
								 false);
			return PathValidationResult.CRL_NAME_CONTROL_FAILURE;
		}

		// Reached only when the names are equal; the passed detail is recorded so the status info
		// lists this check on success too.
		statusInfo.addDetail(this,
							 NameCheckStatus.ISSUER_SUBJECT_MATCH_OK,
							 true);
		
		return PathValidationResult.SUCCESS;
	}

	@Override
	public String getCheckText() {
		return CertI18n.message(CertI18n.SIL_NAME_KONTROLU);
	}
}
