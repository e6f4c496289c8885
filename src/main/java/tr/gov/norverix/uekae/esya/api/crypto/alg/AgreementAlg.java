package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Key agreement primitives: elliptic curve Diffie-Hellman and its cofactor form (SEC 1, 3.3).
 */
public enum AgreementAlg {
    ECDH,
    ECCDH
}
