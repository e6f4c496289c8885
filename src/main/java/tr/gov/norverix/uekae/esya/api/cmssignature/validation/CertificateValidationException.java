/*
 * Signals a failed certificate validation and builds its text from a CheckerResult. getMessage
 * delegates to toString. toString starts with the certificate's common name, formatted through
 * messageFormat when a certificate was given. It then adds the localized
 * CERTIFICATE_VALIDATION_EXCEPTION text, followed by either the detail of the first failing check
 * or all messages of the result. getCertStatusInfo requires the result object to be a
 * CertificateCheckerResultObject.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.text.MessageFormat;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CertificateCheckerResultObject;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class CertificateValidationException extends CMSSignatureException {

    /**
     * Pattern filled with the certificate's common name in toString; it is set once in the static
     * initializer.
     */
    private static final String messageFormat;
    private CheckerResult checkerResult;
    private ECertificate certificate;

    static {
        // XOR ile kodlanmis metnin cozulmesi
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length > 0 && (length <= 1 || length > index)) {
            do {
                int position = index;
                while (true) {
                    char ch = chars[index];
                    int keyIndex = position % 7;
                    chars[index] = (char) (ch ^ (keyIndex != 0
                            ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 102 : 54 : 77 : 43 : 29 : 103 : 20));
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        messageFormat = new String(chars).intern();
    }

    public CertificateValidationException(ECertificate certificate, CheckerResult checkerResult) {
        this.checkerResult = checkerResult;
        this.certificate = certificate;
    }

    /**
     * Without a certificate, toString omits the leading common-name part.
     */
    public CertificateValidationException(CheckerResult checkerResult) {
        this.checkerResult = checkerResult;
    }

    public CertificateStatusInfo getCertStatusInfo() {
        // Any other result object type makes this cast throw ClassCastException.
        CertificateCheckerResultObject resultObject = (CertificateCheckerResultObject) checkerResult.getResultObject();

        return resultObject.getCertStatusInfo();
    }

    public CheckerResult getCheckerResult() {
        return checkerResult;
    }

    @Override
    public String getMessage() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (certificate != null) {
            builder.append(MessageFormat.format(messageFormat, certificate.getSubject().getCommonNameAttribute()));
        }
        builder.append(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_EXCEPTION));
        // With no result object, the status checks are skipped and only the collected messages are
        // appended.
        if (checkerResult.getResultObject() != null) {
            // A failed top-level result returns the certificate status detail at once, ignoring
            // sub-results and messages.
            if (checkerResult.getResultStatus() != Types.CheckerResult_Status.SUCCESS) {
                builder.append(getCertStatusInfo().getDetailedMessage());
                return builder.toString();
            }
            // With a successful top level, only the first failing sub-result contributes its check
            // text. Example: sub-results [SUCCESS, FAIL X] give the name, the generic text and X's
            // check result.
            for (CheckerResult subResult : checkerResult.getCheckerResults()) {
                if (subResult.getResultStatus() != Types.CheckerResult_Status.SUCCESS) {
                    builder.append(subResult.getCheckResult());
                    return builder.toString();
                }
            }
        }
        // Reached when there is no result object, or when every sub-result succeeded. Each
        // message's toString is appended in order with no separator.
        for (IValidationResult result : checkerResult.getMessages()) {
            builder.append(result.toString());
        }
        return builder.toString();
    }
}
