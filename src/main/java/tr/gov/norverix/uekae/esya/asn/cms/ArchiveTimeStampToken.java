/*
 * Gives ContentInfo a distinct type for archive time-stamp tokens. The constructors, decode and
 * encode all pass straight to ContentInfo, so the encoded form is the same as ContentInfo's.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

public class ArchiveTimeStampToken extends ContentInfo
{
    private static final long serialVersionUID = 55;

    static
    {
        // Runs once when this subclass loads, separately from ContentInfo's own static setup.
        setKey(CmsKeys.key);
    }

    public ArchiveTimeStampToken() {
        super();
    }

    /**
     * The content type comes either as an object identifier or as an int array, and the content as
     * an open type.
     */
    public ArchiveTimeStampToken(Asn1ObjectIdentifier a_contentType, Asn1OpenType a_content) {
        super(a_contentType, a_content);
    }

    public ArchiveTimeStampToken(int[] a_contentType, Asn1OpenType a_content) {
        super(a_contentType, a_content);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer binbuf, boolean explicit, int implicitLen) {
        super.decode(binbuf, explicit, implicitLen);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer binbuf, boolean explicitGiven) {
        return super.encode(binbuf, explicitGiven);
    }
}
