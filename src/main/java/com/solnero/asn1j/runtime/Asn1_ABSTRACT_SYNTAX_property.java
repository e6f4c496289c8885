/*
 * Holds a BIT STRING whose bit 0 is handles-invalid-encodings. After the superclass decodes a PER
 * or BER value, each decode override passes the value's string form to the decode buffer's
 * invokeCharacters.
 */
package com.solnero.asn1j.runtime;

import java.util.BitSet;

public class Asn1_ABSTRACT_SYNTAX_property extends Asn1BitString {
	public static final int handles_invalid_encodings = 0;
	private static final long serialVersionUID = 55;

	public Asn1_ABSTRACT_SYNTAX_property() {
        trimZeroBits = true;
    }
    public Asn1_ABSTRACT_SYNTAX_property(BitSet bitSet) {
        super(bitSet);
        trimZeroBits = true;
    }
    public Asn1_ABSTRACT_SYNTAX_property(boolean[] data) {
        super(data);
        trimZeroBits = true;
    }
    public Asn1_ABSTRACT_SYNTAX_property(byte[] data) {
        this(data.length*8, data);
    }
    public Asn1_ABSTRACT_SYNTAX_property(int numBits, byte[] data) {
        super(numBits, data);
        trimZeroBits = true;
    }
    public Asn1_ABSTRACT_SYNTAX_property(String value) {
        super(value);
        trimZeroBits = true;
    }

	public void decode (Asn1PerDecodeBuffer bb) {
		super.decode(bb);
		// This runs after super.decode so the string reflects the freshly decoded bits; the BER
		// override below follows the same order.
		bb.invokeCharacters(toString());

	}

	public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int tag) {
		super.decode(bb, explicit, tag);
		bb.invokeCharacters(toString());
	}
}
