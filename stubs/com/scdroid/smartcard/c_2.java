package com.scdroid.smartcard;

/**
 * Stand-in for the card reader library's checked exception (the USB reader driver that no
 * registry serves): carries the reader's status byte and whether the failure is fatal.
 * Only the members that card.protocol.CardProtocol calls.
 */
public class c_2 extends Exception {
	/** Flipped by the caller in debug mode */
	public static boolean c;

	public c_2(byte status, boolean fatal) {
		super("Card reader error " + status + (fatal ? ", fatal" : ""));
	}
}
