package tr.gov.norverix.uekae.esya.asn.x509;

class EmptyKeyHolder
{
  public static final byte key[] = {};
}
