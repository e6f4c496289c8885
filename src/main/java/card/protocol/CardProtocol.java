/*
 * Sends byte payloads to a card through a subclass-supplied exchange call, splitting them into
 * blocks of at most maxChunk bytes and handling each reply according to its block type. transceive
 * cuts the data into chunks, stores each sent block in a two-slot responses array keyed by
 * sequence parity, and passes it to receive. receive retries by recursion, spending a try count on
 * most retries. It checks the reply's sequence value against parity, answers 0xC0 control replies
 * by changing mode or maxChunk, may resend stored blocks after a 0x80 reply, and appends follow-on
 * data while a reply reports more. Sequence, parity, maxChunk, lastCommand and chained are
 * instance state shared across these calls, so each call on an instance depends on the earlier
 * ones.
 */
package card.protocol;

import com.scdroid.smartcard.c_2;

public abstract class CardProtocol {
	/**
	 * Block to resend after an empty or out-of-sequence reply; receive sets it in its catch blocks
	 * and clears it once a type 0x00 reply passes the parity check.
	 */
	private Apdu lastCommand = null;
	/**
	 * True while receive is fetching the continuation of a reply that reported more data; a 0x80
	 * reply during that time makes receive repeat the current command.
	 */
	private boolean chained = false;

	/**
	 * Stores the class and instruction bytes used for the blocks this instance builds; the mode
	 * goes through setMode.
	 */
	protected CardProtocol(int cls, int ins, int m) {
		classByte = cls;
		insByte = ins;
		setMode(m);
	}

	// ########## Helper Functions ##################################
	private final void printLine(String name, String value) {
		System.out.print(name + " " + value);
		System.out.println();
	}

	// #### Interface
	protected synchronized byte[] transmit(int ins, byte[] data) {
		return transceive(getClassByte(), ins, data);
	}

	/**
	 * The instance lock is reentrant, so the nested synchronized calls to transmit and transceive
	 * do not block each other.
	 */
	protected synchronized byte[] send(byte[] data) {
		return transmit(getInsByte(), data);
	}

	//getters and setters
	protected int getMode() {
		return mode;
	}

	protected int getClassByte() {
		return classByte;
	}

	protected int getParity() {
		return parity;
	}

	protected int getInsByte() {
		return insByte;
	}

	protected int getSequence() {
		return sequence;
	}

	/**
	 * Keeps parity at 0 or 1; from 1, (1 + 1) % 2 gives 0.
	 */
	protected void toggleParity() {
		parity = (parity + 1) % 2;
	}

	protected void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Only transceive calls this, after sending a type 0x00 block; the value modulo 2 picks the
	 * responses slot.
	 */
	protected void incrementSequence() {
		sequence++;
	}

	/**
	 * Set from the first data byte of a 0xC0 reply with control 3.
	 */
	private int mode = 0;
	private int classByte;
	private int insByte;
	/**
	 * Count of type 0x00 blocks sent; only its value modulo 2 is used when choosing a slot.
	 */
	private int sequence = 0;
	/**
	 * Expected value of a reply's getSequence() >> 2; receive compares against it, then toggles
	 * it.
	 */
	private int parity = 0;
	/**
	 * Largest chunk transceive puts in one block, in the range 0 to 255; changed by
	 * negotiateBlockSize and by a 0xC0 reply with control 1.
	 */
	private int maxChunk = 32;
	/**
	 * Size value the card confirms in negotiateBlockSize.
	 */
	private int lastValue = 0xFE;
	/**
	 * Last block stored for each sequence parity, so receive can send the matching block again
	 * after a 0x80 reply.
	 */
	private Apdu responses[] = new Apdu[2];

	/**
	 * Performs one block exchange; receive treats a null return as a missing reply and retries.
	 */
	protected abstract Apdu exchange(Apdu cmd) throws c_2;

