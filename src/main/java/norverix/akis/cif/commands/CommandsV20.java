/*
 * Implements one card version's command set on top of AbstractAkisCommands: each operation builds
 * a command APDU as a byte array, sends it through sendCommand and returns the response data. Long
 * payloads are split into fixed-size chunks, chained for authentication, PSO and SDO writes, and
 * stepped by offset for binary reads, writes and erases. Select methods store the returned FCI in
 * lastFCI, and ReadRecord with record 0 and readBinaryFile(offset, length) read the file length
 * from it, so a select must come first. generateSecureMessagingKey sets the session keys and SSC
 * that createEncryptedCommand and createDecryptedCommand use and advance, and
 * deactivateSecureMsging wipes them.
 */
package norverix.akis.cif.commands;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.ARR;
import norverix.akis.cif.dataStructures.ActivationType;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileDescriptor;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.KeyType;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.PIN;
import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.SDOHeader;
import norverix.akis.cif.dataStructures.SymmetricKey;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CommandsV20 extends AbstractAkisCommands {
	protected byte deletableKeyType = 0;
	protected byte undeletableKeyType = 1;
	/**
	 * Secure messaging encryption key. generateSecureMessagingKey replaces the array with a
	 * 32-byte SHA-256 digest, createDataBlock87 and createDecryptedCommand use it for AES-CBC and
	 * for deriving the IV, and deactivateSecureMsging zeroes it in place.
	 */
	protected byte[] K_SM_ENC = new byte[32];
	/**
	 * Secure messaging MAC key, derived like K_SM_ENC but with KDF counter 2. createDataBlock8E
	 * uses it to compute the checksum on outgoing commands, and createDecryptedCommand uses it to
	 * check the checksum on responses.
	 */
	protected byte[] K_SM_MAC = new byte[32];
	/**
	 * Send sequence counter. It is set to 8 bytes of ifd_rand followed by 8 bytes of icc_rand2,
	 * and incrementSSC advances it once when a command is wrapped and once when its response is
	 * unwrapped. It is prepended to every MAC input, and AES-encrypting it under K_SM_ENC gives
	 * the CBC IV, so both sides must stay in step.
	 */
	protected byte[] SSC = new byte[16];

	/**
	 * Constructor for the class
	 *
	 * @param commandTransmitter command transmitter
	 * @param version            card version
	 */
	public CommandsV20(ICommandTransmitter commandTransmitter, Version version) {
		super(commandTransmitter, version);
		// getLifeCycle reads the life-cycle byte at this index of the GET DATA memory response.
		phaseBytePosition = 3;
		fileAccessRules = new FileAccessRules((byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x00);
		fileTypes = new FileTypes((byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01);
		// P1/P2 pairs for PUT DATA of individual card attributes, in the P1P2 form that putData
		// takes.
		putDataParam.cardLabel = new P1P2((byte) 0x01, (byte) 0x06);
		putDataParam.userInfo = new P1P2((byte) 0x01, (byte) 0x09);
		putDataParam.setBaudRate = new P1P2((byte) 0x01, (byte) 0x0A);
		putDataParam.company = new P1P2((byte) 0x01, (byte) 0x0D);
		putDataParam.applicationUnit = new P1P2((byte) 0x01, (byte) 0x0E);
		putDataParam.cardSerialNumber = new P1P2((byte) 0x01, (byte) 0x0F);
		putDataParam.currentDate = new P1P2((byte) 0x01, (byte) 0x10);
		putDataParam.atrOptionalBytes = new P1P2((byte) 0x01, (byte) 0x11);
		// PSO P1/P2 pairs. In this class sign uses cds, decrypt uses dec and VerifyCertificate
		// uses cer.
		pso_param.cds = new P1P2((byte) 0x9E, (byte) 0x9A);
		pso_param.vds = new P1P2((byte) 0x00, (byte) 0xA8);
		pso_param.ccc = new P1P2((byte) 0x8E, (byte) 0x80);
		pso_param.vcc = new P1P2((byte) 0x00, (byte) 0xA2);
		pso_param.enc = new P1P2((byte) 0x86, (byte) 0x80);
		pso_param.dec = new P1P2((byte) 0x80, (byte) 0x82);
		pso_param.hash = new P1P2((byte) 0x90, (byte) 0x80);
		pso_param.cer = new P1P2((byte) 0x00, (byte) 0xAE);
	}

	/**
	 * Sends the challenge data with the given P2 and returns the data of the last response.
	 * Replies to earlier chained chunks are discarded.
	 */
	private byte[] exchangeChallengeWithP2(byte[] challenges, byte p2) {
		byte[] header = {};
		header[3] = p2;
		ResponseAPDU response;

		// Input over 0xF8 (248) bytes is sent in 248-byte chunks. For 300 bytes this gives a
		// 248-byte chained command and then a 52-byte final one.
		if (challenges.length > 0xf8) {
			int size = challenges.length;
			int index = 0;

			do {
				int dataLength;

				if (size > 0xf8) {
					dataLength = 0xf8;
				} else {
					dataLength = size;
				}

				byte[] command = new byte[5 + dataLength];
				System.arraycopy(header, 0, command, 0, 4);
				command[4] = (byte) dataLength;
				System.arraycopy(challenges, index, command, 5, dataLength);
				// Every chunk except the last gets 0x10 in the class byte (command chaining). The
				// test runs before size is reduced, so for 496 bytes the second 248-byte chunk has
				// size 248, is not flagged, and ends the chain.
				if (size > 0xf8) {
					command[0] |= 0x10;
				}
				response = sendCommand(command);
				size -= 0xf8;
				index += dataLength;
			} while (size > 0);
		} else {
			byte[] command = new byte[challenges.length + 5];
			command[4] = (byte) challenges.length;
			System.arraycopy(header, 0, command, 0, 4);
			System.arraycopy(challenges, 0, command, 5, challenges.length);
			response = sendCommand(command);
		}
		return response.getData();
	}

	/**
	 * Issues READ RECORD with the record number in P1 and the addressing byte in P2, and returns
	 * the response data.
	 */
	protected byte[] A_ReadRecord(byte p1, byte p2) {
		byte[] header = {};
		header[2] = p1;
		header[3] = p2;
		byte[] data = sendCommand(header).getData();
		byte[] ret = new byte[data.length];
		return data;
	}

	/**
	 * Appends a record to the record file with the given SFI.
	 *
	 * @param data data to be appended.
	 * @throws AkisCIFException
	 */
	protected void AppendRecord(byte[] data, byte sfi) throws AkisCIFException {
		byte[] header = {};

		if (data == null) {
			throw new AkisCIFException("Invalid parameter");
		}

		// The short file identifier sits in the upper five bits of P2 and the low three bits stay
		// zero. With sfi 0, P2 is 0.
		header[3] = (byte) (sfi << 3);
		// Lc is a single byte, so the record data must fit in 255 bytes.
		header[4] = (byte) data.length;

		byte[] command = new byte[5 + data.length];
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(data, 0, command, 5, data.length);
		sendCommand(command);
	}

	/**
	 * A non-zero record number reads that one record. Record number 0 reads the records in order
	 * from 1 until the file length from lastFCI has been collected.
	 */
	protected byte[] ReadRecord(byte bRecordNo, byte sfi) {
		byte[] response = null;

		if (bRecordNo != 0) {
			// P2 is sfi shifted left three bits, with 4 in the low bits so that P1 is taken as a
			// record number. For example, sfi 2 gives P2 0x14.
			response = A_ReadRecord(bRecordNo, (byte) (sfi << 3 | 4));
		} else {
			// lastFCI must hold the FCI of the record file, so a select has to come before this
			// call. A file length of 0 returns an empty array without sending anything.
			int size = lastFCI.getFileLength();
			response = new byte[size];
			int readBytes = 0;
			int recordNumber = 1;
			byte[] temporary;

			// Each record's length is added to readBytes, so records of different sizes are
			// handled. For a 30-byte file of 10-byte records, records 1, 2 and 3 are read.
			while (readBytes < size) {
				temporary = A_ReadRecord((byte) recordNumber, (byte) (sfi << 3 | 4));
				System.arraycopy(temporary, 0, response, readBytes, temporary.length);
				readBytes += temporary.length;
				recordNumber++;
			}
		}
		return response;
	}

	/**
	 * Overwrites one record, using the same P1 record number and sfi<<3|4 P2 addressing as
	 * ReadRecord. Lc is one byte.
	 */
	protected void UpdateRecord(byte bRecordNo, byte[] data, byte sfi) throws AkisCIFException {
		byte[] header = {};

		if (data == null) {
			throw new AkisCIFException("Invalid parameter");
		}
		header[2] = bRecordNo;
		header[3] = (byte) (sfi << 3 | 4);
		header[4] = (byte) data.length;

		byte[] command = new byte[data.length + 5];
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(data, 0, command, 5, data.length);
		sendCommand(command);
	}

	/**
	 * Sends an MSE SET naming the verification key, then a PSO with the certificate. The signature
	 * scheme and hash are packed into one flag byte, and any other algorithm throws before
	 * anything is sent.
	 */
	protected void VerifyCertificate(final Algorithm signatureAlgorithm, final Algorithm hashAlgorithm,
									 final byte[] keyRefernce, final byte[] certificate) throws AkisCIFException {
		byte[] mseData = {};

		byte flags = 0;

		// The scheme sets the low bits and the hash ORs in 0x08 or 0x10. For example,
		// ISO_9796_2_S_2 with SHA_256 gives 0x06 | 0x10 = 0x16.
		if (signatureAlgorithm == Algorithm.ISO_9796_2_S_1) {
			flags = 0x05;
		} else if (signatureAlgorithm == Algorithm.ISO_9796_2_S_2) {
			flags = 0x06;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}

		if (hashAlgorithm == Algorithm.SHA_1) {
			flags |= 0x08;
		} else if (hashAlgorithm == Algorithm.SHA_256) {
			flags |= 0x10;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}

		byte[] data;
		mseData[2] = flags;
		// A one-byte key reference gives 6 bytes of MSE data, with the reference at index 5.
		if (keyRefernce.length == 1) {
			mseData[5] = keyRefernce[0];
			data = new byte[6];
			System.arraycopy(mseData, 0, data, 0, 6);
		} else {
			// Any other reference is treated as 12 bytes: a 5-byte prefix whose length byte at
			// index 4 is 0x0C, followed by the 12 reference bytes, for 0x11 (17) bytes in total.
			// Only the first 12 bytes of a longer array are used.
			mseData[4] = (byte) 0x0c;
			data = new byte[0x11];
			System.arraycopy(mseData, 0, data, 0, 5);
			System.arraycopy(keyRefernce, 0, data, 5, 0xc);
		}
		// The MSE SET must come first, because the PSO that follows relies on the key chosen
		// there.
		mseSet((byte) 0x81, (byte) 0xB6, data);
		pso(pso_param.cer, certificate);
	}

	@Override
	public void activate(byte[] adminKeyId) {
		// Runs the challenge exchange with P2 0. activate(byte[], ActivationType) chooses the P2
		// instead.
		exchangeChallenge(adminKeyId);
	}

	@Override
	public void activateSecureMsgingDeviceAuth(byte[] icc_rand, byte[] ifd_rand, byte[] k_pri_r, byte[] icc_rand2) {
		// Keys and SSC are derived before the flag is set, so they are already in place once
		// secure messaging is marked active.
		generateSecureMessagingKey(icc_rand, ifd_rand, k_pri_r, icc_rand2);
		isSecureMessagingActive = true;
	}

	@Override
	public void appendRecordFile(byte[] data) throws AkisCIFException {
		AppendRecord(data, (byte) 0);
	}

	@Override
	@Deprecated
	public void changeDFPIN(byte[] id, byte[] kontrol, byte[] yeni_parola) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void changeDFPUK(byte[] id, byte[] kontrol, byte[] yeni_pin) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void changeMFPIN(byte[] kontrol, byte[] yeni_pin) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void changeMFPUK(byte[] id, byte[] kontrol, byte[] yeni_parola) {
		throw new UnsupportedVersionException();
	}

	/**
	 * Chooses the path by life-cycle phase. In OPERATION it sends a change-reference-data command
	 * with the old and new PIN. In any other phase it rewrites the PIN object through PUT DATA,
	 * and the old PIN is neither needed nor sent.
	 */
	protected void changePIN(final byte pinId, final byte[] eski_pin, final byte[] yeni_pin, boolean isMf)
			throws AkisCIFException, AkisSWException {
		LifeCycle phase = getLifeCycle();

		// Both PINs are required here, because the card receives them concatenated.
		if (phase == LifeCycle.OPERATION) {
			if (eski_pin == null || yeni_pin == null) {
				throw new AkisCIFException("Invalid parameter");
			}

			byte[] header = {};
			// For a DF-level PIN the PIN id is ORed with 0x80 into P2, so id 0x01 becomes 0x81.
			// For the MF the header's P2 is left as it is.
			if (isMf == false) {
				header[3] = (byte) (pinId | 0x80);
			}

			// Lc is the sum of both PIN lengths as one byte, and the data is the old PIN followed
			// directly by the new one, with no separator.
			header[4] = (byte) (yeni_pin.length + eski_pin.length);
			byte[] command = new byte[5 + eski_pin.length + yeni_pin.length];
			System.arraycopy(header, 0, command, 0, 5);
			System.arraycopy(eski_pin, 0, command, 5, eski_pin.length);
			System.arraycopy(yeni_pin, 0, command, 5 + eski_pin.length, yeni_pin.length);
			sendCommand(command);

		} else {
			// Only the new PIN is checked in this branch. eski_pin may be null.
			if (yeni_pin == null) {
				throw new AkisCIFException("Invalid parameter");
			}
			byte type;
			if (isMf) {
				type = pinId;
			} else {
				type = (byte) (pinId | 0x80);
			}
			// PIN.UpdatePIN builds the SDO for the PIN type byte, which has the same 0x80 DF
			// marking as P2 above. putDataSDO chains it if it is over 0xC4 bytes.
			byte[] pin = PIN.UpdatePIN(type, yeni_pin);
			putDataSDO(pin);
		}
	}

	@Override
	public void changePhaseToAdmin(byte[] adminKeyId) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void changePhaseToOperation() {
		throw new UnsupportedVersionException();
	}

	@Override
	public void closeEF() {
		throw new UnsupportedVersionException();
	}

	@Override
	public void createBinaryEFbyFID(byte[] fidOfFile, FileTypes.FileType shareable,
									FileAccessRules.FileAccessRule fileAccessRule) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void createBinaryEFbySFI(byte[] fidOfFile, byte sfiOfTheFile, FileTypes.FileType shareable,
									FileAccessRules.FileAccessRule fileAccessRule) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void createDFbyFID(byte[] fid, FileTypes.FileType shareable, FileAccessRules.FileAccessRule fileAccessRule) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void createDFbyName(byte[] dfName, byte[] fid, FileTypes.FileType shareable,
							   FileAccessRules.FileAccessRule fileAccessRule) {
		throw new UnsupportedVersionException();
	}

	/**
	 * Builds the encrypted-data object (tag 0x87) from the command body. It reads Lc from byte 4,
	 * pads the data to a 16-byte multiple and AES-CBC encrypts it with K_SM_ENC. It prepends the
	 * tag, a BER length and padding indicator 0x01.
	 */
	protected byte[] createDataBlock87(byte[] command) throws AkisCIFException {
		int dataLength = command[4] & 0xFF;
		byte[] data = new byte[dataLength];
		System.arraycopy(command, 5, data, 0, dataLength);

		data = Crypto.padData(data, 16);

		// The IV is the current SSC encrypted under K_SM_ENC. The caller must increment SSC first
		// so that card and host use the same IV.
		byte[] iv = Crypto.aes(K_SM_ENC, SSC, true);
		byte[] cdata = Crypto.aesCBC(K_SM_ENC, iv, data, true);

		byte[] cdol87;
		int paddingLength = 0;
		int len4Ber = cdata.length;

		// paddingLength is the prefix size: the tag, the BER length bytes and the indicator.
		// Because the ciphertext is a 16-byte multiple, it never sits at 127 or 255, so checking
		// cdata.length rather than cdata.length+1 picks the same length form. Example: 32 bytes of
		// ciphertext give the prefix 87 21 01.
		if (len4Ber >= 256) {
			paddingLength = 5;
		} else if (len4Ber >= 128) {
			paddingLength = 4;
		} else {
			paddingLength = 3;
		}

		cdol87 = new byte[paddingLength + cdata.length];
		System.arraycopy(cdata, 0, cdol87, paddingLength, cdata.length);
		cdol87[0] = (byte) 0x87;
		// The encoded length counts the ciphertext plus the one indicator byte, so 32 bytes of
		// ciphertext encode as 33 (0x21).
		byte[] temp = Conversions.GetBerLen(cdata.length + 1);
		int _i = temp.length;
		System.arraycopy(temp, 0, cdol87, 1, _i);
		cdol87[1 + _i] = 0x01;
		return cdol87;
	}

	/**
	 * Computes the checksum object (tag 0x8E). The MAC input is SSC, then the padded header, then
	 * the 0x87 and 0x97 objects if present, all under K_SM_MAC. A null block is skipped.
	 */
	protected byte[] createDataBlock8E(byte[] header, byte[] cdol87, byte[] cdol97) throws AkisCIFException {
		int dataLen = header.length;

		if (cdol87 != null) {
			dataLen += cdol87.length;
		}
		if (cdol97 != null) {
			dataLen += cdol97.length;
		}

		byte[] data = new byte[dataLen];
		System.arraycopy(header, 0, data, 0, header.length);
		int pos = header.length;

		if (cdol87 != null) {
			System.arraycopy(cdol87, 0, data, pos, cdol87.length);
			pos += cdol87.length;
		}

		if (cdol97 != null) {
			System.arraycopy(cdol97, 0, data, pos, cdol97.length);
		}

		byte[] buffMAC = new byte[SSC.length + data.length];
		System.arraycopy(SSC, 0, buffMAC, 0, SSC.length);
		System.arraycopy(data, 0, buffMAC, SSC.length, data.length);

		byte[] checkSum = Crypto.retailMacAes(buffMAC, K_SM_MAC);
		// The result is 0x8E, the checksum length, then the checksum. createEncryptedCommand
		// copies 18 bytes of it, so it expects a 16-byte MAC.
		byte[] cc = new byte[checkSum.length + 2];
		cc[0] = (byte) 0x8E;
		cc[1] = (byte) checkSum.length;
		System.arraycopy(checkSum, 0, cc, 2, checkSum.length);

		return cc;
	}

	/**
	 * Builds the expected-length object: 0x97, length 1, and the last byte of the plain command
	 * taken as Le.
	 */
	protected byte[] createDataBlock97(byte[] command) {
		byte[] le = {(byte) 0x97, (byte) 0x01, command[command.length - 1]};
		return le;
	}

	@Override
	protected byte[] createDecryptedCommand(byte[] secureMessage) throws AkisCIFException {
		final byte[] STATUS_WORDS = new byte[2];

		int responseLength = secureMessage.length;
		byte[] checkSum = new byte[16];
		int indexStatusWord;
		int indexCheckSum;
		byte[] data;
		// SSC is advanced before anything is checked, so the response is verified with the counter
		// value after the one used for the command.
		incrementSSC();

		// Data is expected only when the message is longer than 16 bytes and starts with 0x87.
		// Otherwise the layout is taken as 99 02 SW1 SW2 8E 10 followed by the checksum.
		if (responseLength > 16 && secureMessage[0] == (byte) 0x87) {
			byte lengthByte = secureMessage[1];
			if (lengthByte == (byte) 0x82) {
				byte _1stByte = secureMessage[2];
			}
			int indexData = 3;
			int indexEnd87Data;
			// A length byte of 0x81 means one length byte follows, 0x82 means two follow, and any
			// other value is the length itself. indexData skips the tag, the length bytes and the
			// padding indicator, for example offset 3 in the short form.
			if (lengthByte == (byte) 0x81) {
				indexEnd87Data = (secureMessage[2] & 255) + 3;
				indexData = 4;
			} else if (lengthByte == (byte) 0x82) {
				indexEnd87Data = ((secureMessage[2] & 255) << 8 | (secureMessage[3] & 255)) + 4;
				indexData = 5;
			} else {
				indexEnd87Data = (lengthByte & 255) + 2;
			}

			// Example: 87 21 01 with 32 bytes of ciphertext ends at index 35. The status words
			// then start at 37, after 99 02, and the checksum starts at 41, after SW1 SW2 8E 10.
			indexStatusWord = indexEnd87Data + 2;
			indexCheckSum = indexEnd87Data + 6;

			int _dataLen = indexEnd87Data - indexData;
			data = new byte[_dataLen];
			System.arraycopy(secureMessage, indexData, data, 0, _dataLen);
			byte[] iv = Crypto.aes(K_SM_ENC, SSC, true);
			// Decryption uses the same SSC-derived IV as createDataBlock87, and the padding is
			// then removed.
			data = Crypto.aesCBC(K_SM_ENC, iv, data, false);
			data = Crypto.unPadData(data);
		} else {
			data = null;
			indexCheckSum = 6;
			indexStatusWord = 2;
		}

		// The byte two before each expected value must be its tag. A missing 0x99 or 0x8E throws
		// before the checksum is compared.
		if (secureMessage[indexStatusWord - 2] != (byte) 0x99) {
			throw new AkisCIFException("Status Word is not found.");
		}

		System.arraycopy(secureMessage, indexStatusWord, STATUS_WORDS, 0, STATUS_WORDS.length);

		if (secureMessage[indexCheckSum - 2] != (byte) 0x8E) {
			throw new AkisCIFException("Checksum datablock is not found.");
		}

		System.arraycopy(secureMessage, indexCheckSum, checkSum, 0, 16);
		// The MAC input is SSC followed by all but the last 20 bytes of the message: the 18-byte
		// 0x8E object and two bytes after it. For 99 02 SW1 SW2 8E 10, a 16-byte checksum and two
		// trailing bytes, that is SSC plus 4 bytes.
		byte[] buffTemp = new byte[secureMessage.length - (4)];
		System.arraycopy(SSC, 0, buffTemp, 0, SSC.length);
		System.arraycopy(secureMessage, 0, buffTemp, SSC.length, secureMessage.length - 4 - 16);
		byte[] checkSumCalcResult = Crypto.retailMacAes(buffTemp, K_SM_MAC);

		// All 16 checksum bytes must match. The first difference throws, and no data is returned.
		for (int i = 0; i < 16; i++) {
			if (checkSumCalcResult[i] != checkSum[i]) {
				throw new AkisCIFException("Checksum is not valid.");
			}
		}

		byte[] decryptedData = null;
		if (data != null) {
			decryptedData = new byte[data.length + 2];
			System.arraycopy(data, 0, decryptedData, 0, data.length);
			System.arraycopy(STATUS_WORDS, 0, decryptedData, data.length, 2);
		} else {
			decryptedData = new byte[2];
			System.arraycopy(STATUS_WORDS, 0, decryptedData, 0, 2);
		}

		return decryptedData;
	}

	@Override
	protected byte[] createEncryptedCommand(byte[] pureCommand) throws AkisCIFException {
		// Wraps a plain command for secure messaging. It sets the secure-messaging bits in CLA,
		// encrypts the body into a 0x87 object, turns any Le into a 0x97 object and appends a 0x8E
		// checksum, then a trailing Le of 00.
		int length = pureCommand.length;
		int headerLen = 4;

		int dataLen = 0, dom87 = 0, dom97 = 0;
		if (length > 5) {
			dataLen = pureCommand[4] & 255;
			// The padded size always adds 1 to 16 bytes, so 20 bytes become 32 and 16 bytes become
			// 32. dom87 must equal the length of the object createDataBlock87 builds, because
			// exactly dom87 bytes are copied from it.
			int paddedLen = (16 - (dataLen % 16)) + dataLen;
			int paddingLen = 1;
			int len4Ber = paddedLen + paddingLen;
			if (len4Ber >= 256) {
				dom87 = paddedLen + 5;
			} else if (len4Ber >= 128) {
				dom87 = paddedLen + 4;
			} else {
				dom87 = paddedLen + 3;
			}
		}

		// A 0x97 object is added when the command is a bare 5-byte header or its length is Lc+6,
		// that is, when the last byte is an Le.
		if ((length >= 5) && ((length == 5) || (length == ((pureCommand[4] & 255)) + 6))) {
			dom97 = 3;
		}

		headerLen = headerLen + 1 + dom87 + dom97;
		// The size is the 4 header bytes, 1 Lc byte, the two optional objects, the 18-byte
		// checksum object and 1 trailing Le byte. Example: Lc 20 with no Le gives dom87 35 and 59
		// bytes in total.
		byte[] command = new byte[19 + headerLen];
		// The original CLA is ORed with 0x0C to mark secure messaging. This CLA is also the one
		// included in the MAC.
		command[0] = (byte) (0x0C | pureCommand[0]);
		command[4] = (byte) 0x00;
		System.arraycopy(pureCommand, 1, command, 1, 3);

		// SSC is incremented once before both the IV and the MAC use it. createDecryptedCommand
		// increments it again for the reply.
		incrementSSC();

		int position = 5;
		byte[] cdol87 = null;
		byte[] cdol97 = null;

		if (dom87 > 0) {
			cdol87 = createDataBlock87(pureCommand);
			System.arraycopy(cdol87, 0, command, position, dom87);
			position += dom87;
		}
		if (dom97 > 0) {
			cdol97 = createDataBlock97(pureCommand);
			System.arraycopy(cdol97, 0, command, position, dom97);
			position += dom97;
		}

		byte[] header = new byte[4];
		System.arraycopy(command, 0, header, 0, 4);
		// Only the four header bytes, padded to 16, go into the MAC. The Lc byte is excluded.
		header = Crypto.padData(header, 16);

		byte[] cdol8E = createDataBlock8E(header, cdol87, cdol97);
		System.arraycopy(cdol8E, 0, command, position, 18);
		// Lc is set after the objects are known: the two optional objects plus 18. For the example
		// above, 35 + 18 = 53.
		command[4] = (byte) ((dom87 + dom97) + 18);

		command[headerLen + 18] = (byte) 0x00;

		return command;
	}

	@Override
	public void createFile(FCI fci) throws AkisCIFException {
		byte[] header = {};
		int fcpLen = 100;
		byte[] fcp = new byte[fcpLen];

		if (fci == null || fci.getFDB() == null || fci.getARR() == null) {
			throw new AkisCIFException("Invalid parameter");
		}

		// The first FDB byte is the file descriptor that decides below whether a DF name or SFI
		// and size are emitted.
		byte fdbFileDescriptor = fci.getFDB()[0];

		int position = 0;
		fcp[position++] = FCI.FCP_62;
		// The template length is not known yet. It stays 0 here and is patched at the end.
		fcp[position++] = 0;

		/* FDB */
		fcp[position++] = (byte) 0x82;
		fcp[position++] = (byte) fci.getFDB().length;

		System.arraycopy(fci.getFDB(), 0, fcp, position, fci.getFDB().length);

		position += fci.getFDB().length;

		/* FID */
		if (fci.getFID() != null) {
			fcp[position++] = (byte) 0x83;
			fcp[position++] = (byte) 2;
			fcp[position++] = fci.getFID()[0];
			fcp[position++] = fci.getFID()[1];
		}

		/* FCI_FID */
		if (fci.getFCI_FID() != null) {
			fcp[position++] = (byte) 0x87;
			fcp[position++] = (byte) 2;
			fcp[position++] = fci.getFCI_FID()[0];
			fcp[position++] = fci.getFCI_FID()[1];
		}

		/* ARR */
		fcp[position++] = (byte) 0xA1;
		// The ARR bytes are copied with a one-byte length, so they must stay under 128 bytes to be
		// a valid short BER length in a 100-byte buffer.
		int arrLen = fci.getARR().toByteArray().length;
		fcp[position++] = (byte) arrLen;
		System.arraycopy(fci.getARR().toByteArray(), 0, fcp, position, arrLen);
		position += arrLen;

		/* DF name */
		if (fdbFileDescriptor == FileDescriptor.DedicatedFile.getValue()) {
			if (fci.getDFName() != null) {
				fcp[position++] = (byte) 0x84;
				fcp[position++] = (byte) fci.getDFName().length;
				System.arraycopy(fci.getDFName(), 0, fcp, position, fci.getDFName().length);
				position += fci.getDFName().length;
			}
		}

		/* FDB File Size */
		if (fdbFileDescriptor == FileDescriptor.Binary.getValue()
				|| fdbFileDescriptor == FileDescriptor.FixedRecord.getValue()
				|| fdbFileDescriptor == FileDescriptor.VarRecord.getValue()
				|| fdbFileDescriptor == FileDescriptor.FixedCycRecord.getValue()) {
			/* SFI */
			if (fci.getSFI() != 0) {
				// SFI and size are written only for binary and record file types. A non-zero SFI
				// is written as a one-byte value.
				fcp[position++] = (byte) 0x88;
				fcp[position++] = (byte) 0x01;
				fcp[position++] = (byte) fci.getSFI();
			} else {
				// An SFI of 0 is sent as an empty 0x88 object rather than being left out.
				fcp[position++] = (byte) 0x88;
				fcp[position++] = (byte) 0x00;
			}

			/* HLI */
			if (fci.getFileLength() != -1) {
				// A file length of -1 leaves out the size object. Otherwise the size is sent as
				// two bytes, high byte first, so 0x0100 becomes 01 00.
				fcp[position++] = (byte) 0x81;
				fcp[position++] = (byte) 0x02;
				fcp[position++] = (byte) (fci.getFileLength() >> 8);
				fcp[position++] = (byte) (fci.getFileLength());
			}
		}

		// The template length excludes its own tag and length byte. Example: FDB 1 byte, FID,
		// 3-byte ARR, empty SFI and size end at position 20, so byte 1 is 18 and Lc is 20.
		fcp[1] = (byte) (position - 2);

		byte[] command = new byte[5 + position];
		System.arraycopy(header, 0, command, 0, 5);
		command[4] = (byte) position;
		System.arraycopy(fcp, 0, command, 5, position);

		sendCommand(command);
	}

	@Override
	public void deactivateObject(final int secObjId, final byte secObjType) throws AkisCIFException, AkisSWException {
		// Only checks that the object exists, using queryObject, and throws AkisCIFException when
		// the card reports it absent.
		boolean objectExist = queryObject(secObjId, secObjType);
		if (objectExist == false) {
			throw new AkisCIFException("Object is not present.");
		}
	}

	@Override
	public void deactivateSecureMsging() {
		// The flag is cleared first, then keys and counter are zeroed in place. The loop bound
		// comes from K_SM_ENC and is also used to clear K_SM_MAC, so both keys are expected to
		// have the same length, 32 after derivation.
		isSecureMessagingActive = false;

		for (int i = 0; i < K_SM_ENC.length; i++) {
			K_SM_ENC[i] = 0x00;
			K_SM_MAC[i] = 0x00;
		}

		for (int i = 0; i < SSC.length; i++) {
			SSC[i] = 0x00;
		}
	}

	@Override
	public byte[] decrypt(Algorithm decipherAlgorithm, Algorithm hashAlgorithm, byte keyRefernce, byte[] message)
			throws AkisCIFException {
		byte[] mseData = {};
		byte flags = 0;

		// OAEP gives 0xC0 and PKCS_1_5 gives 0xA0. Only OAEP adds a hash bit, so with PKCS_1_5
		// hashAlgorithm is ignored. Example: OAEP with SHA_256 gives 0xC8.
		if (decipherAlgorithm == Algorithm.OAEP) {
			flags = (byte) 0xC0;
		} else if (decipherAlgorithm == Algorithm.PKCS_1_5) {
			flags = (byte) 0xA0;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}

		if (decipherAlgorithm == Algorithm.OAEP) {
			if (hashAlgorithm == Algorithm.SHA_1) {
				flags |= 0x04;
			} else if (hashAlgorithm == Algorithm.SHA_256) {
				flags |= 0x08;
			} else {
				throw new AkisCIFException("Invalid parameter");
			}
		}

		mseData[2] = flags;
		// MSE SET with P1 0x41 and P2 0xB8 chooses the decryption setting, and the PSO with dec
		// then returns the plaintext from the last response.
		mseSet((byte) 0x41, (byte) 0xB8, mseData);
		byte[] data = pso(pso_param.dec, message);
		return data;
	}

	@Override
	public void deleteByFIDPathFromDF(byte[] fidPath, FileLevel delef) {
		byte[] header = {};
		// Sends the path bytes with Lc set to the path length and a trailing Le of 00. The delef
		// argument does not change the command.
		byte[] command = new byte[6 + fidPath.length];
		header[4] = (byte) fidPath.length;
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(fidPath, 0, command, 5, fidPath.length);
		command[5 + fidPath.length] = (byte) 0x00;
		sendCommand(command);
	}

	@Override
	public void deleteByFIDPathFromMF(byte[] fidPath, FileLevel delef) {
		byte[] header = {};
		byte[] command = new byte[6 + fidPath.length];
		header[4] = (byte) fidPath.length;
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(fidPath, 0, command, 5, fidPath.length);
		command[5 + fidPath.length] = (byte) 0x00;
		sendCommand(command);
	}

	@Override
	public void deleteByFIDUnderDF(byte[] fids, FileLevel secondFirstParameter) {
		// P1 is 0x01 for a DF and 0x02 for anything else, and the data is the first two bytes of
		// fids, the FID. Fewer than two bytes throw an index error.
		byte param1 = (secondFirstParameter == FileLevel.DF) ? (byte) 0x01 : (byte) 0x02;
		byte[] command = {(byte) 0x00, (byte) 0xE4, param1, (byte) 0x00, (byte) 0x02, (byte) fids[0], (byte) fids[1],
				0x00};
		sendCommand(command);
	}

	@Override
	public void deleteByFIDUnderMF(byte[] fids, FileLevel delef) {
		// Same command as the DF variant. Where the FID is looked up depends on the card's current
		// selection.
		deleteByFIDUnderDF(fids, delef);
	}

	@Override
	public void deleteByNamePathFromDF(byte[] dfPath, FileLevel delef) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteByNamePathFromMF(byte[] dfPath, FileLevel delef) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteCurrent() {
		byte[] command = {};
		sendCommand(command);
	}

	@Override
	public void deleteDFByName(byte[] fid) {
		byte[] header = {};
		byte[] command = new byte[6 + fid.length];
		header[4] = (byte) fid.length;
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(fid, 0, command, 5, fid.length);
		command[5 + fid.length] = (byte) 0x00;
		sendCommand(command);
	}

	@Override
	public void deleteKey(int keyIndex) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteParentDF() {
		byte[] command = {};
		sendCommand(command);
	}

	@Override
	public List<FCI> dirV2() throws AkisCIFException {
		List<FCI> dirEntries = new ArrayList<FCI>();
		ResponseAPDU result = null;
		byte[] response = null;
		int record_no = 1;

		// The first command, with P2 0, returns the number of directory entries in its first data
		// byte. The same command with P2 set to 1..count then returns one FCI per entry.
		byte[] command = new byte[]{(byte) 0x80, 0x1D, 0x00, 0x00, 0x00};
		result = sendCommand(command);

		if (result.getSW() == 0x9000) {
			response = result.getData();
		}

		// An empty or missing reply throws, so an empty directory still has to answer with a count
		// byte.
		if (response == null || response.length == 0)
			throw new AkisCIFException("Get Directory command returns NULL.");

		int record_count = response[0];

		while (record_no <= record_count) {
			// P2 carries the entry number. Entries are requested from 1 to the count in order and
			// parsed into FCI objects.
			command[3] = (byte) record_no;
			result = sendCommand(command);
			if (result.getSW() == 0x9000) {
				response = result.getData();
			}
			if (response == null || response.length == 0)
				throw new AkisCIFException("Get Directory command returns NULL.");

			dirEntries.add(new FCI(response));
			record_no++;
		}
		return dirEntries;
	}

	@Override
	public void eraseBinaryFile() {
		// Delegates with offset 0 and length 0, which in eraseBinaryFile(int, int) sends the form
		// without an end offset.
		eraseBinaryFile(0);
	}

	@Override
	protected byte[] exchangeChallenge(byte[] adminKeyId) {
		return exchangeChallengeWithP2(adminKeyId, (byte) 0);
	}

	@Override
	public void externalAuthenticate(Algorithm encipherAlgorithm, Algorithm hashAlgorithm, byte[] certificateIdentifier,
									 byte sk, byte[] signature) throws AkisCIFException {
		byte[] header = {};
		// Sends an MSE SET for device authentication with secure messaging, then the signature in
		// chunks of at most 0xC4 (196) bytes, each with Le 00. A 256-byte signature goes out as
		// 196 chained bytes and then 60.
		byte[] mseData = generateMseData(encipherAlgorithm, hashAlgorithm, certificateIdentifier, sk,
				AuthenticationType.ASYM_DEVICE_AUTH_SM);
		mseSet((byte) 0x81, (byte) 0xA4, mseData);
		if (signature.length > 0xC4) {
			int size = signature.length;
			int index = 0;

			do {
				int dataLength;

				if (size > 0xC4) {
					dataLength = 0xC4;
				} else {
					dataLength = size;
				}
				byte[] command = new byte[6 + dataLength];
				System.arraycopy(header, 0, command, 0, 4);
				command[4] = (byte) dataLength;
				System.arraycopy(signature, index, command, 5, dataLength);
				command[5 + dataLength] = (byte) 0x00;
				// Chunks before the last get chaining bit 0x10. The test uses the remaining size
				// before it is reduced.
				if (size > 0xC4) {
					command[0] |= 0x10;
				}
				sendCommand(command);
				size -= 0xC4;
				index += dataLength;
			} while (size > 0);
		} else {
			byte[] command = new byte[6 + signature.length];
			command[4] = (byte) signature.length;
			System.arraycopy(header, 0, command, 0, 4);
			System.arraycopy(signature, 0, command, 5, signature.length);
			command[5 + signature.length] = (byte) 0x00;
			sendCommand(command);
		}
	}

	@Override
	public void externalAuthenticatePure(Algorithm encipherAlgorithm, Algorithm hashAlgorithm,
										 byte[] certificateIdentifier, byte sk, byte[] signature) {
		byte[] header = {};
		// Sends only the signature, chunked and chained like externalAuthenticate, and sends no
		// MSE SET. The security environment already set on the card is used, and the algorithm and
		// key arguments have no effect here.
		if (signature.length > 0xC4) {
			int size = signature.length;
			int index = 0;

			do {
				int dataLength;
				if (size > 0xC4) {
					dataLength = 0xC4;
				} else {
					dataLength = size;
				}
				byte[] command = new byte[6 + dataLength];
				System.arraycopy(header, 0, command, 0, 4);
				command[4] = (byte) dataLength;
				System.arraycopy(signature, index, command, 5, dataLength);
				command[5 + dataLength] = (byte) 0x00;
				if (size > 0xC4) {
					command[0] |= 0x10;
				}
				sendCommand(command);
				size -= 0xC4;
				index += dataLength;
			} while (size > 0);
		} else {
			byte[] command = new byte[6 + signature.length];
			command[4] = (byte) signature.length;
			System.arraycopy(header, 0, command, 0, 4);
			System.arraycopy(signature, 0, command, 5, signature.length);
			command[5 + signature.length] = (byte) 0x00;
			sendCommand(command);
		}
	}

	@Override
	public void format(byte[] configurationParameters, boolean secureChannelMode) {
		throw new UnsupportedVersionException();
	}

	@Override
	public RSAKey genKeyPair(int size, byte[] publicKeyID, ARR publicACR, byte privateKeyID) {
		// Creates placeholder key objects sized from size and size/2. It writes the public and
		// private SDO headers and the public 0x82 component, then sends the generate command. The
		// card's reply is wrapped as a public-key SDO and parsed into the returned key.
		byte[] response = new byte[512];
		byte[] cardResponse;
		byte[] command1 = new byte[size];
		byte[] command2 = new byte[size / 2];
		byte[] command3 = {};
		// One header, carrying privateKeyID and publicACR, is shared by both key objects.
		SDOHeader keyHeader = new SDOHeader(privateKeyID, null, 0, 0, 0, 0, publicACR, null, null);
		RSAKey pub = new RSAKey(keyHeader, command1, publicKeyID, null, (byte) 0x00);
		RSAKey priv = new RSAKey(keyHeader, command2, command2, command2, command2, command2, command1);
		// Order: public header lists, false then true, then the public 0x82 component, then
		// private header lists. The generate command comes last, after both objects have been
		// declared.
		putDataSDO(pub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false));
		putDataSDO(pub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));
		putDataSDO(priv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false));
		putDataSDO(priv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
		ResponseAPDU apdu = sendCommand(command3);
		cardResponse = apdu.getData();
		// wrap the card response into a public key SDO
		byte[] lenBer = Conversions.GetBerLen(cardResponse.length);
		// The reply is wrapped as BF A0, the key id, a BER length and the reply itself.
		// CreateKeyFromSDO then parses it as it would a stored public key. The 512-byte buffer
		// bounds the reply size.
		response[0] = (byte) 0xBF;
		response[1] = (byte) 0xA0;
		response[2] = privateKeyID;
		System.arraycopy(lenBer, 0, response, 3, lenBer.length);
		int position = 3 + lenBer.length;
		System.arraycopy(cardResponse, 0, response, position, cardResponse.length);
		position += cardResponse.length;
		byte[] currentResponse = new byte[position];
		System.arraycopy(response, 0, currentResponse, 0, position);
		pub.CreateKeyFromSDO(currentResponse);
		return pub;
	}

	@Override
	public byte[] generateMseData(Algorithm encipherAlgorithm, Algorithm hashAlgorithm,
								  byte[] certificateIdentifier, byte sk, AuthenticationType encryptionType) throws AkisCIFException {
		// Builds MSE SET data: 3 bytes carrying the algorithm flag, an optional 3-byte key entry
		// when sk is non-zero, and an optional 14-byte certificate entry, 0x83 0x0C and 12 id
		// bytes. The result is trimmed to the bytes used.
		int position = 3;
		byte[] flags = {};
		byte[] certificateIdentifierMessage = {(byte) 0x83, (byte) 0x0C, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00};
		byte[] sk_message = {};

		// A certificate identifier must be exactly 12 bytes, and null means no certificate entry.
		if ((certificateIdentifier != null) && (certificateIdentifier.length != 12)) {
			throw new AkisCIFException("Invalid length");
		}

		int algorithmFlags;
		// The low nibble codes scheme and hash: 0x09, 0x0A, 0x0D or 0x0E. Other combinations
		// throw.
		if (encipherAlgorithm == Algorithm.ISO_9796_2_S_1 && hashAlgorithm == Algorithm.SHA_1) {
			algorithmFlags = 0x09;
		} else if (encipherAlgorithm == Algorithm.ISO_9796_2_S_1 && hashAlgorithm == Algorithm.SHA_256) {
			algorithmFlags = 0x0A;
		} else if (encipherAlgorithm == Algorithm.ISO_9796_2_S_2 && hashAlgorithm == Algorithm.SHA_1) {
			algorithmFlags = 0x0D;
		} else if (encipherAlgorithm == Algorithm.ISO_9796_2_S_2 && hashAlgorithm == Algorithm.SHA_256) {
			algorithmFlags = 0x0E;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}
		// The high bits code the authentication type. Example: ISO_9796_2_S_2 with SHA_256 for
		// ASYM_DEVICE_AUTH_SM gives 0x0E | 0xE0 = 0xEE. Any other type leaves flags[2] unchanged.
		if (encryptionType == AuthenticationType.ASYM_DEVICE_AUTH_SM) {
			flags[2] = (byte) (algorithmFlags | 0xE0);
		} else if (encryptionType == AuthenticationType.ROLE_AUTH_SM) {
			flags[2] = (byte) (algorithmFlags | 0x60);
		} else if (encryptionType == AuthenticationType.ASYM_DEVICE_AUTH_CDS) {
			flags[2] = (byte) (algorithmFlags | 0xD0);
		} else if (encryptionType == AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS) {
			flags[2] = (byte) (algorithmFlags | 0xF0);
		}

		// 20 bytes is the largest result, 3 + 3 + 14. With sk set and no certificate, 6 bytes are
		// returned.
		byte[] message = new byte[20];
		System.arraycopy(flags, 0, message, 0, 3);

		// A zero sk is taken as no key, and its entry is omitted.
		if (sk != 0) {
			sk_message[2] = sk;
			System.arraycopy(sk_message, 0, message, position, 3);
			position += 3;
		}

		if (certificateIdentifier != null) {
			System.arraycopy(certificateIdentifier, 0, certificateIdentifierMessage, 2, 12);
			System.arraycopy(certificateIdentifierMessage, 0, message, position, 14);
			position += 14;
		}

		byte[] buff = new byte[position];
		System.arraycopy(message, 0, buff, 0, position);
		return buff;
	}

	protected void generateSecureMessagingKey(byte[] icc_rand, byte[] ifd_rand, byte[] k_pri_r, byte[] icc_rand2) {
		// XORs the first 32 bytes of k_pri_r and icc_rand, then hashes the result with a 4-byte
		// counter: SHA-256 of XOR||00000001 gives K_SM_ENC and of XOR||00000002 gives K_SM_MAC.
		// k_pri_r and icc_rand need at least 32 bytes, and ifd_rand and icc_rand2 at least 8.
		byte[] xorResult = new byte[32];

		for (int i = 0; i < 32; i++) {
			xorResult[i] = (byte) (k_pri_r[i] ^ icc_rand[i]);
		}

		byte[] kdf = {0x00, 0x00, 0x00, 0x01};
		byte[] buff = new byte[0x24];
		System.arraycopy(xorResult, 0, buff, 0, 32);
		System.arraycopy(kdf, 0, buff, 0x20, 4);
		K_SM_ENC = Crypto.computeHashValue(buff, "SHA-256");

		// Only the last counter byte changes. Bytes 32 to 35 of buff are rewritten and the XOR
		// part stays the same.
		kdf[3] = (byte) 0x02;

		System.arraycopy(xorResult, 0, buff, 0, 32);
		System.arraycopy(kdf, 0, buff, 0x20, 4);
		K_SM_MAC = Crypto.computeHashValue(buff, "SHA-256");

		// A new SSC array is assigned, made of ifd_rand bytes 0 to 7 then icc_rand2 bytes 0 to 7.
		// Counting restarts from this value.
		SSC = new byte[16];
		System.arraycopy(ifd_rand, 0, SSC, 0, 8);
		System.arraycopy(icc_rand2, 0, SSC, 8, 8);

	}

	@Override
	public byte[] getChallenge(int size) {
		byte[] ret = null;

		// Requests random bytes in commands of at most 0xC4 (196). 300 bytes take a 196 request
		// and then 104. A size of 0 or less returns null without sending anything.
		if (size > 0) {
			ret = new byte[size];
			byte[] header = {};
			int index = 0;
			while (size > 0) {
				int readBytes = 0xC4;
				if (size < 0xC4) {
					readBytes = size;
				}
				header[4] = (byte) readBytes;
				ResponseAPDU response = sendCommand(header);
				// The count actually returned advances the loop, so a short reply leads to another
				// request for the rest.
				readBytes = response.getData().length;
				System.arraycopy(response.getData(), 0, ret, index, readBytes);

				size -= readBytes;
				index += readBytes;
			}
		}
		return ret;
	}

	@Override
	public byte[] getData(byte GetDataMode) {
		// The GET DATA Le depends on the mode, and P2 carries the mode itself. A mode not listed
		// keeps Le 0.
		byte[] command = {(byte) 0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x00, (byte) 0x00};
		byte byLen = 0;

		if (GetDataMode == GetDataModes.copyright) {
			byLen = (byte) 28;
		} else if (GetDataMode == GetDataModes.chip) {
			byLen = (byte) 2;
		} else if (GetDataMode == GetDataModes.atr) {
			byLen = (byte) 23;
		} else if (GetDataMode == GetDataModes.memory) {
			byLen = (byte) 7;
		} else if (GetDataMode == GetDataModes.cardType) {
			byLen = (byte) 0x01;
		} else if (GetDataMode == GetDataModes.cardLabel) {
			byLen = (byte) 0x20;
		} else if (GetDataMode == GetDataModes.romCheckSum) {
			byLen = (byte) 0x02;
		} else if (GetDataMode == GetDataModes.userInfo) {
			byLen = (byte) 0x10;
		} else if (GetDataMode == GetDataModes.versionInfo) {
			// The version-info length depends on the chip maker: 31 for INF, 24 for NXP and 27 for
			// any other.
			Manufacturer manufacturer = this.manufacturer;

			if (manufacturer == Manufacturer.INF) {
				byLen = 31;
			} else {
				if (manufacturer == Manufacturer.NXP) {
					byLen = 24;
				} else {
					byLen = 27;
				}
			}
		} else if (GetDataMode == GetDataModes.serialNumber) {
			byLen = 8;
		} else if (GetDataMode == GetDataModes.oaoaPublicKey) {
			byLen = (byte) 0x87;
		} else if (GetDataMode == GetDataModes.company) {
			byLen = (byte) 0x10;
		} else if (GetDataMode == GetDataModes.applicationUnit) {
			byLen = (byte) 0x08;
		} else if (GetDataMode == GetDataModes.cardSerialNumber) {
			byLen = (byte) 0x08;
		} else if (GetDataMode == GetDataModes.currentDate) {
			byLen = (byte) 0x04;
		} else if (GetDataMode == GetDataModes.atrOptionalBytes) {
			byLen = (byte) 0x02;
		} else if (GetDataMode == GetDataModes.gemKeySeeds) {
			byLen = (byte) 0x50;
		}

		command[3] = GetDataMode;
		command[4] = byLen;
		ResponseAPDU result = sendCommand(command);
		return result.getData();
	}

	@Override
	public byte[] getDataSDO(byte[] sdo) {
		byte[] header = {};
		// Sends the SDO request with Lc set to its length and a trailing Le of 00, and returns the
		// response data.
		byte[] command = new byte[6 + sdo.length];
		System.arraycopy(header, 0, command, 0, 5);
		command[4] = (byte) sdo.length;
		System.arraycopy(sdo, 0, command, 5, sdo.length);
		command[5 + sdo.length] = (byte) 0x00;
		byte[] result = sendCommand(command).getData();
		return result;
	}

	@Override
	public int getEmptyMemory() throws AkisCIFException {
		int AV4K = 0;
		byte[] mem = getData(GetDataModes.memory);

		if (mem.length < 7) {
			throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");
		}
		// Bytes 4 to 6 of the memory data are read as a big-endian 24-bit number. For example, 01
		// 02 03 gives 0x010203 = 66051.
		AV4K = ((mem[4] & 0xFF) << 8) + (mem[5] & 0xFF);
		AV4K = (AV4K << 8) + (mem[6] & 0xFF);

		return AV4K;
	}

	@Override
	public byte[] getFID(byte[] isTag) throws AkisCIFException {
		byte[] data = null;
		// Selecting the MF and then the named DF changes the card's current selection and lastFCI.
		// The FID is then read from tag 0x83 of that DF's FCI.
		selectMF();
		FCI fci = selectDFByName(isTag);
		data = fci.getTagValue((byte) 0x83);

		if (data == null) {
			throw new AkisCIFException("FID cannot be read parsed from returned FCI.");
		}

		return data;
	}

	@Override
	public AkisKey[] getKeyInfos() {
		throw new UnsupportedVersionException();
	}

	@Override
	public LifeCycle getLifeCycle() throws AkisCIFException, AkisSWException {
		byte[] retData;
		LifeCycle life = null;
		try {
			// Maps the byte at phaseBytePosition of the memory data to a LifeCycle. Data shorter
			// than 7 bytes, or a byte with no mapping, throws.
			retData = getData(GetDataModes.memory);

			if (retData.length < 7) {
				throw new AkisCIFException(
						"Phase can not be recognized. Returned data is not in expected length.");
			}
			life = LifeCycle.getLifeCycle(retData[phaseBytePosition]);
			if (life == null) {
				throw new AkisCIFException("Phase can not be recognized.");
			}

		} catch (AkisSWException e) {
			// SW 0x6D00 is taken as the activation phase
			if (e.mAkisErrorCode == 0x6D00L) {
				life = LifeCycle.ACTIVATION;
			} else {
				throw e;
			}
		}
		return life;

	}

	@Override
	public int getMaxKeyID() {
		throw new UnsupportedVersionException();
	}


	@Override
	public long[] getMechanisms() {
		// No mechanisms are reported, and an empty array is returned rather than null.
		return new long[0];
	}


	@Override
	public byte[] getModulus(byte keyID) {
		throw new UnsupportedVersionException();
	}

	@Override
	public int getPinRemainingUsageCount() {
		byte[] command = {};
		ResponseAPDU response = sendCommand(command);
		// getBytes includes the status word, and index 8 of that array is returned as a signed
		// byte widened to int.
		byte[] data = response.getBytes();
		return (int) data[8];
	}

	@Override
	public byte[] getPublicExponent(byte keyID) {
		throw new UnsupportedVersionException();
	}

	@Override
	public byte[] getSerial() throws AkisCIFException, AkisSWException {
		LifeCycle phase = getLifeCycle();

		// In ACTIVATION the serial is read with the test command, and in any other phase with GET
		// DATA serialNumber. getSerialGetDataForActivation makes the same choice.
		if (phase == LifeCycle.ACTIVATION) {
			return getSerialByKartTest();
		} else {
			return getData(GetDataModes.serialNumber);
		}
	}

	@Override
	protected byte[] getSerialByKartTest() {
		byte[] command = {};
		ResponseAPDU response = sendCommand(command);
		return response.getData();
	}

	@Override
	public byte[] getSerialForActivation() {
		return getSerialByKartTest();
	}

	@Override
	protected byte[] getSerialGetData() {
		return getData(GetDataModes.serialNumber);
	}

	@Override
	protected byte[] getSerialGetDataForActivation() throws AkisCIFException, AkisSWException {
		LifeCycle phase = getLifeCycle();
		if (phase == LifeCycle.ACTIVATION) {
			return getSerialByKartTest();
		} else {
			return getData(GetDataModes.serialNumber);
		}
	}

	/**
	 * Example: a counter ending in 00 FF becomes ... 01 00. A counter of all FF bytes wraps to all
	 * zeros.
	 */
	protected void incrementSSC() {
		// big-endian increment with carry
		for (int i = this.SSC.length; i > 0; i--) {
			this.SSC[i - 1]++;
			if (this.SSC[i - 1] != 0) {
				break;
			}
		}
	}

	@Override
	public byte[] internalAuthenticate(final Algorithm encipherAlgorithm, final Algorithm hashAlgorithm,
									   final byte[] certificateIdentifier, final byte sk, final byte[] randomVector)
			throws AkisCIFException {
		byte[] header = {};
		byte[] data;

		// The random vector must be exactly 16 bytes. The MSE SET for device authentication with
		// secure messaging is sent before the challenge.
		if (randomVector.length != 0x10) {
			throw new AkisCIFException("Invalid length");
		}

		byte[] mseData = generateMseData(encipherAlgorithm, hashAlgorithm, certificateIdentifier, sk,
				AuthenticationType.ASYM_DEVICE_AUTH_SM);
		mseSet((byte) 0x41, (byte) 0xA4, mseData);

		// Sends the header, the 16 challenge bytes and Le 00, and returns the card's response
		// data.
		data = new byte[6 + randomVector.length];
		System.arraycopy(header, 0, data, 0, 5);
		System.arraycopy(randomVector, 0, data, 5, randomVector.length);
		data[5 + randomVector.length] = (byte) 0x00;

		return sendCommand(data).getData();
	}

	@Override
	public void logout() {
		throw new UnsupportedVersionException();
	}

	@Override
	public void mse(byte p1) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void mseSet(byte bP1, byte bP2, byte[] mseData) {
		// MSE SET is 00 22 P1 P2, then Lc and the data, with no Le. Lc is the low byte of the data
		// length.
		byte[] header = {(byte) 0x00, (byte) 0x22, bP1, bP2, (byte) 0x00};
		byte[] command = new byte[5 + mseData.length];
		System.arraycopy(header, 0, command, 0, 5);
		command[4] = (byte) mseData.length;
		System.arraycopy(mseData, 0, command, 5, mseData.length);
		sendCommand(command);
	}

	public byte[] mutualAuthenticate(byte[] rifd_gelen) {
		byte[] header = {};
		// Builds a 46-byte command: a 5-byte header, the incoming data from index 5, and 0x28 at
		// index 45. Data of up to 40 bytes leaves that last byte in place.
		byte[] keyid = new byte[41 + 5];
		keyid[41 + 4] = (byte) 0x28;
		System.arraycopy(header, 0, keyid, 0, 5);
		System.arraycopy(rifd_gelen, 0, keyid, 5, rifd_gelen.length);
		byte[] ret = sendCommand(keyid).getData();
		return ret;
	}

	@Override
	public byte[] pso(P1P2 p1p2, byte[] data) {
		byte[] header = {(byte) 0x00, (byte) 0x2A, p1p2.getp1(), p1p2.getp2()};
		ResponseAPDU result = null;

		// Data over 0xC4 (196) bytes is sent in chained chunks, each with Le 00. 400 bytes go out
		// as 196, 196 and 8. Only the last response's data is returned, for example the signature
		// or plaintext.
		if (data.length > 0xC4) {
			int indis = 0;
			int kalan = data.length;

			do {
				int nibble = 0xC4;

				if (kalan < 0xC4) {
					nibble = kalan;
				}

				byte[] command = new byte[6 + nibble];
				System.arraycopy(header, 0, command, 0, 4);
				command[4] = (byte) nibble;
				System.arraycopy(data, indis, command, 5, nibble);
				command[5 + nibble] = (byte) 0x00;

				/* chain bit is set */
				if (kalan > 0xC4) {
					command[0] |= 0x10;
				}
				result = sendCommand(command);
				// Each round subtracts a full 0xC4, so the remainder goes to zero or below exactly
				// when the final chunk has been sent.
				kalan -= 0xC4;
				indis += nibble;
			} while (kalan > 0);
		} else {
			byte[] command = new byte[6 + data.length];
			command[4] = (byte) data.length;
			System.arraycopy(header, 0, command, 0, 4);
			System.arraycopy(data, 0, command, 5, data.length);
			command[5 + data.length] = (byte) 0x00;
			result = sendCommand(command);
		}
		return result.getData();
	}

	@Override
	public void putData(P1P2 p1p2, byte[] value) throws AkisCIFException {
		// A null pair, null value or empty value throws. Otherwise it sends 00 DA P1 P2 Lc value,
		// with no Le.
		if (p1p2 == null || value == null || value.length == 0) {
			throw new AkisCIFException("Invalid input parameter");
		}

		byte[] command = new byte[5 + value.length];
		byte[] tmp = new byte[]{(byte) 0x00, (byte) 0xDA, p1p2.getp1(), p1p2.getp2()};
		System.arraycopy(tmp, 0, command, 0, 4);
		command[4] = (byte) value.length;
		System.arraycopy(value, 0, command, 5, value.length);
		sendCommand(command);
	}

	protected void putDataSDO(byte[] sdo) {
		byte[] header = {};
		byte[] command;

		// Writes an SDO with the same 0xC4 chunking and chaining as pso but without a trailing Le.
		// All key and PIN write methods here go through it.
		if (sdo.length > 0xC4) {
			int indis = 0;
			int kalan = sdo.length;

			do {
				int nibble = 0xC4;

				if (kalan < 0xC4) {
					nibble = kalan;
				}

				command = new byte[5 + nibble];
				System.arraycopy(header, 0, command, 0, 4);
				command[4] = (byte) nibble;
				System.arraycopy(sdo, indis, command, 5, nibble);

				/* chain bit is set */
				if (kalan > 0xC4) {
					command[0] |= 0x10;
				}

				sendCommand(command);
				kalan -= 0xC4;
				indis += nibble;
			} while (kalan > 0);
		} else {
			command = new byte[5 + sdo.length];
			command[4] = (byte) sdo.length;
			System.arraycopy(header, 0, command, 0, 4);
			System.arraycopy(sdo, 0, command, 5, sdo.length);
			sendCommand(command);
		}
	}

	@Override
	public boolean queryObject(final int secObjId, final byte secObjType) throws AkisSWException {
		byte[] command = {};
		try {
			// Presence is read from the status word. Success means present, 0x6A88 (referenced
			// data not found) means absent, and 0x6982 (security status not satisfied) is also
			// taken as present. Any other error is rethrown.
			sendCommand(command);
		} catch (AkisSWException e) {
			if (e.mAkisErrorCode == 0x6A88L) {
				return false;
			} else {
				if (e.mAkisErrorCode != 0x6982L) {
					throw e;
				} else {
					return true;
				}
			}
		}

		return true;
	}

	@Override
	public byte[] readBinaryFile(int length) {
		return readBinaryFile(0, length);
	}

	@Override
	public byte[] readFileBySelectingUnderActiveDF(byte[] fid) {
		byte[] data = null;
		int size = 0;
		/* select EF file */
		FCI fci = selectEFUnderDF(fid);
		// The EF is selected first, so its FCI fills lastFCI, and readBinaryFile then clamps the
		// read to the length it reports.
		size = fci.getFileLength();

		// A file length of 0 or less returns null without reading.
		if (size > 0) {
			data = new byte[size];
			data = readBinaryFile(size);
		}
		return data;
	}

	protected SDOHeader readHeader(byte keyID, byte type) {
		// Requests only the header of the SDO named by BF, the type byte and keyID, and parses it
		// into a header whose keyID is set before parsing.
		byte[] rawReadCommand = new byte[]{(byte) 0x4D, (byte) 0x06, (byte) 0xBF, type, keyID, (byte) 0x02, (byte) 0xA0,
				(byte) 0x80};
		SDOHeader header = new SDOHeader();
		header.keyID = keyID;
		header.CreateHeaderFromSDO(getDataSDO(rawReadCommand));
		return header;
	}

	@Override
	public PIN readPIN(byte keyID) {
		byte[] responses = {};
		PIN pin = new PIN();
		// The header is read with type 0x81, then a second request fills the PIN value into the
		// same object.
		pin.header = readHeader(keyID, (byte) 0x81);
		pin.CreateKeyFromSDO(getDataSDO(responses));

		return pin;
	}

	@Override
	public RSAKey readPrivateKey(byte keyID) {
		RSAKey priv = new RSAKey();
		// Only the header of the private key with type 0x90 is read. The returned key carries no
		// key components.
		priv.header = readHeader(keyID, (byte) 0x90);
		return priv;
	}

	@Override
	public RSAKey readPublicKey(byte keyID) {
		byte[] command = {(byte) 0x4D, (byte) 0x06, (byte) 0xBF, (byte) 0xA0, keyID, (byte) 0x02, (byte) 0xA0,
				(byte) 0x80};
		byte[] nOBeR = {};
		byte[] eOBeR = {};
		byte[] optionalCommand = {};
		byte[] data;
		int index = 0;
		RSAKey pub = new RSAKey();
		pub.header.keyID = keyID;
		// Each getDataSDO reply is parsed into the same RSAKey in turn, header list first, so
		// later components add to the earlier ones.
		data = getDataSDO(command);
		pub.CreateKeyFromSDO(data);
		data = getDataSDO(nOBeR);
		pub.CreateKeyFromSDO(data);
		// The same request is reused with byte 9 changed to 0x82, to fetch a different component.
		nOBeR[9] = (byte) 0x82;
		data = getDataSDO(nOBeR);
		pub.CreateKeyFromSDO(data);
		data = getDataSDO(eOBeR);

		pub.CreateKeyFromSDO(data);
		// the last object is optional; a failed read is ignored
		try {
			data = getDataSDO(optionalCommand);
			index = 1;
		} catch (AkisCIFException ex) {
		}
		// index becomes 1 only when the optional read succeeds, so a failed read leaves the key as
		// built so far.
		if (index != 0) {
			pub.CreateKeyFromSDO(data);
		}
		return pub;

	}

	@Override
	public byte[] readRecordFile(byte recordNumber) {
		// Record reads without an SFI use sfi 0, and ReadRecord's 0 record rule applies.
		return ReadRecord(recordNumber, (byte) 0x00);
	}

	@Override
	public SymmetricKey readSymmetricKey(byte keyID) {
		SymmetricKey sym = new SymmetricKey();
		sym.header = readHeader(keyID, (byte) 0x8A);
		return sym;
	}

	@Override
	public FCI selectChildDF(byte[] fid) {
		byte[] command = {};
		command[5] = (byte) fid[0];
		command[6] = (byte) fid[1];
		byte[] ret = sendCommand(command).getData();
		// Every select stores the returned FCI in lastFCI before returning a new FCI from the same
		// bytes. ReadRecord(0) and readBinaryFile(offset, length) depend on this stored copy.
		lastFCI.setFCI(ret);
		return new FCI(ret);
	}

	@Override
	public FCI selectDFByName(byte[] dfName) {
		byte[] header = {};
		// Lc is the name length as one byte, and the command ends with Le 00.
		header[4] = (byte) dfName.length;
		byte[] command = new byte[6 + dfName.length];
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(dfName, 0, command, 5, dfName.length);
		command[5 + dfName.length] = (byte) 0x00;
		byte[] ret = sendCommand(command).getData();
		lastFCI.setFCI(ret);
		return new FCI(ret);
	}

	@Override
	public FCI selectEFUnderDF(byte[] fid) {
		byte[] command = {};
		command[5] = (byte) fid[0];
		command[6] = (byte) fid[1];
		byte[] ret = sendCommand(command).getData();
		lastFCI.setFCI(ret);
		return new FCI(ret);
	}

	@Override
	public FCI selectFileUnderMF(byte[] fid) {
		byte[] command = {};
		command[5] = (byte) fid[0];
		command[6] = (byte) fid[1];
		byte[] ret = sendCommand(command).getData();
		lastFCI.setFCI(ret);
		return new FCI(ret);
	}

	@Override
	public FCI selectFromDFByPath(byte[] tail) {
		byte[] header = {};
		header[4] = (byte) tail.length;
		byte[] command = new byte[6 + tail.length];
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(tail, 0, command, 5, tail.length);
		command[5 + tail.length] = (byte) 0x00;
		byte[] ret = sendCommand(command).getData();
		lastFCI.setFCI(ret);
		return new FCI(ret);
	}

	@Override
	public FCI selectFromMFByPath(byte[] aidsFids) {
		byte[] header = {};
		header[4] = (byte) aidsFids.length;
		byte[] command = new byte[6 + aidsFids.length];
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(aidsFids, 0, command, 5, aidsFids.length);
		command[5 + aidsFids.length] = (byte) 0x00;
		byte[] ret = sendCommand(command).getData();
		lastFCI.setFCI(ret);
		return new FCI(ret);
	}

	@Override
	public FCI selectMF() {
		byte[] command = {};
		byte[] ret = sendCommand(command).getData();
		lastFCI.setFCI(ret);
		return new FCI(ret);
	}

	@Override
	public FCI selectParentDF() {
		byte[] command = {};
		byte[] ret = sendCommand(command).getData();
		lastFCI.setFCI(ret);
		return new FCI(ret);
	}

	@Override
	public byte[] sign(byte[] data, byte keyRef) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void terminateCardUsage() {
		byte[] command = {};
		sendCommand(command);
	}

	@Override
	public void unlockDFPIN(final byte[] id, final byte[] puk, final byte[] yeni_pin) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void unlockMFPIN(final byte[] puk_kodu, final byte[] yeni_pin) {
		throw new UnsupportedVersionException();
	}

	protected void unlockPIN(byte bPinId, byte[] data, byte newPinID, byte[] newPinValue, boolean isMf)
			throws AkisCIFException {
		// Reset retry counter command (INS 2C) for the PIN newPinID. If data is given, it first
		// verifies bPinId with it, so a wrong verification value throws before the reset is sent.
		byte[] temp = {(byte) 0x00, (byte) 0x2C, (byte) 0x00, (byte) newPinID};
		if (data != null) {
			verify(bPinId, data, isMf);
		}
		// For a DF-level PIN, 0x80 is ORed into P2, the same marking used by verify and changePIN.
		if (isMf == false) {
			temp[3] |= (byte) (0x80);
		}
		// With a new PIN value, P1 is 0x02 and the value is sent. Without one, P1 is 0x03 and only
		// the four header bytes are sent.
		if (newPinValue != null) {
			temp[2] = (byte) (0x02);
			byte[] command = new byte[5 + newPinValue.length];
			command[4] = (byte) newPinValue.length;
			System.arraycopy(temp, 0, command, 0, 4);
			System.arraycopy(newPinValue, 0, command, 5, newPinValue.length);
			sendCommand(command);

		} else {
			temp[2] = (byte) (0x03);
			sendCommand(temp);
		}
	}

	@Override
	public void updateBinaryFile(byte[] data) {
		updateBinaryFile(data, 0);
	}

	@Override
	public void updatePrivateKey(RSAKey priv) {
		// The header read is done first and its result is discarded. Then the header list and
		// components 0x92 to 0x96 and 0x81 are written in that order. Unlike writePrivateKey, the
		// non-update header list is not sent.
		readPrivateKey(priv.header.keyID);
		putDataSDO(priv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x92));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x93));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x94));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x95));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x96));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x81));
	}

	@Override
	public void updatePublicKey(RSAKey pub) {
		// Like writePublicKey but without the first header list. The optional 0x20 and 0x4C parts
		// are sent only when the key reports them.
		readPublicKey(pub.header.keyID);
		putDataSDO(pub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x81));
		putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));

		if (pub.isCHRExists()) {
			putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x20));
		}

		if (pub.isCHAExists()) {
			putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x4C));
		}
	}

	@Override
	public void updateRecordFile(byte recordNo, byte[] data) throws AkisCIFException {
		UpdateRecord(recordNo, data, (byte) 0);
	}

	@Override
	public void updateSymmetricKey(SymmetricKey sym) {
		// Reads the current header, then writes the header list and components 0x91 and 0x90 in
		// the same order as writeSymmetricKey.
		readSymmetricKey(sym.header.keyID);
		putDataSDO(sym.CreateSDOHeaderList(KeyType.SYMMETRIC, true));
		putDataSDO(sym.SDOUpdate(0x91));
		putDataSDO(sym.SDOUpdate(0x90));
	}

	@Override
	public void verify(byte[] pin_kodu, boolean isMf) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void verifyCertificate(Algorithm signatureAlgorithm, Algorithm hashAlgorithm, byte[] certificate) throws AkisCIFException {
		// Uses the one-byte key reference 0x01, which takes VerifyCertificate's 6-byte MSE branch.
		VerifyCertificate(signatureAlgorithm, hashAlgorithm, new byte[]{0x01}, certificate);
	}

	@Override
	public void verifyInit(byte[] rifd) {
		byte[] data = {};
		// Builds a 22-byte command: a 5-byte header, the first 16 bytes of rifd, and Le 00. rifd
		// needs at least 16 bytes.
		byte[] command = new byte[22];
		System.arraycopy(data, 0, command, 0, 5);
		System.arraycopy(rifd, 0, command, 5, 16);
		command[21] = (byte) 0x00;
		sendCommand(command);
	}

	@Override
	public void verifyPerso(byte[] rifd) {
		byte[] data = {};
		byte[] command = new byte[22];
		System.arraycopy(data, 0, command, 0, 5);
		System.arraycopy(rifd, 0, command, 5, 16);
		command[21] = (byte) 0x00;
		sendCommand(command);
	}

	@Override
	public void verifyWithPinPad(byte bPinId, boolean isMf) throws AkisCIFException, AkisCardException, AkisSWException {
		byte[] command = {};

		// For a DF-level PIN, the id ORed with 0x80 goes into byte 22 of the pin-pad command.
		if (isMf == false) {
			command[22] = (byte) (bPinId | 0x80);
		}

		// The PIN attributes are read first, and when byte 8 is 1 the values at bytes 5 and 6 are
		// replaced before sending.
		byte[] pinAttributes = getDataSDO(new byte[]{});
		if (pinAttributes[8] == 1) {
			command[5] = (byte) 0x16;
			command[6] = (byte) 0x0C;
		}

		// The command goes through sendCommandWithControl instead of sendCommand, because the
		// reader supplies the PIN.
		sendCommandWithControl(command);
	}

	@Override
	public void writeBACKey(final byte[] mrz, final byte key_id, final byte algorithm) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void writePIN(PIN pin) {
		// A PIN is written as three SDOs: the header list without and then with the update flag,
		// then the value.
		putDataSDO(pin.CreateSDOHeaderList(false));
		putDataSDO(pin.CreateSDOHeaderList(true));
		putDataSDO(pin.SDOUpdate());
	}

	@Override
	public void writePrivateKey(final RSAKeyFields kullanim, final int keyID) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void writePublicKey(final RSAKeyFields kullanim, final int keyID) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void writeSymmetricKey(SymmetricKey sym) {
		putDataSDO(sym.CreateSDOHeaderList(KeyType.SYMMETRIC, false));
		putDataSDO(sym.CreateSDOHeaderList(KeyType.SYMMETRIC, true));
		putDataSDO(sym.SDOUpdate(0x91));
		putDataSDO(sym.SDOUpdate(0x90));
	}

	@Override
	public void activate(byte[] adminKeyId, ActivationType activationType) {
		// GEM activation sends P2 0x01, and every other type sends 0x00.
		byte p2 = (activationType == ActivationType.GEM) ? (byte) 0x01 : (byte) 0x00;
		exchangeChallengeWithP2(adminKeyId, p2);
	}

	@Override
	public void appendRecordFile(byte[] data, byte sfi) throws AkisCIFException {
		AppendRecord(data, sfi);
	}

	@Override
	public void changeDFPIN(byte pinId, byte[] eski_pin, byte[] yeni_pin) throws AkisCIFException, AkisSWException {
		changePIN(pinId, eski_pin, yeni_pin, false);
	}

	@Override
	public void changeMFPIN(byte pinId, byte[] eski_pin, byte[] yeni_pin) throws AkisCIFException, AkisSWException {
		changePIN(pinId, eski_pin, yeni_pin, true);
	}

	@Override
	public void deleteKey(int ID, byte RASModulus) throws AkisCIFException {
		// Only key ids 138 (0x8A), 160 (0xA0) and 144 (0x90) are accepted, the same type bytes
		// that readSymmetricKey, readPublicKey and readPrivateKey use. Any other id throws before
		// anything is sent.
		if ((ID != 138) && (ID != 160) && (ID != 144)) {
			throw new AkisCIFException("Invalid parameter");
		}

		// The data is BF, the key id and the second argument, with Lc 3 and no Le.
		sendCommand(new byte[]{(byte) 0x80, 0x1E, (byte) 0x00, (byte) 0x00, (byte) 0x03, (byte) 0xBF, (byte) ID, RASModulus});
	}

	@Override
	public void eraseBinaryFile(int offset) {
		eraseBinaryFile(offset, 0);
	}

	@Override
	public void format(byte[] bak_id_data) {
		byte[] command = {};
		byte _P1 = 0x00, _P2 = 0x00;
		// The first two bytes of bak_id_data are written twice, at bytes 21 and 22 and again at 26
		// and 27.
		command[21] = _P1 = (byte) bak_id_data[0];
		command[22] = _P2 = (byte) bak_id_data[1];
		command[26] = _P1;
		command[27] = _P2;
		sendCommand(command);
	}

	@Override
	public byte[] readBinaryFile(int offset, final int length) {
		int _length = 0;
		byte[] data = null;
		byte[] dataTemporary = null;
		// The requested length is clamped to the lastFCI file length minus offset. For a 300-byte
		// file, offset 100 and length 500 read 200 bytes. If offset is past the end, nothing is
		// read and null is returned.
		int fileSize = lastFCI.getFileLength();

		if (fileSize < (length + offset)) {
			_length = fileSize - offset;
		} else {
			_length = length;
		}

		int _P1 = 0x00, _P2 = 0x00, totalRead = 0, toBeRead;
		ResponseAPDU result;

		// Lengths of 32768 or more use a command form with the offset in bytes 7 and 8 and the
		// count in byte 9 instead of P1 and P2.
		if (_length >= 32768) {
			data = new byte[_length];
			byte[] command = {};
			while (_length > 0) {
				_P1 = (byte) (offset >> 8);
				_P2 = (byte) offset;

				// Each request asks for at most 0xD0 (208) bytes. Reading 500 bytes from offset 0
				// uses offsets 0, 208 and 416, for 208, 208 and 84 bytes.
				if (_length > 0xD0) {
					toBeRead = 0xD0;
				} else {
					toBeRead = _length;
				}

				command[7] = (byte) _P1;
				command[8] = (byte) _P2;
				command[9] = (byte) toBeRead;

				result = sendCommand(command);
				toBeRead = result.getData().length;

				dataTemporary = result.getData();

				// At most the bytes still wanted are copied, so a reply longer than the remainder
				// does not overrun data. The loop advances by the real reply length.
				if (_length > toBeRead) {
					System.arraycopy(dataTemporary, 0, data, totalRead, toBeRead);
				} else {
					System.arraycopy(dataTemporary, 0, data, totalRead, _length);
				}
				_length -= toBeRead;
				totalRead += toBeRead;
				offset += toBeRead;
			}
		} else {
			if (_length > 0) {
				data = new byte[_length];
				byte[] command = {};

				while (_length > 0) {
					// In the short form the offset is split into P1 (high byte) and P2 (low byte).
					// For example, 0x1234 gives P1 0x12 and P2 0x34.
					_P1 = ((offset) & 0xFF00) >> 8;
					_P2 = ((offset) & 0x00FF);

					if (_length > 0xD0) {
						toBeRead = 0xD0;
					} else {
						toBeRead = _length;
					}
					command[2] = (byte) _P1;
					command[3] = (byte) _P2;
					command[4] = (byte) toBeRead;
					result = sendCommand(command);
					toBeRead = result.getData().length;

					dataTemporary = result.getData();

					if (_length > toBeRead) {
						System.arraycopy(dataTemporary, 0, data, totalRead, toBeRead);
					} else {
						System.arraycopy(dataTemporary, 0, data, totalRead, _length);
					}
					_length -= toBeRead;
					totalRead += toBeRead;
					offset += toBeRead;
				}
			}
		}
		return data;
	}

	@Override
	public byte[] readRecordFile(byte recordNumber, byte sfi) {
		return ReadRecord(recordNumber, sfi);
	}

	@Override
	public byte[] sign(final Algorithm signatureAlgorithm, final Algorithm hashAlgorithm, final byte keyID,
					   final byte[] data) throws AkisCIFException {
		byte[] _P2 = {};
		byte flags = 0;

		if (signatureAlgorithm == Algorithm.PKCS_1_5) {
			flags = (byte) 0x82;
		} else if (signatureAlgorithm == Algorithm.PKCS_PSS) {
			flags = (byte) 0x81;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}

		if (signatureAlgorithm == Algorithm.PKCS_PSS) {
			if (hashAlgorithm == Algorithm.SHA_1) {
				flags |= 0x08;
			} else if (hashAlgorithm == Algorithm.SHA_256) {
				flags |= 0x10;
			} else {
				throw new AkisCIFException("Invalid parameter");
			}
		}

		/* FDG */
		_P2[2] = flags;
		/* Key reference */
		_P2[5] = keyID;

		mseSet((byte) 0x41, (byte) 0xB6, _P2);

		return pso(pso_param.cds, data);
	}

	@Override
	public void unlockDFPIN(byte bPinId, byte[] data, byte newPinID, byte[] newPinValue) throws AkisCIFException {
		unlockPIN(bPinId, data, newPinID, newPinValue, false);
	}

	@Override
	public void unlockMFPIN(byte bPinId, byte[] data, byte newPinID, byte[] newPinValue) throws AkisCIFException {
		unlockPIN(bPinId, data, newPinID, newPinValue, true);
	}

	@Override
	public void updateBinaryFile(byte[] data, final int offset) {
		// Writes data from offset in sequential chunks. Each chunk's offset is the previous one
		// plus the bytes written, and empty data sends nothing.
		int _length = data.length;
		int _toBeWritten = 0, _P1 = 0, _P2 = 0, totalWrite = 0, _offset = offset;

		// Data of 32768 bytes or more uses 0xBE (190) byte chunks with 6 extra bytes carrying the
		// offset and length, so Lc is the chunk size plus 6.
		if (_length >= 32768) {
			byte[] command = {};
			while (_length > 0) {
				_P1 = (byte) (_offset >> 8);
				_P2 = (byte) _offset;
				if (_length > 0xBE) {
					_toBeWritten = 0xBE;
				} else {
					_toBeWritten = _length;
				}
				command[7] = (byte) _P1;
				command[8] = (byte) _P2;
				command[10] = (byte) _toBeWritten;
				command[4] = (byte) (_toBeWritten + 6);
				byte[] tempCommand = new byte[5 + 6 + _toBeWritten];
				System.arraycopy(command, 0, tempCommand, 0, 5 + 6);
				System.arraycopy(data, totalWrite, tempCommand, (5 + 6), _toBeWritten);
				sendCommand(tempCommand);

				/* Update offset etc. */
				totalWrite += _toBeWritten;
				_length -= _toBeWritten;
				_offset += _toBeWritten;
			}
		} else if (_length > 0) {
			byte[] command = {};
			while (_length > 0) {
				_P1 = ((_offset) & 0xFF00) >> 8;
				_P2 = ((_offset) & 0x00FF);
				// Shorter data goes in 0xC4 (196) byte chunks with the offset in P1 and P2. 400
				// bytes at offset 0 give chunks at 0, 196 and 392, the last one 8 bytes.
				if (_length > 0xC4) {
					_toBeWritten = 0xC4;
				} else {
					_toBeWritten = _length;
				}

				command[2] = (byte) _P1;
				command[3] = (byte) _P2;
				command[4] = (byte) _toBeWritten;

				byte[] tempCommand = new byte[5 + _toBeWritten];
				System.arraycopy(command, 0, tempCommand, 0, 5);
				System.arraycopy(data, totalWrite, tempCommand, 5, _toBeWritten);
				sendCommand(tempCommand);

				/* Update offset etc. */
				totalWrite += _toBeWritten;
				_length -= _toBeWritten;
				_offset += _toBeWritten;
			}
		}
	}

	@Override
	public void updateRecordFile(byte recordNo, byte[] data, byte sfi) throws AkisCIFException {
		UpdateRecord(recordNo, data, sfi);
	}

	@Override
	public void verify(final byte id, final byte[] kontrol, final boolean isMF) throws AkisCIFException {
		// VERIFY sends the PIN as data with Lc set and no Le. For a DF-level PIN, P2 is the id
		// ORed with 0x80, so id 0x01 becomes 0x81.
		byte[] header = {(byte) 0x00, (byte) 0x20, (byte) 0x00, id};
		byte _P2 = id;

		if (isMF == false) {
			_P2 = (byte) (id | (byte) 0x80);
			header[3] = _P2;
		}

		// A null PIN throws before any command is sent.
		if (kontrol == null) {
			throw new AkisCIFException("Invalid parameter");
		}

		byte[] command = new byte[5 + kontrol.length];
		System.arraycopy(header, 0, command, 0, 4);
		command[4] = (byte) kontrol.length;
		System.arraycopy(kontrol, 0, command, 5, kontrol.length);
		sendCommand(command);
	}

	@Override
	public void writePrivateKey(RSAKey priv) {
		// Order: header list without and then with the update flag, then components 0x92 to 0x96,
		// then 0x81.
		putDataSDO(priv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false));
		putDataSDO(priv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x92));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x93));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x94));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x95));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x96));
		putDataSDO(priv.SDOUpdate(KeyType.PRIVATE_RSA, 0x81));
	}

	@Override
	public void writePublicKey(RSAKey pub) {
		// The modulus and exponent parts 0x81 and 0x82 are always written. The 0x20 and 0x4C parts
		// are written only when the key reports them.
		putDataSDO(pub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false));
		putDataSDO(pub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x81));
		putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));

		if (pub.isCHRExists()) {
			putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x20));
		}

		if (pub.isCHAExists()) {
			putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x4C));
		}
	}

	@Override
	public void eraseBinaryFile(int offset, final int length) {
		// offsetFinal is the end offset, offset plus length. A length of 0 sends the form without
		// an end, and a negative offset sends nothing.
		int offsetFinal = offset + length;

		if (offset >= 32768) {
			byte[] command = {};
			byte[] header = {};

			// For the V22_UEKAE_INF and V22_UEKAE_NXP versions, the class byte is 0x80.
			if (this.version == Version.V22_UEKAE_INF || this.version == Version.V22_UEKAE_NXP) {
				command[0] = (byte) 0x80;
				header[0] = (byte) 0x80;
			}

			// Offsets of 32768 or more would set the top bit of P1, so they go in bytes 7 and 8 of
			// the command, with the end offset in bytes 11 and 12.
			if (length == 0) {
				command[7] = (byte) (offset >> 8);
				command[8] = (byte) offset;

				sendCommand(command);
			} else {
				header[7] = (byte) (offset >> 8);
				header[8] = (byte) offset;

				header[11] = (byte) (offsetFinal >> 8);
				header[12] = (byte) offsetFinal;

				sendCommand(header);
			}
		} else {
			if (offset >= 0) {
				byte[] command = {};
				byte[] header = {};

				if (this.version == Version.V22_UEKAE_INF || this.version == Version.V22_UEKAE_NXP) {
					command[0] = (byte) 0x80;
					header[0] = (byte) 0x80;
				}

				if (length == 0) {
					command[2] = (byte) (((offset) & 0xFF00) >> 8);
					command[3] = (byte) ((offset) & 0x00FF);

					sendCommand(command);
				} else {
					header[2] = (byte) (((offset) & 0xFF00) >> 8);
					header[3] = (byte) ((offset) & 0x00FF);

					// Below 32768 the offset is in P1 and P2, and the end offset is sent as one
					// byte when it is 0xFF or less and as two bytes otherwise. Offset 16 with
					// length 300 gives end 316, sent as Lc 02 with 01 3C.
					if (offsetFinal <= 0xFF) {
						header[4] = (byte) 0x01;
						header[5] = (byte) offsetFinal;
					} else {
						header[4] = (byte) 0x02;
						header[5] = (byte) (offsetFinal >> 8);
						header[6] = (byte) offsetFinal;
					}

					sendCommand(header);
				}
			}
		}
	}

	@Override
	public void verifyCertificate(final Algorithm signatureAlgorithm, final Algorithm hashAlgorithm,
								  final byte[] keyRefence, final byte[] certificate) throws AkisCIFException {
		// The 12-byte rule here leads VerifyCertificate into its long-reference branch.
		if (keyRefence.length != 12) {
			throw new AkisCIFException("Invalid length");
		}

		VerifyCertificate(signatureAlgorithm, hashAlgorithm, keyRefence, certificate);
	}

	@Override
	public void format(byte[] bak_id_data, byte sd_auth_key_id) {
		byte[] command = {};
		byte _P1 = 0x00, _P2 = 0x00;
		command[21] = _P1 = (byte) bak_id_data[0];
		command[22] = _P2 = (byte) bak_id_data[1];
		// Same as format(byte[]), with the authentication key id added at bytes 23 and 28.
		command[23] = (byte) sd_auth_key_id;
		command[26] = _P1;
		command[27] = _P2;
		command[28] = (byte) sd_auth_key_id;
		sendCommand(command);
	}

	/**
	 * Internal authenticate command
	 *
	 * @param sigAlgorithm  Signature algortihm to be used
	 * @param hashAlgorithm Hash algorithm to be used
	 * @param skaKeyID      SKA key id to be used for encryption
	 * @param rifd          random challenge sent by IFD to be encrypted by ICC
	 * @return encrypted message
	 * @throws AkisCIFException
	 */
	@Override
	public byte[] internalAuthenticate(Algorithm sigAlgorithm, Algorithm hashAlgorithm, byte skaKeyID, byte[] rifd)
			throws AkisCIFException {
		byte[] header = {};
		byte[] command;
		byte[] data;

		if (rifd.length != 0x10) {
			throw new AkisCIFException("Invalid length");
		}

		// No certificate is passed. skaKeyID is used as the key entry, which generateMseData
		// leaves out when it is 0, under the ASYM_DEVICE_AUTH_CDS flags.
		byte[] mseData = generateMseData(sigAlgorithm, hashAlgorithm, null, skaKeyID, AuthenticationType.ASYM_DEVICE_AUTH_CDS);
		mseSet((byte) 0x41, (byte) 0xA4, mseData);

		command = new byte[6 + rifd.length];
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(rifd, 0, command, 5, rifd.length);
		command[5 + rifd.length] = (byte) 0x00;
		data = sendCommand(command).getData();
		return data;
	}

	@Override
	protected void generateSecureMessagingKey() {
		throw new UnsupportedVersionException();
	}

	@Override
	protected void generateSecureMessagingKey(String INIT_1, String INIT_2, String K_PRI) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void externalAuthenticate(Algorithm encipherAlgorithm, Algorithm hashAlgorithm, byte[] certificateIdentifier,
									 byte[] signature) throws AkisCIFException {
		byte[] header = {};
		// Role authentication passes a key of 0, so the MSE data has no key entry, and a
		// certificate entry only when an identifier is given. The signature is then chunked like
		// the other externalAuthenticate.
		byte[] mseData = generateMseData(encipherAlgorithm, hashAlgorithm, certificateIdentifier, (byte) 0x00,
				AuthenticationType.ROLE_AUTH_SM);
		mseSet((byte) 0x81, (byte) 0xA4, mseData);
		if (signature.length > 0xC4) {
			int size = signature.length;
			int index = 0;

			do {
				int dataLength;

				if (size > 0xC4) {
					dataLength = 0xC4;
				} else {
					dataLength = size;
				}
				byte[] command = new byte[6 + dataLength];
				System.arraycopy(header, 0, command, 0, 4);
				command[4] = (byte) dataLength;
				System.arraycopy(signature, index, command, 5, dataLength);
				command[5 + dataLength] = (byte) 0x00;
				if (size > 0xC4) {
					command[0] |= 0x10;
				}
				sendCommand(command);
				size -= 0xC4;
				index += dataLength;
			} while (size > 0);
		} else {
			byte[] command = new byte[6 + signature.length];
			command[4] = (byte) signature.length;
			System.arraycopy(header, 0, command, 0, 4);
			System.arraycopy(signature, 0, command, 5, signature.length);
			command[5 + signature.length] = (byte) 0x00;
			sendCommand(command);
		}
	}

	/**
	 * File operation: Update Binary to add data bytes at the given offset with the specified P1 level
	 *
	 * @param data   data to be written
	 * @param offset offset to be used while writting data
	 * @param P1     P1 parameter with the first bit set to false and first 3 bits set to zero.
	 * @throws AkisCIFException if offset is simple and P1 is invalid or there is an unknown error
	 */
	@Override
	public void updateBinaryFile(byte[] data, final int offset, byte P1) throws AkisCIFException {
		byte _P2 = 0x00;
		// The SFI byte P1 goes second, with a zero first byte, matching the p1p2 order the
		// three-argument overload checks.
		updateBinaryFile(data, offset, new byte[]{(byte) _P2, P1});
	}

	/**
	 * File operation: Read Binary to read some data bytes at the given offset with the specified P1 level
	 *
	 * @param offset  offset to be used while reading data
	 * @param length  number of bytes to be read
	 * @param P1Level P1 parameter with the first bit set to false and first 3 bits set to zero.
	 * @return byte array containing the data array in the requested offset and length.
	 * @throws AkisCIFException if offset is simple and P1 is invalid or there is an unknown error
	 */
	@Override
	public byte[] readBinaryFile(final int offset, final int length, byte P1Level) throws AkisCIFException {
		byte _P2 = 0x00;
		// The array holds a zero byte then P1Level, and readBinaryFile(int, int, byte[]) checks it
		// in that order.
		byte[] p1p2 = {(byte) _P2, (byte) P1Level};
		return readBinaryFile(offset, length, p1p2);
	}

	/**
	 * File operation: Update Binary to add data bytes at the given offset with the specified P1 and P2 levels
	 *
	 * @param data   data to be written
	 * @param offset offset to be used while writting data
	 * @param p1p2   P1 and P2 parameter with the first bit set to false and first 3 bits set to zero.
	 * @throws AkisCIFException if offset is simple and the P1 P2 values are invalid or there is an unknown error
	 */
	@Override
	public void updateBinaryFile(byte[] data, final int offset, byte[] p1p2) throws AkisCIFException {
		int _length = data.length;
		int _toBeWritten = 0, _P1 = 0, _P2 = 0, totalWrite = 0, _offset = offset;
		byte[] tempCommand = {};

		// For 32768 bytes or more, p1p2 goes straight into P1 and P2 and the offset goes in
		// command bytes 7 and 8, with 0xBE byte chunks as in updateBinaryFile(byte[], int).
		if (_length >= 32768) {
			byte[] command = {};
			while (_length > 0) {
				command[2] = (byte) p1p2[0];
				command[3] = (byte) p1p2[1];

				_P1 = (byte) (_offset >> 8);
				_P2 = (byte) _offset;
				if (_length > 0xBE) {
					_toBeWritten = 0xBE;
				} else {
					_toBeWritten = _length;
				}
				command[7] = (byte) _P1;
				command[8] = (byte) _P2;
				command[10] = (byte) _toBeWritten;

				command[4] = (byte) (_toBeWritten + 6);
				tempCommand = new byte[_toBeWritten + 5 + 6];
				System.arraycopy(command, 0, tempCommand, 0, 5 + 6);
				System.arraycopy(data, totalWrite, tempCommand, (5 + 6), _toBeWritten);
				sendCommand(tempCommand);

				/* Update offset etc. */
				totalWrite += _toBeWritten;
				_length -= _toBeWritten;
				_offset += _toBeWritten;
			}
		} else {
			if (_length > 0) {
				byte[] command = {};
				while (_length > 0) {
					// The short form needs p1p2[0] to be 0 and the top three bits of p1p2[1] to be
					// clear, checked on every chunk. Anything else throws before sending.
					if (p1p2[0] != 0x00 || ((p1p2[1] & 0xE0) != 0x00)) {
						throw new AkisCIFException("Invalid parameter");
					}

					// P1 is p1p2[1] ORed with 0x80, marking a short file identifier, and P2 holds
					// only the low byte of the offset. Example: p1p2 {00, 05} at offset 10 gives
					// P1 0x85 and P2 0x0A.
					command[2] = (byte) (((byte) p1p2[1] | 0x80));
					command[3] = (byte) (_offset);

					if (_length > 0xC4) {
						_toBeWritten = 0xC4;
					} else {
						_toBeWritten = _length;
					}

					command[4] = (byte) _toBeWritten;

					tempCommand = new byte[5 + _toBeWritten];
					System.arraycopy(command, 0, tempCommand, 0, 5);
					System.arraycopy(data, totalWrite, tempCommand, 5, _toBeWritten);
					sendCommand(tempCommand);

					/* Update offset etc. */
					totalWrite += _toBeWritten;
					_length -= _toBeWritten;
					_offset += _toBeWritten;
				}
			}
		}
	}

	/**
	 * File operation: Read Binary to read some data bytes at the given offset with the specified P1 and P2 levels
	 *
	 * @param offset offset to be used while reading data
	 * @param length number of bytes to be read
	 * @param p1p2   P1 and P2 parameter with the first bit set to false and first 3 bits set to zero.
	 * @return byte array containing the data array in the requested offset and length.
	 * @throws AkisCIFException if offset is simple and the P1 P2 values are invalid or there is an unknown error
	 */
	@Override
	public byte[] readBinaryFile(int offset, final int length, byte[] p1p2) throws AkisCIFException {
		int _length = length;
		byte[] data = null;
		byte[] dataTemporary = null;

		int _P1 = 0x00, _P2 = 0x00, totalRead = 0, toBeRead;
		ResponseAPDU result;

		// Unlike readBinaryFile(int, int), the length is not clamped to lastFCI here. Lengths of
		// 32768 or more use the long form with p1p2 in P1 and P2.
		if (_length >= 32768) {
			data = new byte[_length];
			byte[] command = {};
			command[2] = (byte) p1p2[0];
			command[3] = (byte) p1p2[1];

			while (_length > 0) {
				_P1 = (byte) (offset >> 8);
				_P2 = (byte) offset;

				if (_length > 0xD0) {
					toBeRead = 0xD0;
				} else {
					toBeRead = _length;
				}

				command[7] = (byte) _P1;
				command[8] = (byte) _P2;
				command[9] = (byte) toBeRead;

				result = sendCommand(command);
				toBeRead = result.getData().length;

				dataTemporary = result.getData();

				if (_length > toBeRead) {
					System.arraycopy(dataTemporary, 0, data, totalRead, toBeRead);
				} else {
					System.arraycopy(dataTemporary, 0, data, totalRead, _length);
				}
				_length -= toBeRead;
				totalRead += toBeRead;
				offset += toBeRead;
			}
		} else {
			if (_length > 0) {
				// Checks the same p1p2 rule as updateBinaryFile. With P1 set to the SFI ORed with
				// 0x80, the offset has to fit in the one P2 byte.
				if (p1p2[0] != 0x00 || ((p1p2[1] & 0xE0) != 0x00)) {
					throw new AkisCIFException("Invalid parameter");
				}
				data = new byte[_length];
				byte[] command = {};

				while (_length > 0) {
					command[2] = (byte) (((byte) p1p2[1] | 0x80));
					command[3] = (byte) ((offset));

					if (_length > 0xD0) {
						toBeRead = 0xD0;
					} else {
						toBeRead = _length;
					}

					command[4] = (byte) toBeRead;

					result = sendCommand(command);
					toBeRead = result.getData().length;

					dataTemporary = result.getData();

					if (_length > toBeRead) {
						System.arraycopy(dataTemporary, 0, data, totalRead, toBeRead);
					} else {
						System.arraycopy(dataTemporary, 0, data, totalRead, _length);
					}
					_length -= toBeRead;
					totalRead += toBeRead;
					offset += toBeRead;
				}
			}
		}
		return data;
	}

	@Override
	public RSAKey genKeyPair(SDOHeader pubHeader, SDOHeader priHeader, int bitLength, byte[] expVal) {
		byte keyIds = pubHeader.keyID;
		// Both headers must carry the same key id, or a RuntimeException is thrown before anything
		// is sent to the card.
		if (keyIds != priHeader.keyID) {
			throw new RuntimeException("Key ID mismatch in headers!");
		}
		byte[] response = new byte[512];
		byte[] cardResponse;
		byte[] command1 = new byte[bitLength];
		byte[] command2 = new byte[bitLength / 2];
		byte[] command3 = {};
		// Placeholders are sized from bitLength and bitLength/2. The public key gets expVal, and
		// the write and generate order matches genKeyPair(int, ...).
		RSAKey pub = new RSAKey(priHeader, command1, expVal, null, (byte) 0x00);
		RSAKey priv = new RSAKey(pubHeader, command2, command2, command2, command2, command2, command1);
		putDataSDO(pub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false));
		putDataSDO(pub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(pub.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));
		putDataSDO(priv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false));
		putDataSDO(priv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
		ResponseAPDU apdu = sendCommand(command3);
		cardResponse = apdu.getData();
		// wrap the card response into a public key SDO
		byte[] lenBer = Conversions.GetBerLen(cardResponse.length);
		int position = 0;
		response[position++] = (byte) 0xBF;
		response[position++] = (byte) 0xA0;
		response[position++] = pubHeader.keyID;
		System.arraycopy(lenBer, 0, response, position, lenBer.length);
		position += lenBer.length;
		System.arraycopy(cardResponse, 0, response, position, cardResponse.length);
		position += cardResponse.length;
		byte[] currentResponse = new byte[position];
		System.arraycopy(response, 0, currentResponse, 0, position);
		pub.CreateKeyFromSDO(currentResponse);
		return pub;
	}

	@Override
	public void eraseBinaryFile(int offset, final int length, byte P1) throws AkisCIFException {
		// The P1 value becomes the second byte of p1p2, with a zero first byte, as the array
		// overload expects.
		byte[] _P2 = {0x00, P1};
		eraseBinaryFile(offset, length, _P2);
	}

	@Override
	public void eraseBinaryFile(int offset, final int length, byte[] p1p2) throws AkisCIFException {
		int lengthFinal = length + offset;
		// p1p2 is checked for null before anything else, and a null value throws.
		if (p1p2 == null) {
			throw new AkisCIFException("Invalid parameter");
		}

		// Offsets of 32768 or more use a fixed long command with p1p2 in P1 and P2, the start in
		// bytes 7 and 8 and the end offset in bytes 11 and 12. No p1p2 check is made in this
		// branch.
		if (offset >= 32768) {
			byte[] command = {(byte) 0x80, (byte) 0x0F, (byte) p1p2[0], (byte) p1p2[1], (byte) 0x04, (byte) 0x54,
					(byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x54, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x00};

			if (this.version == Version.V22_UEKAE_INF || this.version == Version.V22_UEKAE_NXP) {
				command[0] = (byte) 0x80;
			}

			command[7] = (byte) (offset >> 8);
			command[8] = (byte) offset;

			command[11] = (byte) (lengthFinal >> 8);
			command[12] = (byte) lengthFinal;
			sendCommand(command);
		} else {
			if (offset >= 0) {
				// The short form applies the same p1p2 rule as the read and update overloads. P1
				// becomes p1p2[1] ORed with 0x80 and P2 the low byte of the offset.
				if (p1p2[0] != 0x00 || ((p1p2[1] & 0xE0) != 0x00)) {
					throw new AkisCIFException("Invalid parameter");
				}

				byte[] command = {};
				if (this.version == Version.V22_UEKAE_INF || this.version == Version.V22_UEKAE_NXP) {
					command[0] = (byte) 0x80;
				}

				command[2] = (byte) (p1p2[1] | 0x80);
				command[3] = (byte) ((offset) & 0x00FF);
				// The end offset is sent as one byte when it is 0xFF or less and as two bytes
				// otherwise.
				if (lengthFinal <= 0xFF) {
					command[4] = (byte) 0x01;
					command[5] = (byte) lengthFinal;
				} else {
					command[4] = (byte) 0x02;
					command[5] = (byte) (lengthFinal >> 8);
					command[6] = (byte) lengthFinal;
				}

				sendCommand(command);
			}
		}
	}

	@Override
	public byte[] externalAuthenticate(Algorithm signatureAlgorithm, Algorithm hashAlgorithm, byte skaKeyID, byte[] externalRandom) throws AkisCIFException {
		byte[] header = {};
		byte[] command;
		byte[] mseData = generateMseData(signatureAlgorithm, hashAlgorithm, null, skaKeyID,
				AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS);
		mseSet((byte) 0x81, (byte) 0xA4, mseData);

		// An 8-byte challenge is requested after the MSE SET and before the response is sent. Its
		// value is not returned.
		getChallenge(8);
		ResponseAPDU response;
		// externalRandom is sent in chained chunks of at most 0xC4 bytes, each with Le 00, and the
		// data of the last response is returned.
		if (externalRandom.length > 0xC4) {
			int indis = 0;
			int kalan = externalRandom.length;

			do {
				int nibble;

				if (kalan > 0xC4) {
					nibble = 0xC4;
				} else {
					nibble = kalan;
				}

				command = new byte[6 + nibble];
				System.arraycopy(header, 0, command, 0, 4);
				command[4] = (byte) nibble;
				System.arraycopy(externalRandom, indis, command, 5, nibble);
				command[5 + nibble] = (byte) 0x00;
				if (kalan > 0xC4) {
					command[0] |= 0x10;
				}
				response = sendCommand(command);
				kalan -= 0xC4;
				indis += nibble;
			} while (kalan > 0);
		} else {
			command = new byte[6 + externalRandom.length];
			command[4] = (byte) externalRandom.length;
			System.arraycopy(header, 0, command, 0, 4);
			System.arraycopy(externalRandom, 0, command, 5, externalRandom.length);
			command[5 + externalRandom.length] = (byte) 0x00;
			response = sendCommand(command);
		}
		return response.getData();
	}

	@Override
	protected void decideSecureMessageKeyGeneratingKey() {
	}
}
