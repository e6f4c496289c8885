/*
 * Wraps the ASN.1 EncryptedDataPackage record, which holds a version, an optional aad, an IV, the
 * encrypted data and a wrapped key. The record is either built from these field values or decoded
 * through BaseASNWrapper from a stream, a file or DER bytes. The getters read the raw values
 * straight from the held mObject.
 */
package tr.gov.norverix.uekae.esya.api.asn.scencryptedpackage;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.scencryptedpackage.EncryptedDataPackage;

public class EEncryptedDataPackage extends BaseASNWrapper<EncryptedDataPackage>
{

	public EEncryptedDataPackage(long version, byte[] iv, byte[] encryptedData, byte[] wrappedKey)
	{
		super(new EncryptedDataPackage(version, iv, encryptedData, wrappedKey));
	}

	//Package with additional authenticated data
	public EEncryptedDataPackage(long version, byte[] aad, byte[] iv, byte[] encryptedData, byte[] wrappedKey)
	{
		// Variant that also stores additional authenticated data (aad) next to the IV, data and
		// wrapped key.
		super(new EncryptedDataPackage(version, aad, iv, encryptedData, wrappedKey));
	}
	
	public EEncryptedDataPackage(InputStream is, EncryptedDataPackage edp) throws ESYAException {
		super(is, edp);
	}

	public EEncryptedDataPackage(String fileName, EncryptedDataPackage edp) throws ESYAException {
		super(fileName, edp);
	}

	public EEncryptedDataPackage(EncryptedDataPackage edp) {
		super(edp);
	}

	public EEncryptedDataPackage(byte[] bs) {
		// Decodes the DER bytes into a new, empty EncryptedDataPackage.
		super(bs, new EncryptedDataPackage());
	}

	public EEncryptedDataPackage(byte[] enDataP, EncryptedDataPackage edp) {
		super(enDataP, edp);
	}
	
	public byte[] getAad()
	{
		// Only aad is checked for null, so this getter returns null when the field is absent. The
		// other getters dereference their field directly and expect it to be set.
		return (mObject.aad == null) ? null : mObject.aad.value;
	}

	public byte[] getEncryptedData()
	{
		return mObject.encryptedData.value;
	}

	public byte[] getIv()
	{
		return mObject.iv.value;
	}

	public long getVersion()
	{
		return mObject.version.value;
	}

	public byte[] getWrappedKey()
	{
		return mObject.wrappedKey.value;
	}
}
