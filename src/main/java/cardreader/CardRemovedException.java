package cardreader;

/**
 * Kart okuyucudan cikarildi.
 */
public class CardRemovedException extends Exception {
}
