/*
 * Card commands that keep CommandsV25's command set but replace its secure-messaging layer with
 * AES wrapping and three-byte extended lengths. generateSecureMessagingKey hashes the XOR of both
 * random values with a counter into 32-byte encryption and MAC keys, and joins both sides'
 * counters into a 16-byte SSC. createEncryptedCommand turns a plain APDU into one carrying data
 * objects 87 (encrypted padded data), 97 (expected length) and 8E (MAC). createDecryptedCommand
 * checks the MAC of a protected response and unwraps it. Each of these two methods increments SSC
 * once, so the MAC and IV depend on how many wraps and unwraps have run since key derivation.
 */
package norverix.akis.cif.commands;

import java.nio.ByteBuffer;

import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

public class Command30Kimlik extends CommandsV25 {

	protected byte deletableKeyType = 0x0;
	protected byte undeletableKeyType = 0x1;

	/**
	 * Replaced by a SHA-256 output in generateSecureMessagingKey and zeroed by
	 * deactivateSecureMsging. It both encrypts object 87 and, through Crypto.aes on SSC, yields
	 * each CBC IV.
	 */
	protected byte[] K_SM_ENC = new byte[32];

	/**
	 * Replaced by a SHA-256 output in generateSecureMessagingKey. It keys the retail MAC over SSC
	 * and the protected objects in both directions.
	 */
	protected byte[] K_SM_MAC = new byte[32];

	/**
	 * The first 8 bytes come from the card's counter and the last 8 from the host's. It is
	 * incremented as one big-endian number before every wrap and unwrap, and it is prefixed to
	 * every MAC input.
	 */
	protected byte[] SSC = new byte[16];

	public Command30Kimlik(ICommandTransmitter transmitter, Version version) {
		super(transmitter, version);
	}

	// Sends the challenge with the given P2 and returns the response data

	private byte[] exchangeChallengeWithP2(byte[] raBuffer, byte p2) {
		byte[] commandHeader = new byte[] {};
		commandHeader[3] = p2;

		ResponseAPDU apdu;

		// Above 240 bytes, the extended form is used: a three-byte Lc (the low three bytes of the
		// big-endian length) at offsets 4 to 6 and the data from offset 7. For example, 300 bytes
		// give Lc 00 01 2C.
		if (raBuffer.length > 240) {
			// extended payload
			byte[] raLength = ByteBuffer.allocate(Integer.BYTES).putInt(raBuffer.length).array();
			// Sized as header 4 + Lc 3 + data + 2, so the last two bytes stay zero and act as a
			// two-byte Le.
			byte[] data = new byte[raLength.length + 0x03 + raBuffer.length + 0x02]; // length

			System.arraycopy(commandHeader, 0x0, data, 0x00, 0x04); // CLA INS P1P2
			System.arraycopy(raLength, 0x01, data, 0x04, raLength.length - 0x01); // length

			System.arraycopy(raBuffer, 0x00, data, 0x07, raBuffer.length);

			apdu = sendCommand(data);
			return apdu.getData();

		} else {
			// regular payload
			byte[] data = new byte[0x05 + raBuffer.length];

			// The short form carries a one-byte Lc and no Le byte.
			data[0x04] = (byte) raBuffer.length;
			System.arraycopy(commandHeader, 0x00, data, 0x00, 0x04);
			System.arraycopy(raBuffer, 0x00, data, 0x05, raBuffer.length);

			apdu = sendCommand(data);			
		}
		return apdu.getData();

	}

	private ResponseAPDU sendExtendedCommand(byte[] commandHeader, byte[] dataArray) {
		byte[] length = ByteBuffer.allocate(Integer.BYTES).putInt(dataArray.length).array();
		// Works out to header + 3 + data + 2. A four-byte header with 300 bytes of data gives 309
		// bytes, ending in a zero two-byte Le. The Lc is three bytes even when the data would fit
		// a short APDU.
		byte[] data = new byte[commandHeader.length + 0x03 + length.length - 0x02 + dataArray.length];

		System.arraycopy(commandHeader, 0, data, 0, commandHeader.length);
		System.arraycopy(length, 0x01, data, commandHeader.length, length.length - 0x01);

		System.arraycopy(dataArray, 0, data, commandHeader.length + 0x03, dataArray.length);

		return sendCommand(data);
	}

