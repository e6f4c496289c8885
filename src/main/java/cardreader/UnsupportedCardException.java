package cardreader;

/**
 * Kart desteklenmiyor.
 */
public class UnsupportedCardException extends Exception {
}
