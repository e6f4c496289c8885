package tr.gov.norverix.uekae.esya.api.asn.sun.security.util;

import java.io.Serializable;

/**
 * Serializable class holding a single shared instance.
 */
class Singleton implements Serializable {
	private static final long serialVersionUID = 1L;

	static Singleton instance = new Singleton();

}
