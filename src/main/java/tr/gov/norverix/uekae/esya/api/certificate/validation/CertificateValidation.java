/*
 * Runs a validation in two stages. createValidationSystem turns a policy into a ValidationSystem
 * whose check system holds CRL and OCSP revocation checkers. validateCertificate then loads the
 * trusted certificates once, builds the path upward with issuerOf, asks every checker for CRLs and
 * OCSP responses for each certificate and issuer pair, keeps only those that issuedInTime,
 * passesIssuerChecks and covers accept, and runs the JDK's PKIX validator over the result.
 * statusOf maps a validator failure to a CertificateStatus, and status packs the outcome with the
 * revocation data gathered.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXParameters;
import java.security.cert.PKIXReason;
import java.security.cert.PKIXRevocationChecker;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromCRLChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromOCSPChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLNameChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLSignatureChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinderFromAIA;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

/**
 * Validates a certificate: builds the path from it to a trusted certificate through the certificates the system
 * knows, checks each CRL against its issuer, and hands the path with the revocation data to the JDK's PKIX
 * CertPathValidator at the system's base validation time.
 */
public class CertificateValidation
{
	/**
	 * The search stops adding issuers once the path holds 16 certificates, and a trusted issuer is
	 * looked for only while it holds fewer, so a usable path has at most 15 certificates below the
	 * trusted one.
	 */
	private static final int MAX_PATH_LENGTH = 16;

	/**
	 * A validation system for the policy: its trusted certificates, and CRL and OCSP revocation checkers (the
	 * OCSP one asks the responder the certificate names) as the policy asks.
	 */
	public static ValidationSystem createValidationSystem(ValidationPolicy aPolicy) throws ESYAException
	{
		// Fails before anything is built, since the system and its trusted certificates come from
		// the policy.
		if (aPolicy == null)
			throw new ESYAException("No validation policy");
		ValidationSystem system = new ValidationSystem(aPolicy);
		List<RevocationChecker> checkers = new ArrayList<RevocationChecker>();
		// CRL checking precedes OCSP in the list when both are on; with neither, the list stays
		// empty and validation later runs without revocation checks.
		if (aPolicy.isCRLCheck())
			checkers.add(new RevocationFromCRLChecker());
		if (aPolicy.isOCSPCheck())
		{
			RevocationChecker ocsp = new RevocationFromOCSPChecker();
			ocsp.getFinders().add(new OCSPResponseFinderFromAIA());
			checkers.add(ocsp);
		}
		// Each checker is given its parent system before the list replaces the check system's own.
		for (RevocationChecker checker : checkers)
			checker.setParentSystem(system);
		system.getCheckSystem().setRevocationCheckers(checkers);
		return system;
	}

