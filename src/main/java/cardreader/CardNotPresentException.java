package cardreader;

/**
 * Kart okuyucuda bulunamadi.
 */
public class CardNotPresentException extends Exception {
}
