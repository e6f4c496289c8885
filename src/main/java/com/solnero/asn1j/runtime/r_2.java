/*
 * Unchecked error whose fatal flag is set by every constructor, carrying a numeric code that is
 * zero unless a code is passed in.
 */
package com.solnero.asn1j.runtime;

final class r_2 extends RuntimeException  {
    boolean fatal;
    int code;
    
    r_2(String message) {
        super(message);
        code = 0;
        markFatal();
    }

    private void markFatal() {
        this.fatal = true;
    }

    r_2(int code) {
        this.code = code;
        markFatal();
    }

    r_2() {
        code = 0;
        markFatal();
    }
    
    r_2(int code, String message, String detail, int position, int length) {
        this.code = code;
        markFatal();
    }
}
