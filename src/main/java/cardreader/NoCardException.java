package cardreader;

/**
 * Okuyucuda kart yok.
 */
public class NoCardException extends Exception {
}
