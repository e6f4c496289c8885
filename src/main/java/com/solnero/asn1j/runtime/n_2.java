/*
 * Decodes a BER SEQUENCE whose five members are all optional and carry context-specific tags [0]
 * to [4]: three octet strings, a boolean and a nested o_2 integer sequence. decode first resets
 * the fields through a(), then tries each tag in ascending order, so members absent from the input
 * keep their reset values. Each member that is present is decoded with implicit tagging, and the
 * bytes it consumed are checked against the length its tag announced.
 */
package com.solnero.asn1j.runtime;

/**
 * ASN.1 SEQUENCE of three OCTET STRINGs, a BOOLEAN and a nested integer sequence,
 * all context-tagged [0]..[4] and optional.
 */
public class n_2 extends Asn1Type {
    private static final long serialVersionUID = 55;

    public Asn1OctetString d;
    public Asn1OctetString e;
    public Asn1OctetString f;
    public Asn1Boolean g;
    public o_2 h;

    public n_2() {
        a();
    }

    public n_2
        (Asn1OctetString _d, Asn1OctetString _e, Asn1OctetString _f, Asn1Boolean _g,
                o_2 _h) {
        d = _d;
        e = _e;
        f = _f;
        g = _g;
        h = _h;
    }

    public n_2
        (byte[] _dBytes, byte[] _eBytes, byte[] _fBytes, boolean _gBoolean,
                o_2 _h) {
        d = new Asn1OctetString(_dBytes);
        e = new Asn1OctetString(_eBytes);
        f = new Asn1OctetString(_fBytes);
        g = new Asn1Boolean(_gBoolean);
        h = _h;
    }

    /**
     * Resets every member to null except g, which becomes a false boolean, so a sequence without
     * [3] decodes with g false.
     */
    public void a() {
        d = null;
        e = null;
        f = null;
        g = new Asn1Boolean(false);
        h = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expTaglen) {
        if (explicit) {
            // With explicit tagging, the universal SEQUENCE tag is consumed here, and its length
            // replaces the caller's expTaglen to bound the context below.
            expTaglen = Asn1Type.matchTag(buf, Asn1Tag.SEQUENCE);
        }

        a();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, expTaglen);
        IntHolder elemLen = new IntHolder();

        // Class 128 is the context-specific class and form 0 is primitive; when the tag does not
        // match, d stays null and decoding moves on to [1].
        if (context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
            int elemStart = buf.getByteCount();
            d = new Asn1OctetString();
            d.decode(buf, false, elemLen.value);
            int numBytes = buf.getByteCount() - elemStart;
            // Rejects a definite length that disagrees with the bytes the decoder consumed; the
            // -9999 marker bypasses this check.
            if (numBytes != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }

        if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            int elemStart = buf.getByteCount();
            e = new Asn1OctetString();
            e.decode(buf, false, elemLen.value);
            // [1] must hold exactly 4 octets: a 3-octet value raises a constraint exception
            // carrying i[1] and the length 3, while [2] below reports with i[0].
            if (e.getLength() != 4)
                throw new Asn1ConsVioException(i[1], e.getLength());
            int numBytes = buf.getByteCount() - elemStart;
            if (numBytes != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }

        if (context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
            int elemStart = buf.getByteCount();
            f = new Asn1OctetString();
            f.decode(buf, false, elemLen.value);
            if (f.getLength() != 4)
                throw new Asn1ConsVioException(i[0], f.getLength());

            int numBytes = buf.getByteCount() - elemStart;
            if (numBytes != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }

        if (context.matchElemTag((short) 128, (short) 0, 3, elemLen, true)) {
            int elemStart = buf.getByteCount();
            g = new Asn1Boolean();
            g.decode(buf, false, elemLen.value);
            int numBytes = buf.getByteCount() - elemStart;
            if (numBytes != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }

        // Form 32 marks a constructed encoding, which o_2 has as a sequence of integers.
        if (context.matchElemTag((short) 128, (short) 32, 4, elemLen, true)) {
            int elemStart = buf.getByteCount();
            h = new o_2();
            h.decode(buf, false, elemLen.value);
            int numBytes = buf.getByteCount() - elemStart;
            if (numBytes != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();

            // When the nested length is the -9999 marker, the end-of-contents tag that closes it
            // is read here.
            if (elemLen.value == -9999) {
                Asn1Type.matchTag(buf, Asn1Tag.EOC);
            }
        }

        // Leftover bytes starting with a member tag mean that a member came out of order or twice:
        // for input [1] then [0], the [0] test fails, [1] decodes, [2] to [4] miss, and the peek
        // finds [0].
        if (!context.expired()) {
            Asn1Tag nextTag = buf.peekTag();
            if (nextTag.equals((short) 128, (short) 0, 0) ||
                    nextTag.equals((short) 128, (short) 0, 1) ||
                    nextTag.equals((short) 128, (short) 0, 2) ||
                    nextTag.equals((short) 128, (short) 0, 3) ||
                    nextTag.equals((short) 128, (short) 32, 4)) {
                throw new Asn1SeqOrderException();
            }
        }

        // Closes the outer SEQUENCE when its own length was the -9999 marker.
        if (explicit && expTaglen == -9999) Asn1Type.matchTag(buf, Asn1Tag.EOC);
    }

    // Exception messages, stored XOR-masked in two passes
    private static final String[] i;

    static {
        // Each entry is XORed with both rows of keys in turn, choosing the key element by
        // character position modulo 5, and the result is interned into i.
        String[] encoded = {"", ""};
        int[][] keys = {{26, 109, 53, 94, 66}, {70, 100, 74, 6, 76}};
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
        i = decoded;
    }

}