	/**
	 * The certificate goes to the card by PSO before the challenge is sent. The challenge response
	 * is discarded.
	 */
	@Override
	public void activate(byte[] challenge, byte[] certificate) {
		pso(pso_param.cer, certificate);

		exchangeChallengeWithP2(challenge, (byte) 0x00);
	}

	/**
	 * Keys and SSC are derived before the flag is set, so no command can be wrapped while the flag
	 * is on and the keys are still unset.
	 */
	@Override
	public void activateSecureMsgingDeviceAuth(byte[] rnd_icc, byte[] ssc_icc, byte[] rnd_ifd, byte[] ssc_ifd) {
		generateSecureMessagingKey(rnd_icc, ssc_icc, rnd_ifd, ssc_ifd);

		isSecureMessagingActive = true;
	}

	@Override
	protected byte[] createDataBlock87(byte[] command) throws AkisCIFException {
		// Commands longer than 260 bytes are read as extended. Their three-byte Lc at offsets 4 to
		// 6 is left-padded to four bytes and read as an int, and the data starts at offset 7.
		// Otherwise, Lc is byte 4 and the data starts at offset 5.
		int dataLength;
		if (command.length > 260) {
			byte[] de_lc = new byte[0x04];
			System.arraycopy(command, 0x04, de_lc, 0x01, 0x03);
			dataLength = ByteBuffer.wrap(de_lc).getInt();

		} else {
			dataLength = command[0x04] & 0xFF;
		}

		byte[] commandData = new byte[dataLength];

		if (command.length > 260) {
			System.arraycopy(command, 0x07, commandData, 0x00, dataLength);
		} else {
			System.arraycopy(command, 0x05, commandData, 0x00, dataLength);
		}

		// createEncryptedCommand sizes its buffer assuming this padding always adds 1 to 16 bytes,
		// so the two must agree on the padded length.
		commandData = Crypto.padData(commandData, 0x10);

		// The IV is derived from the current SSC under K_SM_ENC, so it changes with every
		// increment.
		byte[] aesIV_ENC = Crypto.aes(K_SM_ENC, SSC, true);
		byte[] encryptedData = Crypto.aesCBC(K_SM_ENC, aesIV_ENC, commandData, true);
		// 87 81+ TLV / 87 82+ TLV / 87 83+ TLV / 87 84+ TLV /
		int encryptedDataLength = encryptedData.length;
		// The header is tag + length + the padding indicator 0x01. That is 87 L 01 below 128
		// bytes, 87 81 L 01 below 256 and 87 82 HH LL 01 above, assuming GetBerLen returns 1, 2 or
		// 3 length bytes at those sizes. For example, 32 encrypted bytes give 87 21 01 and a
		// 35-byte block.
		int tlvLength = (encryptedDataLength >= 0x100) ? 5 : ((encryptedDataLength >= 0x80) ? 4 : 3);

		byte[] dataBlock87 = new byte[tlvLength + encryptedData.length];

		System.arraycopy(encryptedData, 0x00, dataBlock87, tlvLength, encryptedData.length);
		dataBlock87[0] = (byte) 0x87;
		byte[] canonicalData = Conversions.GetBerLen(encryptedDataLength + 1);
		int index = canonicalData.length;
		System.arraycopy(canonicalData, 0x00, dataBlock87, 0x01, index);
		// The indicator goes right after however many length bytes GetBerLen produced.
		dataBlock87[index + 1] = 0x01; // padding indicator
		return dataBlock87;
	}

