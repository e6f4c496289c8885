package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * Kinds the signature checkers use.
 */
public class Types
{
	/** The outcome of a checker. */
	public enum CheckerResult_Status
	{
		SUCCESS,
		UNSUCCESS
	}

	/** What a time-stamp's message imprint covers. */
	public enum TS_Type
	{
		/** the encapsulated content */
		CONTENT,
		/** the signature value (signature time-stamp) */
		EST,
		/** the signature value, its time-stamp and the CAdES-C references */
		ESC,
		/** the CAdES-C references */
		ES_REFS,
		/** an archive time-stamp (v1/v2) */
		ESA,
		/** an archive time-stamp v3 with its ATS hash index */
		ESAv3
	}
}
