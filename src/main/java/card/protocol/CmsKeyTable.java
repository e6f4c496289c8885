package card.protocol;

/**
 * Builds the blocks that CardProtocol sends.
 */
public class CmsKeyTable {
	/** An S-block with the given control (1 IFS request, 33 IFS response, 35 WTX response...) */
	public static Apdu buildCommand(int cls, int ins, int nad, int control, byte[] data) {
		return new Apdu(cls, ins, nad, 0xC0 | (control & 0x3F), data);
	}

	/** An I-block with send sequence number sequence % 2, marked chained when more follow */
	public static Apdu buildChained(int cls, int ins, int nad, int sequence, boolean chaining, byte[] data) {
		return new Apdu(cls, ins, nad, ((sequence % 2) << 6) | (chaining ? 0x20 : 0), data);
	}

	/** An R-block that expects the block with the given sequence number, with an error code */
	public static Apdu buildRequest(int cls, int ins, int nad, int sequence, int error) {
		return new Apdu(cls, ins, nad, 0x80 | ((sequence % 2) << 4) | (error & 0x0F), null);
	}
}
