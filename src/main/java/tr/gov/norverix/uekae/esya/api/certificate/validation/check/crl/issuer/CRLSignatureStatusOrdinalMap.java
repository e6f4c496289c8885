/*
 * Builds a lookup table from each CRLSignatureChecker.CRLSignatureCheckStatus constant's ordinal
 * to a fixed number, 1 to 7, in the order the constants appear here. The table is filled once by
 * the static initializer when the class is first used.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

// Maps CRLSignatureCheckStatus ordinals to switch case indices
class CRLSignatureStatusOrdinalMap {
    /**
     * The array is sized by the enum's current constant count, so every ordinal has a slot; a slot
     * not set below keeps the default 0, which matches none of the numbers 1 to 7.
     */
    static final int[] ordinalMap = new int[tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLSignatureChecker.CRLSignatureCheckStatus.values().length];
    static {
        // Each assignment has its own NoSuchFieldError catch, so a constant missing from the enum
        // at run time leaves only its own slot at 0 instead of failing class initialization.
        try {
            ordinalMap[tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLSignatureChecker.CRLSignatureCheckStatus.CRL_NOT_SIGNED.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            CRLSignatureStatusOrdinalMap.ordinalMap[tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLSignatureChecker.CRLSignatureCheckStatus.CRL_INVALID_STRUCTURE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            CRLSignatureStatusOrdinalMap.ordinalMap[tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLSignatureChecker.CRLSignatureCheckStatus.NO_PUBLIC_KEY_IN_CERTIFICATE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            CRLSignatureStatusOrdinalMap.ordinalMap[tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLSignatureChecker.CRLSignatureCheckStatus.INVALID_PUBLIC_KEY_IN_CERTIFICATE.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            CRLSignatureStatusOrdinalMap.ordinalMap[tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLSignatureChecker.CRLSignatureCheckStatus.KRIPTO_ERROR_ON_VERIFICATION.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            CRLSignatureStatusOrdinalMap.ordinalMap[tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLSignatureChecker.CRLSignatureCheckStatus.SIGNATURE_NOT_VERIFIED.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            // SIGNATURE_VERIFIED gets 7 whatever its ordinal, so reordering the enum's constants
            // does not change the number each one maps to.
            CRLSignatureStatusOrdinalMap.ordinalMap[tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLSignatureChecker.CRLSignatureCheckStatus.SIGNATURE_VERIFIED.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
    }
}
