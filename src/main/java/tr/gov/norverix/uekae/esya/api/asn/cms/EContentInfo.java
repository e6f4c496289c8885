package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * A CMS ContentInfo (RFC 5652, 3): a content type and the content.
 */
public class EContentInfo extends BaseASNWrapper<ContentInfo>
{
	public EContentInfo(byte[] aEncoded)
	{
		super(aEncoded, new ContentInfo());
	}

	/**
	 * The DER encoding of the content.
	 */
	public byte[] getContent()
	{
		return mObject.content.value;
	}
}