	/**
	 * Validates the certificate at the system's base validation time. With aUseNotAfterRestriction false, the
	 * certificate's own end of validity is not held against it: it is then validated at the earlier of the base
	 * validation time and its notAfter.
	 */
	public static CertificateStatusInfo validateCertificate(ValidationSystem aSystem, ECertificate aCertificate,
	                                                        boolean aUseNotAfterRestriction) throws ESYAException
	{
		// Trusted certificates are loaded on the first validation only; if the policy gives none,
		// the list stays empty and every call reloads it.
		ValidationSystem.FindSystem find = aSystem.getFindSystem();
		if (find.getTrustedCertificates().isEmpty())
			find.findTrustedCertificates();
		List<ECertificate> trusted = find.getTrustedCertificates();

		// The candidate pool is the user's certificates, then those known valid, then what each
		// finder returns for this certificate; duplicates do no harm since issuerOf takes the
		// first that verifies.
		List<ECertificate> candidates = new ArrayList<ECertificate>(aSystem.getUserInitialCertificateSet());
		candidates.addAll(aSystem.getValidCertificateSet());
		for (Finder<ECertificate> finder : find.getCertificateFinders())
			candidates.addAll(finder.find(aCertificate, null));

		// path: the certificate, then its issuers, last the trusted one
		List<ECertificate> path = new ArrayList<ECertificate>();
		path.add(aCertificate);
		// A certificate that is itself trusted is its own anchor, so no search runs and the path
		// holds just that certificate.
		ECertificate anchor = trusted.contains(aCertificate) ? aCertificate : null;
		while (anchor == null && path.size() < MAX_PATH_LENGTH)
		{
			ECertificate last = path.get(path.size() - 1);
			// Trusted certificates are tried before other candidates, so the path ends at the
			// first level where a trusted issuer verifies.
			anchor = issuerOf(last, trusted, path);
			if (anchor != null)
				break;
			ECertificate issuer = issuerOf(last, candidates, path);
			// No candidate verifies the last certificate, so the chain is broken and the loop ends
			// with no anchor.
			if (issuer == null)
				break;
			path.add(issuer);
		}
		if (anchor == null)
			return status(aCertificate, CertificateStatus.NO_TRUSTED_CERT_FOUND, "No path to a trusted certificate", null, null);
		// The anchor goes at the end unless it is the certificate itself, which is already the
		// only entry.
		if (anchor != aCertificate)
			path.add(anchor);

		Date date = aSystem.getBaseValidationTime().getTime();
		// With the restriction off, a certificate whose notAfter falls before the base time is
		// checked at its notAfter instant instead, so PKIX does not reject it as expired; the
		// whole path is then checked at that earlier instant.
		if (!aUseNotAfterRestriction && aCertificate.getNotAfter().getTime().before(date))
			date = aCertificate.getNotAfter().getTime();

		List<ECRL> crls = new ArrayList<ECRL>();
		List<EOCSPResponse> responses = new ArrayList<EOCSPResponse>();
		// Keyed by the JDK certificate because PKIXRevocationChecker.setOcspResponses takes such a
		// map; the lists fill as data is accepted and are returned even when validation fails.
		Map<X509Certificate, byte[]> ocspByCertificate = new HashMap<X509Certificate, byte[]>();
		List<RevocationChecker> checkers = aSystem.getCheckSystem().getRevocationCheckers();
		try
		{
			List<X509Certificate> certificates = new ArrayList<X509Certificate>();
			for (ECertificate certificate : path)
				certificates.add(certificate.asX509Certificate());
			// Each pair is a certificate and its issuer; the loop stops before the anchor, so no
			// revocation data is gathered for the trusted certificate itself.
			for (int i = 0; i < path.size() - 1; i++)
				for (RevocationChecker checker : checkers)
				{
					// A CRL is kept once, and only if it was issued by the last revocation time
					// and its name and signature check out against this issuer.
					for (ECRL crl : checker.getCRLs(path.get(i), path.get(i + 1)))
						if (!crls.contains(crl) && issuedInTime(crl, aSystem) && passesIssuerChecks(crl, path.get(i + 1)))
							crls.add(crl);
					// Only the first response that covers a certificate is kept for it; later ones
					// for the same certificate are ignored.
					for (EOCSPResponse response : checker.getOCSPResponses(path.get(i), path.get(i + 1)))
						if (!ocspByCertificate.containsKey(certificates.get(i)) && covers(response, path.get(i), path.get(i + 1)))
						{
							ocspByCertificate.put(certificates.get(i), response.getEncoded());
							responses.add(response);
						}
				}

			CertPathValidator validator = CertPathValidator.getInstance("PKIX");
			// The last certificate on the path becomes the trust anchor, with no name constraints.
			PKIXParameters params = new PKIXParameters(Collections.singleton(new TrustAnchor(certificates.get(certificates.size() - 1), null)));
			params.setDate(date);
			// With no revocation checkers configured, PKIX is told to skip revocation rather than
			// run its default check.
			if (checkers.isEmpty())
				params.setRevocationEnabled(false);
			else
			{
				List<X509CRL> x509CRLs = new ArrayList<X509CRL>();
				for (ECRL crl : crls)
					x509CRLs.add((X509CRL) factory().generateCRL(new ByteArrayInputStream(crl.getEncoded())));
				// The accepted CRLs reach the JDK only through this collection store.
				params.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(x509CRLs)));
				PKIXRevocationChecker revocation = (PKIXRevocationChecker) validator.getRevocationChecker();
				revocation.setOcspResponses(ocspByCertificate);
				// With no OCSP responses the checker uses CRLs only and does not fall back to
				// OCSP; otherwise the JDK's default order applies, OCSP first with CRLs as
				// fallback.
				if (ocspByCertificate.isEmpty())
					revocation.setOptions(EnumSet.of(PKIXRevocationChecker.Option.PREFER_CRLS, PKIXRevocationChecker.Option.NO_FALLBACK));
				params.addCertPathChecker(revocation);
			}
			// The anchor is left out because PKIX takes it as the TrustAnchor: a path user, CA,
			// root is validated as user, CA under root. When the certificate is itself trusted, an
			// empty path is validated.
			validator.validate(factory().generateCertPath(certificates.subList(0, certificates.size() - 1)), params);
			return status(aCertificate, CertificateStatus.VALID, "Certificate is valid", crls, responses);
		}
		catch (CertPathValidatorException e)
		{
			// A validator rejection is an outcome, not an error: it becomes a status carrying the
			// message and the revocation data gathered so far.
			return status(aCertificate, statusOf(e), e.getMessage(), crls, responses);
		}
		catch (Exception e)
		{
			// Any other failure, such as a certificate or CRL the JDK cannot parse, is raised as
			// ESYAException.
			throw new ESYAException("Certificate validation failed", e);
		}
	}

	private static CertificateStatus statusOf(CertPathValidatorException aException)
	{
		CertPathValidatorException.Reason reason = aException.getReason();
		// A certificate outside its validity window, too early as well as too late, counts as
		// expired.
		if (reason == CertPathValidatorException.BasicReason.EXPIRED || reason == CertPathValidatorException.BasicReason.NOT_YET_VALID)
			return CertificateStatus.EXPIRED;
		if (reason == CertPathValidatorException.BasicReason.REVOKED)
			return CertificateStatus.REVOKED;
		if (reason == CertPathValidatorException.BasicReason.UNDETERMINED_REVOCATION_STATUS)
			return CertificateStatus.REVOCATION_CHECK_FAILURE;
		if (reason == PKIXReason.NO_TRUST_ANCHOR)
			return CertificateStatus.NO_TRUSTED_CERT_FOUND;
		// the JDK keeps the undetermined status of its fallback beside the failure of its first source, in the cause
		Throwable cause = aException.getCause();
		// Suppressed entries of the cause go through the same mapping, so an undetermined status
		// from the fallback source wins over a plain path failure.
		for (Throwable suppressed : cause == null ? new Throwable[0] : cause.getSuppressed())
			if (suppressed instanceof CertPathValidatorException && statusOf((CertPathValidatorException) suppressed) == CertificateStatus.REVOCATION_CHECK_FAILURE)
				return CertificateStatus.REVOCATION_CHECK_FAILURE;
		return CertificateStatus.PATH_VALIDATION_FAILURE;
	}

	/** The certificate among the candidates, not on the path yet, whose subject issued aCertificate and whose key verifies it. */
	private static ECertificate issuerOf(ECertificate aCertificate, List<ECertificate> aCandidates, List<ECertificate> aPath) throws ESYAException
	{
		for (ECertificate candidate : aCandidates)
		{
			// Skipping certificates already on the path prevents loops, and the name match narrows
			// candidates before the costlier signature check.
			if (aPath.contains(candidate) || !candidate.getSubject().equals(aCertificate.getIssuer()))
				continue;
			try
			{
				// A candidate is taken only when its public key verifies the certificate's
				// signature.
				aCertificate.asX509Certificate().verify(candidate.asX509Certificate().getPublicKey());
				return candidate;
			}
			catch (java.security.GeneralSecurityException e)
			{
				// another key of the same name: not this issuer
			}
		}
		return null;
	}

	/**
	 * Whether the response tells the status of the certificate: a SingleResponse whose CertID holds its serial number
	 * and the hash of its issuer's name.
	 */
	private static boolean covers(EOCSPResponse aResponse, ECertificate aCertificate, ECertificate aIssuer)
	{
		try
		{
			// ResponseData: SEQUENCE { [0] version OPTIONAL, responderID, producedAt, responses SEQUENCE OF SingleResponse, ... }
			byte[] data = aResponse.getBasicOCSPResponse().getObject().tbsResponseData.value;
			// Steps inside the outer ResponseData SEQUENCE to its first field; 0xA0 is the context
			// tag of the explicit version, skipped when present so field lands on responderID.
			TLVInfo field = TLVUtil.parseField(data, TLVUtil.parseField(data, 0).getDataStartIndex());
			if (field.getTag() == 0xA0)
				field = TLVUtil.parseField(data, field.getDataEndIndex());
			// Skips producedAt after responderID to reach the responses SEQUENCE.
			TLVInfo responses = TLVUtil.parseField(data, TLVUtil.parseField(data, field.getDataEndIndex()).getDataEndIndex());
			byte[] issuerName = aIssuer.getSubject().getEncoded();
			for (int pos = responses.getDataStartIndex(); pos < responses.getDataEndIndex(); )
			{
				TLVInfo single = TLVUtil.parseField(data, pos);
				// CertID: SEQUENCE { hashAlgorithm, issuerNameHash, issuerKeyHash, serialNumber }
				TLVInfo algorithm = TLVUtil.parseField(data, TLVUtil.parseField(data, single.getDataStartIndex()).getDataStartIndex());
				// algorithm is the hashAlgorithm AlgorithmIdentifier inside CertID; nameHash
				// follows it, and the serial comes after issuerKeyHash, which is skipped and never
				// compared.
				TLVInfo nameHash = TLVUtil.parseField(data, algorithm.getDataEndIndex());
				TLVInfo serial = TLVUtil.parseField(data, TLVUtil.parseField(data, nameHash.getDataEndIndex()).getDataEndIndex());
				Asn1ObjectIdentifier oid = new Asn1ObjectIdentifier();
				// The OID is the first field of the AlgorithmIdentifier; its whole TLV, tag and
				// length included, goes to the DER decoder.
				TLVInfo oidField = TLVUtil.parseField(data, algorithm.getDataStartIndex());
				AsnIO.derOku(oid, Arrays.copyOfRange(data, oidField.getTagStartIndex(), oidField.getDataEndIndex()));
				// The serial content is read as a two's-complement integer, as DER INTEGER stores
				// it, so content 00 FF gives 255; the issuer's DER-encoded subject is hashed with
				// the response's own algorithm and compared with issuerNameHash.
				if (aCertificate.getSerialNumber().equals(new BigInteger(TLVUtil.copyData(data, serial)))
						&& Arrays.equals(TLVUtil.copyData(data, nameHash), DigestUtil.digest(DigestAlg.fromOID(oid.value), issuerName)))
					return true;
				pos = single.getDataEndIndex();
			}
		}
		catch (RuntimeException e)
		{
			// no basic response, or one this reading doesn't follow: it tells nothing of the certificate
		}
		// Reached when no SingleResponse matches, including when the responses list is empty.
		return false;
	}

	private static boolean issuedInTime(ECRL aCRL, ValidationSystem aSystem)
	{
		// With no last revocation time every CRL is accepted.
		if (aSystem.getLastRevocationTime() == null)
			return true;
		try
		{
			X509CRL crl = (X509CRL) factory().generateCRL(new ByteArrayInputStream(aCRL.getEncoded()));
			// A CRL whose thisUpdate equals the limit is accepted; one issued even a moment later
			// is not.
			return !crl.getThisUpdate().after(aSystem.getLastRevocationTime().getTime());
		}
		catch (Exception e)
		{
			// A CRL the JDK cannot parse is rejected rather than failing the whole validation.
			return false;
		}
	}

	private static boolean passesIssuerChecks(ECRL aCRL, ECertificate aIssuer)
	{
		CRLStatusInfo info = new CRLStatusInfo();
		IssuerCheckParameters params = new IssuerCheckParameters();
		// The name check runs before the signature check and the first result other than SUCCESS
		// rejects the CRL; the status info filled here is discarded.
		for (CRLIssuerChecker checker : new CRLIssuerChecker[]{new CRLNameChecker(), new CRLSignatureChecker()})
			if (checker.check(params, aCRL, aIssuer, info) != PathValidationResult.SUCCESS)
				return false;
		return true;
	}

	private static CertificateFactory factory() throws java.security.cert.CertificateException
	{
		// A new factory is obtained on each call; every JDK parse in this class goes through it.
		return CertificateFactory.getInstance("X.509");
	}

	private static CertificateStatusInfo status(ECertificate aCertificate, CertificateStatus aStatus, String aMessage,
	                                            List<ECRL> aCRLs, List<EOCSPResponse> aResponses)
	{
		// Null lists, as on the no-anchor return, become empty lists so the result never holds
		// null.
		return new CertificateStatusInfo(aCertificate, aStatus, aMessage,
				aCRLs == null ? new ArrayList<ECRL>() : aCRLs, aResponses == null ? new ArrayList<EOCSPResponse>() : aResponses);
	}
}
