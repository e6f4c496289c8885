package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element;

/**
 * Base of the configuration elements. Holds the guard counter HardenedDocumentBuilderFactory
 * reads; 0 keeps the normal path.
 */
public abstract class AbstractConfigElement {
	public static int flagCount;
}
