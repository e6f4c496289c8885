/*
 * Supplies the key bytes that _SetOfDocumentType registers through setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

class DocumentTypeKeyHolder
{
  public static final byte key[] = {};
}
