/*
 * Wraps an ASN.1 SCObjectAttribute, which is a pair of type and value byte arrays. The class also
 * keeps a static array of BaseASNWrapper that ESCObject and ESCObjectBag read through
 * getCachedWrappers. The static initializer runs once, when the class is loaded.
 */
package tr.gov.norverix.uekae.esya.api.asn.scencryptedpackage;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.scencryptedpackage.SCObjectAttribute;

public class ESCObjectAttribute extends BaseASNWrapper<SCObjectAttribute>
{
	/**
	 * Static, so a single array is shared by every instance and by the classes that call the
	 * accessors below.
	 */
	private static BaseASNWrapper[] cachedWrappers;
	static
	{
		if (getCachedWrappers() != null)
			setCachedWrappers(new BaseASNWrapper[5]);
	}

	public ESCObjectAttribute(InputStream asnStream, SCObjectAttribute object) throws ESYAException {
		super(asnStream, object);
	}

	public ESCObjectAttribute(String asnFile, SCObjectAttribute object) throws ESYAException {
		super(asnFile, object);
	}
	public ESCObjectAttribute(SCObjectAttribute object) {
		super(object);
	}
	public ESCObjectAttribute(byte[] asnDER, SCObjectAttribute object) {
		super(asnDER, object);
	}

    /**
     * Creates an SCObjectAttribute from an attribute type and value.
     */
    public ESCObjectAttribute(byte[] type, byte[] value)
    {
        // Builds a new attribute directly from raw type and value bytes.
        super(new SCObjectAttribute(type, value));
    }

	public static BaseASNWrapper[] getCachedWrappers()
	{
		return cachedWrappers;
	}

	public static void setCachedWrappers(BaseASNWrapper[] cachedWrappers)
	{
		ESCObjectAttribute.cachedWrappers = cachedWrappers;
	}

	public byte[] getType()
	{
		// Returns the raw type bytes stored in the wrapped attribute.
		return mObject.type.value;
	}

	public byte[] getValue()
	{
		return mObject.value.value;
	}
}
