package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;

/**
 * Finds the certificates trusted as the ends of certification paths, from the source its
 * parameters name, keeping those at the security levels it allows.
 */
public abstract class TrustedCertificateFinder {

	/** The finder's parameters by name. */
	public static class Parameters extends HashMap<String, Object> {
		public String getParameterAsString(String name) {
			Object value = get(name);
			return value == null ? null : value.toString();
		}
	}

	protected final Parameters mParameters = new Parameters();

	public Parameters getParameters() {
		return mParameters;
	}

	/** The security levels whose root certificates are trusted: all of them. */
	protected List<GuvenlikSeviyesi> getGuvenlikSeviyesi() {
		return Arrays.asList(GuvenlikSeviyesi.values());
	}

	protected abstract List<ECertificate> _findTrustedCertificate();
}
