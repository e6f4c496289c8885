/*
 * Gives every ASN.1 wrapper one way to decode and encode. The constructors store the empty object
 * they are given and decode DER bytes, a stream or a file into it, and getEncoded writes it back
 * to DER. equals and hashCode compare these encodings, so distinct wrappers of one class with the
 * same content are equal, and each call re-encodes. The static helpers convert between wrapper
 * arrays and wrapped-type arrays, finding T through the wrapper's generic superclass by
 * reflection.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * Base of the wrappers around the generated ASN.1 types: holds the wrapped object, decodes it
 * from DER and encodes it back. Two wrappers are equal when their DER encodings are.
 */
public class BaseASNWrapper<T extends Asn1Type>
{
	/**
	 * getObject hands out this same instance, so any change to it shows in the next getEncoded and
	 * equals.
	 */
	protected T mObject;

	// Guards that the generated and wrapper classes set only off the normal path; null keeps it.
	private static int[] intCache;
	private static int[] stateArray;
	private static int[] flags;
	private static int[] flowGuard;
	private static int[] controlFlags;
	private static int[] keys;
	private int[] markers;

	public BaseASNWrapper(T aObject)
	{
		mObject = aObject;
	}

	public BaseASNWrapper(byte[] aEncoded, T aEmpty)
	{
		// The empty object is decoded in place and becomes the wrapped one, so it should not be
		// shared with another wrapper.
		mObject = aEmpty;
		try {
			decode(aEncoded);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ESYARuntimeException(e.getMessage(), e);
		}
	}

	public BaseASNWrapper(InputStream aStream, T aEmpty) throws ESYAException
	{
		mObject = aEmpty;
		try {
			// The whole stream is read into memory before decoding, and it is not closed here.
			decode(aStream.readAllBytes());
		} catch (Exception e) {
			throw new ESYAException(e.getMessage(), e);
		}
	}

	public BaseASNWrapper(String aFile, T aEmpty) throws ESYAException
	{
		mObject = aEmpty;
		// try-with-resources closes the file even when decoding fails.
		try (InputStream in = new FileInputStream(aFile)) {
			decode(in.readAllBytes());
		} catch (Exception e) {
			throw new ESYAException(e.getMessage(), e);
		}
	}

	private void decode(byte[] aEncoded) throws Exception
	{
		mObject.decode(new Asn1DerDecodeBuffer(aEncoded));
	}

	public T getObject()
	{
		return mObject;
	}

	/**
	 * The DER encoding of the wrapped object.
	 */
	public byte[] getEncoded()
	{
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		try {
			mObject.encode(buffer);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ESYARuntimeException(e.getMessage(), e);
		}
		return buffer.getMsgCopy();
	}

	@Override
	public boolean equals(Object aObj)
	{
		if (this == aObj)
			return true;
		// Classes must match exactly, so a subclass wrapper never equals its parent, even with the
		// same bytes.
		if (aObj == null || aObj.getClass() != getClass())
			return false;
		return Arrays.equals(getEncoded(), ((BaseASNWrapper<?>) aObj).getEncoded());
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals, since both use the same DER bytes.
		return Arrays.hashCode(getEncoded());
	}

	/**
	 * The wrapped objects of the wrappers, in an array of the wrapped type.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Asn1Type> T[] unwrapArray(BaseASNWrapper<T>[] aWrappers)
	{
		if (aWrappers == null)
			return null;
		// wrappedType finds T from the array's component type, the wrapper class, so the result is
		// a real T[] rather than Object[]. Null entries stay null.
		T[] objects = (T[]) Array.newInstance(wrappedType(aWrappers.getClass().getComponentType()), aWrappers.length);
		for (int i = 0; i < aWrappers.length; i++)
			objects[i] = aWrappers[i] == null ? null : aWrappers[i].getObject();
		return objects;
	}

	/**
	 * Wraps each object in a new wrapper of the given class, through its one-argument constructor.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Asn1Type, W extends BaseASNWrapper<T>> W[] wrapArray(T[] aObjects, Class<W> aWrapperClass)
	{
		// A null input gives an empty array here, whereas unwrapArray returns null for null.
		if (aObjects == null)
			return (W[]) Array.newInstance(aWrapperClass, 0);
		try {
			// The wrapper class needs a public constructor taking exactly T. A missing one
			// surfaces as an ESYARuntimeException.
			Constructor<W> constructor = aWrapperClass.getConstructor(wrappedType(aWrapperClass));
			W[] wrappers = (W[]) Array.newInstance(aWrapperClass, aObjects.length);
			for (int i = 0; i < aObjects.length; i++)
				wrappers[i] = constructor.newInstance(aObjects[i]);
			return wrappers;
		} catch (ReflectiveOperationException e) {
			throw new ESYARuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * A copy of the array with the item appended.
	 */
	public static <T> T[] extendArray(T[] aArray, T aItem)
	{
		// Arrays.copyOf keeps the runtime component type, so a T[] stays a T[]. aArray must not be
		// null.
		T[] extended = Arrays.copyOf(aArray, aArray.length + 1);
		extended[aArray.length] = aItem;
		return extended;
	}

	/** The type argument T that the wrapper class gives BaseASNWrapper. */
	private static Class<?> wrappedType(Class<?> aWrapperClass)
	{
		// Walks up the hierarchy until a class is declared as BaseASNWrapper<X> with a concrete
		// class X. For example, W extends BaseASNWrapper<Certificate> yields Certificate. A type
		// variable or a raw superclass falls back to Asn1Type.
		for (Class<?> c = aWrapperClass; c != null && c != BaseASNWrapper.class; c = c.getSuperclass()) {
			Type superType = c.getGenericSuperclass();
			if (superType instanceof ParameterizedType
					&& ((ParameterizedType) superType).getRawType() == BaseASNWrapper.class) {
				Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
				if (arg instanceof Class)
					return (Class<?>) arg;
			}
		}
		return Asn1Type.class;
	}

	public static int[] getIntCache()
	{
		return intCache;
	}

	public static void setIntCache(int[] aIntCache)
	{
		intCache = aIntCache;
	}

	public static int[] getStateArray()
	{
		return stateArray;
	}

	public static void setStateArray(int[] aStateArray)
	{
		stateArray = aStateArray;
	}

	public static int[] getFlags()
	{
		return flags;
	}

	public static void setFlags(int[] aFlags)
	{
		flags = aFlags;
	}

	public static void applyFlags(int[] aFlags)
	{
		flags = aFlags;
	}

	public static int[] getFlowGuard()
	{
		return flowGuard;
	}

	public static void resetFlowGuard(int[] aFlowGuard)
	{
		flowGuard = aFlowGuard;
	}

	public static void setControlFlags(int[] aControlFlags)
	{
		controlFlags = aControlFlags;
	}

	public static int[] getKeys()
	{
		return keys;
	}

	public static void setKeys(int[] aKeys)
	{
		keys = aKeys;
	}

	public int[] getMarkers()
	{
		return markers;
	}

	public void setMarkers(int[] aMarkers)
	{
		markers = aMarkers;
	}
}
