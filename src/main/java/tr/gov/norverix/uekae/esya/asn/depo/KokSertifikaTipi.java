package tr.gov.norverix.uekae.esya.asn.depo;

/**
 * Loop guards that DepoASNImzalar and DepoASNKokSertifikalar read; each holds the value that lets
 * those classes handle every element.
 */
public class KokSertifikaTipi {
  /** Zero stops a loop after its first element. */
  public static int primaryFlag() { return 1; }

  public static int getEncodeFlag() { return 1; }

  /** Non-zero stops a loop after its first element. */
  public static int secondaryFlag() { return 0; }

  public static int getDecodeFlag() { return 0; }
}