	@Override
	protected byte[] createDataBlock8E(byte[] eCommandHeader, byte[] dataBlock87, byte[] dataBlock97)
			throws AkisCIFException {

		// The caller passes a header already padded to 16 bytes. Objects 87 and 97 are appended
		// only when present, so a command without data or Le is MACed over its header alone.
		int k = eCommandHeader.length;

		if (dataBlock87 != null) {
			k += dataBlock87.length;
		}

		if (dataBlock97 != null) {
			k += dataBlock97.length;
		}

		byte[] totalData = new byte[k];

		System.arraycopy(eCommandHeader, 0x00, totalData, 0x00, eCommandHeader.length);

		int pos = eCommandHeader.length;

		if (dataBlock87 != null) {
			System.arraycopy(dataBlock87, 0x00, totalData, pos, dataBlock87.length);
			pos += dataBlock87.length;
		}

		if (dataBlock97 != null) {
			System.arraycopy(dataBlock97, 0x00, totalData, pos, dataBlock97.length);
		}

		// SSC is prefixed, so the MAC binds the command to the current counter value.
		byte[] dataToHash = new byte[SSC.length + totalData.length];
		System.arraycopy(SSC, 0x00, dataToHash, 0x00, SSC.length);
		System.arraycopy(totalData, 0x00, dataToHash, SSC.length, totalData.length);

		byte[] hashValue = Crypto.retailMacAes(dataToHash, K_SM_MAC);

		byte[] dataBlock8E = new byte[hashValue.length + 2];
		dataBlock8E[0] = (byte) 0x8E;
		// createEncryptedCommand copies exactly 18 bytes of this block, and createDecryptedCommand
		// compares 16 MAC bytes, so a 16-byte MAC is assumed.
		dataBlock8E[1] = (byte) (hashValue.length);
		System.arraycopy(hashValue, 0x00, dataBlock8E, 0x02, hashValue.length);

		return dataBlock8E;
	}

	@Override
	protected byte[] createDataBlock97(byte[] command) {
		byte[] dataBlock97 = new byte[3];
		dataBlock97[0] = (byte) 0x97;
		dataBlock97[1] = (byte) 0x01;
		// The last byte of the raw command is taken as Le, so a two-byte extended Le contributes
		// only its low byte.
		dataBlock97[2] = (byte) command[command.length - 1];

		return dataBlock97;
	}

	@Override
	protected byte[] createDecryptedCommand(byte[] rapduBytes) throws AkisCIFException {
		// offsets of the status word and the checksum when no data block 87 is present
		int sw = 2;
		int checkSum = 6;
		byte[] st = new byte[0x02];
		byte[] ec = null;
		byte[] checkSumBytes = new byte[16];

		// The counter advances before the MAC check, so it must have moved once per command and
		// response exactly as the card's has, or the MAC comparison fails.
		incrementSSC();

		// Only responses that open with object 87 and exceed 16 bytes are decrypted. Otherwise,
		// the status object is expected at offset 0.
		if ((rapduBytes.length > 16) && (rapduBytes[0] == (byte) 0x87)) {
			byte lengthByte = rapduBytes[1];
			if (lengthByte == (byte) 0x82) {
				byte lengthHigh = rapduBytes[2];
			}
			int dataOffset = 3;
			int de_length;
			// de_length is the full size of object 87, and dataOffset skips the tag, the length
			// bytes and the padding indicator. For example, 87 21 01 + 32 bytes gives de_length =
			// 0x21 + 2 = 35, dataOffset = 3, sw = 37 and checkSum = 41.
			if (lengthByte == (byte) 0x81) {
				de_length = (rapduBytes[2] & 0xFF) + 3;
				dataOffset = 4;
			} else if (lengthByte == (byte) 0x82) {
				de_length = ((rapduBytes[2] & 0xFF) << 8 | (rapduBytes[3] & 0xFF)) + 4;
				dataOffset = 5;
			} else {
				de_length = (lengthByte & 0xFF) + 2;
			}
			sw = de_length + 2;
			checkSum = de_length + 6;

			byte[] eDataBlock87 = new byte[de_length - dataOffset];
			System.arraycopy(rapduBytes, dataOffset, eDataBlock87, 0x00, eDataBlock87.length);

			// The IV comes from the SSC value just incremented, which is the same value the MAC
			// check below uses.
			byte[] aesIV_DEC = Crypto.aes(K_SM_ENC, SSC, true);
			byte[] encryptedData = Crypto.aesCBC(K_SM_ENC, aesIV_DEC, eDataBlock87, false);

			ec = Crypto.unPadData(encryptedData);
		}

		// The byte at sw - 2 must be tag 99. In the example above, that is offset 35, followed by
		// the length 02 and the two status bytes at 37 and 38.
		if (rapduBytes[(sw - 2)] != (byte) 0x99) {
			throw new AkisCIFException("Status Word is not found.");
		}

		System.arraycopy(rapduBytes, sw, st, 0x00, st.length);

		// The byte at checkSum - 2 must be tag 8E. In the example, that is offset 39, with the
		// length at 40 and the MAC from 41.
		if (rapduBytes[(checkSum - 2)] != (byte) 0x8E) {
			throw new AkisCIFException("Checksum datablock is not found.");
		}

		System.arraycopy(rapduBytes, checkSum, checkSumBytes, 0x00, checkSumBytes.length);

		// The MAC input is SSC followed by the response minus its last 20 bytes, that is, objects
		// 87 and 99. This assumes the response ends with the 18-byte object 8E and two outer
		// status bytes. In the example, a 59-byte response gives 16 + 39 bytes.
		byte[] macText = new byte[(rapduBytes.length - 4)];
		System.arraycopy(SSC, 0x00, macText, 0x00, SSC.length);
		System.arraycopy(rapduBytes, 0x00, macText, SSC.length, macText.length - 16);

		byte[] checkSumCalculated = Crypto.retailMacAes(macText, K_SM_MAC);

		// Any one of the 16 bytes differing rejects the whole response before any data is
		// returned.
		for (int j = 0; j < 16; j++) {
			if (checkSumCalculated[j] != checkSumBytes[j]) {
				throw new AkisCIFException("Checksum is not valid.");
			}

		}

		byte[] rapduBytesOrg = null;
		// The result takes the shape of an unprotected response: the plain data (if any) followed
		// by the two status bytes from object 99.
		if (ec != null) {
			rapduBytesOrg = new byte[ec.length + 2];
			System.arraycopy(ec, 0x00, rapduBytesOrg, 0x00, ec.length);
			System.arraycopy(st, 0x00, rapduBytesOrg, ec.length, 2);
		} else {
			rapduBytesOrg = new byte[2];
			System.arraycopy(st, 0x00, rapduBytesOrg, 0x00, 2);
		}

		return rapduBytesOrg;
	}

