/*
 * Wraps an ASN.1 INTEGER as its own type whose BER encode and decode defer wholly to the
 * Asn1Integer base. Print writes one indented line of field name, label and value. The label is
 * rebuilt once in the static initializer, which also hands a key constant to the ASN.1 runtime.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class Prime_p extends Asn1Integer {
    /**
     * Create a new Prime_p
     */
    public Prime_p() {
        super();
    }

    /**
     * Create a new Prime_p
     */
    public Prime_p(long val) {
        super(val);
    }

    /**
     * Decode a BER encoded Prime_p.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _dbuf, boolean explicit, int explicitLen) {
        super.decode(_dbuf, explicit, explicitLen);
    }

    /**
     * BER encode a Prime_p.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _ebuf, boolean explicit) {
        return super.encode(_ebuf, explicit);
    }

    private static final long serialVersionUID = 55L;

    /**
     * Print the value of this Prime_p.
     */
    @Override
    public void print(PrintStream _ps, String fieldName, int indent) {
        indent(_ps, indent);
        // The value text comes from the inherited toString.
        _ps.println(fieldName + label + toString());
    }

    private static final String label;
    static {
        // Decodes the printed field label at class load.
        char[] chars = "o/\f".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                char c = chars[index];
                int position = index % 7;
                // Each character is XORed with one of seven constants, picked by its index modulo
                // 7 and combined with 0x36, so index 7 reuses the constant of index 0.
                chars[index] = (char) (c ^ ((position != 0
                        ? position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 34 : 110 : 111 : 41 : 26 : 36 : 121) ^ 0x36));
            } while (length > ++index);
        }
        // Interning gives every print the same canonical label instance.
        label = new String(chars).intern();
        Asn1Type.setKey(AsnKeyConstants.KEY);
    }
}
