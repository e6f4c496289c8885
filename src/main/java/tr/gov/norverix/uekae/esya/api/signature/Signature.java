/*
 * Declares the operations on one signature. It can read the signer certificate, algorithm, format,
 * type, contents, signing time, policy, timestamps and validation data, and it can create and list
 * counter signatures. It can also be changed by signing with a BaseSigner, upgrading to a target
 * SignatureType, adding an archive timestamp or detaching from a parent. Signing, upgrading,
 * timestamping, detaching and verifying may throw checked exceptions.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.signature.attribute.CertValidationReferences;
import tr.gov.norverix.uekae.esya.api.signature.attribute.CertValidationValues;
import tr.gov.norverix.uekae.esya.api.signature.attribute.SignaturePolicyIdentifier;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampInfo;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;

public interface Signature {
	void addArchiveTimestamp() throws Exception;

	void addContent(Signable content, boolean external);

	Signature createCounterSignature(ECertificate signer);

	void detachFromParent() throws Exception;

	List<TimestampInfo> getAllTimestampInfos();

	CertValidationReferences getCertValidationReferences();

	CertValidationValues getCertValidationValues();

	SignatureContainer getContainer();

	List<Signable> getContents();

	List<Signature> getCounterSignatures();

	Algorithm getSignatureAlg();

	SignatureFormat getSignatureFormat();

	SignaturePolicyIdentifier getSignaturePolicy();

	SignatureType getSignatureType();

	ECertificate getSignerCertificate();

	Calendar getSigningTime();

	/**
	 * Filters by timestamp type, whereas getAllTimestampInfos takes no type.
	 */
	List<TimestampInfo> getTimestampInfo(TimestampType timestampType);

	/**
	 * Returned as Object, so callers must cast it to the implementation's own type.
	 */
	Object getUnderlyingObject();

	void setSignaturePolicy(SignaturePolicyIdentifier identifier);

	void setSigningTime(Calendar signingTime);

	void sign(BaseSigner signer) throws Exception;

	void upgrade(SignatureType target) throws Exception;

	SignatureValidationResult verify() throws Exception;
}
