/*
 * Gives the GeneralNames encoding a type of its own, so a subject alternative name is built,
 * encoded and decoded through GeneralNames.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * SubjectAltName ::= GeneralNames
 */
public class SubjectAltName extends GeneralNames {
  private static final long serialVersionUID = 55L;

  public SubjectAltName () {
    super();
  }

  public SubjectAltName (GeneralName[] elements) {
    super(elements);
  }
}
