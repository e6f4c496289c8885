package com.scdroid.smartcard;

import java.io.IOException;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import javax.smartcardio.CardTerminal;

import standin.UsbCardReader;

/**
 * Stand-in for the SCDroid driver of USB CCID readers: it opens a reader, handing its slot on as a
 * CardTerminal of the stand-in reader. Only the members the project calls.
 */
public class SCDReader {

	private final UsbManager manager;

	public SCDReader(UsbManager manager) {
		this.manager = manager;
	}

	public CardTerminal open(UsbDevice device) throws IOException {
		return UsbCardReader.open(manager, device);
	}
}
