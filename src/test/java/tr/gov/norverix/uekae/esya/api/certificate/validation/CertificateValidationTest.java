/*
 * Validates generated certificate chains: a self-signed root, an intermediate CA it signs, and
 * end-entity certificates the CA signs. The tests check the status the validation system reports.
 * makeChain builds the shared keys, certificates and an empty root CRL once. Each test then gets a
 * fresh validation system from the helper overloads, which fix the validation time at TestPki.NOW
 * and always offer the intermediate CA as a known certificate. Revocation data comes as CRLs, as
 * OCSP responses, or from a map-backed checker that replaces the system's own checkers.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.Assert.assertEquals;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.TestPki.DAY;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.TestPki.NOW;

import java.security.KeyPair;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationCheckerFromMap;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationInfoMap;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLNameChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureUtil;

/** Certificate validation on a root, an intermediate CA and end-entity certificates made for the test. */
public class CertificateValidationTest
{
	/**
	 * Each name serves both as a subject and as an issuer, so the issuer name in every certificate
	 * matches its signer's subject.
	 */
	private static final String ROOT = "CN=Test Root,O=Test";
	private static final String CA = "CN=Test CA,O=Test";
	/**
	 * Set once by makeChain before any test runs and shared by all tests.
	 */
	private static KeyPair rootKeys;
	private static KeyPair caKeys;
	private static ECertificate root;
	private static ECertificate ca;
	private static ECertificate leaf;
	private static ECRL rootCRL;

	@BeforeClass
	public static void makeChain() throws Exception
	{
		rootKeys = TestPki.keyPair();
		caKeys = TestPki.keyPair();
		// The validity windows nest: root from -300 to +3000 days, CA from -200 to +2000, leaf
		// from -100 to +300, so the whole chain is current at NOW. Serials 1, 2 and 10 are the
		// ones the CRLs and OCSP responses below name.
		root = TestPki.certificate(ROOT, rootKeys, ROOT, rootKeys, 1, new Date(NOW.getTime() - 300 * DAY), new Date(NOW.getTime() + 3000 * DAY), true);
		ca = TestPki.certificate(CA, caKeys, ROOT, rootKeys, 2, new Date(NOW.getTime() - 200 * DAY), new Date(NOW.getTime() + 2000 * DAY), true);
		leaf = TestPki.certificate("CN=Signer", TestPki.keyPair(), CA, caKeys, 10, new Date(NOW.getTime() - 100 * DAY), new Date(NOW.getTime() + 300 * DAY), false);
		// Revokes nothing, so the CA certificate (serial 2) passes whenever CRL checking is on.
		rootCRL = TestPki.crl(ROOT, rootKeys);
	}

	private static CertificateStatus validate(ECertificate aCertificate, ECertificate aTrusted, boolean aCRLCheck, ECRL... aCRLs) throws Exception
	{
		// Only aTrusted is trusted. aCRLCheck becomes the policy's second flag, the third flag is
		// false, and no OCSP responses are given.
		return validate(aCertificate, new ValidationPolicy(Collections.singletonList(aTrusted), aCRLCheck, false), Arrays.asList(aCRLs), Collections.emptyList());
	}

	private static CertificateStatus validate(ECertificate aCertificate, ValidationPolicy aPolicy, List<ECRL> aCRLs, List<EOCSPResponse> aResponses) throws Exception
	{
		return validate(aCertificate, system(aPolicy, aCRLs, aResponses));
	}

	private static ValidationSystem system(ValidationPolicy aPolicy, List<ECRL> aCRLs, List<EOCSPResponse> aResponses) throws Exception
	{
		// Validation reads the time and initial data set below, so they are set on the system
		// before it is returned.
		ValidationSystem system = CertificateValidation.createValidationSystem(aPolicy);
		Calendar time = Calendar.getInstance();
		// Validating at NOW rather than at the running clock keeps results fixed against the dates
		// derived from NOW.
		time.setTime(NOW);
		system.setBaseValidationTime(time);
		// The leaf alone doesn't carry the intermediate, so without this set the given data would
		// hold no path from leaf to root.
		system.setUserInitialCertificateSet(Arrays.asList(ca));
		system.setUserInitialCRLSet(aCRLs);
		system.setUserInitialOCSPResponseSet(aResponses);
		return system;
	}

	private static CertificateStatus validate(ECertificate aCertificate, ValidationSystem aSystem) throws Exception
	{
		// Only the overall status of the certificate is returned; the rest of the result is
		// dropped.
		return CertificateValidation.validateCertificate(aSystem, aCertificate, true).getCertificateStatus();
	}

	private static EOCSPResponse response(ECertificate aIssuer, KeyPair aIssuerKeys, long aSerial, boolean aRevoked) throws Exception
	{
		// TestPki makes a basic response signed with the issuer's own key, which is then wrapped
		// into a full OCSP response.
		return CMSSignatureUtil.convertBasicOCSPRespToOCSPResp(TestPki.ocsp(aIssuer, aIssuerKeys, aSerial, aRevoked));
	}

	@Test
	public void validatesThroughTheIntermediateWithCRLs() throws Exception
	{
		// The CA CRL revoking only serial 11 leaves the leaf (serial 10) valid; revoking 11 and 10
		// makes it REVOKED.
		assertEquals(CertificateStatus.VALID, validate(leaf, root, true, rootCRL, TestPki.crl(CA, caKeys, 11)));
		assertEquals(CertificateStatus.REVOKED, validate(leaf, root, true, rootCRL, TestPki.crl(CA, caKeys, 11, 10)));
		// no CRL of the intermediate CA: the leaf's status can't be told
		assertEquals(CertificateStatus.REVOCATION_CHECK_FAILURE, validate(leaf, root, true, rootCRL));
	}

