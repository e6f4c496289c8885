package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

/**
 * Parameters of the issuer checks. The checks present take none of their own: they compare the checked
 * object with its issuing certificate alone.
 */
public class IssuerCheckParameters
{
}
