/*
 * Holds CRL revocation reasons as a BER BIT STRING, where each named constant is the bit position
 * of one reason, e.g. keyCompromise is bit 1 and aACompromise is bit 8. Every constructor sets the
 * inherited trimZeroBits flag to true before the value is used.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.BitSet;

public class ReasonFlags extends Asn1BitString {
    private static final long serialVersionUID = 55L;

    public static final int keyCompromise = 1;

    public static final int unused = 0;

    public static final int aACompromise = 8;

    public static final int cACompromise = 2;

    public static final int affiliationChanged = 3;

    public static final int cessationOfOperation = 5;

    public static final int privilegeWithdrawn = 7;

    public static final int superseded = 4;

    public static final int certificateHold = 6;

    static {
        Asn1Type.setKey(AsnKeyHolder.key);
    }

    public ReasonFlags(byte[] value) {
        // The bit count is the full byte length times eight, so a 2-byte array gives 16 bits.
        this(value.length * 8, value);
    }

    public ReasonFlags(int numBits, byte[] value) {
        super(numBits, value);
        trimZeroBits = true;
    }

    public ReasonFlags(String str) {
        super(str);
        trimZeroBits = true;
    }

    public ReasonFlags(BitSet bitSet) {
        super(bitSet);
        trimZeroBits = true;
    }

    public ReasonFlags() {
        // Two zero bytes cover bit positions 0 to 15, so every named reason fits, including
        // aACompromise at position 8, which needs the second byte.
        value = new byte[2];
        trimZeroBits = true;
    }

    public ReasonFlags(boolean[] bArray) {
        super(bArray);
        trimZeroBits = true;
    }
}
