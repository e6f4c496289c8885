/*
 * Collects JSON output in memory. The superclass writes through an OutputStreamWriter that wraps a
 * ByteArrayOutputStream, and this class keeps that stream so getBytes can copy out what was
 * written.
 */
package com.solnero.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class Asn1JsonOutputBuffer extends Asn1JsonOutputStream {
	private ByteArrayOutputStream byteStream;
    
    /**
     * Converts the checked encoding exception to a RuntimeException so it can be called inside the
     * super(...) argument.
     */
    private static OutputStreamWriter createWriter(ByteArrayOutputStream byteStream, String encoding)
    {
		try {
			OutputStreamWriter writer = new OutputStreamWriter(byteStream, encoding);
			return writer;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("unsupported encoding exception: " + encoding);
		}
    }
    
    
    public Asn1JsonOutputBuffer()
    {
    	this(new ByteArrayOutputStream(), "UTF-8");
    }


	/**
	 * OutputStreamWriter holds encoded bytes in its own buffer until flushed, so the writer is
	 * flushed before the bytes are read.
	 */
	public byte[] getBytes() {
		try {
			flush();
		} catch (IOException e) {
			throw new RuntimeException("flush failed: " + e.getMessage(), e);
		}
		return byteStream.toByteArray();
	}

	private Asn1JsonOutputBuffer(ByteArrayOutputStream byteStream, String encoding)
	{
		// The writer and the field share the same byte stream, which is why getBytes sees the
		// superclass output.
		super(createWriter(byteStream, encoding));
		this.byteStream = byteStream;
	}
	
}