	@Test
	public void checksRevocationWithOCSPResponses() throws Exception
	{
		// CRL checking off and the third flag on, so revocation must come from the responses.
		ValidationPolicy ocspOnly = new ValidationPolicy(Collections.singletonList(root), false, true);
		// The root's good response for the CA (serial 2) is in every list, so the CA's own status
		// is known each time.
		EOCSPResponse caGood = response(root, rootKeys, 2, false);
		List<ECRL> noCRLs = Collections.emptyList();
		assertEquals(CertificateStatus.VALID, validate(leaf, ocspOnly, noCRLs, Arrays.asList(caGood, response(ca, caKeys, 10, false))));
		assertEquals(CertificateStatus.REVOKED, validate(leaf, ocspOnly, noCRLs, Arrays.asList(caGood, response(ca, caKeys, 10, true))));
		// the only response for the leaf names another serial: no usable revocation data
		assertEquals(CertificateStatus.REVOCATION_CHECK_FAILURE, validate(leaf, ocspOnly, noCRLs, Arrays.asList(caGood, response(ca, caKeys, 11, false))));
	}

	@Test
	public void checksRevocationWithOCSPResponsesFromAMap() throws Exception
	{
		assertEquals(CertificateStatus.VALID, validateFromMap(response(ca, caKeys, 10, false)));
		assertEquals(CertificateStatus.REVOKED, validateFromMap(response(ca, caKeys, 10, true)));
	}

	/** The leaf validated with a map checker alone, holding the CA's good response and the given one for the leaf. */
	private static CertificateStatus validateFromMap(EOCSPResponse aLeafResponse) throws Exception
	{
		RevocationInfoMap map = new RevocationInfoMap();
		// One response per certificate: the root's for the CA, and the given one for the leaf.
		map.appendOCSPResponse(ca, response(root, rootKeys, 2, false));
		map.appendOCSPResponse(leaf, aLeafResponse);
		// Both policy flags are false and no CRLs or responses are given, so the revocation
		// outcome comes only from the map checker installed below.
		ValidationSystem system = system(new ValidationPolicy(Collections.singletonList(root), false, false),
				Collections.<ECRL>emptyList(), Collections.<EOCSPResponse>emptyList());
		RevocationChecker checker = new RevocationCheckerFromMap(map);
		// The checker is tied to the system first, then installed as its only revocation checker.
		checker.setParentSystem(system);
		system.getCheckSystem().setRevocationCheckers(Collections.singletonList(checker));
		return validate(leaf, system);
	}

	@Test
	public void refusesExpiredAndUntrustedCertificates() throws Exception
	{
		// Serial 12, which expired one day before NOW.
		ECertificate expired = TestPki.certificate("CN=Old", TestPki.keyPair(), CA, caKeys, 12,
				new Date(NOW.getTime() - 100 * DAY), new Date(NOW.getTime() - DAY), false);
		// With CRL checking off, the outcome rests on dates and the path alone.
		assertEquals(CertificateStatus.EXPIRED, validate(expired, root, false));
		assertEquals(CertificateStatus.VALID, validate(leaf, root, false));

		KeyPair otherKeys = TestPki.keyPair();
		// Self-signed under an unrelated name and key, so no path from the leaf reaches it.
		ECertificate otherRoot = TestPki.certificate("CN=Other Root", otherKeys, "CN=Other Root", otherKeys, 3,
				new Date(NOW.getTime() - DAY), new Date(NOW.getTime() + DAY), true);
		assertEquals(CertificateStatus.NO_TRUSTED_CERT_FOUND, validate(leaf, otherRoot, false));
		// a root of the same name but another key is no issuer either
		KeyPair fakeKeys = TestPki.keyPair();
		// It has the real root's name and serial, but the CA certificate's signature doesn't
		// verify under fakeKeys.
		ECertificate fakeRoot = TestPki.certificate(ROOT, fakeKeys, ROOT, fakeKeys, 1, new Date(NOW.getTime() - DAY), new Date(NOW.getTime() + DAY), true);
		assertEquals(CertificateStatus.NO_TRUSTED_CERT_FOUND, validate(leaf, fakeRoot, false));
	}

	@Test
	public void checksTheCRLIssuerName() throws Exception
	{
		// Signed with the CA key but issued under another name.
		ECRL misnamed = TestPki.crl("CN=Someone Else", caKeys);
		CRLNameChecker checker = new CRLNameChecker();
		// Both CRLs come from caKeys and revoke nothing, so only the issuer name separates SUCCESS
		// from CRL_NAME_CONTROL_FAILURE.
		assertEquals(PathValidationResult.SUCCESS, checker.check(new IssuerCheckParameters(), TestPki.crl(CA, caKeys), ca, new CRLStatusInfo()));
		assertEquals(PathValidationResult.CRL_NAME_CONTROL_FAILURE, checker.check(new IssuerCheckParameters(), misnamed, ca, new CRLStatusInfo()));
		// a CRL signed with the CA's key but under another name is not used for the CA's certificates
		assertEquals(CertificateStatus.REVOCATION_CHECK_FAILURE, validate(leaf, root, true, rootCRL, misnamed));
	}
}
