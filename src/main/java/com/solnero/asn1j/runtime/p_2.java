/*
 * Decodes a BER SEQUENCE of two required IA5 strings, context-tagged [0] and [1] in that order.
 * decode clears both fields with a(), reads each member with implicit tagging and checks the bytes
 * it consumed against the announced length. When a tag is absent, it raises a missing-required
 * exception naming f[0] or f[1]. Leftover bytes that begin with either tag are rejected as out of
 * order.
 */
package com.solnero.asn1j.runtime;

public class p_2 extends Asn1Type {
    private static final long serialVersionUID = 55;

    public Asn1IA5String d, e;

    public p_2() {
        a();
    }

    public p_2(Asn1IA5String _d, Asn1IA5String _e) {
        d = _d;
        e = _e;
    }


    public p_2(String _dString, String _eString) {
        d = new Asn1IA5String(_dString);
        e = new Asn1IA5String(_eString);
    }


    /**
     * decode calls this first, so values from an earlier decode are dropped before reading.
     */
    public void a() {
        d = null;
        e = null;
    }

    // Exception messages, stored XOR-masked in two passes
    private static final String[] f;

    static {
        String[] encoded = {"", ""};
        // Each entry passes through both key rows by XOR, indexed by position modulo 5, before it
        // is stored in f.
        int[][] keys = {{116, 46, 52, 127, 19}, {53, 94, 2, 89, 82}};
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
        f = decoded;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expTaglen) {
        boolean z = Asn1Exception.z;
        if (explicit) {
            expTaglen = Asn1Type.matchTag(buf, Asn1Tag.SEQUENCE);
        }

        a();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, expTaglen);
        IntHolder elemLen = new IntHolder();


        // [0] must come first: an input that starts with [1] throws here with f[0] before [1] is
        // read.
        if (context.matchElemTag((short) 128,
                (short) 0, 0, elemLen, true)) {
            int elemStart = buf.getByteCount();
            d = new Asn1IA5String();
            d.decode(buf, false, elemLen.value);
            int numBytes = buf.getByteCount() - elemStart;
            if (numBytes != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        } else
            throw new Asn1MissingRequiredException(buf, f[0]);
        if (z)
            throw new Asn1MissingRequiredException(buf, f[0]);


        // A missing [1] throws with f[1] after d has already been decoded and assigned.
        if (context.matchElemTag((short) 128,
                (short) 0, 1, elemLen, true)) {
            int elemStart = buf.getByteCount();
            e = new Asn1IA5String();
            e.decode(buf, false, elemLen.value);
            int numBytes = buf.getByteCount() - elemStart;
            if (numBytes != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        } else
            throw new Asn1MissingRequiredException(buf, f[1]);
        if (z)
            throw new Asn1MissingRequiredException(buf, f[1]);
        // Leftover bytes that open with [0] or [1], such as a second [1], raise a sequence-order
        // exception.
        if (!context.expired()) {
            Asn1Tag nextTag = buf.peekTag();
            if (nextTag.equals((short) 128, (short) 0, 0) ||
                    nextTag.equals((short) 128, (short) 0, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
        // Reads the end-of-contents tag when the outer SEQUENCE used the -9999 length marker.
        if (explicit && expTaglen == -9999) Asn1Type.matchTag(buf, Asn1Tag.EOC);
    }


}
