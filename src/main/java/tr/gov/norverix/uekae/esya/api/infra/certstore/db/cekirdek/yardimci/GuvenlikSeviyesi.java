package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/**
 * The security levels a trusted root certificate is kept at in a certificate store, from the
 * lowest to the highest.
 */
public enum GuvenlikSeviyesi {
	DUSUK, ORTA, YUKSEK
}