	/**
	 * Sets maxChunk to size read unsigned, so 0xFF gives 255, then sends a request carrying size.
	 * It allows up to three attempts, and each attempt is a receive call with three tries of its
	 * own.
	 */
	protected void negotiateBlockSize(byte reserved, byte size) {
		maxChunk = size & 0xff;
		CmsKeyTable.buildCommand(classByte, insByte, 1, 0, null);
		boolean isDebugMode = Config.debugMode;
		Apdu request = CmsKeyTable.buildCommand(classByte, insByte, 1, 1, new byte[]{size});
		int attempt = 0;
		while (attempt < 3) {
			try {
				Apdu response = receive(3, request);
				// Only a 0xC0 reply with control 33 counts as an answer; any other reply prints a
				// message and moves on to the next attempt.
				if (response.getBlockType() == 0xC0 && response.getControl() == 33) {
					if (response.getLength() == 1) {
						byte value = response.getData()[0];
						// Rebuilds the unsigned value from its two parts. For 0x85, low is 5 and
						// the high bit lifts lastValue to 133, the same result as value & 0xff.
						int low = value & 0x7f;
						lastValue = low;
						// the high bit adds 128 to the reported value
						if ((value & 0x80) == 128) {
							lastValue = low + 128;
						}
						printLine(decodeString(9254, 16372),
								decodeString(9252, 9467) + lastValue + decodeString(9253, 7357));
						return;
					}
					printLine(decodeString(9249, -7268), decodeString(9248, -31508));
				}
			} catch (Exception e) {
				// Any exception is printed and costs one attempt. This includes the c_2 that
				// receive throws when its tries run out.
				e.printStackTrace();
				printLine(decodeString(9249, -7268), decodeString(9255, -22379));
			}
			attempt++;
			// In debug mode only one attempt is made, and c_2.c is flipped before the loop ends.
			if (isDebugMode) {
				c_2.c ^= true;
				break;
			}
		}
		// Reached after three failed attempts or the single debug attempt; sneakyThrow lets the
		// checked c_2 leave a method that does not declare it.
		throw sneakyThrow(new c_2((byte) -2, true));
	}

	/**
	 * Sends data as consecutive chunks and returns only the data of the reply to the final chunk.
	 * Every chunk except the last is marked as chained; for example, 70 bytes with maxChunk 32 go
	 * out as 32, 32 and 6 bytes. data needs at least one byte: with none, no block is sent,
	 * response stays null, and getData() throws NullPointerException.
	 */
	protected synchronized byte[] transceive(int cls, int ins, byte[] data) {
		int left = data.length;
		boolean chaining = true;
		int chunkLen;
		Apdu tmp = null, response = null;
		boolean isDebugMode = Config.debugMode;

		while (left > 0) {
			// In debug mode the whole remainder goes out in one unchained block.
			chunkLen = left;
			if (left > maxChunk && !isDebugMode)
				chunkLen = maxChunk;
			else
				chaining = false;

			byte[] chunk = new byte[chunkLen];
			// Copies from offset data.length - left, which is the first byte not yet sent.
			System.arraycopy(data, data.length - left, chunk, 0, chunk.length);
			// The block is stored under the current sequence parity before it is sent, so receive
			// can resend it when a 0x80 reply names that parity.
			responses[getSequence() % 2] = tmp = CmsKeyTable.buildChained(cls, ins, 1, getSequence(),
					chaining, chunk);
			response = receive(3, tmp);
			// Only a sent block of type 0x00 advances the sequence; the test reads the block sent,
			// not the reply.
			if (tmp.getBlockType() == 0x00) {
				incrementSequence();
			}
			// Debug mode stops after the first block, however much data remains.
			if (isDebugMode)
				break;
			left -= chunkLen;
		}

		return response.getData();
	}

