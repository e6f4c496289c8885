package com.solnero.asn1j.runtime;

/**
 * Exception carrying a boolean flag.<br>
 *
 */
final class FlagException extends Exception
{
    boolean flag;

    FlagException (boolean value) {flag = value;}
}