	@Override
	protected byte[] createEncryptedCommand(byte[] rawCommand) throws AkisCIFException {
		int dataLength;
		if (rawCommand.length > 260) {
			byte[] de_lc = new byte[0x04];
			System.arraycopy(rawCommand, 0x04, de_lc, 0x01, 0x03);
			dataLength = ByteBuffer.wrap(de_lc).getInt();

		} else {
			dataLength = rawCommand[0x04] & 0xFF;
		}

		// CREATE DATA BLOCK 87 - LEN
		int dataBlock87Len = 0;

		// Object 87 is built only when the command carries more than a header and one length byte.
		// Its size is the data rounded up to the next multiple of 16 (always adding 1 to 16 bytes)
		// plus a 3-, 4- or 5-byte header. For example, 20 data bytes give 32 + 3 = 35.
		if (rawCommand.length > 0x5) {
			dataBlock87Len = dataLength;

			int k = 16 - dataBlock87Len % 16;
			dataBlock87Len = dataBlock87Len + k;
			dataBlock87Len = dataBlock87Len >= 256 ? dataBlock87Len + 5 : (dataBlock87Len >= 128 ? dataBlock87Len + 4 : dataBlock87Len + 3);
		}

		// CREATE DATA BLOCK 97 - LEN
		int dataBlock97Len = 0;

		if (rawCommand.length >= 0x5) {
			// Object 97 is added for a 5-byte command (header and Le) or when the short layout
			// header + Lc + data + Le accounts for the full length.
			dataBlock97Len = (rawCommand.length == 0x05) ? 0x03 : ((rawCommand.length == dataLength + 6) ? 0x03 : 0);
		}

		// CREATE ENCRYPTED COMMAND
		byte[] encryptedCommand;

		if (rawCommand.length > 260) {
			// The buffer holds 7 bytes of header and Lc, the objects, 18 bytes for object 8E and a
			// two-byte Le. The short form holds 5 bytes, the objects, 18 bytes and one Le byte.
			encryptedCommand = new byte[7 + dataBlock87Len + dataBlock97Len + 20];
			// Setting bits 0x0C in CLA is the ISO 7816-4 indication of secure messaging with an
			// authenticated header.
			encryptedCommand[0] = (byte) (rawCommand[0] | 0xC);
			System.arraycopy(rawCommand, 0x01, encryptedCommand, 0x01, 0x03);
		} else {
			encryptedCommand = new byte[5 + dataBlock87Len + dataBlock97Len + 19];
			encryptedCommand[0] = (byte) (rawCommand[0] | 0xC);
			System.arraycopy(rawCommand, 0x01, encryptedCommand, 0x01, 3);
			encryptedCommand[4] = 0;
		}

		// Incremented once, after the header is built and before objects 87 and 8E, so both use
		// the same new counter value.
		incrementSSC();

		int pos = 5;
		if (rawCommand.length > 260) {
			pos = 7;
		}

		byte[] dataBlock87 = null;
		byte[] dataBlock97 = null;

		if (dataBlock87Len > 0) {
			dataBlock87 = createDataBlock87(rawCommand);
			// Exactly dataBlock87Len bytes are copied, which relies on createDataBlock87 producing
			// the size computed above.
			System.arraycopy(dataBlock87, 0x00, encryptedCommand, pos, dataBlock87Len);
			pos += dataBlock87Len;
		}

		if (dataBlock97Len > 0) {
			dataBlock97 = createDataBlock97(rawCommand);
			System.arraycopy(dataBlock97, 0x00, encryptedCommand, pos, dataBlock97Len);
			pos += dataBlock97Len;
		}

		// The MAC input is the wrapped header, with its SM bits in CLA, taken before Lc is filled
		// in.
		byte[] eCommandHeader = new byte[4];
		System.arraycopy(encryptedCommand, 0, eCommandHeader, 0, 4);

		eCommandHeader = Crypto.padData(eCommandHeader, 16);

		byte[] dataBlock8E = createDataBlock8E(eCommandHeader, dataBlock87, dataBlock97);

		System.arraycopy(dataBlock8E, 0, encryptedCommand, pos, 18);

		// Lc covers the three objects. For example, 35 + 3 + 18 = 56 (0x38).
		int Lc = dataBlock87Len + dataBlock97Len + 0x12;

		// 0x104 is 260, the same threshold as above. Extended commands get a three-byte Lc and a
		// zero two-byte Le. Short ones get one Lc byte and a zero Le byte.
		if (rawCommand.length > 0x104) {
			byte[] LcValue = ByteBuffer.allocate(Integer.BYTES).putInt(Lc).array();
			System.arraycopy(LcValue, 0x01, encryptedCommand, 0x04, 0x03);

			encryptedCommand[(encryptedCommand.length - 1)] = 0;
			encryptedCommand[(encryptedCommand.length - 2)] = 0;
		} else {
			encryptedCommand[4] = (byte) Lc;

			encryptedCommand[(encryptedCommand.length - 1)] = 0;
		}

		return encryptedCommand;
	}

