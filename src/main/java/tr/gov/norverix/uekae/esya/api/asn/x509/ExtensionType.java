package tr.gov.norverix.uekae.esya.api.asn.x509;

/**
 * A value that can stand as the value of a certificate or CRL extension.
 */
public interface ExtensionType
{
	EExtension toExtension(boolean critical);
}
