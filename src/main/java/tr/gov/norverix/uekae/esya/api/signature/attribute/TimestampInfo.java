package tr.gov.norverix.uekae.esya.api.signature.attribute;

/**
 * A time-stamp on a signature.
 */
public class TimestampInfo {
}
