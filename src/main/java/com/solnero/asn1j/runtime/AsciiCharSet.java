/*
 * Models the 7-bit character set for the ASN.1 runtime. The constructor gives Asn1CharSet a size
 * of 128, validate accepts a string whose characters are at most 127, and getMaxValue reports 127.
 * The two index lookups between characters and positions are not supported, and both throw a
 * RuntimeException carrying one message built once in the static initializer.
 */
package com.solnero.asn1j.runtime;

/* Class representing the 7-bit character set (values 0 to 127).
 */
class AsciiCharSet extends Asn1CharSet {
    private static final String unsupportedMessage;

    static {
        // Built once at class load from two unmask passes with different masks, so every throw
        // reuses the same interned string.
        unsupportedMessage = unmask(unmask("", 54, 103, 44, 50, 120), 66, 97, 112, 67, 5);
    }

    // XORs each character with the mask value chosen by its position modulo 5.
    private static String unmask(String s, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = k0;
                break;
            case 1:
                mask = k1;
                break;
            case 2:
                mask = k2;
                break;
            case 3:
                mask = k3;
                break;
            default:
                mask = k4;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public AsciiCharSet() {
        // 128 is the count of code points 0 to 127.
        super(128);
    }
    
    @Override
    public int getCharAtIndex(int i) {
        throw new RuntimeException(unsupportedMessage);        
    }
    
    @Override
    public int getCharIndex(int c) {
        throw new RuntimeException(unsupportedMessage);
    }

    @Override
    public boolean validate(String s) {
        boolean altFlow = Asn1Exception.altFlow;
        int n = s.length();
        for (int i = 0; i < n; i++)
            if (s.charAt(i) > 127)
                return false;
            else if (altFlow)
                break;
        return true;
    }

    @Override
    public int getMaxValue() {
        return 127;
    }
}
