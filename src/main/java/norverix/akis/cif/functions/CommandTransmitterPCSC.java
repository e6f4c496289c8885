/*
 * Wraps one javax.smartcardio connection. The constructor connects with any protocol and keeps the
 * card and its basic channel, which transmit, atr, control and closeCardTerminal then share. Each
 * CardException is rethrown as an unchecked AkisCardException. control first finds the reader's
 * PIN-pad control code through a PC/SC part 10 feature query. closeCardTerminal disconnects, and
 * resets the card when resetOnClose was set.
 */
package norverix.akis.cif.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCardException;

/**
 * ICommandTransmitter over a PC/SC terminal: connects to the card in the terminal and talks
 * through its basic channel.
 */
public class CommandTransmitterPCSC implements ICommandTransmitter
{
	/** PC/SC part 10 GET_FEATURE_REQUEST, SCARD_CTL_CODE(3400) */
	protected static final int IOCTL_GET_FEATURE_REQUEST = 0x42000000 + 3400;
	/** PC/SC part 10 FEATURE_VERIFY_PIN_DIRECT */
	protected static final byte FEATURE_VERIFY_PIN_DIRECT = 0x06;

	protected Card card;
	protected CardChannel channel;
	protected boolean resetOnClose;

	public CommandTransmitterPCSC(CardTerminal terminal, boolean resetOnClose)
	{
		try
		{
			card = terminal.connect("*");
			channel = card.getBasicChannel();
			this.resetOnClose = resetOnClose;
		}
		catch (CardException e)
		{
			throw new AkisCardException(e);
		}
	}

	public ATR atr()
	{
		return card.getATR();
	}

	public ResponseAPDU transmit(CommandAPDU command)
	{
		try
		{
			return channel.transmit(command);
		}
		catch (CardException e)
		{
			throw new AkisCardException(e);
		}
	}

	public byte[] control(byte[] command)
	{
		try
		{
			byte[] features = card.transmitControlCommand(IOCTL_GET_FEATURE_REQUEST, new byte[0]);
			// The feature list is a run of 6-byte entries: tag, length, then a 4-byte big-endian
			// control code. The test i + 5 < length stops before a partial entry. For example, 06
			// 04 42 33 00 01 gives the code 0x42330001.
			for (int i = 0; i + 5 < features.length; i += 6)
			{
				if (features[i] == FEATURE_VERIFY_PIN_DIRECT)
				{
					int code = ((features[i + 2] & 0xFF) << 24) | ((features[i + 3] & 0xFF) << 16)
							| ((features[i + 4] & 0xFF) << 8) | (features[i + 5] & 0xFF);
					return card.transmitControlCommand(code, command);
				}
			}
			// The reader lists no VERIFY_PIN_DIRECT entry; the catch below wraps this exception
			// like the others.
			throw new CardException("Reader has no PIN pad");
		}
		catch (CardException e)
		{
			throw new AkisCardException(e);
		}
	}

	public void closeCardTerminal()
	{
		try
		{
			card.disconnect(resetOnClose);
		}
		catch (CardException e)
		{
			throw new AkisCardException(e);
		}
	}
}
