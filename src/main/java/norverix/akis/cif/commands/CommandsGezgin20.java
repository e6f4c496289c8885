/*
 * Reuses CommandsGezgin10 unchanged. The constructor only forwards the transmitter and version, so
 * all behaviour comes from the parent.
 */
package norverix.akis.cif.commands;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CommandsGezgin20 extends CommandsGezgin10 {

	public CommandsGezgin20(ICommandTransmitter transmitter, Version version) {
		super(transmitter, version);
	}

}