	@Override
	public void deactivateSecureMsging() {
		// One loop clears both keys because both are 32 bytes, both initially and as SHA-256
		// outputs.
		isSecureMessagingActive = false;
		for (int i = 0; i < this.K_SM_ENC.length; i++) {
			K_SM_ENC[i] = 0;
			this.K_SM_MAC[i] = 0;
		}

		for (int i = 0; i < this.SSC.length; i++)
			SSC[i] = 0;
	}

	@Override
	protected byte[] exchangeChallenge(byte[] raBuffer) {
		// The challenge is always sent with P2 = 0.
		return exchangeChallengeWithP2(raBuffer, (byte) 0x0);
	}

	@Override
	public void externalAuthenticate(Algorithm hashAlgo, Algorithm encryptAlgo, byte[] certificate, byte keyID,
									 byte[] raChallenge) throws AkisCIFException {
		// MSE SET with P1 0x81 and P2 0xA4 selects the authentication template before the
		// challenge is sent. The response to the challenge is not returned.
		byte[] dataBlock = generateMseData(hashAlgo, encryptAlgo, certificate, keyID,
				AuthenticationType.ASYM_DEVICE_AUTH_SM);


		mseSet((byte) 0x81, (byte) 0xA4, dataBlock);

		sendExtendedCommand(new byte[] {}, raChallenge);
	}

