/*
 * Wraps the to-be-signed part of a CRL, converting between the raw TBSCertList fields and the
 * wrapper types EName, EAlgorithmIdentifier, ETime and ERevokedCertificateElement. Calendar values
 * pass through UtilTime.calendarToTimeFor3280 before they are stored. For the optional fields
 * (version, nextUpdate, revoked list and extensions), getters return null when the field is
 * absent, and setters clear the field when given null.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509.Version;
import tr.gov.norverix.uekae.esya.asn.x509._SeqOfTBSCertList_revokedCertificates_element;

public class ETBSCertList extends BaseASNWrapper<TBSCertList>  {

	public ETBSCertList() {
		super(new TBSCertList());
	}

	public ETBSCertList(long version, EAlgorithmIdentifier signature,
			EName issuer, Calendar thisUpdate, Calendar nextUpdate,
			ERevokedCertificateElement[] revokedCertificates,
			EExtensions crlExtensions) {
		// Every argument is dereferenced or converted here, so crlExtensions must not be null;
		// drop the extensions afterwards with setCrlExtensions(null) if needed.
		super(new TBSCertList(version, signature.getObject(), issuer.getObject(), UtilTime.calendarToTimeFor3280(thisUpdate),
				UtilTime.calendarToTimeFor3280(nextUpdate), new _SeqOfTBSCertList_revokedCertificates_element((TBSCertList_revokedCertificates_element[]) unwrapArray(revokedCertificates)),
				crlExtensions.getObject()));
	}

	public ETBSCertList(TBSCertList object) {
		super(object);
	}

	public EExtensions getCrlExtensions() {
		return mObject.crlExtensions == null ? null : new EExtensions(mObject.crlExtensions);
	}

	public EName getIssuer() {
		return new EName(mObject.issuer);
	}

	public ERevokedCertificateElement[] getRevokedCertificates() {
		// An absent revoked list is passed on to wrapArray as null rather than as an empty array.
		return wrapArray(mObject.revokedCertificates == null ? null : mObject.revokedCertificates.elements, ERevokedCertificateElement.class);
	}

	public EAlgorithmIdentifier getSignatureAlgorithm() {
		return new EAlgorithmIdentifier(mObject.signature);
	}

	public EVersion getVersion() {
		// Rebuilds the version from its numeric value instead of sharing the stored Version
		// object.
		return mObject.version == null ? null : new EVersion(mObject.version.value);
	}

	public void setCrlExtensions(EExtensions crlExtensions) {
		if (crlExtensions == null) {
			mObject.crlExtensions = null;
			return;
		}
		mObject.crlExtensions = crlExtensions.getObject();
	}

	public void setIssuer(EName issuer) {
		mObject.issuer = issuer.getObject();
	}

	public ETime nextUpdate(){
		return mObject.nextUpdate == null ? null : new ETime(mObject.nextUpdate);
	}

	public void setNextUpdate(Calendar moreRecentTime) {
		if (moreRecentTime == null) {
			mObject.nextUpdate = null;
			return;
		}
		mObject.nextUpdate = UtilTime.calendarToTimeFor3280(moreRecentTime);
	}

	public void setRevokedCertificates(ERevokedCertificateElement[] revokedCertificates) {
		if (revokedCertificates == null) {
			mObject.revokedCertificates = null;
			return;
		}
		// Unwraps each entry into its raw element and stores them as a new SEQUENCE OF, replacing
		// any earlier list.
		mObject.revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element(
				(TBSCertList_revokedCertificates_element[]) unwrapArray(revokedCertificates));
	}

	public void setSignatureAlgorithm(EAlgorithmIdentifier signatureAlgo) {
		mObject.signature = signatureAlgo.getObject();
	}

	public void setThisUpdate(Calendar time) {
		// thisUpdate is mandatory in a CRL, so unlike setNextUpdate this setter has no null
		// branch.
		mObject.thisUpdate = UtilTime.calendarToTimeFor3280(time);
	}

	public void setVersion(long version) {
		mObject.version = new Version(version);
	}

	public void setVersion(EVersion version) {
		mObject.version = version.getObject();
	}

	public ETime thisUpdate() {
		// Wraps the stored time without a null check, because thisUpdate is expected to be
		// present.
		return new ETime(mObject.thisUpdate);
	}
}
