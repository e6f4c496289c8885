package tr.gov.norverix.uekae.esya.api.signature;

/**
 * The type of a signature: the validation data it holds, in growing order (the CAdES forms of
 * ETSI TS 101 733).
 */
public enum SignatureType {
    ES_BES,
    ES_T,
    ES_C,
    ES_XL,
    ES_A
}
