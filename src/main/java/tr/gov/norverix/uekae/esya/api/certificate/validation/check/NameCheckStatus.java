package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The outcome of a check of an issuer's name against a subject's.
 */
public enum NameCheckStatus
{
	ISSUER_SUBJECT_MATCH_OK,
	ISSUER_SUBJECT_MISMATCH
}
