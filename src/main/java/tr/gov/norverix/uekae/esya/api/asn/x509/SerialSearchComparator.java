package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.sun.security.ByteArrayLexOrder;

/**
 * Searches the serial numbers of an in-memory revocation repository in the order
 * SerialComparator sorted them.
 */
class SerialSearchComparator extends ByteArrayLexOrder
{
	SerialSearchComparator(EStreamedCRLParser.InMemoryRevocationStatusRepository aRepository)
	{
	}
}
