package tr.gov.norverix.uekae.esya.api.signature.attribute;

/**
 * The identifier of the policy a signature is made under.
 */
public class SignaturePolicyIdentifier {
}
