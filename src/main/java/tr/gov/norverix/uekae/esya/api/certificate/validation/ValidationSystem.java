/*
 * Holds the mutable state one validation reads: a FindSystem with finder lists and the policy's
 * trusted certificates, a CheckSystem with the revocation checkers, the base validation time, an
 * optional last revocation time, and user-supplied certificates, CRLs and OCSP responses. The
 * constructor is package-private, so instances come from
 * CertificateValidation.createValidationSystem, which fills the check system before returning.
 * Getters hand out the live lists and setters store the given list itself, so a caller's later
 * changes are seen by later validations.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * One validation's setting: where certificates, CRLs and OCSP responses are found, which revocation checks
 * run, the data the user gives and the times the validation is made for. CertificateValidation creates it
 * from a policy.
 */
public class ValidationSystem
{
	private final FindSystem findSystem;
	private final CheckSystem checkSystem = new CheckSystem();
	/**
	 * Defaults to the moment the system is created; validation reads this instance's time, so
	 * changing the returned Calendar changes the validation time too.
	 */
	private Calendar baseValidationTime = Calendar.getInstance();
	private Calendar lastRevocationTime;
	/**
	 * Each list starts empty and is replaced, not copied, by its setter.
	 */
	private List<ECertificate> userInitialCertificateSet = new ArrayList<ECertificate>();
	private List<ECRL> userInitialCRLSet = new ArrayList<ECRL>();
	private List<EOCSPResponse> userInitialOCSPResponseSet = new ArrayList<EOCSPResponse>();
	private List<ECertificate> validCertificateSet = new ArrayList<ECertificate>();

	ValidationSystem(ValidationPolicy aPolicy)
	{
		// The find system keeps the policy so trusted certificates can be loaded from it later, on
		// demand.
		findSystem = new FindSystem(aPolicy);
	}

	public FindSystem getFindSystem()
	{
		return findSystem;
	}

	public CheckSystem getCheckSystem()
	{
		return checkSystem;
	}

	public Calendar getBaseValidationTime()
	{
		return baseValidationTime;
	}

	public void setBaseValidationTime(Calendar aTime)
	{
		baseValidationTime = aTime;
	}

	/** CRLs issued after this time are not used; null for no limit. */
	public Calendar getLastRevocationTime()
	{
		return lastRevocationTime;
	}

	public void setLastRevocationTime(Calendar aTime)
	{
		lastRevocationTime = aTime;
	}

	public List<ECertificate> getUserInitialCertificateSet()
	{
		return userInitialCertificateSet;
	}

	public void setUserInitialCertificateSet(List<ECertificate> aCertificates)
	{
		userInitialCertificateSet = aCertificates;
	}

	public List<ECRL> getUserInitialCRLSet()
	{
		return userInitialCRLSet;
	}

	public void setUserInitialCRLSet(List<ECRL> aCRLs)
	{
		userInitialCRLSet = aCRLs;
	}

	public List<EOCSPResponse> getUserInitialOCSPResponseSet()
	{
		return userInitialOCSPResponseSet;
	}

	public void setUserInitialOCSPResponseSet(List<EOCSPResponse> aResponses)
	{
		userInitialOCSPResponseSet = aResponses;
	}

	/** Certificates already known to be valid: candidates for the path like the user's own. */
	public List<ECertificate> getValidCertificateSet()
	{
		return validCertificateSet;
	}

	public void setValidCertificateSet(List<ECertificate> aCertificates)
	{
		validCertificateSet = aCertificates;
	}

	/**
	 * Where validation data is found.
	 */
	public static class FindSystem
	{
		private final ValidationPolicy policy;
		private final List<Finder<ECertificate>> certificateFinders = new ArrayList<Finder<ECertificate>>();
		private final List<Finder<ECRL>> crlFinders = new ArrayList<Finder<ECRL>>();
		private final List<Finder<EOCSPResponse>> ocspResponseFinders = new ArrayList<Finder<EOCSPResponse>>();
		/**
		 * Empty until findTrustedCertificates runs; CertificateValidation triggers that when it
		 * finds the list empty.
		 */
		private final List<ECertificate> trustedCertificates = new ArrayList<ECertificate>();

		FindSystem(ValidationPolicy aPolicy)
		{
			policy = aPolicy;
		}

		public List<Finder<ECertificate>> getCertificateFinders()
		{
			return certificateFinders;
		}

		public List<Finder<ECRL>> getCRLFinders()
		{
			return crlFinders;
		}

		public List<Finder<EOCSPResponse>> getOCSPResponseFinders()
		{
			return ocspResponseFinders;
		}

		/** Loads the policy's trusted certificates. */
		public void findTrustedCertificates()
		{
			// Clearing first lets repeated loads replace the list instead of adding duplicates.
			trustedCertificates.clear();
			trustedCertificates.addAll(policy.getTrustedCertificates());
		}

		public List<ECertificate> getTrustedCertificates()
		{
			return trustedCertificates;
		}
	}

	/**
	 * Which checks run.
	 */
	public static class CheckSystem
	{
		/**
		 * Replaced as a whole by createValidationSystem; the getter returns the live list.
		 */
		private List<RevocationChecker> revocationCheckers = new ArrayList<RevocationChecker>();

		public List<RevocationChecker> getRevocationCheckers()
		{
			return revocationCheckers;
		}

		public void setRevocationCheckers(List<RevocationChecker> aCheckers)
		{
			revocationCheckers = aCheckers;
		}
	}
}
