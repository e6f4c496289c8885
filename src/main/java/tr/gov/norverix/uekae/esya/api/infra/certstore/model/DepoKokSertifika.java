package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;

/**
 * A trusted root certificate kept in a certificate store: its DER encoding and the security level
 * it is trusted at. Two entries are equal when they hold the same certificate.
 */
public class DepoKokSertifika {

	private final byte[] value;
	private final GuvenlikSeviyesi kokGuvenSeviyesi;

	public DepoKokSertifika(byte[] value, GuvenlikSeviyesi kokGuvenSeviyesi) {
		this.value = value;
		this.kokGuvenSeviyesi = kokGuvenSeviyesi;
	}

	public byte[] getValue() {
		return value;
	}

	public GuvenlikSeviyesi getKokGuvenSeviyesi() {
		return kokGuvenSeviyesi;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DepoKokSertifika && Arrays.equals(value, ((DepoKokSertifika) obj).value);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(value);
	}
}
