package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Key agreement schemes: an agreement primitive and the digest of the ANSI X9.63 key derivation
 * function that turns its shared secret into key bytes (RFC 5753).
 */
public enum KeyAgreementAlg {
    ECDH_SHA1KDF(AgreementAlg.ECDH, DigestAlg.SHA1),
    ECDH_SHA256KDF(AgreementAlg.ECDH, DigestAlg.SHA256),
    ECDH_SHA384KDF(AgreementAlg.ECDH, DigestAlg.SHA384),
    ECDH_SHA512KDF(AgreementAlg.ECDH, DigestAlg.SHA512),
    ECCDH_SHA1KDF(AgreementAlg.ECCDH, DigestAlg.SHA1),
    ECCDH_SHA256KDF(AgreementAlg.ECCDH, DigestAlg.SHA256),
    ECCDH_SHA384KDF(AgreementAlg.ECCDH, DigestAlg.SHA384),
    ECCDH_SHA512KDF(AgreementAlg.ECCDH, DigestAlg.SHA512);

    private final AgreementAlg agreementAlg;
    private final DigestAlg derivationFunctionAlg;

    KeyAgreementAlg(AgreementAlg aAgreementAlg, DigestAlg aDerivationFunctionAlg) {
        agreementAlg = aAgreementAlg;
        derivationFunctionAlg = aDerivationFunctionAlg;
    }

    public AgreementAlg getAgreementAlg() {
        return agreementAlg;
    }

    public DigestAlg getDerivationFunctionAlg() {
        return derivationFunctionAlg;
    }
}
