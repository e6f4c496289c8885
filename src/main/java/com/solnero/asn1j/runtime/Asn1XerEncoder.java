/*
 * Declares the XER-specific writing operations layered on the shared XML/XER encoder: start, end
 * and empty elements, named and real values, and an integer state that can be read and set, with
 * four named state codes.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public interface Asn1XerEncoder extends Asn1XmlXerEncoder {
    public static final int XERINIT = 0;
    public static final int XERSTART = 1;
    public static final int XERDATA = 2;
    public static final int XEREND = 3;
    public static final int XERINDENT = 3;

    void encodeEmptyElement(String elemName) throws IOException;

    void encodeEndElement(String elemName) throws IOException;

    void encodeNamedValue(String value, String elemName) throws IOException;

    void encodeRealValue(double value, String elemName) throws IOException;

    void encodeStartElement(String elemName) throws IOException;

    int getState();

    void setState(int state);
}
