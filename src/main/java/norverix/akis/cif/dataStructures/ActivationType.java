package norverix.akis.cif.dataStructures;

/**
 * Kinds of card activation.
 */
public enum ActivationType
{
	GEM
}
