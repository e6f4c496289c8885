package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.sun.security.ByteArrayLexOrder;

/**
 * Orders the serial numbers an in-memory revocation repository holds, as encoded by
 * BigInteger.toByteArray; SerialSearchComparator searches them in the same order.
 */
class SerialComparator extends ByteArrayLexOrder
{
	SerialComparator(EStreamedCRLParser.InMemoryRevocationStatusRepository aRepository)
	{
	}
}
