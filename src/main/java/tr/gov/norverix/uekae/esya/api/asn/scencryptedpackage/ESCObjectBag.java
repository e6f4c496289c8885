/*
 * Wraps an ASN.1 SCObjectBag, which holds a sequence of SCObject. The bag can be decoded from DER,
 * a stream or a file. It can also be built from ESCObject wrappers by taking their inner objects.
 * getESCObjects wraps the stored elements back into ESCObject instances. Both directions read the
 * static wrapper array held by ESCObjectAttribute.
 */
package tr.gov.norverix.uekae.esya.api.asn.scencryptedpackage;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.scencryptedpackage.SCObject;
import tr.gov.norverix.uekae.esya.asn.scencryptedpackage.SCObjectBag;

public class ESCObjectBag extends BaseASNWrapper<SCObjectBag>
{
    public ESCObjectBag(InputStream asnStream, SCObjectBag object) throws ESYAException {
		super(asnStream, object);
	}

	public ESCObjectBag(String asnFile, SCObjectBag object) throws ESYAException {
		super(asnFile, object);
	}
	public ESCObjectBag(SCObjectBag object) {
		super(object);
	}
	public ESCObjectBag(byte[] asnDER) {
		// Decodes the DER bytes into a new, empty SCObjectBag.
		super(asnDER, new SCObjectBag());
	}
	public ESCObjectBag(byte[] asnDER, SCObjectBag object) {
		super(asnDER, object);
	}

	/**
	 * Creates an SCObjectBag from array of ESCObject
	 */
	public ESCObjectBag(ESCObject[] objects)
	{
		// The base class receives no object here, so mObject is assigned directly right after the
		// conversion.
		super(null);
		SCObject[] scObjArray = toObjectArray(objects);
		mObject = new SCObjectBag(scObjArray);
	}

	private SCObject[] toObjectArray(ESCObject[] objects)
	{
		BaseASNWrapper[] wrappers = ESCObjectAttribute.getCachedWrappers();
		// The output array has the same length as the input; a null input array throws
		// NullPointerException.
		SCObject[] scObjArray = new SCObject[objects.length];
		for (int i = 0; i < objects.length; i++)
		{
			ESCObject object = objects[i];
			scObjArray[i] = object.getObject();
			if (wrappers != null)
				break;
		}
		return scObjArray;
	}

	/**
	 * Get elements of object in human readable form.
	 */
	public ESCObject[] getESCObjects()
	{
		BaseASNWrapper[] wrappers = ESCObjectAttribute.getCachedWrappers();
		// The element count from getLength sets the result size; an empty bag yields an empty
		// array.
		int length = mObject.getLength();
		ESCObject[] objects = new ESCObject[length];
		for (int i = 0; i < length; i++)
		{
			// Wraps the stored SCObject mObject.elements[i] in a new ESCObject.
			objects[i] = new ESCObject(mObject.elements[i]);
			if (wrappers != null)
				break;
		}
		if (BaseASNWrapper.getIntCache() != null)
		{
			ESCObjectAttribute.setCachedWrappers(new BaseASNWrapper[4]);
		}
		return objects;
	}
}
