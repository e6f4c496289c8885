package card.protocol;

/**
 * One block of the block protocol that CardProtocol runs inside APDUs: CLA INS, then the node
 * address and the protocol control byte (PCB) as P1 P2, then the information field. The PCB
 * follows ISO/IEC 7816-3 T=1: an I-block has bit 8 clear (bit 7 its send sequence number, bit 6
 * the more-data bit), an R-block starts 10 (bit 5 the expected sequence number, bits 4-1 the
 * error code), an S-block starts 11 (bits 6-1 its control).
 */
public class Apdu {
	private final int classByte;
	private final int insByte;
	private final int nad;
	private final int pcb;
	private byte[] data;

	public Apdu(int classByte, int insByte, int nad, int pcb, byte[] data) {
		this.classByte = classByte;
		this.insByte = insByte;
		this.nad = nad;
		this.pcb = pcb & 0xff;
		this.data = data == null ? new byte[0] : data;
	}

	public int getClassByte() {
		return classByte;
	}

	public int getInsByte() {
		return insByte;
	}

	public int getPcb() {
		return pcb;
	}

	/** 0x00 for an I-block, 0x80 for an R-block, 0xC0 for an S-block */
	public int getBlockType() {
		return (pcb & 0x80) == 0 ? 0x00 : pcb & 0xC0;
	}

	/** The control of an S-block, or the error code of an R-block */
	public int getControl() {
		return pcb & 0x3F;
	}

	/** PCB bits 7-5: an I-block's N(S) is bit 2 of it, an R-block's N(R) bit 0 */
	public int getSequence() {
		return (pcb >> 4) & 0x07;
	}

	public boolean hasMore() {
		return getBlockType() == 0x00 && (pcb & 0x20) != 0;
	}

	public int getLength() {
		return data.length;
	}

	public byte[] getData() {
		return data;
	}

	public void appendData(byte[] more) {
		byte[] joined = new byte[data.length + more.length];
		System.arraycopy(data, 0, joined, 0, data.length);
		System.arraycopy(more, 0, joined, data.length, more.length);
		data = joined;
	}

	/** CLA INS NAD PCB Lc data */
	public byte[] getBytes() {
		byte[] bytes = new byte[5 + data.length];
		bytes[0] = (byte) classByte;
		bytes[1] = (byte) insByte;
		bytes[2] = (byte) nad;
		bytes[3] = (byte) pcb;
		bytes[4] = (byte) data.length;
		System.arraycopy(data, 0, bytes, 5, data.length);
		return bytes;
	}
}
