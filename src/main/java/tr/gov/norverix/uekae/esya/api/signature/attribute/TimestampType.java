package tr.gov.norverix.uekae.esya.api.signature.attribute;

/**
 * The kind of a time-stamp on a signature.
 */
public enum TimestampType {
}