	@Override
	public void externalAuthenticatePure(Algorithm hashAlgo, Algorithm encryptAlgo, byte[] certificate, byte keyID,
										 byte[] raChallenge) {
		// No MSE SET is sent here, so this relies on a security environment already selected.
		sendExtendedCommand(new byte[] {}, raChallenge);
	}

	@Override
	protected void generateSecureMessagingKey(byte[] rnd_icc, byte[] ssc_icc, byte[] rnd_ifd, byte[] ssc_ifd) {

		// The first 32 bytes of each random value are XORed, so both must be at least 32 bytes
		// long.
		byte[] acikMesaj = new byte[32];

		for (int i = 0; i < 32; i++)
			acikMesaj[i] = (byte) (rnd_ifd[i] ^ rnd_icc[i]);

		byte[] SuankiCounter = new byte[] { 0, 0, 0, 1 };
		byte[] paramHC = new byte[32 + SuankiCounter.length];
		System.arraycopy(acikMesaj, 0x00, paramHC, 0x00, acikMesaj.length);
		System.arraycopy(SuankiCounter, 0x00, paramHC, acikMesaj.length, SuankiCounter.length);

		// K_SM_ENC = SHA-256(xor || 00 00 00 01) and K_SM_MAC = SHA-256(xor || 00 00 00 02). Only
		// the last counter byte differs.
		K_SM_ENC = Crypto.computeHashValue(paramHC, "SHA-256");

		SuankiCounter[3] = 2;

		System.arraycopy(acikMesaj, 0x00, paramHC, 0x00, acikMesaj.length);
		System.arraycopy(SuankiCounter, 0x00, paramHC, 32, SuankiCounter.length);
		K_SM_MAC = Crypto.computeHashValue(paramHC, "SHA-256");

		// A new array replaces the old SSC reference. It holds the first 8 bytes of the card's
		// counter followed by the first 8 bytes of the host's.
		SSC = new byte[16];
		System.arraycopy(ssc_icc, 0x00, SSC, 0x00, 8);
		System.arraycopy(ssc_ifd, 0x00, SSC, 8, 8);
	}

	@Override
	public byte[] getData(byte dataID) {
		// c becomes the Le of the GET DATA command 00 CA 01 dataID Le. An unlisted dataID leaves
		// it 0.
		int c = 0;

		if (dataID == GetDataModes.copyright) {
			c = 28;
		} else if (dataID == GetDataModes.chip) {
			c = 2;
		} else if (dataID == GetDataModes.atr) {
			c = 23;
		} else if (dataID == GetDataModes.memory) {
			c = 7;
		} else if (dataID == norverix.akis.cif.dataStructures.GetDataModes.cardType) {
			c = 1;
		} else if (dataID == GetDataModes.cardLabel) {
			c = 32;
		} else if (dataID == GetDataModes.romCheckSum) {
			c = 2;
		} else if (dataID == norverix.akis.cif.dataStructures.GetDataModes.userInfo) {
			c = 16;
		} else if (dataID == norverix.akis.cif.dataStructures.GetDataModes.versionInfo) {
			// The expected length of the version data depends on the chip manufacturer: 31 for
			// INF, 24 for NXP and 27 otherwise.
			c = manufacturer == Manufacturer.INF ? 31 : (manufacturer == Manufacturer.NXP ? 24 : 27);
		} else if (dataID == GetDataModes.serialNumber) {
			ResponseAPDU riApdu = sendCommand(new byte[] {});
			return riApdu.getData();
		} else if (dataID == GetDataModes.oaoaPublicKey) {
			// 0x87 here is a length of 135 bytes, not a tag.
			c = 0x87;
		} else if (dataID == GetDataModes.company) {
			c = 16;
		} else if ((dataID == norverix.akis.cif.dataStructures.GetDataModes.applicationUnit)
				|| (dataID == norverix.akis.cif.dataStructures.GetDataModes.cardSerialNumber)) {
			c = 8;
		} else if (dataID == norverix.akis.cif.dataStructures.GetDataModes.currentDate) {
			c = 4;
		} else if (dataID == norverix.akis.cif.dataStructures.GetDataModes.atrOptionalBytes) {
			c = 2;
		} else if (dataID == norverix.akis.cif.dataStructures.GetDataModes.gemKeySeeds) {
			c = 80;
		}
		byte[] data = { 0x00, (byte) 0xCA, 0x01, dataID, (byte) c };
		ResponseAPDU response = sendCommand(data);
		return response.getData();
	}