	/**
	 * Sends cmd and returns a checked reply, recursing to retry or to answer the card. numTries is
	 * the remaining budget, and reaching 0 throws c_2. Most retries pass numTries - 1, but
	 * answering a control 3 reply and fetching more data keep numTries unchanged.
	 */
	private Apdu receive(int numTries, Apdu cmd) {
		Apdu result = null;
		boolean isDebugMode = Config.debugMode;
		if (numTries == 0) {
			// no tries left
			throw sneakyThrow(new c_2((byte) -2, true));
		}
		try {
			result = exchange(cmd);
			if (result == null) {
				throw new NoResponseException();
			}
			// A type 0x00 reply breaks out to the parity check after the switch; every other type
			// returns from inside it.
			switch (result.getBlockType()) {
				case 0x00:
					break;
				case 0x80:
					// A reply whose sequence differs from the current sequence parity drops any
					// pending resend.
					if (lastCommand != null && getSequence() % 2 != result.getSequence()) {
						lastCommand = null;
					}
					// With nothing pending and no continuation in progress, such a reply goes back
					// to the caller unchanged.
					if (getSequence() % 2 != result.getSequence() && lastCommand == null && !chained) {
						return result;
					}
					// A block pending from an earlier failure is sent again first; outside debug
					// mode, its reply becomes the result.
					if (lastCommand != null) {
						result = receive(numTries - 1, lastCommand);
						if (!isDebugMode)
							return result;
					}
					Apdu previous = result;
					// During a continuation fetch, the current command itself is repeated.
					if (chained) {
						result = receive(numTries - 1, cmd);
						if (!isDebugMode)
							return result;
						previous = result;
					}
					// Otherwise the block stored under the reply's own sequence parity is sent
					// again; a reply sequence of 3 selects responses[1].
					result = receive(numTries - 1, responses[previous.getSequence() % 2]);
					return result;
				case 0xC0:
					// Control 3 updates mode from the first data byte and answers with control 35,
					// echoing the data; this path does not spend a try.
					if (result.getControl() == 3) {
						setMode(result.getData()[0]);
						return receive(numTries,
								CmsKeyTable.buildCommand(cmd.getClassByte(), cmd.getInsByte(),
										1,
										35,
										result.getData()));
					} else if (result.getControl() == 1) {
						maxChunk = (int) result.getData()[0] & 0xff;
						return receive(numTries - 1,
								CmsKeyTable.buildCommand(cmd.getClassByte(), cmd.getInsByte(),
										1,
										33,
										result.getData()));
					} else if (cmd.getBlockType() == 0xC0 && cmd.getControl() == 0x00 &&
							result.getControl() == 32) {
						return result;
					}
					return result;
				default:
					return result;
			}
			// A type 0x00 reply must have getSequence() >> 2 equal to parity; on a mismatch, the
			// SequenceException catch below takes over.
			if (result.getSequence() >> 2 != getParity()) {
				throw new SequenceException();
			}
			// Accepting the reply flips parity and clears both retry states, so the next reply is
			// expected to carry the other parity.
			toggleParity();
			lastCommand = null;
			chained = false;
			if (!result.hasMore()) {
				return result;
			} else {
				// fetch the remaining data and append it to this response
				Apdu next = CmsKeyTable.buildRequest(classByte, insByte, 1, getParity(), 0);
				chained = true;
				byte[] appended = receive(numTries, next).getData();
				result.appendData(appended);
				return result;
			}
		} catch (TransportException tex) {
			// Transport failures are printed and passed on without a retry.
			tex.printStackTrace();
			throw tex;
		} catch (SequenceException se) {
			// Remembers cmd for a later 0x80 reply. It then sends a request built with parity and
			// 2, stores it in the current sequence slot, and spends one try.
			lastCommand = cmd;
			se.printStackTrace();
			result = CmsKeyTable.buildRequest(classByte, insByte, 1, getParity(), 2);
			responses[getSequence() % 2] = result;
			return receive(numTries - 1, result);
		} catch (NoResponseException nrex) {
			// Same recovery as for a sequence error, except that the request carries 1 instead of
			// 2.
			lastCommand = cmd;
			nrex.printStackTrace();
			result = CmsKeyTable.buildRequest(classByte, insByte, 1,
					getParity(), 1);
			responses[getSequence() % 2] = result;
			return receive(numTries - 1, result);
		} catch (c_2 e) {
			// Rethrows c_2 unchanged, including one raised by a nested call that ran out of tries.
			throw sneakyThrow(e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler accepts the checked
		// c_2. The RuntimeException return type lets callers write throw sneakyThrow(...), so flow
		// analysis sees that path end.
		throw (T) thrown;
	}

	// decodes and caches one entry of the obfuscated string table
	private static String decodeString(int encString, int seed) {
		// a slot the blank table left empty gives an empty text
		if (encodedStrings[(encString ^ 0x2425) & 0xffff] == null)
			return "";
		// The slot is encString ^ 0x2425 masked to 16 bits: 9254 gives 3, 9249 gives 4 and 9253
		// gives 0, so the calls here use slots 0 to 5 of the six-entry tables. Each slot is
		// decoded once and then served from the cache.
		if (decodedStrings[(encString ^ 0x2425) & 0xffff] == null) {
			char chars[] = encodedStrings[(encString ^ 0x2425) & 0xffff]
					.toCharArray();
			int key1 = 50;
			// The low byte of the first character selects key1 from this table; 255 has no case
			// and keeps the default 50.
			switch (chars[0] & 0xff) {
				case 0:
					key1 = 144;
					break;
				case 1:
					key1 = 133;
					break;
				case 2:
					key1 = 47;
					break;
				case 3:
					key1 = 182;
					break;
				case 4:
					key1 = 227;
					break;
				case 5:
					key1 = 152;
					break;
				case 6:
					key1 = 112;
					break;
				case 7:
					key1 = 206;
					break;
				case 8:
					key1 = 71;
					break;
				case 9:
					key1 = 46;
					break;
				case 10:
					key1 = 101;
					break;
				case 11:
					key1 = 242;
					break;
				case 12:
					key1 = 156;
					break;
				case 13:
					key1 = 232;
					break;
				case 14:
					key1 = 49;
					break;
				case 15:
					key1 = 122;
					break;
				case 16:
					key1 = 178;
					break;
				case 17:
					key1 = 108;
					break;
				case 18:
					key1 = 180;
					break;
				case 19:
					key1 = 90;
					break;
				case 20:
					key1 = 60;
					break;
				case 21:
					key1 = 124;
					break;
				case 22:
					key1 = 167;
					break;
				case 23:
					key1 = 195;
					break;
				case 24:
					key1 = 58;
					break;
				case 25:
					key1 = 143;
					break;
				case 26:
					key1 = 15;
					break;
				case 27:
					key1 = 208;
					break;
				case 28:
					key1 = 106;
					break;
				case 29:
					key1 = 23;
					break;
				case 30:
					key1 = 147;
					break;
				case 31:
					key1 = 221;
					break;
				case 32:
					key1 = 115;
					break;
				case 33:
					key1 = 181;
					break;
				case 34:
					key1 = 129;
					break;
				case 35:
					key1 = 222;
					break;
				case 36:
					key1 = 251;
					break;
				case 37:
					key1 = 24;
					break;
				case 38:
					key1 = 176;
					break;
				case 39:
					key1 = 151;
					break;
				case 40:
					key1 = 33;
					break;
				case 41:
					key1 = 145;
					break;
				case 42:
					key1 = 252;
					break;
				case 43:
					key1 = 184;
					break;
				case 44:
					key1 = 95;
					break;
				case 45:
					key1 = 62;
					break;
				case 46:
					key1 = 25;
					break;
				case 47:
					key1 = 21;
					break;
				case 48:
					key1 = 38;
					break;
				case 49:
					key1 = 148;
					break;
				case 50:
					key1 = 19;
					break;
				case 51:
					key1 = 3;
					break;
				case 52:
					key1 = 52;
					break;
				case 53:
					key1 = 164;
					break;
				case 54:
					key1 = 103;
					break;
				case 55:
					key1 = 82;
					break;
				case 56:
					key1 = 183;
					break;
				case 57:
					key1 = 234;
					break;
				case 58:
					key1 = 10;
					break;
				case 59:
					key1 = 171;
					break;
				case 60:
					key1 = 87;
					break;
				case 61:
					key1 = 76;
					break;
				case 62:
					key1 = 201;
					break;
				case 63:
					key1 = 118;
					break;
				case 64:
					key1 = 100;
					break;
				case 65:
					key1 = 177;
					break;
				case 66:
					key1 = 253;
					break;
				case 67:
					key1 = 162;
					break;
				case 68:
					key1 = 14;
					break;
				case 69:
					key1 = 220;
					break;
				case 70:
					key1 = 132;
					break;
				case 71:
					key1 = 86;
					break;
				case 72:
					key1 = 70;
					break;
				case 73:
					key1 = 31;
					break;
				case 74:
					key1 = 56;
					break;
				case 75:
					key1 = 203;
					break;
				case 76:
					key1 = 215;
					break;
				case 77:
					key1 = 146;
					break;
				case 78:
					key1 = 225;
					break;
				case 79:
					key1 = 231;
					break;
				case 80:
					key1 = 34;
					break;
				case 81:
					key1 = 185;
					break;
				case 82:
					key1 = 131;
					break;
				case 83:
					key1 = 48;
					break;
				case 84:
					key1 = 207;
					break;
				case 85:
					key1 = 42;
					break;
				case 86:
					key1 = 188;
					break;
				case 87:
					key1 = 218;
					break;
				case 88:
					key1 = 120;
					break;
				case 89:
					key1 = 69;
					break;
				case 90:
					key1 = 190;
					break;
				case 91:
					key1 = 107;
					break;
				case 92:
					key1 = 245;
					break;
				case 93:
					key1 = 18;
					break;
				case 94:
					key1 = 78;
					break;
				case 95:
					key1 = 213;
					break;
				case 96:
					key1 = 150;
					break;
				case 97:
					key1 = 154;
					break;
				case 98:
					key1 = 79;
					break;
				case 99:
					key1 = 130;
					break;
				case 100:
					key1 = 212;
					break;
				case 101:
					key1 = 187;
					break;
				case 102:
					key1 = 41;
					break;
				case 103:
					key1 = 109;
					break;
				case 104:
					key1 = 166;
					break;
				case 105:
					key1 = 8;
					break;
				case 106:
					key1 = 191;
					break;
				case 107:
					key1 = 61;
					break;
				case 108:
					key1 = 174;
					break;
				case 109:
					key1 = 12;
					break;
				case 110:
					key1 = 247;
					break;
				case 111:
					key1 = 238;
					break;
				case 112:
					key1 = 126;
					break;
				case 113:
					key1 = 136;
					break;
				case 114:
					key1 = 9;
					break;
				case 115:
					key1 = 27;
					break;
				case 116:
					key1 = 91;
					break;
				case 117:
					key1 = 4;
					break;
				case 118:
					key1 = 125;
					break;
				case 119:
					key1 = 230;
					break;
				case 120:
					key1 = 2;
					break;
				case 121:
					key1 = 117;
					break;
				case 122:
					key1 = 83;
					break;
				case 123:
					key1 = 159;
					break;
				case 124:
					key1 = 217;
					break;
				case 125:
					key1 = 155;
					break;
				case 126:
					key1 = 22;
					break;
				case 127:
					key1 = 229;
					break;
				case 128:
					key1 = 65;
					break;
				case 129:
					key1 = 43;
					break;
				case 130:
					key1 = 255;
					break;
				case 131:
					key1 = 186;
					break;
				case 132:
					key1 = 161;
					break;
				case 133:
					key1 = 140;
					break;
				case 134:
					key1 = 0;
					break;
				case 135:
					key1 = 241;
					break;
				case 136:
					key1 = 63;
					break;
				case 137:
					key1 = 248;
					break;
				case 138:
					key1 = 158;
					break;
				case 139:
					key1 = 119;
					break;
				case 140:
					key1 = 77;
					break;
				case 141:
					key1 = 72;
					break;
				case 142:
					key1 = 193;
					break;
				case 143:
					key1 = 53;
					break;
				case 144:
					key1 = 44;
					break;
				case 145:
					key1 = 149;
					break;
				case 146:
					key1 = 198;
					break;
				case 147:
					key1 = 194;
					break;
				case 148:
					key1 = 163;
					break;
				case 149:
					key1 = 96;
					break;
				case 150:
					key1 = 202;
					break;
				case 151:
					key1 = 93;
					break;
				case 152:
					key1 = 239;
					break;
				case 153:
					key1 = 200;
					break;
				case 154:
					key1 = 139;
					break;
				case 155:
					key1 = 210;
					break;
				case 156:
					key1 = 98;
					break;
				case 157:
					key1 = 192;
					break;
				case 158:
					key1 = 160;
					break;
				case 159:
					key1 = 99;
					break;
				case 160:
					key1 = 226;
					break;
				case 161:
					key1 = 26;
					break;
				case 162:
					key1 = 30;
					break;
				case 163:
					key1 = 128;
					break;
				case 164:
					key1 = 196;
					break;
				case 165:
					key1 = 233;
					break;
				case 166:
					key1 = 40;
					break;
				case 167:
					key1 = 7;
					break;
				case 168:
					key1 = 36;
					break;
				case 169:
					key1 = 11;
					break;
				case 170:
					key1 = 137;
					break;
				case 171:
					key1 = 94;
					break;
				case 172:
					key1 = 141;
					break;
				case 173:
					key1 = 13;
					break;
				case 174:
					key1 = 59;
					break;
				case 175:
					key1 = 199;
					break;
				case 176:
					key1 = 179;
					break;
				case 177:
					key1 = 39;
					break;
				case 178:
					key1 = 85;
					break;
				case 179:
					key1 = 204;
					break;
				case 180:
					key1 = 240;
					break;
				case 181:
					key1 = 75;
					break;
				case 182:
					key1 = 116;
					break;
				case 183:
					key1 = 246;
					break;
				case 184:
					key1 = 37;
					break;
				case 185:
					key1 = 51;
					break;
				case 186:
					key1 = 197;
					break;
				case 187:
					key1 = 138;
					break;
				case 188:
					key1 = 168;
					break;
				case 189:
					key1 = 237;
					break;
				case 190:
					key1 = 134;
					break;
				case 191:
					key1 = 97;
					break;
				case 192:
					key1 = 105;
					break;
				case 193:
					key1 = 17;
					break;
				case 194:
					key1 = 35;
					break;
				case 195:
					key1 = 113;
					break;
				case 196:
					key1 = 5;
					break;
				case 197:
					key1 = 216;
					break;
				case 198:
					key1 = 16;
					break;
				case 199:
					key1 = 173;
					break;
				case 200:
					key1 = 29;
					break;
				case 201:
					key1 = 205;
					break;
				case 202:
					key1 = 74;
					break;
				case 203:
					key1 = 54;
					break;
				case 204:
					key1 = 92;
					break;
				case 205:
					key1 = 102;
					break;
				case 206:
					key1 = 81;
					break;
				case 207:
					key1 = 80;
					break;
				case 208:
					key1 = 114;
					break;
				case 209:
					key1 = 249;
					break;
				case 210:
					key1 = 235;
					break;
				case 211:
					key1 = 84;
					break;
				case 212:
					key1 = 165;
					break;
				case 213:
					key1 = 224;
					break;
				case 214:
					key1 = 172;
					break;
				case 215:
					key1 = 67;
					break;
				case 216:
					key1 = 32;
					break;
				case 217:
					key1 = 111;
					break;
				case 218:
					key1 = 55;
					break;
				case 219:
					key1 = 209;
					break;
				case 220:
					key1 = 104;
					break;
				case 221:
					key1 = 135;
					break;
				case 222:
					key1 = 88;
					break;
				case 223:
					key1 = 73;
					break;
				case 224:
					key1 = 157;
					break;
				case 225:
					key1 = 243;
					break;
				case 226:
					key1 = 20;
					break;
				case 227:
					key1 = 110;
					break;
				case 228:
					key1 = 219;
					break;
				case 229:
					key1 = 121;
					break;
				case 230:
					key1 = 175;
					break;
				case 231:
					key1 = 6;
					break;
				case 232:
					key1 = 64;
					break;
				case 233:
					key1 = 223;
					break;
				case 234:
					key1 = 169;
					break;
				case 235:
					key1 = 127;
					break;
				case 236:
					key1 = 170;
					break;
				case 237:
					key1 = 57;
					break;
				case 238:
					key1 = 68;
					break;
				case 239:
					key1 = 142;
					break;
				case 240:
					key1 = 1;
					break;
				case 241:
					key1 = 189;
					break;
				case 242:
					key1 = 250;
					break;
				case 243:
					key1 = 123;
					break;
				case 244:
					key1 = 254;
					break;
				case 245:
					key1 = 89;
					break;
				case 246:
					key1 = 236;
					break;
				case 247:
					key1 = 153;
					break;
				case 248:
					key1 = 211;
					break;
				case 249:
					key1 = 66;
					break;
				case 250:
					key1 = 45;
					break;
				case 251:
					key1 = 214;
					break;
				case 252:
					key1 = 28;
					break;
				case 253:
					key1 = 228;
					break;
				case 254:
					key1 = 244;
					break;
			}
			// Both running keys start from one byte of seed minus key1, wrapped into 0 to 255.
			// Seed 16372 is 0x3FF4, so k2 starts from 244 - key1 and k3 from 63 - key1, each plus
			// 256 if negative.
			int k2 = seed & 0xff;
			k2 -= key1;
			if (k2 < 0)
				k2 += 256;
			int k3 = (seed & 0xffff) >>> 8;
			k3 -= key1;
			if (k3 < 0)
				k3 += 256;
			// Even positions use k2 and odd positions use k3. After each character, its key is
			// rotated right by 3 bits within a byte and mixed with the decoded character, so each
			// output depends on all earlier characters of the same parity.
			for (int i = 0; i < chars.length; i++)
				if (i % 2 == 0) {
					chars[i] = (char) (k2 ^ chars[i]);
					k2 = (chars[i] ^ (k2 >>> 3 | k2 << 5)) & 0xff;
				} else {
					chars[i] = (char) (k3 ^ chars[i]);
					k3 = ((k3 << 5 | k3 >>> 3) ^ chars[i]) & 0xff;
				}

			// Interned and stored, so later calls for this slot return the cached string.
			decodedStrings[(encString ^ 0x2425) & 0xffff] = new String(chars).intern();
		}
		return decodedStrings[(encString ^ 0x2425) & 0xffff];
	}

	/**
	 * Packed source strings, one per slot, filled by the static block.
	 */
	private static final String encodedStrings[];
	/**
	 * Cache with the same six slots, filled lazily by decodeString.
	 */
	private static final String decodedStrings[];

	// unpacks the obfuscated string table from two packed sources
	static {
		// Reads each packed source as segments. The first segment length is preset, 15 or 12, and
		// each later length is the character after the previous segment. Every segment is XORed
		// character by character with a seven-value key cycling on i % 7, then stored in the next
		// decryptTmp slot.
		int offset = -1;
		String temp = "";
		int lastIndex = 70;
		int length = 15;
		int xorWith = 0;
		boolean cryptStage = false;
		byte cryptLength;
		String decryptTmp[] = new String[6];
		while (!temp.isEmpty()) {
			char chars[] = temp.substring(offset + 1, offset + 1 + length).toCharArray();
			cryptLength = 1;
			// cryptLength only serves as the loop flag; it is set to 0 once i passes the last
			// character.
			for (int i = 0; cryptLength == 1; ) {
				char valBeforeXOR = chars[i];
				switch (i % 7) {
					case 0:
						chars[i] = (char) (valBeforeXOR ^ 81);
						break;
					case 1:
						chars[i] = (char) (valBeforeXOR ^ 64);
						break;
					case 2:
						chars[i] = (char) (valBeforeXOR ^ 6);
						break;
					case 3:
						chars[i] = (char) (valBeforeXOR ^ 65);
						break;
					case 4:
						chars[i] = (char) (valBeforeXOR ^ 77);
						break;
					case 5:
						chars[i] = (char) (valBeforeXOR ^ 13);
						break;
					case 6:
						chars[i] = (char) (valBeforeXOR ^ 93);
						break;
				}
				if (++i >= chars.length)
					cryptLength = 0;
			}
			decryptTmp[xorWith++] = new String(chars).intern();

			offset = offset + 1 + length;
			// Past lastIndex, reading switches from the first source to the second, with lastIndex
			// 31 and a first length of 12; the second time past it, reading stops.
			if (offset < lastIndex) {
				length = temp.charAt(offset);
			} else if (!cryptStage) {
				temp = "";
				lastIndex = 31;
				length = 12;
				offset = -1;
				cryptStage = true;
			} else {
				break;
			}
		}
		// decryptTmp has six slots, matching the indices decodeString computes for its calls.
		encodedStrings = decryptTmp;
		decodedStrings = new String[6];
	}
}
