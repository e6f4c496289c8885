package norverix.akis.cif.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * The channel that the command sets send their APDUs through.
 */
public interface ICommandTransmitter
{
	ATR atr();

	ResponseAPDU transmit(CommandAPDU command);

	/**
	 * Sends a control command (such as a PIN pad verification) to the reader.
	 * @return the reader's answer, ending with the status word
	 */
	byte[] control(byte[] command);

	void closeCardTerminal();
}
