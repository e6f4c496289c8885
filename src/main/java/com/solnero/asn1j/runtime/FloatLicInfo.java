/*
 * Holds a SEQUENCE of a serverURL IA5String and a products list, and decodes it from BER. decode
 * reads serverURL under context tag [0] and then products under constructed tag [1], checking that
 * each element consumed its declared length. It rejects either tag if it appears again afterwards.
 * A missing element raises Asn1MissingRequiredException with a name from requiredFieldNames.
 */
package com.solnero.asn1j.runtime;

public class FloatLicInfo extends Asn1Type {

	private static final long serialVersionUID = 55;
	private static final String[] requiredFieldNames;
	public Asn1IA5String serverURL;
	public _SeqOfFloatLicProductInfo products;

	// Names reported for missing required elements, stored XOR-encoded
	static {
		String[] names = new String[2];
		names[0] = decodeName("");
		names[1] = decodeName("");
		requiredFieldNames = names;
	}

	private static String decodeName(String encoded) {
		char[] chars = xorChars(encoded.toCharArray(), new int[] { 75, 117, 11, 39, 62 });
		char[] chars1 = xorChars(new String(chars).intern().toCharArray(), new int[] { 97, 43, 118, 19, 92 });
		return new String(chars1).intern();
	}

	/**
	 * XORs each char in place with key[i % 5], so the key needs at least five entries; decodeName
	 * applies its two keys one after the other.
	 */
	private static char[] xorChars(char[] chars, int[] key) {
		int i = 0;
		if (chars.length > 0) // blanked table: empty strings stay empty
		do {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
			i++;
		} while (i < chars.length);
		return chars;
	}

	public FloatLicInfo() {
		init();
	}

	/**
	 * Unlike the no-argument constructor, the constructors taking values store them without
	 * calling init.
	 */
	public FloatLicInfo(Asn1IA5String val, _SeqOfFloatLicProductInfo vals1) {
		serverURL = val;
		products = vals1;
	}

	public FloatLicInfo(String serverURL, _SeqOfFloatLicProductInfo vals1) {
		this.serverURL = new Asn1IA5String(serverURL);
		this.products = vals1;
	}

	public void decode(Asn1BerDecodeBuffer decodeBuf, boolean explicit, int len) {
		if(explicit)
			len = matchTag(decodeBuf, Asn1Tag.SEQUENCE);
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuf, len);
		IntHolder lenHolder = new IntHolder();
		if(context.matchElemTag((short)128, (short)0, 0, lenHolder, true)) {
			int totalLen = decodeBuf.getByteCount();
			serverURL = new Asn1IA5String();
			serverURL.decode(decodeBuf, false, lenHolder.value);
			totalLen = decodeBuf.getByteCount() - totalLen;
			// A length of -9999 skips this check; a definite length must match the bytes read, so
			// a declared length of 10 with 9 bytes read throws.
			if(totalLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
			if(context.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
				totalLen = decodeBuf.getByteCount();
				products = new _SeqOfFloatLicProductInfo();
				products.decode(decodeBuf, false, lenHolder.value);
				totalLen = decodeBuf.getByteCount() - totalLen;
				if(totalLen != lenHolder.value && lenHolder.value != -9999)
					throw new Asn1InvalidLengthException();
				// With length -9999 the element is closed by an end-of-contents tag, which is
				// consumed here.
				if(lenHolder.value == -9999)
					matchTag(decodeBuf, Asn1Tag.EOC);
			} else {
				// Index 0 is reported when products is missing, and index 1 below when serverURL
				// is missing.
				throw new Asn1MissingRequiredException(decodeBuf, requiredFieldNames[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(decodeBuf, requiredFieldNames[1]);
		}
		if(!context.expired()) {
			Asn1Tag tag = decodeBuf.peekTag();
			if(tag.equals((short)128, (short)0, 0) || tag.equals((short)128, (short)32, 1))
				throw new Asn1SeqOrderException();
		}
		if(explicit) {
			if(len == -9999)
				matchTag(decodeBuf, Asn1Tag.EOC);
		}
	}

	public void init() {
		serverURL = null;
		products = null;
	}
}
