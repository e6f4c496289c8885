package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * Loop guards that the esya SEQUENCE OF classes read; each holds the value that lets those
 * classes handle every element.
 */
public class _esyaValues {
  public static boolean isSingleIteration() { return false; }

  public static boolean isFullIteration() { return true; }

  public static boolean shouldBreak() { return false; }

  public static boolean shouldContinue() { return true; }

  public static boolean shouldStopLoop() { return false; }

  public static boolean shouldContinueLoop() { return true; }
}