	@Override
	public LifeCycle getLifeCycle() {
		ResponseAPDU responseAPDU = sendCommand(new byte[] {});
		// The fourth response byte is sign-extended to an int. Comparing it with (byte) 0xA5,
		// which is also sign-extended, still matches 0xA5.
		int lcs = responseAPDU.getBytes()[3];
		// Values 0x00 and 0x05 both count as activation, and any value not listed maps to DEATH.
		if ((lcs == 0x05) || (lcs == 0x00)) {
			return LifeCycle.ACTIVATION;
		} else if (lcs == 0x55) {
			return LifeCycle.INITIALIZATION;
		} else if (lcs == 0x5A) {
			return LifeCycle.PERSONALIZATION;
		} else if (lcs == (byte) 0xA5) {
			return LifeCycle.OPERATION;
		} else {
			return LifeCycle.DEATH;
		}
	}

	@Override
	protected void incrementSSC() {
		// Increments SSC as a big-endian number with carry: ...00 FF becomes ...01 00. An all-FF
		// counter wraps to all zeros after the loop visits all 16 bytes.
		int h = SSC.length;
		int i = 0;

		while ((i < h) && (++SSC[(h - 1 - i)] == 0))
			i++;
	}

	@Override
	public byte[] pso(P1P2 p12, byte[] certificate) {
		byte[] data;
		ResponseAPDU riApdu;

		// A null certificate sends a case-2 PSO with Le 0. Any certificate, even a short one, goes
		// out in extended-length form.
		byte[] commandHeader = { 0x00, 0x2a, p12.getp1(), p12.getp2() };

		if (certificate == null) {
			data = new byte[5];
			System.arraycopy(commandHeader, 0, data, 0, 4);
			data[4] = 0;
			riApdu = sendCommand(data);
		} else {
			riApdu = sendExtendedCommand(commandHeader, certificate);
		}
		return riApdu.getData();
	}

	@Override
	protected void putDataSDO(byte[] data) {
		sendExtendedCommand(new byte[] {}, data);
	}

	@Override
	public void externalAuthenticate(Algorithm hashAlgo, Algorithm encryptAlgo, byte[] roleIID, byte[] raChallenge) throws AkisCIFException {
		// The role ID takes the certificate's place, and key ID 0 is fixed for role
		// authentication.
		byte[] dataBlock = generateMseData(hashAlgo, encryptAlgo, roleIID, (byte) 0x00, AuthenticationType.ROLE_AUTH_SM);

		mseSet((byte) 0x81, (byte) 0xA4, dataBlock);

		sendExtendedCommand(new byte[] {}, raChallenge);
	}

	@Override
	public byte[] externalAuthenticate(Algorithm hashAlgo, Algorithm encryptAlgo, byte keyID, byte[] eDigest) throws AkisCIFException {
		// No certificate is passed. getChallenge(8) is called between the MSE SET and sending the
		// digest, and its result is not used here, while the card's response to the digest is
		// returned.
		byte[] dataBlock = generateMseData(hashAlgo, encryptAlgo, null, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS);

		mseSet((byte) 0x81, (byte) 0xA4, dataBlock);

		getChallenge(8);

		ResponseAPDU riApdu = sendExtendedCommand(new byte[] {}, eDigest);
		return riApdu.getData();
	}

	/**
	 * Left empty, so calling it on this class changes nothing. Keys here are set only by
	 * generateSecureMessagingKey.
	 */
	@Override
	protected void decideSecureMessageKeyGeneratingKey() {

	}
}
