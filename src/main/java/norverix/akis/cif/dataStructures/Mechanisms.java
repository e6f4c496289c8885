package norverix.akis.cif.dataStructures;

/**
 * Mechanisms of the card's command sets.
 */
public interface Mechanisms
{
}
