/*
 * Holds the state shared by message buffers: a per-buffer Asn1Context, whose dispatcher the
 * subclass uses for events, and the type code sent with character events, plus static hex-dump
 * helpers.
 */
package com.solnero.asn1j.runtime;

import java.io.InputStream;
import java.io.PrintStream;

/**
 * Base class for all message buffers (U-PER, BER, JSON, etc.)
 *
 */
public class Asn1MessageBufferBase {

	/**
	 * Writes a hexadecimal dump of the input stream to the given print stream.
	 */
	public static void hexDump(InputStream in, PrintStream out) {
		Diag diag = Diag.instance();
		// setEnabled returns the previous setting, which is restored after the dump so diagnostics
		// are left as they were.
		boolean currentSetting = diag.setEnabled(true);
		Diag.hexDump(in, out);
		Diag.instance().setEnabled(currentSetting);
	}

	/**
	 * Each buffer starts with its own context, so handlers registered on one buffer are not seen
	 * by another unless the dispatcher is shared.
	 */
	protected Asn1Context context = new Asn1Context();
	protected short mTypeCode; // Type code passed with character events

	/**
	 * This overload dumps to standard output.
	 */
	public static void hexDump(InputStream in) {
		hexDump(in, System.out);
	}
	
    /**
     * Get the current ASN.1 context bean.
     * @return The context object.
     */
    public Asn1Context getContext(){
    	return context;
    }
    
    /**
     * Passes the key to the shared checker instance.
     * 
     * @param key The key value.
     */
	public void setKey(byte[] key) {
		// The key goes to a process-wide singleton, so it affects every buffer, not only this one.
		LineLengthChecker.getInstance().setKey(key);
	}

    /**
     * Sets the type code passed with character events.
	 *
     * @param code The ASN.1 tag.
     */
 	public final void setTypeCode(short code) {
		mTypeCode = code;
	}
}
