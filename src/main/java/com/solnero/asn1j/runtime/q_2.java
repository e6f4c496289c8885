/*
 * Holds a BER-decoded SEQUENCE of two big integers, each carried under its own context tag and
 * each checked against the inclusive range zero to maxValue. decode reads the optional outer
 * SEQUENCE tag, then the [0] and [1] elements in that order, checking each value as soon as it is
 * read, and rejects a later repeat of either tag. The static block builds the message table first,
 * because maxValue is parsed from its fifth entry and the error paths of decode take their texts
 * from the other four.
 */
package com.solnero.asn1j.runtime;

import java.math.BigInteger;

public class q_2 extends Asn1Type {
    /**
     * Filled once at class load: entries 3 and 2 name the missing first and second element, and
     * entries 0 and 1 name the range errors for them.
     */
    private static final String[] messages;
    private static final long serialVersionUID = 55L;
    public Asn1BigInteger first;
    /**
     * Inclusive upper bound shared by both fields, parsed from messages[4], so it exists only once
     * the static block has run.
     */
    static public final BigInteger maxValue;
    public Asn1BigInteger second;

    static {
        String[] arr = new String[0x5];
        
        // Each entry passes through decodeAux and then decode, so every character is XORed with
        // one key from each cycle.
        arr[0] = decode(decodeAux("".toCharArray()).toCharArray());
        arr[1] = decode(decodeAux("".toCharArray()).toCharArray());
        arr[0x2] = decode(decodeAux("".toCharArray()).toCharArray());
        arr[0x3] = decode(decodeAux("".toCharArray()).toCharArray());
        arr[0x4] = decode(decodeAux("".toCharArray()).toCharArray());
        
        messages = arr;
        maxValue = new BigInteger(messages[0x4]);
    }
    
    /**
     * Starts with both fields null; decode fills them.
     */
    public q_2() {
        this.reset();
    }

    /**
     * decode calls this first so that values from an earlier decode do not carry over.
     */
    public void reset() {
        this.first = null;
        this.second = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int length) {
        // With explicit tagging the SEQUENCE tag is read here and its length replaces the
        // caller's; otherwise the caller has already consumed the tag and passes the content
        // length in.
        if(explicitTagging) {
            length = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
        }

        this.reset();
        // The context bounds reading to length bytes; the match calls and expired() below use it
        // to find where the sequence ends.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // 128 is the context-specific class, so this expects tag [0]; holder receives that
        // element's length for the decode that follows.
        if(!context.matchElemTag(((short)128), ((short)0), 0, holder, true)) {
            throw new Asn1MissingRequiredException(buffer, messages[0x3]);
        }
        
        this.first = new Asn1BigInteger();
        // false because the [0] tag was just consumed, so only the content is read, using the
        // length in holder.
        this.first.decode(buffer, false, holder.value);
        BigInteger zero = BigInteger.ZERO;
        // Inclusive range check: with a maxValue of 5, the values 0 through 5 pass, while -1 or 6
        // throw, with the offending value put into the error.
        if(this.first.value.compareTo(zero) < 0 || this.first.value.compareTo(maxValue) > 0) {
            throw new Asn1ConsVioException(messages[0x0], this.first.value.toString());
        }

        // The same holder is reused; its value now becomes the length of element [1].
        if(!context.matchElemTag(((short)128), ((short)0), 1, holder, true)) {
            throw new Asn1MissingRequiredException(buffer, messages[0x2]);
        }

        this.second = new Asn1BigInteger();
        this.second.decode(buffer, false, holder.value);
        // Same bounds as the first field, reported under its own message.
        if(this.second.value.compareTo(zero) < 0 || this.second.value.compareTo(maxValue) > 0) {
            throw new Asn1ConsVioException(messages[0x1], this.second.value.toString());
        }

        // Any further element with one of the known tags is out of order.
        if(!context.expired()) {
            // peekTag does not consume, and only a repeat of [0] or [1] is rejected, so any other
            // following tag is left unread in the buffer.
            Asn1Tag tag = buffer.peekTag();
            if(tag.equals(((short)128), ((short)0), 0) || tag.equals(((short)128), ((short)0), 1)) {
                throw new Asn1SeqOrderException();
            }
        }

        if(explicitTagging) {
            // An end-of-contents tag is expected and consumed after the fields only when length
            // equals -9999; any other length ends decoding here.
            if(length != -9999) {
                return;
            }

            Asn1Type.matchTag(buffer, Asn1Tag.EOC);
        }
    }
    

    /**
     * Stores the given objects directly, with no range check; the bounds are applied only during
     * decode.
     */
    public q_2(Asn1BigInteger first, Asn1BigInteger second) {
        this.first = first;
        this.second = second;
    }
    
    // Second XOR pass over an obfuscated string.
    private static String decode(char[] arr) {
        // XORs each character in place with a key chosen by its position modulo 5 (15, 24, 2, 69,
        // 19), so position 7 uses 2; interning lets equal results share one instance.
        int i = 0;
        if(arr.length <= 1 || arr.length > i) {
            do {
                char c = arr[i];
                int m = 0;
                switch(i % 5) {
                    case 0: {
                        m = 15;
                        break;
                    }
                    case 1: {
                        m = 24;
                        break;
                    }
                    case 2: {
                        m = 2;
                        break;
                    }
                    case 3: {
                        m = 0x45;
                        break;
                    }
                    default: {
                        m = 0x13;
                    }
                }

                arr[i] = ((char)(c ^ m));
                ++i;
            }
            while(arr.length > i);
        }

        return new String(arr).intern();
    }

    // First XOR pass over an obfuscated string.
    private static String decodeAux(char[] arr) {
        // Same scheme with the keys 93, 57, 64, 104 and 2; its output is what decode then works
        // on.
        int i = 0;
        if(arr.length <= 1 || arr.length > i) {
            do {
                char c = arr[i];
                int m = 0;
                switch(i % 5) {
                    case 0: {
                        m = 93;
                        break;
                    }
                    case 1: {
                        m = 57;
                        break;
                    }
                    case 2: {
                        m = 64;
                        break;
                    }
                    case 3: {
                        m = 0x68;
                        break;
                    }
                    default: {
                        m = 2;
                    }
                }

                arr[i] = ((char)(c ^ m));
                ++i;
            }
            while(i < arr.length);
        }

        return new String(arr).intern();
    }
}
