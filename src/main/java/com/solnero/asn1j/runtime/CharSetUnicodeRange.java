/*
 * Defines a character set of 65534 code values, 0 through 65533, whose validate accepts a string
 * only if no char is a UTF-16 surrogate half or one of the two values 0xFFFE and 0xFFFF.
 * Index-to-character and character-to-index lookups are not supported and always throw a
 * RuntimeException carrying the message set up in the static initializer.
 */
package com.solnero.asn1j.runtime;

class CharSetUnicodeRange extends Asn1CharSet {
    static final private String message;

    public CharSetUnicodeRange() {
        // The size 65534 counts values from zero up to the 65533 returned by getMaxValue.
        super(65534);
    }

    public int getCharAtIndex(int index) {
        throw new RuntimeException(message);
    }

    public int getMaxValue() {
        return 65533;
    }

    public int getCharIndex(int number) {
        throw new RuntimeException(message);
    }

    public boolean validate(String str) {
        boolean flowFlag = Asn1Exception.flowFlag;
        int len = str.length();

        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);

            // Rejects surrogate halves 0xD800–0xDFFF and the values 0xFFFE and above; e.g. 'A'
            // (0x41) passes, while a lone 0xD83D returns false at once.
            if ((ch >= '\ud800' && ch <= '\udfff') || ch >= '\ufffe') {
                return false;
            }

            if (flowFlag) break;
        }

        return true;
    }

    static {
        char[] ac = "".toCharArray();

        for (int i = 0; i < ac.length; i++) {
            ac[i] = (char) (ac[i] ^ (i % 5 == 0 ? 24 : (i % 5 == 1 ? 30 : (i % 5 == 2 ? 94 : (i % 5 == 3 ? 33 : 119)))));
        }

        String s = new String(ac);
        ac = s.intern().toCharArray();

        for (int i = 0; i < ac.length; i++) {
            ac[i] = (char) (ac[i] ^ (i % 5 == 0 ? 42 : (i % 5 == 1 ? 59 : (i % 5 == 2 ? 9 : (i % 5 == 3 ? 75 : 71)))));
        }

        message = new String(ac).intern();
    }
}
