/*
 * Holds a sequence of BER integers and decodes it into the array d. decode collects universal
 * INTEGERs until the enclosing length is used up, rejects negative values, then requires exactly
 * four items. getLength reports the array size, and both constraint messages come from the table
 * e.
 */
package com.solnero.asn1j.runtime;

import java.util.LinkedList;

public class o_2 extends Asn1Type {
    private static final long serialVersionUID = 55;
    public Asn1Integer[] d;
    public o_2(Asn1Integer[] val) {
        d = val;
    }

    // Exception messages, stored XOR-masked in two passes
    private static final String[] e;

    static {
        String[] encoded = {"", ""};
        // Each entry meets both key rows by XOR, with the key element chosen by position modulo 5.
        int[][] keys = {{116, 54, 121, 63, 26}, {81, 108, 87, 83, 28}};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            String s = encoded[n];
            for (int[] key : keys) {
                char[] cs = s.toCharArray();
                int pos = 0;
                if (cs.length > 0) // blanked table: empty strings stay empty
                do {
                    cs[pos] = (char) (cs[pos] ^ key[pos % 5]);
                    pos++;
                } while (pos < cs.length);
                s = new String(cs).intern();
            }
            decoded[n] = s;
        }
        e = decoded;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expTaglen) {
        boolean z = Asn1Exception.z;
        if (explicit) {
            expTaglen = Asn1Type.matchTag(buf, Asn1Tag.SEQUENCE);
        }

        LinkedList v = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, expTaglen);
        while (!context.expired()) {
            Asn1Integer item = new Asn1Integer();
            // Each item carries its own universal tag, so it is decoded with explicit tagging.
            item.decode(buf, true, 0);

            if (item.value < 0) {
                throw new Asn1ConsVioException(e[0], item.value);
            }
            v.add(item);
            // When the shared flag z is set, only one integer is read per call.
            if (z)
                break;
        }

        d = new Asn1Integer[v.size()];
        v.toArray(d);
        // A sequence of three integers fails here with e[1] and the count 3.
        if (d.length != 4) {
            throw new Asn1ConsVioException(e[1], d.length);
        }

        if (explicit && expTaglen == -9999) Asn1Type.matchTag(buf, Asn1Tag.EOC);
    }

    @Override
    public int getLength() {
        // Needs d to be set; after the no-argument constructor d is null until decode runs, so
        // this call would throw NullPointerException.
        return d.length;
    }

    public o_2() {
        this(((Asn1Integer[]) null));
    }

    public o_2(int count) {
        this(new Asn1Integer[count]);
    }


}
