/*
 * Implements one card version's command set on top of AbstractAkisCommands. Each public operation
 * builds ISO 7816-style APDU bytes, hands them to sendCommand, and turns the reply into plain
 * data, FCI, key or point objects. Crypto operations run in a fixed order: mseSet selects the
 * algorithm and key, then pso sends the data, chained in 196-byte pieces. File and record reads
 * depend on lastFCI, which every select method refreshes, so a file must be selected first.
 * Secure-messaging keys and the SSC counter are derived in generateSecureMessagingKey, advanced
 * once by createEncryptedCommand and once by createDecryptedCommand, and wiped by
 * deactivateSecureMsging.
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
import norverix.akis.cif.dataStructures.DF_EF;
import norverix.akis.cif.dataStructures.ECCKey;
import norverix.akis.cif.dataStructures.ECCParams;
import norverix.akis.cif.dataStructures.ECCPoint;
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

/**
 * State is per instance: the secure-messaging keys and counter below, plus lastFCI and
 * isSecureMessagingActive from the base class, change as commands are sent.
 */
public class CommandsV25 extends AbstractAkisCommands
{

	protected byte deletableKeyType = 0;
	protected byte undeletableKeyType = 1;
	/**
	 * AES key for encrypting command data and decrypting response data. generateSecureMessagingKey
	 * replaces it with a SHA-256 digest, so it is 32 bytes; deactivateSecureMsging zeroes it in
	 * place.
	 */
	protected byte[] K_SM_ENC = new byte[32];
	/**
	 * Key for the retail MAC in each command's 8E block and for checking response MACs. It is
	 * derived like K_SM_ENC but with counter value 2.
	 */
	protected byte[] K_SM_MAC = new byte[32];
	/**
	 * Send sequence counter, one AES block long. It is seeded from 8 bytes of h1 and 8 of icc and
	 * incremented before each wrap and each unwrap. Encrypted under K_SM_ENC it forms the CBC IV,
	 * so host and card must advance it in the same steps.
	 */
	protected byte[] SSC = new byte[16];

	/**
	 * Sets the per-version values the base class reads: the phase byte position, default access
	 * rules and file types, and the P1/P2 pairs that putData and pso send for each data item and
	 * operation.
	 */
	public CommandsV25(ICommandTransmitter commandTransmitter, Version version) 
	{
		super(commandTransmitter, version);
		phaseBytePosition = 3;

		fileAccessRules = new FileAccessRules((byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x00);
		fileTypes= new FileTypes((byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01);

		this.putDataParam.cardLabel = new P1P2((byte) 0x01, (byte) 0x06);
		this.putDataParam.userInfo = new P1P2((byte) 0x01, (byte) 0x09);
		this.putDataParam.setBaudRate = new P1P2((byte) 0x01, (byte) 0x0A);
		this.putDataParam.company = new P1P2((byte) 0x01, (byte) 0x0D);
		this.putDataParam.applicationUnit = new P1P2((byte) 0x01, (byte) 0x0E);
		this.putDataParam.cardSerialNumber = new P1P2((byte) 0x01, (byte) 0x0F);
		this.putDataParam.currentDate = new P1P2((byte) 0x01, (byte) 0x10);
		this.putDataParam.atrOptionalBytes = new P1P2((byte) 0x01, (byte) 0x11);

		// PSO P1/P2 pairs: sign uses cds, cryptographicChecksum uses ccc, symmetricOperation uses
		// enc and dec, decrypt uses dec, hash uses hash, and the certificate and activation paths
		// use cer.
		this.pso_param.cds = new P1P2((byte) 0x9E, (byte) 0x9A);
		this.pso_param.vds = new P1P2((byte) 0x00,(byte) 0xA8);
		this.pso_param.ccc = new P1P2((byte) 0x8E,(byte) 0x80);
		this.pso_param.vcc = new P1P2((byte) 0x00,(byte) 0xA2);
		this.pso_param.enc = new P1P2((byte) 0x82,(byte) 0x80);
		this.pso_param.dec = new P1P2((byte) 0x80,(byte) 0x82);
		this.pso_param.hash = new P1P2((byte) 0x90,(byte) 0x80);
		this.pso_param.cer = new P1P2((byte) 0x00,(byte) 0xAE);	

	}	

	/**
	 * Sends randomNumber with the given P2 and returns only the data of the last response.
	 * Anything over 240 bytes is split into chained commands. Example: 500 bytes go out as 240 and
	 * 240 with the chaining bit set in CLA, then 20 without it.
	 */
	private byte[] exchangeChallengeWithP2(byte[] randomNumber, byte p2)
	{
		byte[] APDUhead = {};
		APDUhead[3] = p2;
		byte[] APDU;

		ResponseAPDU responseAPDU;
		int rnLength = randomNumber.length;

		// Exactly 240 bytes still take the single-command path.
		if (randomNumber.length > 240)//command chaining
		{
			int offset = 0;
			do{
				int dataLen = 0;
				if (rnLength > 240)
				{
					dataLen = 240;
				}
				else
				{
					dataLen = rnLength;
				}
				APDU = new byte[5 + dataLen];
				System.arraycopy(APDUhead, 0, APDU, 0, 4);
				APDU[4] = (byte) dataLen;
				System.arraycopy(randomNumber, offset, APDU, 5, dataLen);

				// The test runs before rnLength is reduced, so only chunks that have more data
				// after them carry the chaining bit.
				if (rnLength > 240)
				{
					APDU[0] = (byte) (APDU[0] | 0x10);// set chaining bit
				}

				responseAPDU = this.sendCommand(APDU);
				// Subtracting 240 instead of dataLen still works, because only the final chunk can
				// be short and the loop ends after it.
				rnLength -= 240;
				offset += dataLen;
			}while (rnLength > 0);

		}
		else
		{
			// Single command: Lc is the data length, at most 240 here, and no Le byte is appended.
			APDU = new byte[5 + randomNumber.length];

			APDU[4] = (byte) randomNumber.length;
			System.arraycopy(APDUhead, 0, APDU, 0, 4);
			System.arraycopy(randomNumber, 0, APDU, 5, randomNumber.length);

			responseAPDU = this.sendCommand(APDU);
		}

		return responseAPDU.getData();
	}

	/**
	 * Sends one record command with P1 taken from sfi and P2 from recordIndex exactly as given,
	 * and returns the response data. Callers build the P2 encoding.
	 */
	protected byte[] A_ReadRecord(byte sfi, byte recordIndex)
	{
		byte[] APDU = {};
		APDU[2] = sfi;
		APDU[3] = recordIndex;
		ResponseAPDU responseAPDU = this.sendCommand(APDU);
		byte[] returnData = new byte[responseAPDU.getData().length];
		returnData = responseAPDU.getData();

		return returnData;
	}

	/**
	 * Appends one record with P2 = sfi shifted left three bits: sfi 3 gives 0x18, and sfi 0 gives
	 * 0x00, which appendRecordFile uses. Lc is one byte, so a record must not exceed 255 bytes. No
	 * Le follows the data. A null record throws before anything is sent.
	 */
	protected void AppendRecord(byte[] record, byte sfi) throws AkisCIFException
	{
		byte[] APDU0 = {};
		byte[] APDU;

		if (record == null)
		{
			throw new AkisCIFException("Invalid parameter");
		}

		APDU0[3] = (byte) (sfi << 3);
		APDU0[4] = (byte) record.length;
		APDU = new byte[5 + record.length];
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(record, 0, APDU, 5, record.length);

		this.sendCommand(APDU);
	}

	/**
	 * With a non-zero sfi, one command is sent. With sfi 0, the currently selected EF is read: its
	 * length comes from lastFCI, and commands go out with P1 = 1, 2, 3 and so on, each reply
	 * appended, until fileLength bytes are gathered.
	 */
	protected byte[] ReadRecord(byte sfi, byte recordIndex)
	{
		byte[] returnData = null;

		if (sfi != 0)
		{
			// P2 is recordIndex shifted left three bits plus 4: recordIndex 2 gives 0x14, and
			// recordIndex 0 gives 0x04.
			returnData = A_ReadRecord(sfi, (byte) ((recordIndex << 3) + 4));
		}
		else//If current file is EF, {XX} as 0
		{
			// Depends on the last select having stored this EF's FCI. Example: fileLength 50 with
			// replies of 20, 20 and 10 bytes takes three commands. A reply that runs past
			// fileLength makes arraycopy throw.
			int fileLength = lastFCI.getFileLength();
			returnData = new byte[fileLength];
			int i = 1;
			int readLength = 0;
			while (readLength < fileLength)
			{
				byte[] readData = A_ReadRecord((byte) i, (byte) ((recordIndex << 3) + 4));
				System.arraycopy(readData, 0, returnData, readLength, readData.length);
				readLength += readData.length;
				i++;				
			}
		}

		return returnData;
	}

	/**
	 * Overwrites a record: P1 is sfi and P2 encodes recordIndex as in ReadRecord, so index 1 gives
	 * 0x0C. Lc is the data length in one byte. Null data throws before anything is sent.
	 */
	protected void UpdateRecord(byte sfi, byte[] recordData, byte recordIndex) throws AkisCIFException
	{
		byte[] APDU0 = {};
		byte[] APDU;

		if (recordData == null)
		{
			throw new AkisCIFException("Invalid parameter");
		}

		APDU0[2] = sfi;
		APDU0[3] = (byte) ((recordIndex << 3) + 4);
		APDU0[4] = (byte) recordData.length;
		APDU = new byte[5 + recordData.length];
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(recordData, 0, APDU, 5, recordData.length);

		this.sendCommand(APDU);
	}

	/**
	 * Sets the verification context with MSE SET (P1 0x81, P2 0xB6), then sends derCert through
	 * PSO with the cer parameters. A one-byte persoData becomes the sixth byte of a 6-byte MSE
	 * data block. Any other persoData must supply at least 12 bytes, which are copied after Lc
	 * 0x0C.
	 */
	protected void VerifyCertificate(Algorithm algorithm, Algorithm hashAlgorithm, byte[] persoData, byte[] derCert)
	{
		byte[] APDU0 = {};
		APDU0[2] = (byte) 0x45;
		byte[] APDU;

		// verifyCertificate(algorithm, hashAlgorithm, cert) passes {0x01} and takes this branch;
		// the role-name overload passes exactly 12 bytes and takes the other.
		if (persoData.length == 1)
		{
			APDU0[5] = persoData[0];
			APDU = new byte[6];
			System.arraycopy(APDU0, 0, APDU, 0, 6);
		}
		else
		{
			APDU0[4] = (byte) 0x0C;
			APDU = new byte[5 + 12];
			System.arraycopy(APDU0, 0, APDU, 0, 5);
			System.arraycopy(persoData, 0, APDU, 5, 12);
		}

		this.mseSet((byte) 0x81, (byte) 0xB6, APDU);
		this.pso(pso_param.cer, derCert);
	}

	public void activate(byte[] authCardNumber) 
	{throw new UnsupportedVersionException();}

	/**
	 * Keys and SSC are derived before the flag is raised. The arguments map to
	 * generateSecureMessagingKey as secretA, h1, secretB and icc, so atr supplies the last 8 bytes
	 * of SSC.
	 */
	public void activateSecureMsgingDeviceAuth(byte[] random1, byte[] random2, byte[] random3, byte[] atr) 
	{
		generateSecureMessagingKey(random1, random2, random3, atr);
		this.isSecureMessagingActive = true;
	}

	public void appendRecordFile(byte[] recordData) throws AkisCIFException
	{
		AppendRecord(recordData, (byte) 0);
	}

	@Deprecated
	public void changeDFPIN(byte[] oldPIN, byte[] newPIN,byte[] dfName) 
	{throw new UnsupportedVersionException();}

	public void changeDFPUK(byte[] oldPUK, byte[] newPUK, byte[] dfName){throw new UnsupportedVersionException();}

	public void changeMFPIN(byte[] oldPIN, byte[] newPIN) 
	{throw new UnsupportedVersionException();}

	public void changeMFPUK(byte[] oldPUK, byte[] newPUK, byte[] dfName) 
	{throw new UnsupportedVersionException();}

	/**
	 * In the OPERATION life cycle, a change command is sent whose data is the old PIN followed by
	 * the new one. In any other phase the old PIN is skipped and the new PIN is written as a PIN
	 * SDO through putDataSDO. For a DF PIN, both branches set bit 0x80 on the key ID, so keyID
	 * 0x01 becomes 0x81.
	 */
	protected void changePIN(byte keyID, byte[] oldPIN, byte[] newPIN, boolean isMFPIN) throws AkisCIFException, AkisSWException 
	{
		byte[] APDU = null;

		if (this.getLifeCycle() == LifeCycle.OPERATION)
		{
			if ((oldPIN == null) || (newPIN == null))
			{
				throw new AkisCIFException("Invalid parameter");
			}

			APDU = new byte[5 + oldPIN.length + newPIN.length];
			byte[] APDUhead = {};
			if (isMFPIN == false)//DF PIN
			{
				APDUhead[3] = (byte) (keyID | 0x80);
			}

			// Lc is one byte holding both lengths added, e.g. 4 + 6 = 10, so the two PINs together
			// must stay within 255 bytes.
			APDUhead[4] = (byte) (newPIN.length + oldPIN.length);
			System.arraycopy(APDUhead, 0, APDU, 0, 5);
			System.arraycopy(oldPIN, 0, APDU, 5, oldPIN.length);
			System.arraycopy(newPIN, 0, APDU, 5 + oldPIN.length, newPIN.length);

			this.sendCommand(APDU);
		}
		else
		{
			// Only newPIN is checked here because oldPIN is not used outside the OPERATION phase.
			if (newPIN == null)
			{
				throw new AkisCIFException("Invalid parameter");
			}

			if (isMFPIN == false)//DF PIN
			{
				keyID |=   0x80;
			}

			byte[] sdo = PIN.UpdatePIN(keyID, newPIN);	
			this.putDataSDO(sdo);
		}
	}

	public void changePhaseToAdmin(byte[] adminKey) 
	{throw new UnsupportedVersionException();}

	public void changePhaseToOperation() 
	{throw new UnsupportedVersionException();}

	public void closeEF() 
	{throw new UnsupportedVersionException();}

	public void createBinaryEFbyFID(byte[] fileID, FileTypes.FileType fileType,FileAccessRules.FileAccessRule ARRFCP) 
	{throw new UnsupportedVersionException();}

	public void createBinaryEFbySFI(byte[] fileID, byte SFI,FileTypes.FileType fileType, FileAccessRules.FileAccessRule ARRFCP) 
	{throw new UnsupportedVersionException();}

	public void createDFbyFID(byte[] fileID, FileTypes.FileType fileType,	FileAccessRules.FileAccessRule FileAccessRule) 
	{throw new UnsupportedVersionException();}

	public void createDFbyName(byte[] DFName, byte[] fileID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAccessRule) 
	{throw new UnsupportedVersionException();}

	/**
	 * Builds the 87 block of a secure-messaging command. The command data (Lc at offset 4, data
	 * from offset 5) is padded to a multiple of 16 and AES-CBC encrypted. It is then prefixed by
	 * 87, a BER length covering the 01 indicator plus the ciphertext, and 01. Example: Lc 20 pads
	 * to 32, length 33 fits one byte, giving 87 21 01 plus 32 bytes, 35 in all. Lc 200 pads to
	 * 208, and the length 209 needs 81 D1, giving a 4-byte header.
	 */
	protected byte[] createDataBlock87(byte[] command) throws AkisCIFException
	{
		byte[] dataBlock87 = null;

		// Masking reads Lc as unsigned, so lengths from 128 to 255 do not turn negative.
		int dataLen = command[4] & 0xFF;
		byte[] data = new byte[dataLen];
		System.arraycopy(command, 5, data, 0, dataLen);

		byte[] paddedData = Crypto.padData(data, 16);//Pad Command Data

		//Cryptogram
		byte[] IV = Crypto.aes(K_SM_ENC, this.SSC, true);
		// The IV is AES(K_SM_ENC, SSC). The caller has already advanced SSC, so each command gets
		// a different IV.
		byte[] encryptedData = Crypto.aesCBC(K_SM_ENC, IV, paddedData, true);
		
		int presentByteCount = 1 + encryptedData.length;//add encryption tag(1 byte) 
		int headerLen = 0;
		// headerLen must equal the byte count GetBerLen returns below plus the 87 and 01 bytes.
		// createEncryptedCommand repeats this sizing and relies on both giving the same length.
		if (presentByteCount >= 256) headerLen = 1 + 3 + 1; //{87} {LEN 2bytes} {EncTag=01}
		else if (presentByteCount >= 128) headerLen = 1 + 2 + 1;  //{87} {LEN 1bytes} {EncTag=01}
		else headerLen = 1 + 1 + 1;//{87} {LEN 0bytes} {EncTag=01}
		dataBlock87 = new byte[headerLen +  encryptedData.length];
		System.arraycopy(encryptedData, 0, dataBlock87, headerLen, encryptedData.length);
		dataBlock87[0] = (byte) 0x87;
		byte[] encodedLen = Conversions.GetBerLen(presentByteCount);
		System.arraycopy(encodedLen, 0, dataBlock87, 1, encodedLen.length);

		// The 01 indicator follows however many length bytes were written, so it lands at index 2,
		// 3 or 4.
		dataBlock87[1 + encodedLen.length] = (byte) 0x01;

		return dataBlock87;
	}

	//  BODY - 8E - CRYPTOGRAM OF APDU HEADER, 87/97 DATA BLOCK    - RETAILMAC
	protected byte[] createDataBlock8E(byte[] recievedCommand, byte[] dataBlock87, byte[] dataBlock97) throws AkisCIFException
	{
		// The MAC input is SSC, then the padded header, then the 87 and 97 blocks when present, in
		// that order; changing the order changes the MAC. The result is 8E, a one-byte length and
		// the MAC. createEncryptedCommand copies 18 bytes of it, so the MAC is expected to be 16
		// bytes.
		byte[] dataBlock8E = null;
		int totalLen = recievedCommand.length;//recievedCommand is the padded command header

		if (dataBlock87 != null) totalLen += dataBlock87.length;
		if (dataBlock97 != null) totalLen += dataBlock97.length;

		byte[] rawData = new byte[totalLen];
		System.arraycopy(recievedCommand, 0, rawData, 0, recievedCommand.length);

		int rawDataPosition = recievedCommand.length;
		if (dataBlock87 != null) 
		{
			System.arraycopy(dataBlock87, 0, rawData, rawDataPosition, dataBlock87.length);
			rawDataPosition += dataBlock87.length;
		}

		if (dataBlock97 != null)
		{
			System.arraycopy(dataBlock97, 0, rawData, rawDataPosition, dataBlock97.length);
		}

		byte[] paddedData = new byte[rawData.length + this.SSC.length];//SSC followed by the raw data
		System.arraycopy(this.SSC, 0, paddedData, 0, this.SSC.length);
		System.arraycopy(rawData, 0, paddedData, this.SSC.length, totalLen);

		byte[] C = Crypto.retailMacAes(paddedData, this.K_SM_MAC);

		dataBlock8E = new byte[2 + C.length];// {8E} {Len 1Byte} {Cryptogram}
		dataBlock8E[0] = (byte) 0x8E;
		dataBlock8E[1] = (byte) C.length;
		System.arraycopy(C, 0, dataBlock8E, 2, C.length);

		return dataBlock8E;
	}

	/**
	 * Builds 97 01 Le, taking Le from the last byte of the plain command. It is only built for
	 * commands that end in Le, i.e. a header plus Le, or data plus Le.
	 */
	protected byte[] createDataBlock97(byte[] command) 
	{
		byte[] dataBlock97 = new byte[3];
		dataBlock97[0] = (byte) 0x97;
		dataBlock97[1] = (byte) 0x01;
		dataBlock97[2] = command[command.length - 1];//LE

		return dataBlock97;
	}

	/**
	 * Unwraps a secure-messaging response. It advances SSC, decrypts the optional 87 block, takes
	 * SW1 SW2 from the 99 block and checks the 16-byte MAC from the 8E block. It returns the
	 * plaintext followed by the status word. A missing 99 or 8E tag, or a MAC mismatch, throws
	 * AkisCIFException.
	 */
	protected byte[] createDecryptedCommand(byte[] encryptedResponse)throws AkisCIFException
	{
		byte[] decryptedResponse = null;
		int respLen = encryptedResponse.length;

		byte[] returnedStatusBytes = new byte[2];
		byte[] checksum = new byte[16];

		// This increment comes after the wrap's own increment, so the response is processed under
		// its own counter value; without it the IV and MAC would not match the card's.
		incrementSSC();

		// response=  87[LEN][VALUE] 99[LEN][VALUE] 8E[LEN][VALUE]
		int valueLength = 0;
		int valueStartIndex = 0;
		int statusWordStartIndex = 0;
		int checksumStartIndex = 0;
		byte[] cData = null;
		// Only a response longer than 16 bytes that starts with 87 is treated as carrying data;
		// anything else goes to the status-only layout.
		if ((respLen > 16) && (encryptedResponse[0] == (byte)0x87))
		{
			// valueLength ends as the index just past the 87 block. Example: 87 11 01 plus 16
			// bytes gives a start of 3 and an end of 2 + 0x11 = 19. cData is then bytes 3 to 18,
			// the SW follows 99 02 at 21 and 22, and the MAC follows 8E 10 at 25 to 40.
			if (encryptedResponse[1] == (byte)0x81)//1 extra length byte
			{
				// Long form 87 81 LL 01: the data starts after the 01 at index 4, and the block
				// ends at 3 + LL.
				valueStartIndex = 4;
				valueLength = 3 + (encryptedResponse[2] & 0xFF);
			}
			else
			{
				valueStartIndex = 3;
				valueLength = 2 + (encryptedResponse[1] & 0xFF);
			}

			statusWordStartIndex = valueLength + 2;
			checksumStartIndex = valueLength + 6;

			// cData leaves out the 01 indicator; padding is stripped after decryption.
			cData = new byte[valueLength - valueStartIndex];//87..[LENGTH][VALUE]
			System.arraycopy(encryptedResponse, valueStartIndex, cData, 0, valueLength - valueStartIndex);

			// The same IV rule as createDataBlock87, using the SSC just advanced.
			byte[] IV = Crypto.aes(K_SM_ENC, this.SSC, true);
			byte[] decryptedData = Crypto.aesCBC(K_SM_ENC, IV, cData, false);
			cData = Crypto.unPadData(decryptedData);
		}
		else//if there is no value, status word will be on third last. 
		{
			// With no data, the layout is 99 02 SW1 SW2 8E 10 followed by the MAC, 22 bytes in
			// all.
			statusWordStartIndex = 2;
			checksumStartIndex = 6;
		}

		// {99} {LEN} {SW1SW2}
		if (encryptedResponse[statusWordStartIndex -2] == (byte)0x99)
		{
			System.arraycopy(encryptedResponse, statusWordStartIndex, returnedStatusBytes, 0, 2);
		}
		else
		{
			throw new AkisCIFException("Status Word is not found.");
		}

		//{8E} {LEN} {CHECKSUM}
		if (encryptedResponse[checksumStartIndex - 2] == (byte)0x8E)
		{
			System.arraycopy(encryptedResponse, checksumStartIndex , checksum, 0, 16);
		}
		else
		{
			throw new AkisCIFException("Checksum datablock is not found.");
		}

		//-------checksum input: SSC followed by the response without the {8E} block
		byte[] rawData = new byte[encryptedResponse.length - 2 - 2]; 
		System.arraycopy(this.SSC, 0, rawData, 0, 16);
		System.arraycopy(encryptedResponse, 0, rawData, 16, encryptedResponse.length - 2 - 2 - 16);

		// Any byte that differs in the 16-byte comparison throws before cData is copied into the
		// result, so decrypted data is only returned after the MAC matched.
		byte[] cmpResult = Crypto.retailMacAes(rawData, this.K_SM_MAC);

		//verify checksum
		for(int i = 0; i < 16; i++)
		{
			if (cmpResult[i] != checksum[i])
			{
				throw new AkisCIFException("Checksum is not valid.");
			}
		}

		// cData stays null when no 87 block was present, so only the two status bytes are
		// returned.
		if (cData != null)
		{
			decryptedResponse = new byte[cData.length + 2];
			System.arraycopy(cData, 0, decryptedResponse, 0, cData.length);
			System.arraycopy(returnedStatusBytes, 0, decryptedResponse, cData.length, returnedStatusBytes.length);
		}
		else
		{
			decryptedResponse = new byte[2];
			System.arraycopy(returnedStatusBytes, 0, decryptedResponse, 0, returnedStatusBytes.length);
		}

		return decryptedResponse;
	}

	/**
	 * Wraps a plain APDU as {CLA|0C} INS P1 P2 Lc [87] [97] 8E 10 MAC 00. Block lengths are sized
	 * first, SSC is advanced once, the 87 and 97 blocks are built, then the MAC block is appended
	 * and Lc is filled in last.
	 */
	protected byte[] createEncryptedCommand(byte[] command) throws AkisCIFException
	{
		//secured command = {CLA|0C}{INS}{P1}{P2}{LC}{87}...{97}{01}{LE}{8E}{10}{MAC}{LE}
		byte[] encryptedCommand = null;
		int dataBlock87Length = 0;
		int dataBlock97Length = 0;

		// In a 5-byte command, byte 4 is Le rather than Lc, so only longer commands get an
		// encrypted 87 block.
		if (command.length > 5)
		{
			int dataLen = command[4] & 0xFF; 
			// Padding always adds 1 to 16 bytes: Lc 20 gives 32, and Lc 32 gives 48 because
			// aligned data gets a full extra block. This must equal what Crypto.padData returns in
			// createDataBlock87, since the block is copied with this precomputed length.
			int paddedLength = dataLen + (16 - (dataLen % 16));//Padding TAG - Command Data
			/*(EncTag=01) (Padding) (Cryptogram)*/	
			
			int presentByteCount = 1 + paddedLength; 
			int headerLen = 0;
			// The same length-of-length choice as createDataBlock87. Example: padded 208 gives
			// 209, so 4 header bytes and a 212-byte 87 block.
			if (presentByteCount >= 256)headerLen = 1 + 3 + 1 ;//{87} {LEN 2bytes} {EncTag=01}
			else if (presentByteCount >= 128) headerLen = 1 + 2 + 1; //{87} {LEN 1bytes} {EncTag=01}
			else headerLen = 1 + 1 + 1;//{87} {LEN 0bytes} {EncTag=01}
			dataBlock87Length = headerLen + paddedLength;	
		}

		// Le is present when the command is exactly 5 bytes, or exactly 6 + Lc bytes. A command of
		// 5 + Lc bytes has no Le and so gets no 97 block.
		if ((command.length >= 5) && ((command.length == 5) || (command.length == 6 + (command[4] & 0xFF)))) //adding {97} should be done. 
			//CASE 4 or CASE 2 has {97} should be added correspondingly
			//CASE 3         has {87} nd {8E} but no {97}
			//CASE 1         has {8E}
		{
			dataBlock97Length = 3; // {97} {Len 1Byte} {LE}
		}

		// Example: Lc 20 with Le gives 4 + 1 + 35 + 3 + 2 + 16 + 1 = 62 bytes.
		encryptedCommand = new byte[4 + 1 + dataBlock87Length + dataBlock97Length + 2 + 16 + 1];//header + LC + {87} + {97} + {8E} + {8E- Len Byte} + {8E- 16 Byte} + LE

		//---- HEADER - Secured	
		encryptedCommand[0] = (byte) (command[0] | 0x0C);
		// CLA has just been given bits 0x0C; INS, P1 and P2 are copied unchanged. The MAC below
		// covers this modified header.
		System.arraycopy(command, 1, encryptedCommand, 1, 3);//instruction,P1P2 
		// Lc is patched after the MAC is built. SSC is advanced just below, once per wrapped
		// command and before any block that uses it is built.
		encryptedCommand[4] = 0;//will be edited

		//--- BODY - 87 - DATA
		incrementSSC();
		int presentIndex = 5;
		byte[] dataBlock87 = null;
		byte[] dataBlock97 = null;
		if (dataBlock87Length > 0)
		{
			dataBlock87 = createDataBlock87(command);
			System.arraycopy(dataBlock87, 0, encryptedCommand, presentIndex, dataBlock87Length);
			presentIndex += dataBlock87Length;
		}
		if (dataBlock97Length > 0)
		{
			dataBlock97 = createDataBlock97(command);
			System.arraycopy(dataBlock97, 0, encryptedCommand, presentIndex, dataBlock97Length);
			presentIndex += dataBlock97Length;
		}


		//--- BODY - 8E - CRYPTOGRAM OF APDU HEADER, 87/97 DATA BLOCK    - RETAILMAC
		byte[] cmdHeader = new byte[4];
		System.arraycopy(encryptedCommand, 0, cmdHeader, 0, 4);
		// The 4 header bytes are padded to one 16-byte block before being MACed.
		byte[] paddedData = Crypto.padData(cmdHeader, 16);
		byte[] dataBlock8E = createDataBlock8E(paddedData, dataBlock87, dataBlock97);

		// Exactly 18 bytes are copied: 8E, its length byte and a 16-byte MAC. Lc then counts the
		// 87, 97 and 8E blocks, 35 + 3 + 18 = 56 in the 62-byte example.
		System.arraycopy(dataBlock8E, 0, encryptedCommand, presentIndex, 18);

		//-- edited body length
		encryptedCommand[4] = (byte) (dataBlock87Length + dataBlock97Length + 18);
		//adding last LE
		encryptedCommand[encryptedCommand.length - 1] = 0x00;
		
		return encryptedCommand;
	}

	/**
	 * Builds an FCP template in a 100-byte buffer and sends it as the data of one command. FDB and
	 * ARR are required, and null for either throws. FID, FCI FID, DF name (only when the first FDB
	 * byte marks a DF), and SFI plus file size (only for binary and record descriptors) are
	 * optional. Example: a 1-byte FDB, an FID, a 3-byte ARR, SFI 5 and size 0x0100 give 3 + 4 + 5
	 * + 3 + 4 = 19 content bytes, template length 19 and Lc 21.
	 */
	public void createFile(FCI myFCI) throws AkisCIFException
	{
		// FCP template {62}{LEN} with {82} FDB, {83} FID, {87} FCI FID, {A1} ARR, {84} DF name, {88} SFI, {81} file size
		byte[] APDU0 = {};
		byte[] commandData = new byte[100];
		if (myFCI == null || myFCI.getFDB() == null || myFCI.getARR() == null)
		{
			throw new AkisCIFException("Invalid parameter");
		}
		//need for length calculation.
		byte descriptorByte = myFCI.getFDB()[0];
		//TAG and LEN
		commandData[0] = FCI.FCP_62;
		commandData[1] = (byte)0x00; //len will be edited
		//VALUE - fill first
		commandData[2] = (byte)0x82; commandData[3] = (byte)myFCI.getFDB().length;
		System.arraycopy(myFCI.getFDB(), 0, commandData, 4, myFCI.getFDB().length);
		//the remaining data will be around this.
		int currentIndex = myFCI.getFDB().length + 4;


		//FID part
		if (myFCI.getFID() != null)
		{
			// FID and FCI FID are each written as exactly their first two bytes, whatever the
			// array length.
			commandData[currentIndex++] = (byte)0x83; commandData[currentIndex++] = 0x02; commandData [currentIndex++] = myFCI.getFID()[0]; commandData [currentIndex++] = myFCI.getFID()[1];
		}
		if (myFCI.getFCI_FID() != null)
		{
			commandData[currentIndex++] = (byte)0x87; commandData[currentIndex++] = 0x02; commandData [currentIndex++] = myFCI.getFCI_FID()[0]; commandData [currentIndex++] = myFCI.getFCI_FID()[1];
		}

		//ARR
		commandData[currentIndex++] = (byte)0xA1; 
		// The ARR length goes in a single byte, and the whole template, tag and length included,
		// must fit the 100-byte buffer.
		int arrLength = myFCI.getARR().toByteArray().length;
		commandData[currentIndex++] = (byte) arrLength;
		System.arraycopy(myFCI.getARR().toByteArray(), 0, commandData, currentIndex, arrLength);
		currentIndex += arrLength;
		//DF NAME
		if((descriptorByte == FileDescriptor.DedicatedFile.getValue()) && (myFCI.getDFName() != null)) 
		{
			commandData[currentIndex++] = (byte)0x84; commandData[currentIndex++] = (byte) myFCI.getDFName().length;
			System.arraycopy(myFCI.getDFName(), 0, commandData, currentIndex, myFCI.getDFName().length);
			currentIndex += myFCI.getDFName().length;
		}

		//SFI
		if ((descriptorByte == FileDescriptor.Binary.getValue()) || (descriptorByte == FileDescriptor.FixedRecord.getValue()) 
				|| (descriptorByte == FileDescriptor.VarRecord.getValue())||(descriptorByte == FileDescriptor.FixedCycRecord.getValue()))
		{
			if (myFCI.getSFI() != 0 )
			{
				commandData[currentIndex++] = (byte)0x88; commandData[currentIndex++] = (byte)0x01; 
				commandData[currentIndex++] = myFCI.getSFI();
			}
			else //SFI is 0
			{
				// An EF whose SFI is 0 still gets an 88 tag, with length 00, rather than none.
				commandData[currentIndex++] = (byte)0x88; commandData[currentIndex++] = (byte)0x00;
			}

			// -1 means no size is sent; otherwise the size goes in two bytes, big-endian, so
			// 0x0100 becomes 01 00.
			if (myFCI.getFileLength() != -1)
			{
				commandData[currentIndex++] = (byte)0x81; commandData[currentIndex++] = (byte)0x02; 
				commandData[currentIndex++] = (byte) (myFCI.getFileLength() >> 8);
				commandData[currentIndex++] = (byte) (myFCI.getFileLength());
			}
		}

		// The template length excludes its own tag and length bytes, hence minus 2.
		commandData[1] = (byte)(currentIndex - 2);

		byte[] APDU = new byte[5 + currentIndex];
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		APDU[4] = (byte) currentIndex;
		System.arraycopy(commandData, 0, APDU, 5, currentIndex);
		this.sendCommand(APDU);//transmit command
	}

	/**
	 * Maps the MAC algorithm to a byte at offset 2 of the MSE data (e.g. AES_CMac gives 0x42) and
	 * selects it with MSE SET P1 0x41 P2 0xB4. It then sends data through PSO ccc and returns the
	 * card's result. An algorithm outside the five listed throws before anything is sent.
	 */
	public byte[] cryptographicChecksum(Algorithm algorithm, byte referenceINS, byte[] data) throws AkisCIFException 
	{
		byte[] APDU0 = {};
		byte AlgByte = 0;

		if (algorithm == Algorithm.AES_Mac) AlgByte = 0x0012;
		else if (algorithm == Algorithm.AES_CMac) AlgByte = 0x0042;
		else if (algorithm == Algorithm.DES3_Mac) AlgByte = 0x0011;
		else if (algorithm == Algorithm.DES3_RetailMac) AlgByte = 0x0021;
		else if (algorithm == Algorithm.DES3_CMac) AlgByte = 0x0041;
		else throw new AkisCIFException("Invalid parameter");

		APDU0[2] = AlgByte;

		this.mseSet((byte) 0x41, (byte) 0xB4, APDU0);
		byte [] returnData = this.pso(pso_param.ccc, data);

		return returnData;

	}

	/**
	 * Uses queryObject: throws when the card reports the object absent. Card errors other than the
	 * two handled there propagate unchanged.
	 */
	public void deactivateObject(int keyID, byte keyType) throws AkisCIFException, AkisSWException
	{
		boolean objectPresent = queryObject(keyID, keyType);
		if (!objectPresent)
		{
			throw new AkisCIFException("Object is not present.");
		}
	}

	/**
	 * The flag is cleared first, then the key and counter arrays are zeroed in place, so any other
	 * reference to those arrays also sees zeros. A later generateSecureMessagingKey assigns new
	 * arrays.
	 */
	public void deactivateSecureMsging() 
	{
		this.isSecureMessagingActive = false;
		//erase keys and SSC
		for(int i = 0; i < this.K_SM_ENC.length; i++)
			this.K_SM_ENC[i] = 0;
		for(int i = 0; i < this.K_SM_MAC.length; i++)
			this.K_SM_MAC[i] = 0;
		for(int i = 0; i < this.SSC.length; i++)
			this.SSC[i] = 0;
	}

	/**
	 * Picks the padding byte: 0xC0 for OAEP, 0xA0 for PKCS#1 v1.5. For OAEP only, the MGF hash
	 * bits are ORed in: SHA-1 0x04, SHA-256 0x08, SHA-384 0x00, SHA-512 0x0C, so OAEP with SHA-256
	 * sends 0xC8. The byte goes at offset 2 of the MSE data for P1 0x41 P2 0xB8, then data goes
	 * through PSO dec. mgf is ignored for PKCS#1 v1.5.
	 */
	public byte[] decrypt(Algorithm algorithm, Algorithm mgf, byte keyID, byte[] data) throws AkisCIFException 
	{
		byte[] APDU0 = {};
		byte AlgByte = 0;

		if (algorithm == Algorithm.OAEP) AlgByte = (byte) 0xC0;
		else if (algorithm == Algorithm.PKCS_1_5) AlgByte = (byte) 0xA0;
		else throw new AkisCIFException("Invalid parameter");

		//have mgf. 
		if (algorithm == Algorithm.OAEP)
		{
			if (mgf== Algorithm.SHA_1) AlgByte = (byte) (AlgByte | 0x04);
			else if (mgf == Algorithm.SHA_256) AlgByte = (byte) (AlgByte | 0x08);
			else if (mgf == Algorithm.SHA_384) AlgByte = (byte) (AlgByte | 0x00);
			else if (mgf == Algorithm.SHA_512) AlgByte = (byte) (AlgByte | 0x0C);
			else throw new AkisCIFException("Invalid parameter");
		}
		APDU0[2] = AlgByte;

		this.mseSet((byte) 0x41, (byte) 0xB8, APDU0);
		byte [] returnData = this.pso(pso_param.dec, data);

		return returnData;
	}

	/**
	 * Sends the path as data with Lc = path length and a trailing Le 00. deleteByFIDPathFromMF and
	 * deleteDFByName build the same shape around their own templates.
	 */
	public void deleteByFIDPathFromDF(byte[] pathBytes,	FileLevel fileLevel) 
	{
		byte[] APDU0 = {};

		byte[] APDU = new byte[5 + pathBytes.length + 1];
		APDU0[4] = (byte) pathBytes.length;
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(pathBytes, 0, APDU, 5, pathBytes.length);
		APDU[APDU.length - 1] = 0x00;
		this.sendCommand(APDU);	
	}

	public void deleteByFIDPathFromMF(byte[] pathBytes,FileLevel fileLevel){

		byte[] APDU0 = {};

		byte[] APDU = new byte[5 + pathBytes.length + 1];
		APDU0[4] = (byte) pathBytes.length;
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(pathBytes, 0, APDU, 5, pathBytes.length);
		APDU[APDU.length - 1] = 0x00;
		this.sendCommand(APDU);	
	
	}

	/**
	 * The full command is 00 E4 P1 00 02 FID FID 00: P1 is 1 for a DF and 2 for any other level,
	 * and only the first two bytes of ID are sent.
	 */
	public void deleteByFIDUnderDF(byte[] ID, FileLevel fileLevel) 
	{
		byte p1 = (byte) ((fileLevel==FileLevel.DF) ? (0x01) : 0x02);
		byte[] commandlast = new byte[] {(byte)0x00, (byte)0xE4, (byte)p1, (byte)0x00, (byte)0x02, ID[0], ID[1], (byte)0x00 };
		this.sendCommand(commandlast);//transmit command
	}

	/**
	 * Sends exactly the same command as deleteByFIDUnderDF.
	 */
	public void deleteByFIDUnderMF(byte[] ID,FileLevel fileLevel){deleteByFIDUnderDF(ID, fileLevel);};

	public void deleteByNamePathFromDF(byte[] nameBytes,FileLevel fileLevel) throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	public void deleteByNamePathFromMF(byte[] nameBytes,FileLevel fileLevel) throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	public void deleteCurrent(){sendCommand(new byte[] {});}

	public void deleteDFByName(byte[] nameBytes){
		byte[] APDU0 = {};

		byte[] APDU = new byte[5 + nameBytes.length + 1];
		APDU0[4] = (byte) nameBytes.length;
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(nameBytes, 0, APDU, 5, nameBytes.length);
		APDU[APDU.length - 1] = 0x00;
		this.sendCommand(APDU);	
	
	}

	public void deleteKey(int keyID) 
	{throw new UnsupportedVersionException();}

	public void deleteParentDF() 
	{
		byte[] commandlast = {};
		this.sendCommand(commandlast);//transmit command
	}

	public List<DF_EF> dir() throws UnsupportedVersionException
	{throw new UnsupportedVersionException();}

	/**
	 * The first command (P2 0) returns the file count in its first data byte. Then P2 = 1 up to
	 * that count fetches one FCI each, so a count of 3 takes four commands and yields three FCIs.
	 * Empty data on the first call throws AkisCIFException; empty data on a later call throws
	 * RuntimeException.
	 */
	public List<FCI> dirV2() throws AkisCIFException
	{
		List<FCI> fcis = new ArrayList<FCI>();
		byte[] byteCommand = {(byte)0x80, (byte)0x1D,(byte)0x00, (byte)0x00, (byte)0x00};
		ResponseAPDU responseAPDU = this.sendCommand(byteCommand);
		byte[] responseData = null;
		// On the first call, a status other than 0x9000 leaves responseData null, which the check
		// below turns into an exception.
		if (responseAPDU.getSW() == 0x9000)
		{
			responseData = responseAPDU.getData();
		}
		int returnedFileCount = 0;
		if (responseData != null && responseData.length != 0)
		{
			returnedFileCount = responseData[0];
		}
		else
		{
			throw new AkisCIFException("Get Directory command returns NULL.");
		}

		for (int i = 1; i <= returnedFileCount; i++)//i is the first index that point to existing file
		{
			// P2 is patched in place in the shared command array for each index.
			byteCommand[3] = (byte) i;
			responseAPDU = this.sendCommand(byteCommand);
			if (responseAPDU.getSW() == 0x9000)
			{
				responseData = responseAPDU.getData();
			}
			if (responseData != null && responseData.length != 0)
			{
				fcis.add(new FCI(responseData));
			}
			else
			{
				throw new RuntimeException("Get Directory command returns NULL.");
			}
		}

		return fcis;
	}

	/**
	 * Offset 0 and size 0, which eraseBinaryFile(int, int) treats as erase to the end of the file.
	 */
	public void eraseBinaryFile() {	eraseBinaryFile(0);}

	/**
	 * Base-class hook; always uses P2 0x00.
	 */
	@Override
	protected byte[] exchangeChallenge(byte[] randomNumber)
	{return exchangeChallengeWithP2(randomNumber, (byte)0x00);}

	/**
	 * Sets the context with MSE SET P1 0x81 P2 0xA4, using generateMseData for ASYM_DEVICE_AUTH_SM
	 * with heapNumber as the key ID. It then sends signedData in 196-byte chained commands, each
	 * ending in Le 00. Example: 400 bytes go as 196 and 196 (both with CLA bit 0x10), then 8.
	 */
	public void externalAuthenticate(Algorithm algorithm, Algorithm hashAlgorithm, byte[] roleName, byte heapNumber, byte[] signedData) throws AkisCIFException
	{
		byte[] APDU0 = {};
		byte[] APDU;
		byte[] signedDataApperance;

		this.mseSet((byte)0x81,(byte)0xA4, this.generateMseData(algorithm, hashAlgorithm, roleName, heapNumber, AuthenticationType.ASYM_DEVICE_AUTH_SM));

		if (signedData.length > 196)
		{
			int remainingLength = signedData.length;
			int offset = 0;
			do{
				int dataLength = 0;
				if (remainingLength > 196)
				{
					dataLength = 196;
				}
				else
				{
					dataLength = remainingLength;
				}
				signedDataApperance = new byte[5 + dataLength + 1];
				System.arraycopy(APDU0, 0, signedDataApperance, 0, 4);
				signedDataApperance[4] = (byte) (dataLength & 0xFF);
				System.arraycopy(signedData, offset, signedDataApperance, 5, dataLength);
				signedDataApperance[signedDataApperance.length - 1] = 0x00;

				APDU = signedDataApperance;

				// The test runs before remainingLength shrinks, so only non-final chunks are
				// chained.
				if (remainingLength > 196)
				{
					APDU[0] = (byte) (APDU[0] | 0x10);// set chaining bit
				}

				this.sendCommand(APDU);
				remainingLength -= 196;
				offset += dataLength;
			}while (remainingLength > 0);
		}
		else
		{
			signedDataApperance = new byte[5 + signedData.length + 1];
			signedDataApperance[4] = (byte) (signedData.length & 0xFF);
			System.arraycopy(APDU0, 0, signedDataApperance, 0, 4);
			System.arraycopy(signedData, 0, signedDataApperance, 5, signedData.length);
			signedDataApperance[signedDataApperance.length - 1] = 0x00;

			APDU = signedDataApperance;

			this.sendCommand(APDU);

		}
	}

	/**
	 * The same chunked send as externalAuthenticate but with no MSE SET of its own, so the card
	 * uses whatever environment an earlier call set.
	 */
	public void externalAuthenticatePure(Algorithm algorithm, Algorithm hashAlgorithm, byte[] roleName, byte heapNumber, byte[] signedData){
		byte[] APDU0 = {};
		byte[] APDU;
		byte[] signedDataApperance;

		if (signedData.length > 196)
		{
			int remainingLength = signedData.length;
			int offset = 0;
			do{
				int dataLength = 0;
				if (remainingLength > 196)
				{
					dataLength = 196;
				}
				else
				{
					dataLength = remainingLength;
				}
				signedDataApperance = new byte[5 + dataLength + 1];
				System.arraycopy(APDU0, 0, signedDataApperance, 0, 4);
				signedDataApperance[4] = (byte) (dataLength & 0xFF);
				System.arraycopy(signedData, offset, signedDataApperance, 5, dataLength);
				signedDataApperance[signedDataApperance.length - 1] = 0x00;

				APDU = signedDataApperance;

				if (remainingLength > 196)
				{
					APDU[0] = (byte) (APDU[0] | 0x10);// set chaining bit
				}

				this.sendCommand(APDU);
				remainingLength -= 196;
				offset += dataLength;
			}while (remainingLength > 0);
		}
		else
		{
			signedDataApperance = new byte[5 + signedData.length + 1];
			signedDataApperance[4] = (byte) (signedData.length & 0xFF);
			System.arraycopy(APDU0, 0, signedDataApperance, 0, 4);
			System.arraycopy(signedData, 0, signedDataApperance, 5, signedData.length);
			signedDataApperance[signedDataApperance.length - 1] = 0x00;

			APDU = signedDataApperance;

			this.sendCommand(APDU);

		}
	}

	public void format(byte[] authKey, boolean crsa) 
	{throw new UnsupportedVersionException();}

	/**
	 * Generates an RSA pair on the card by first writing placeholder SDOs. The public key gets a
	 * zero array of modulusLen bytes and the given exponent; the private key gets five zero arrays
	 * of modulusLen/2 bytes and one of modulusLen. A final command makes the card generate. Its
	 * data is wrapped as BF A0 keyID plus a BER length plus the data, so CreateKeyFromSDO can
	 * parse it into the returned public key.
	 */
	public RSAKey genKeyPair(int modulusLen, byte[] publicExponent,
			ARR arr, byte dedicatedKeyID)
	{
		// The wrapped response must fit in 512 bytes: the card's data, 3 tag bytes and the length
		// bytes.
		byte[] genKeyResponse = new byte[512];

		byte[] dummyCRT= new byte[modulusLen];
		byte[] dummyModulus = new byte[modulusLen / 2];
		byte[] dummyEmpty = new byte[0];	
		
		SDOHeader dummyHeader = new SDOHeader(dedicatedKeyID, null, 0, 0, 0, 0, arr, null, null);
		RSAKey tempPubKey = new RSAKey(dummyHeader, dummyCRT, publicExponent, null, (byte) 0x00);
		RSAKey tempPrivKey = new RSAKey(dummyHeader, dummyModulus, dummyModulus, dummyModulus, 
										dummyModulus, dummyModulus, dummyCRT);
		// Each key gets two header-list writes, flag false then true, before any field. Of the
		// fields, only the public key's 0x82 is written here.
		putDataSDO(tempPubKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false));
		putDataSDO(tempPubKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(tempPubKey.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));
		
		putDataSDO(tempPrivKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false));
		putDataSDO(tempPrivKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
		
		ResponseAPDU responseAPDU =this.sendCommand(dummyEmpty);
		
		// The length bytes come from Conversions.GetBerLen, the same helper createDataBlock87 uses
		// for its 87 header.
		byte[] lengthBytes = Conversions.GetBerLen(responseAPDU.getData().length);
		int len = 0;
		genKeyResponse[len++] = (byte) 0xBF;
		genKeyResponse[len++] = (byte) 0xA0;
		genKeyResponse[len++] = dedicatedKeyID;

		System.arraycopy(lengthBytes, 0, genKeyResponse, len, lengthBytes.length);
		len += lengthBytes.length;

		System.arraycopy(responseAPDU.getData(), 0, genKeyResponse, len, responseAPDU.getData().length);
		len += responseAPDU.getData().length;

		byte[] trimmedGenKeyResponse = new byte[len];
		System.arraycopy(genKeyResponse, 0, trimmedGenKeyResponse, 0, len);
		tempPubKey.CreateKeyFromSDO(trimmedGenKeyResponse);
						
		return tempPubKey;
	}

	/**
	 * Writes an ECC private-key placeholder whose zero value is as long as params' modulus. It
	 * writes both header lists and the fields tagged C7, 93, 94, 95, C3, C4 and 97, then sends the
	 * generate command and splits the parsed point into X and Y. Example: a 32-byte modulus takes
	 * X from bytes 0 to 31 and Y from bytes 32 to 63.
	 */
	public ECCPoint genKeyPairECC(ECCParams params,	ARR arr, byte keyID)
	{
		byte[] dummyEmpty = new byte[0];
		
		SDOHeader dummyHeader = new SDOHeader(keyID, null, 0, 0, 0, 0, arr, null, null);
		byte[] len = params.getModulus();
		byte[] dummyKeyValue= new byte[len.length];
		
		ECCKey tempPrivKey = new ECCKey(dummyHeader, dummyKeyValue, params);
		
		putDataSDO(tempPrivKey.CreateSDOHeaderList(KeyType.PRIVATE_ECC, false));
		putDataSDO(tempPrivKey.CreateSDOHeaderList(KeyType.PRIVATE_ECC, true));
		
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0xC7));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0x93));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0x94));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0x95));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0xC3));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0xC4));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0x97));		
		ResponseAPDU responseAPDU =this.sendCommand(dummyEmpty);
		
		byte[] xBytes = new byte[len.length];
		byte[] yBytes = new byte[len.length];		
		byte[] pointBytes = Conversions.parseGenerateKeyPairResponse(responseAPDU.getData());
		System.arraycopy(pointBytes, 0, xBytes, 0, len.length);
		System.arraycopy(pointBytes, len.length, yBytes, 0, len.length);
						
		ECCPoint Q=new ECCPoint(xBytes,yBytes);
		return Q;
	}
	/**
	 * Byte 2 of the MSE data combines an authentication-type nibble (E0, 60, D0 or F0 for the four
	 * types) with a hash code. The hash code is only valid for ISO_9796_2_S_1: SHA-1 09, SHA-256
	 * 0A, SHA-384 08, SHA-512 0B. So ROLE_AUTH_SM with SHA-256 gives 0x6A. A non-zero keyID
	 * appends 3 bytes and a role name appends 83 0C plus 12 bytes, so the output is 3, 6, 17 or 20
	 * bytes.
	 */
	public byte[] generateMseData(Algorithm algorithm, Algorithm hashAlgorithm, byte[] roleName, byte keyID, AuthenticationType authenticationType) throws AkisCIFException
	{
		byte[] APDU0 = new byte[]{};
		byte[] roleNameApperance = new byte[]{(byte)0x83, (byte)0x0C,  (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
		byte[] keyIDApearance = new byte[]{};

		// A null roleName is allowed; any length other than 12 throws.
		if ((roleName != null) && (roleName.length != 12))
		{
			throw new AkisCIFException("Invalid length");
		}

		int hashAlgorithmIndicatorByte = 0;

		if ((algorithm == Algorithm.ISO_9796_2_S_1) && (hashAlgorithm == Algorithm.SHA_1))
		{
			hashAlgorithmIndicatorByte = 0x09;
		}
		else if ((algorithm == Algorithm.ISO_9796_2_S_1) && (hashAlgorithm == Algorithm.SHA_256))
		{
			hashAlgorithmIndicatorByte = 0x0A;
		}
		else if ((algorithm == Algorithm.ISO_9796_2_S_1) && (hashAlgorithm == Algorithm.SHA_384))
		{
			hashAlgorithmIndicatorByte = 0x08;
		}
		else if ((algorithm == Algorithm.ISO_9796_2_S_1) && (hashAlgorithm == Algorithm.SHA_512))
		{
			hashAlgorithmIndicatorByte = 0x0B;
		}
		else 
		{
			throw new AkisCIFException("Invalid parameter");
		}

		// An authentication type not listed leaves byte 2 as it was in the template.
		if (authenticationType == AuthenticationType.ASYM_DEVICE_AUTH_SM)
		{
			APDU0[2] = (byte) (0xE0 | hashAlgorithmIndicatorByte);
		}
		else if (authenticationType == AuthenticationType.ROLE_AUTH_SM)
		{
			APDU0[2] = (byte) (0x60 | hashAlgorithmIndicatorByte);
		}
		else if (authenticationType == AuthenticationType.ASYM_DEVICE_AUTH_CDS)
		{
			APDU0[2] = (byte) (0xD0 | hashAlgorithmIndicatorByte);
		}
		else if (authenticationType == AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS)
		{
			APDU0[2] = (byte) (0xF0 | hashAlgorithmIndicatorByte);
		}

		// 20 = 3 + 3 + 14, the longest combination.
		byte[] APDU = new byte[20];//20 is max data length
		System.arraycopy(APDU0, 0, APDU, 0, 3);

		int indexApdu=3;
		if (keyID != 0)
		{
			keyIDApearance[2] = keyID;
			System.arraycopy(keyIDApearance, 0, APDU, 3, 3);
			indexApdu=6;
		}
		if (roleName != null)
		{	
			System.arraycopy(roleName, 0, roleNameApperance, 2, 12);
			System.arraycopy(roleNameApperance, 0, APDU, indexApdu, 14);
			indexApdu=indexApdu+14;
		}
		// Trims to the bytes actually filled, e.g. 6 when only keyID is given.
		byte[] apduresized=new byte[indexApdu];
		System.arraycopy(APDU, 0, apduresized, 0, apduresized.length);
		return apduresized;
	}

	/**
	 * Derives the session. secretC = secretA XOR secretB over 32 bytes; K_SM_ENC = SHA-256(secretC
	 * || 00 00 00 01); K_SM_MAC = SHA-256(secretC || 00 00 00 02). SSC is the first 8 bytes of h1
	 * followed by the first 8 of icc. secretA and secretB need at least 32 bytes, and h1 and icc
	 * at least 8.
	 */
	protected void generateSecureMessagingKey(byte[] secretA, byte[] h1, byte[] secretB, byte[] icc)
	{
		//XOR secretA ^ secretB = secretC
		byte[] secretC = new byte[32];
		for (int i = 0; i < 32; i++ )
		{
			secretC[i] = (byte) ((secretB[i]) ^ (secretA[i]));
		}

		byte[] counter = new byte[] {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x01};
		byte[] rawData = new byte[36];

		System.arraycopy(secretC, 0, rawData, 0, 32);
		System.arraycopy(counter, 0, rawData, 32, 4);
		this.K_SM_ENC = Crypto.computeHashValue(rawData, "SHA-256");

		// Only the counter's last byte changes for the second hash input; the secretC part is
		// rewritten with the same bytes.
		counter[3] = (byte) 0x02;
		System.arraycopy(secretC, 0, rawData, 0, 32);
		System.arraycopy(counter, 0, rawData, 32, 4);
		this.K_SM_MAC = Crypto.computeHashValue(rawData, "SHA-256");

		this.SSC = new byte[16];
		System.arraycopy(h1, 0, this.SSC, 0, 8);
		System.arraycopy(icc, 0, this.SSC, 8, 8);
	}

	/**
	 * Asks for at most 196 bytes per command and appends whatever each reply holds until
	 * randomSize bytes are collected, so 300 takes requests of 196 and then 104. A size of zero or
	 * less sends nothing and returns null.
	 */
	public byte[] getChallenge(int randomSize)
	{
		byte[] randomNumber = null;
		if (randomSize > 0)
		{
			randomNumber = new byte[randomSize];
			byte[] commandAPDU = {};

			int readCount = 0;
			int rnLength = randomSize;
			do{
				// Le is the remaining count when it is below 196; 196 or more requests exactly
				// 196.
				if (rnLength < 196)
				{
					commandAPDU[4] = (byte) rnLength;
				}
				else
				{
					commandAPDU[4] = (byte) 196;
				}

				ResponseAPDU responseAPDU = this.sendCommand(commandAPDU);
				//read from buffer to byte array
				int cardReturnData = responseAPDU.getData().length;
				System.arraycopy(responseAPDU.getData(), 0, randomNumber, readCount, cardReturnData);
				readCount += cardReturnData;
				// Advances by the reply's real length, so a short reply simply causes another
				// request.
				rnLength -= cardReturnData;
			}while(rnLength > 0);
		}

		return randomNumber;
	}

	// GET DATA: 00 CA 01 {data id} {expected length}
	public byte[] getData(byte dataType) 
	{

		// Le is chosen per data type, and the type itself then becomes P2, replacing the 00 set
		// here. Types not listed keep Le 00.
		byte[] buffer = new byte[5];
		buffer[0] = (byte) 0x00;
		buffer[1] = (byte) 0xCA;
		buffer[2] = (byte) 0x01;
		buffer[3] = (byte) 0x00;
		buffer[4] = (byte) 0x00;

		if (dataType == GetDataModes.copyright){
			buffer[4] = (byte) 0x1C;		   
		
		}else if (dataType == GetDataModes.chip){
		 buffer[4] = (byte) 0x02;
		 
		}else if (dataType == GetDataModes.atr){
		 buffer[4] = (byte) 0x17;
		 		 
		}else if (dataType == GetDataModes.memory){
			buffer[4] = (byte) 0x07;			
		}else if (dataType ==GetDataModes.cardType){
			buffer[4] = (byte) 0x01;
		}else if (dataType ==GetDataModes.cardLabel){
			buffer[4] = (byte) 0x20;
		}else if (dataType ==GetDataModes.romCheckSum){
			buffer[4] = (byte) 0x02;
		}else if (dataType ==GetDataModes.userInfo){
			buffer[4] = (byte) 0x10;
		}else if (dataType ==GetDataModes.versionInfo)
		{
			// The version-info length depends on the manufacturer: INF 0x1F, NXP 0x18, anything
			// else 0x1B.
			buffer[4] = (byte) (this.manufacturer == Manufacturer.INF ? 0x1F :
				(this.manufacturer == Manufacturer.NXP ? 0x18 : 0x1B));
		}
		else if (dataType == GetDataModes.serialNumber){
			buffer[4] = (byte) 0x08;			
		}else if (dataType ==GetDataModes.oaoaPublicKey){
			buffer[4] = (byte) 0x87;			
		}else if (dataType ==GetDataModes.company){
			buffer[4] = (byte) 0x10;			
		}else if (dataType ==GetDataModes.applicationUnit){
			buffer[4] = (byte) 0x08;			
		}else if (dataType ==GetDataModes.cardSerialNumber){
			buffer[4] = (byte) 0x08;			
		}else if (dataType ==GetDataModes.currentDate){
			buffer[4] = (byte) 0x04;
		}else if (dataType ==GetDataModes.atrOptionalBytes){
			buffer[4] = (byte) 0x02;
		}else if (dataType ==GetDataModes.gemKeySeeds){
			buffer[4] = (byte) 0x50;
		}

		buffer[3] = dataType;

		ResponseAPDU resp = this.sendCommand(buffer);
		byte[] mydata = resp.getData();

		return mydata;
	}

	/**
	 * Sends sdo as the data of one command with Lc = sdo length and Le 00, and returns the card's
	 * data. There is no chaining, so sdo must stay within 255 bytes.
	 */
	public byte[] getDataSDO(byte[] sdo)
	{
		byte[] commandBytes = {};
		byte[] apdu = new byte[5 + sdo.length + 1];
		System.arraycopy(commandBytes, 0, apdu, 0, 5);
		apdu[4] = (byte) sdo.length;
		System.arraycopy(sdo, 0, apdu, 5, sdo.length);		
		apdu[apdu.length - 1] = 0x00;
		
		ResponseAPDU responseAPDU = this.sendCommand(apdu);
		byte[] receivedSDO = responseAPDU.getData();
		
		return receivedSDO;
	}

	/**
	 * Combines bytes 4, 5 and 6 of the memory data item big-endian, so 01 02 03 gives 0x010203 =
	 * 66051. Fewer than 7 bytes throws.
	 */
	public int getEmptyMemory() throws AkisCIFException
	{
		byte[] data = getData(GetDataModes.memory);
		if (data.length < 7)
		{
			throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");
		}

		int emptyMemory = (data[4] & 0xFF) << 8;
		emptyMemory = (emptyMemory + (data[5] & 0xFF)) << 8;
		emptyMemory = (emptyMemory + (data[6] & 0xFF));

		return emptyMemory;

	}

	/**
	 * Selects the MF and then the named DF, so the current directory changes and lastFCI ends up
	 * holding that DF's FCI. Returns the value of tag 83 from it.
	 */
	public byte[] getFID(byte[] dfName)throws AkisCIFException
	{
		selectMF();
		FCI fci = this.selectDFByName(dfName);
		byte[] fid = fci.getTagValue((byte) 0x83);
		if (fid == null)
		{
			throw new AkisCIFException("FID cannot be read parsed from returned FCI.");
		}
		return fid;
	}

	public AkisKey[] getKeyInfos() throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	public int getMaxKeyID() throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	public long[] getMechanisms() throws UnsupportedVersionException
	{
		return new long[]{};
	}

	public byte[] getModulus(byte keyID) throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	/**
	 * Returns byte 8 of the full response, status bytes included, as a signed byte, so values
	 * above 127 come back negative.
	 */
	public int getPinRemainingUsageCount()
	{
		byte[] emptyCommand = {};
		byte[] responseAPDU = this.sendCommand(emptyCommand).getBytes();		

		return responseAPDU[8];
	}

	public byte[] getPublicExponent(byte keyID) throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	/**
	 * In the ACTIVATION life cycle the serial comes from a separate command; in every other phase
	 * it comes from getData with serialNumber (Le 8).
	 */
	public byte[] getSerial() throws AkisCIFException, AkisSWException
	{
		if (this.getLifeCycle() == LifeCycle.ACTIVATION)
		{
			return getSerialByKartTest();
		}
		//else
		return getData(GetDataModes.serialNumber); 
	}

	protected byte[] getSerialByKartTest()
	{
		byte[] emptyCommand = {};

		return sendCommand(emptyCommand).getData();
	}

	public byte[] getSerialForActivation() {return getSerialByKartTest();}

	protected byte[] getSerialGetData(){ return getData(GetDataModes.serialNumber);}
	protected byte[] getSerialGetDataForActivation() throws AkisCIFException, AkisSWException
	{
		if (this.getLifeCycle() == LifeCycle.ACTIVATION)
		{
			return getSerialByKartTest();
		}
		//else
		return getData(GetDataModes.serialNumber); 
	}


	/**
	 * AlgByte starts at 1 and becomes 1, 2, 4 or 8 for SHA-1, SHA-256, SHA-384 and SHA-512. It
	 * replaces byte 2 of the data 80 01 00, which MSE SET P1 0x41 P2 0xAA sends before data goes
	 * through PSO hash.
	 */
	public byte[] hash(Algorithm algorithm, byte[] data) throws AkisCIFException
	{
		byte[] APDU0 = new byte[]{(byte) 0x80, (byte) 0x01, (byte) 0x00};
		byte AlgByte = (byte) 1;

		if (algorithm == Algorithm.SHA_1) AlgByte = (byte) (AlgByte & 0x01);
		else if (algorithm == Algorithm.SHA_256) AlgByte = (byte) (AlgByte * 2);
		else if (algorithm == Algorithm.SHA_384) AlgByte = (byte) (AlgByte * 4);
		else if (algorithm == Algorithm.SHA_512) AlgByte = (byte) (AlgByte * 8);
		else throw new AkisCIFException("Invalid parameter");

		APDU0[2] = AlgByte;

		this.mseSet((byte) 0x41, (byte) 0xAA, APDU0);
		byte [] returnData = this.pso(pso_param.hash, data);

		return returnData;

	}

	/**
	 * Adds one to SSC as a 16-byte big-endian number, carrying from the last byte: ...00 FF FF
	 * becomes ...01 00 00. All FF wraps to all zero, because the loop stops after 16 bytes.
	 */
	protected void incrementSSC()
	{
		boolean overflow = false;
		int byteIndex = 0;
		do{
			if (this.SSC[this.SSC.length - 1 - byteIndex] == (byte) 0xFF)
			{
				this.SSC[this.SSC.length - 1 - byteIndex] = 0x00;
				overflow = true;
			}
			else
			{
				this.SSC[this.SSC.length - 1 - byteIndex] = (byte) (this.SSC[this.SSC.length - 1 - byteIndex] + 0x01);
				overflow = false;
			}

			byteIndex++;
		}while(overflow  && (byteIndex < this.SSC.length));


	}

	/**
	 * Requires a 16-byte challenge and sets the context with MSE SET P1 0x41 P2 0xA4 for
	 * ASYM_DEVICE_AUTH_SM. It then sends the challenge with Le 00 and returns the card's answer.
	 */
	public byte[] internalAuthenticate(Algorithm algorithm, Algorithm hashAlgorithm,byte[] roleName, byte keyID, byte[] randomNumber) throws AkisCIFException 
	{
		byte[] APDU0 = {};

		if (randomNumber.length != 16)
		{
			throw new AkisCIFException("Invalid length");
		}

		this.mseSet((byte) 0x41, (byte) 0xA4, generateMseData(algorithm, hashAlgorithm, roleName, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM));

		int dataLen = randomNumber.length;
		// 5 header bytes, 16 data bytes and Le: 22 bytes.
		byte[] APDU = new byte[5 + dataLen + 1]; 
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(randomNumber, 0, APDU, 5, randomNumber.length);
		APDU[APDU.length - 1] = 0x00;

		ResponseAPDU resp = this.sendCommand(APDU);
		return resp.getData();		
	}

	public void logout() throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	public void mse(byte n) throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	/**
	 * Builds 00 22 P1 P2 Lc plus data, with no Le. Lc is data.length in one byte, so data must
	 * stay within 255 bytes. sign, decrypt, hash, cryptographicChecksum, symmetricOperation and
	 * VerifyCertificate call this before pso.
	 */
	public void mseSet(byte cryptoOperation, byte keyType, byte[] data)
	{
		byte[] APDU0 = {(byte) 0x00, (byte) 0x22, (byte)cryptoOperation, (byte)keyType, (byte) 0x00};

		byte[] APDU = new byte[APDU0.length + data.length];
		APDU0[4] = (byte) data.length;
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(data, 0, APDU, 5, data.length);

		this.sendCommand(APDU);
	}

	/**
	 * A fixed 46-byte command: 5 header bytes, 40 data bytes and Le 0x28. The nonce is copied
	 * right after the header, so it must be 40 bytes or fewer; unused data bytes stay zero.
	 */
	public byte[] mutualAuthenticate(byte[] nonce) 
	{
		byte[] APDU0 = {};
		byte[] APDU = new byte[46];
		APDU[APDU.length - 1] = 0x28;
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(nonce, 0, APDU, 5, nonce.length);

		ResponseAPDU resp = this.sendCommand(APDU);	  
		return resp.getData(); 
	}

	/**
	 * Three shapes. Null data sends the header plus Le 00. Up to 196 bytes sends one command with
	 * Lc, data and Le 00. Longer data is chained in 196-byte pieces, each with Le 00, and only the
	 * last response's data is returned; 400 bytes go as 196, 196 and 8.
	 */
	public byte[] pso(P1P2 cryptoOperation, byte[] data)
	{
		byte[] APDU0 = {(byte) 0x00, (byte) 0x2A, cryptoOperation.getp1(), cryptoOperation.getp2()};
		byte[] returnData = null;

		if (data == null)
		{
			byte[] APDU = new byte[5];
			System.arraycopy(APDU0, 0, APDU, 0, 4);
			APDU[4] = (byte) 0x00;

			ResponseAPDU responseAPDU = this.sendCommand(APDU);
			returnData = responseAPDU.getData();
		}
		else if (data.length > 196)
		{
			int offset = 0;
			int dataLength = data.length;
			do{
				int chunkSize = 0;
				if (dataLength > 196)
				{
					chunkSize = 196;
				}
				else
				{
					chunkSize = dataLength;
				}
				byte[] APDU = new byte[5 + 1 + chunkSize];
				System.arraycopy(APDU0, 0, APDU, 0, 4);
				APDU[4] = (byte) (chunkSize & 0xFF);
				System.arraycopy(data, offset, APDU, 5, chunkSize);
				APDU[APDU.length - 1] = 0x00;

				if (dataLength > 196)
				{
					APDU[0] = (byte) (APDU[0] | 0x10);// set chaining bit
				}

				ResponseAPDU responseAPDU = this.sendCommand(APDU);
				// Overwritten on each round, so the data of every reply but the last is dropped.
				returnData = responseAPDU.getData();

				dataLength -= 196;
				offset += chunkSize;
			}while (dataLength > 0);
		}
		else//don't need chaining
		{
			byte[] APDU = new byte[5 + data.length + 1];
			APDU[APDU.length - 1] = 0x00;
			APDU[4] =(byte) (data.length & 0xFF);
			System.arraycopy(APDU0, 0, APDU, 0, 4);
			System.arraycopy(data, 0, APDU, 5, data.length);
			ResponseAPDU responseAPDU = this.sendCommand(APDU);
			returnData = responseAPDU.getData();
		}

		return returnData; 
	}

	/**
	 * Writes a data item as 00 DA, with P1/P2 from the given pair (usually a putDataParam field
	 * set in the constructor), then Lc and data, with no Le. Null or empty input throws before
	 * anything is sent.
	 */
	public void putData(P1P2 cryptoOperation, byte[] data) throws AkisCIFException 
	{
		byte[] APDU;

		if ((cryptoOperation == null) || (data == null) || (data.length == 0))
		{
			throw new AkisCIFException("Invalid input parameter");
		}

		byte[] APDU0 = {(byte) 0x00, (byte) 0xDA, cryptoOperation.getp1(), cryptoOperation.getp2()};
		APDU = new byte[5 + data.length];
		System.arraycopy(APDU0, 0, APDU, 0, 4);
		APDU[4] =  (byte) data.length;
		System.arraycopy(data, 0, APDU, 5, data.length);

		this.sendCommand(APDU);

	}

	/**
	 * The same 196-byte chaining as pso, but with no Le byte. Key and PIN writes call this several
	 * times in a fixed order, header lists before field values.
	 */
	protected void putDataSDO(byte[] sdo)// update/write etc.
	{
		byte[] APDU0 = {};
		byte[] APDU;

		if (sdo.length > 196)
		{
			int offset = 0;
			int sdoLength = sdo.length;
			do{
				int chunkSize = 0;
				if (sdoLength > 196)
				{
					chunkSize = 196;
				}
				else
				{
					chunkSize = sdoLength;
				}
				APDU = new byte[5 + chunkSize];
				System.arraycopy(APDU0, 0, APDU, 0, 4);
				APDU[4] = (byte) (chunkSize & 0xFF);
				System.arraycopy(sdo, offset, APDU, 5, chunkSize);
				if (sdoLength > 196)
				{
					APDU[0] = (byte) (APDU[0] | 0x10); // set chaining bit
				}

				this.sendCommand(APDU);
				sdoLength -= 196;
				offset += chunkSize;
			}while (sdoLength > 0);
		}
		else
		{
			APDU = new byte[5 + sdo.length];
			APDU[4] = (byte) (sdo.length & 0xFF);
			System.arraycopy(APDU0, 0, APDU, 0, 4);
			System.arraycopy(sdo, 0, APDU, 5, sdo.length);
			this.sendCommand(APDU);
		}
	}

	/**
	 * Reads the answer from the outcome. Status 0x6A88 returns false, 0x6982 returns true, any
	 * other error status is rethrown, and a normal reply returns true.
	 */
	public boolean queryObject(int keyID, byte keyType)	throws AkisSWException
	{
		byte[] data = {};
		try
		{
			this.sendCommand(data);
		}
		catch(AkisSWException ake)
		{
			if (ake.mAkisErrorCode == 0x6A88)
			{
				return false;
			}
			else if (ake.mAkisErrorCode == 0x6982)
			{
				return true;
			}
			else
			{
				throw ake;
			}
		}

		return true;
	}

	/**
	 * The argument is used as the size: the read starts at offset 0.
	 */
	public byte[] readBinaryFile(int fileOffset) {return readBinaryFile(0, fileOffset);}

	/**
	 * Selects the EF, which refreshes lastFCI, then reads its whole length from offset 0. A length
	 * of 0 or less returns null.
	 */
	public byte[] readFileBySelectingUnderActiveDF(byte[] fileID){

		FCI fci = this.selectEFUnderDF(fileID);
		int fileSize = fci.getFileLength();
		byte[] fileData= null;
		if (fileSize > 0)
		{
			fileData = new byte[fileSize];
			fileData = this.readBinaryFile(fileSize);
		}

		return fileData;

	}
	
	/**
	 * Requests the header of the object keyType/keyID by patching bytes 3 and 4 of the template,
	 * then parses the reply into a new SDOHeader. keyID is filled in from the argument before
	 * parsing.
	 */
	protected SDOHeader readHeader(byte keyID, byte keyType)
	{
		byte[] commandTemplate = new byte[] {(byte)0x4D, (byte)0x06, (byte)0xBF,(byte)0x00, (byte)0x00, (byte)0x02, (byte)0xA0, (byte)0x80};
		commandTemplate[3] = keyType;
		commandTemplate[4] = keyID;

		byte[] command = commandTemplate;

		byte[] rawHeaderData = this.getDataSDO(command);
		SDOHeader headerInfo = new SDOHeader();
		headerInfo.keyID = keyID;
		headerInfo.CreateHeaderFromSDO(rawHeaderData);

		return headerInfo;
	}
	
	/**
	 * Reads the PIN's header (type 0x81) first, then sends a second query whose reply
	 * CreateKeyFromSDO parses into the same PIN.
	 */
	public PIN readPIN(byte keyID)
	{
		//-----------------------get SDO header
		byte[] commandTemplate = new byte[] {};
		byte keyType = (byte) 0x81;

		PIN readPIN = new PIN();

		SDOHeader headerInfo = readHeader(keyID, keyType);

		readPIN.header = headerInfo;

		byte[] buffer = this.getDataSDO(commandTemplate);
		readPIN.CreateKeyFromSDO(buffer);

		return readPIN;

	}

	/**
	 * Returns only the header of RSA private-key type 0x90; no key component is read.
	 */
	public RSAKey readPrivateKey(byte keyID)
	{
		//-----------------------get SDO header
		byte keyType = (byte) 0x90;

		RSAKey readKey = new RSAKey();
		SDOHeader headerInfo = readHeader(keyID, keyType);

		readKey.header = headerInfo;

		return readKey;
	}

	/**
	 * Returns only the header of ECC private-key type 0x91.
	 */
	public ECCKey readPrivateKeyECC(byte keyID)
	{
		byte keyType = (byte) 0x91;

		ECCKey readKey = new ECCKey();
		SDOHeader headerInfo = readHeader(keyID, keyType);
		readKey.header = headerInfo;

		return readKey;
	}

	/**
	 * Sends five SDO queries in sequence, each merged into the same RSAKey by CreateKeyFromSDO.
	 */
	public RSAKey readPublicKey(byte keyID) 
	{
		byte[] firstCommand = new byte[] {};
		byte[] secondCommand = new byte[] {};
		byte[] thirdCommand = new byte[] {};
		byte[] fourthCommand = new byte[] {};

		RSAKey readKey= new RSAKey();
		readKey.header.keyID = keyID;

		byte[] buffer = getDataSDO(firstCommand);
		readKey.CreateKeyFromSDO(buffer);

		buffer = getDataSDO(secondCommand);
		readKey.CreateKeyFromSDO(buffer);

		// The second template is reused with byte 9 set to 0x82 for the third query.
		secondCommand[9] = (byte) 0x82;
		
		buffer = getDataSDO(secondCommand);
		readKey.CreateKeyFromSDO(buffer);
		
		buffer = getDataSDO(thirdCommand);
		readKey.CreateKeyFromSDO(buffer);
		
		buffer = getDataSDO(fourthCommand);
		readKey.CreateKeyFromSDO(buffer);
		
		return readKey;
	}

	public byte[] readRecordFile(byte sfi){return ReadRecord(sfi, (byte) 0);}

	/**
	 * Only types 0x8A and 0x8B are accepted; returns just the header.
	 */
	public SymmetricKey readSymmetricKey(byte keyID, byte keyType)
			throws AkisCIFException 
	{
		if (!((keyType == (byte) 0x8B) || (keyType == (byte) 0x8A)))
		{
			throw new AkisCIFException("Invalid parameter");
		}

		SymmetricKey readKey = new SymmetricKey();
		SDOHeader headerInfo = readHeader(keyID, keyType);

		readKey.header = headerInfo;

		return readKey;
	}

	/**
	 * The two FID bytes go at offsets 5 and 6 of the select template. The returned FCI is also
	 * stored in lastFCI, which later length-dependent reads rely on.
	 */
	public FCI selectChildDF(byte[] fileID) 
	{
		byte[] commandTemplate = new byte[] {};
		commandTemplate[5] = fileID[0];
		commandTemplate[6] = fileID[1];
		byte[] APDU = commandTemplate;

		ResponseAPDU resp = this.sendCommand(APDU);	

		byte[] myFCI = resp.getData();	
		lastFCI.setFCI(myFCI);

		return new FCI(myFCI);
	}

	/**
	 * Sends Lc = name length, the name and Le 00. The FCI is stored in lastFCI and also returned
	 * as a new object.
	 */
	public FCI selectDFByName(byte[] dfName)
	{
		byte[] commandTemplate = new byte[]{};
		commandTemplate[4] = (byte) dfName.length;

		byte[] selectDFCommand = new byte[5 + dfName.length + 1];

		System.arraycopy(commandTemplate, 0, selectDFCommand, 0, 5);
		System.arraycopy(dfName, 0, selectDFCommand, 5, dfName.length);
		selectDFCommand[5 + dfName.length] = (byte) 0x00;

		ResponseAPDU responseAPDU = this.sendCommand(selectDFCommand);
		byte[] fci = responseAPDU.getData();
		lastFCI.setFCI(fci);

		return new FCI(fci);
	}

	/**
	 * Same pattern as selectChildDF with its own template; the EF's FCI becomes lastFCI, which
	 * readBinaryFile(int, int) uses to clamp its size.
	 */
	public FCI selectEFUnderDF(byte[] fileID)
	{
		byte[] commandTemplate = new byte[] {};
		commandTemplate[5] = fileID[0];
		commandTemplate[6] = fileID[1];
		byte[] APDU = commandTemplate;

		ResponseAPDU resp = this.sendCommand(APDU);	

		byte[] myFCI = resp.getData();	
		lastFCI.setFCI(myFCI);

		return new FCI(myFCI);
	}

	/**
	 * Same pattern as selectChildDF, starting from the MF's template.
	 */
	public FCI selectFileUnderMF(byte[] fileID)
	{
		byte[] commandTemplate = new byte[] {};
		commandTemplate[5] = fileID[0];
		commandTemplate[6] = fileID[1];
		byte[] APDU = commandTemplate;

		ResponseAPDU resp = this.sendCommand(APDU);	

		byte[] myFCI = resp.getData();	
		lastFCI.setFCI(myFCI);

		return new FCI(myFCI);
	}

	/**
	 * Path bytes are sent as data with Lc masked to one byte and Le 00; the FCI replaces lastFCI.
	 */
	public FCI selectFromDFByPath(byte[] fileID)
	{
		byte[] command = new byte[] {};

		command[4] = (byte) (fileID.length & 0xFF); //Len
		byte[] APDU = new byte[5 + fileID.length + 1];
		System.arraycopy(command, 0, APDU, 0, 5);
		System.arraycopy(fileID, 0, APDU, 5, fileID.length);
		APDU[APDU.length - 1] = 0x00;

		ResponseAPDU resp = this.sendCommand(APDU);
		byte[] myFCI = resp.getData();	

		lastFCI.setFCI(myFCI);

		return new FCI(myFCI);
	}

	public FCI selectFromMFByPath(byte[] pathBytes)
	{
		byte[] command = new byte[] {};
		command[4] = (byte) pathBytes.length;

		byte[] APDU = new byte[5 + pathBytes.length + 1];
		System.arraycopy(command, 0, APDU, 0, 5);
		System.arraycopy(pathBytes, 0, APDU, 5, pathBytes.length);
		APDU[APDU.length - 1] = 0x00;

		ResponseAPDU resp = this.sendCommand(APDU);
		byte[] myFCI = resp.getData();
		lastFCI.setFCI(myFCI);

		return new FCI(myFCI);
	}

	/**
	 * Sends a fixed select command; the MF's FCI replaces lastFCI.
	 */
	public FCI selectMF() 
	{
		byte[] commandlast = new byte[] {};
		ResponseAPDU resp = this.sendCommand(commandlast);

		byte[] myFCI = resp.getData();
		lastFCI.setFCI(myFCI);

		return new FCI(myFCI);
	}
	/**
	 * Sends a fixed select command; the parent's FCI replaces lastFCI.
	 */
	public FCI selectParentDF(){
		
		byte[] commandlast = new byte[] {};
		ResponseAPDU resp = this.sendCommand(commandlast);

		byte[] myFCI = resp.getData();
		lastFCI.setFCI(myFCI);//update the last FCI

		return new FCI(myFCI);
	
	}

	public byte[] sign(byte[] data, byte keyID) throws UnsupportedVersionException
	{throw new UnsupportedVersionException();}

	/**
	 * The algorithm code (AES CBC 0x0A, AES ECB 0x06, 3DES CBC 0x09, 3DES ECB 0x05) is ORed with
	 * 0x10 for encryption or 0x80 for decryption, so AES_CBC gives 0x1A or 0x8A. Encryption uses
	 * MSE P1 0x81 and PSO enc; decryption uses P1 0x41 and PSO dec.
	 */
	public byte[] symmetricOperation(Algorithm algorithm, byte symmetricKeyID, byte[] data, boolean encrypt) throws AkisCIFException 
	{

		byte[] APDU0 = {};
		byte AlgByte = 0;

		if (algorithm == Algorithm.AES_CBC) AlgByte = 0x000A;
		else if (algorithm == Algorithm.AES_ECB) AlgByte = 0x0006;
		else if (algorithm == Algorithm.DES3_CBC) AlgByte = 0x0009;
		else if (algorithm == Algorithm.DES3_ECB) AlgByte = 0x0005;
		else throw new AkisCIFException("Invalid parameter");
		if (encrypt == true) AlgByte = (byte) (AlgByte | 0x0010);
		else AlgByte = (byte) (AlgByte | 0x0080);

		APDU0[2] = AlgByte;
		if (encrypt == true)
		{
			this.mseSet((byte) 0x81, (byte) 0xB8, APDU0);
		}
		else
		{
			this.mseSet((byte) 0x41, (byte) 0xB8, APDU0);
		}

		byte[] returnData = null;

		if (encrypt == true)
		{
			returnData = this.pso(pso_param.enc, data);
		}
		else
		{
			returnData = this.pso(pso_param.dec, data);
		}

		return returnData;

	}

	public void terminateCardUsage(){byte[] data = {};sendCommand(data);}

	public void unlockDFPIN(byte[] oldPUK, byte[] newPIN,byte[] dfName) throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	public void unlockMFPIN(byte[] oldPUK, byte[] newPIN) throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	/**
	 * When puk is given it is verified first through verify. Then a reset command goes out with P2
	 * = pukID, plus bit 0x80 for a DF. With a new PIN, P1 is 02 and the PIN is the data; with
	 * newPIN null, P1 is 03 and only the 4-byte header is sent.
	 */
	protected void unlockPIN(byte keyID, byte[] puk, byte pukID, byte[] newPIN, boolean isMFPIN) throws AkisCIFException 
	{
		byte[] APDU0 = {(byte) 0x00, (byte) 0x2C, (byte) 0x00, pukID};
		if (puk != null) this.verify(keyID, puk, isMFPIN);//PUK Verification on need

		if (isMFPIN == false) APDU0[3] = (byte) (APDU0[3] | 0x0080);//DF PUK

		if (newPIN != null)
		{
			APDU0[2] = (byte) 0x02; 
			byte[] APDU = new byte[APDU0.length + 1 + newPIN.length];
			// Lc is written before the 4-byte header copy, which leaves index 4 untouched.
			APDU[4] = (byte) newPIN.length;
			System.arraycopy(APDU0, 0, APDU, 0, 4);
			System.arraycopy(newPIN, 0, APDU, 5, newPIN.length);
			this.sendCommand(APDU);
		}
		else//just unlock
		{
			APDU0[2] = (byte) 0x03; 
			this.sendCommand(APDU0);
		}
	}

	public void updateBinaryFile(byte[] data) {	updateBinaryFile(data, 0);}

	/**
	 * Reads the existing header first and discards it, so an exception there stops the update
	 * before any write. Then it writes the header list with flag true and fields 92, 93, 94, 95,
	 * 96 and 81 in that order.
	 */
	public void updatePrivateKey(RSAKey updatedKey)
	{
		readPrivateKey(updatedKey.header.keyID);

		putDataSDO(updatedKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
		putDataSDO(updatedKey.SDOUpdate(KeyType.PRIVATE_RSA, 0x92));
		putDataSDO(updatedKey.SDOUpdate(KeyType.PRIVATE_RSA, 0x93));
		putDataSDO(updatedKey.SDOUpdate(KeyType.PRIVATE_RSA, 0x94));
		putDataSDO(updatedKey.SDOUpdate(KeyType.PRIVATE_RSA, 0x95));
		putDataSDO(updatedKey.SDOUpdate(KeyType.PRIVATE_RSA, 0x96));
		putDataSDO(updatedKey.SDOUpdate(KeyType.PRIVATE_RSA, 0x81));	
	}

	/**
	 * Reads the existing key first, discarding it, then writes the header list (flag true) and
	 * fields 81 and 82. Fields 20 and 4C are written only when the key reports them present.
	 */
	public void updatePublicKey(RSAKey key)
	{
		readPublicKey(key.header.keyID); 
		KeyType type = KeyType.PUBLIC_RSA;

		putDataSDO(key.CreateSDOHeaderList(type, true));
		putDataSDO(key.SDOUpdate(type, 0x81));
		putDataSDO(key.SDOUpdate(type, 0x82));
		if (key.isCHRExists()) putDataSDO(key.SDOUpdate(type, 0x20));
		if (key.isCHAExists()) putDataSDO(key.SDOUpdate(type, 0x4c));
	}

	public void updateRecordFile(byte sfi, byte[] data) throws AkisCIFException{UpdateRecord(sfi, data, (byte) 0);}

	/**
	 * Reads the existing key first, discarding it, then writes the header list with flag true and
	 * the key value.
	 */
	public void updateSymmetricKey(SymmetricKey updatedKey)
	{
		readSymmetricKey(updatedKey.header.keyID);
		putDataSDO(updatedKey.CreateSDOHeaderList(true)); 
		putDataSDO(updatedKey.SDOUpdate());
	}

	public void verify(byte[] pin, boolean isMFPIN) throws UnsupportedVersionException {throw new UnsupportedVersionException();}

	public void verifyCertificate(Algorithm algorithm, Algorithm hashAlgorithm, byte[] cert) 
	{VerifyCertificate(algorithm, hashAlgorithm, new byte[] {0x01}, cert);}

	/**
	 * Sends exactly the first 32 bytes of authenticationCode followed by Le 00; a shorter array
	 * makes arraycopy throw.
	 */
	public void verifyInit(byte[] authenticationCode){
		byte[] APDU0 = {};
		byte[] APDU = new byte[5 + 32 + 1];
		APDU[APDU.length - 1] = 0x00;
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(authenticationCode, 0, APDU, 5, 32);

		this.sendCommand(APDU);
	}
	/**
	 * Same 38-byte shape as verifyInit with its own template.
	 */
	public void verifyPerso(byte[] authenticationCode){
			
		byte[] APDU0 = {};
		byte[] APDU = new byte[5 + 32 + 1];
		APDU[APDU.length - 1] = 0x00;
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(authenticationCode, 0, APDU, 5, 32);

		this.sendCommand(APDU);
	}
	
	/**
	 * Reads an SDO first; when byte 8 of it is 0x01, bytes 5 and 6 of the pin-pad command are
	 * changed before it goes out through sendCommandWithControl. For a DF PIN, byte 22 carries
	 * pinKeyID | 0x80.
	 */
	public void verifyWithPinPad(byte pinKeyID, boolean isMFPIN) throws AkisCIFException,AkisCardException, AkisSWException
	{
		byte[] command = {};
		if (isMFPIN == false) command[22] = (byte) (pinKeyID | 0x80);
				
		byte[] mydata=this.getDataSDO(new byte[] {});
		if (mydata[8] == (byte)0x01)
		{
			command[5] = 0x16;
			command[6] = 0x0c;
		} 
		this.sendCommandWithControl(command);

	}

	public void writeBACKey(byte[] symmetricKeyValue, byte symmetricKeyID,byte openKey) throws UnsupportedVersionException,AkisCIFException{throw new UnsupportedVersionException();}

	/**
	 * Clears berTLVInfo, then writes the header list with flag false, the header list with flag
	 * true, and the value, in that order.
	 */
	public void writePIN(PIN pin) 
	{
		pin.header.berTLVInfo = null;
		putDataSDO(pin.CreateSDOHeaderList(false));
		putDataSDO(pin.CreateSDOHeaderList(true));
		putDataSDO(pin.SDOUpdate());
	}

	public void writePrivateKey(RSAKeyFields keyFields, int dedicatedKeyID) throws UnsupportedVersionException {throw new UnsupportedVersionException();}

	public void writePublicKey(RSAKeyFields keyFields, int dedicatedKeyID) throws UnsupportedVersionException{throw new UnsupportedVersionException();}

	/**
	 * Same three writes in the same order as writePIN, without clearing berTLVInfo.
	 */
	public void writeSymmetricKey(SymmetricKey updatedKey)
	{
		putDataSDO(updatedKey.CreateSDOHeaderList(false));
		putDataSDO(updatedKey.CreateSDOHeaderList(true));
		putDataSDO(updatedKey.SDOUpdate());
	}

	public void activate(byte[] authCardNumber, ActivationType activationType) {throw new UnsupportedVersionException();}
	public void appendRecordFile(byte[] recordData, byte sfi) throws AkisCIFException {AppendRecord(recordData, sfi);}
	public void changeDFPIN(byte oldPINID, byte[] oldPIN, byte[] newPIN) throws AkisCIFException, AkisSWException {changePIN(oldPINID, oldPIN, newPIN, false);}
	public void changeMFPIN(byte oldPINID, byte[] oldPIN, byte[] newPIN)throws AkisCIFException, AkisSWException {changePIN(oldPINID, oldPIN, newPIN, true);}	
	/**
	 * keyID must be one of 0x90, 0xA0, 0x8A, 0x8B or 0x91, and anything else throws. The data is
	 * BF, keyID, keyType, with Lc 3.
	 */
	public void deleteKey(int keyID, byte keyType) throws AkisCIFException 
	{
		if (!((keyID == 0x90) || (keyID == 0xA0) || (keyID == 0x8A)|| (keyID == 0x8B)||(keyID == 0x91)))
		{
			throw new AkisCIFException("Invalid parameter");
		}
		sendCommand(new byte[] {(byte)0x80,(byte)0x1E,(byte)0x00,(byte)0x00,(byte)0x03,(byte)0xBF,(byte)keyID,(byte)keyType});
	}
	
	public void eraseBinaryFile(int fileOffset) {eraseBinaryFile(fileOffset, 0);}
	/**
	 * Copies the two maxPINbyteArray bytes into offsets 21 and 22 and repeats them at 26 and 27.
	 * The overload with pinID also puts it at 23 and repeats it at 28.
	 */
	public void format(byte[] maxPINbyteArray) 
	{
		byte[] APDU0 = {};
		APDU0[21] =  maxPINbyteArray[0];
		APDU0[22] =  maxPINbyteArray[1];
		APDU0[26] =  APDU0[21];
		APDU0[27] =  APDU0[22];
		this.sendCommand(APDU0);
	}
	/**
	 * Clamps size to the selected file's length from lastFCI: a file of 100, offset 80 and size 50
	 * read 20. Reads then go in requests of up to 208 bytes, moving the offset by what each reply
	 * returns. Sizes of 32768 or more use the extended template, with the offset in bytes 7 and 8
	 * and Le in byte 9; smaller sizes put the offset in P1/P2. A size of 0 or less returns null.
	 */
	public byte[] readBinaryFile(int fileOffset, int size) 
	{
		int fileSize = lastFCI.getFileLength();
		if(fileSize < (fileOffset + size))
		{
			size = fileSize - fileOffset;
		}

		byte[] allReceivedBinaryData = null;

		if (size >= 32768) //EXT CLA should be used
		{
			allReceivedBinaryData = new byte[size];
			byte[] commandTemplate = new byte[] {};
			int readByteCount = 0;

			do{
				commandTemplate[7] = (byte) (fileOffset >> 8);
				commandTemplate[8] = (byte) (fileOffset);
				if (size > 208)
				{
					commandTemplate[9] = (byte) 208;
				}
				else
				{
					commandTemplate[9] = (byte) size;
				}
				byte[] APDU = commandTemplate;

				ResponseAPDU resp = this.sendCommand(APDU);
				int bufferLen = resp.getData().length;
				byte[] readBuffer = resp.getData();	
				// Copies at most the remaining size, so extra bytes in the final reply are
				// dropped.
				if (size > bufferLen)
				{
					System.arraycopy(readBuffer, 0, allReceivedBinaryData, readByteCount, bufferLen);
				}
				else
				{
					System.arraycopy(readBuffer, 0, allReceivedBinaryData, readByteCount, size);
				}

				size -= bufferLen;
				readByteCount += bufferLen;
				fileOffset += bufferLen; 
			}while(size > 0);
		}
		else if (size > 0)
		{
			allReceivedBinaryData = new byte[size];
			byte[] commandTemplate = new byte[] {};
			int readByteCount = 0;

			do{
				// Offset high byte goes in P1, low byte in P2.
				commandTemplate[2] = (byte) ((fileOffset & 0xFF00) >> 8);
				commandTemplate[3] = (byte) (fileOffset & 0x00FF);//raw/standard file operation
				if (size > 208)
				{
					commandTemplate[4] = (byte) 208;
				}
				else
				{
					commandTemplate[4] = (byte) size;
				}
				byte[] APDU = commandTemplate;

				ResponseAPDU resp = this.sendCommand(APDU);
				int bufferLen = resp.getData().length;
				byte[] readBuffer = resp.getData();	
				if (size > bufferLen)
				{
					System.arraycopy(readBuffer, 0, allReceivedBinaryData, readByteCount, bufferLen);
				}
				else
				{
					System.arraycopy(readBuffer, 0, allReceivedBinaryData, readByteCount, size);
				}

				size -= bufferLen;
				readByteCount += bufferLen;
				fileOffset += bufferLen; 
			}while(size > 0);
		}

		return allReceivedBinaryData;
	}
	public byte[] readRecordFile(byte sfi, byte recordIndex)
	{return ReadRecord(sfi, recordIndex);}
	/**
	 * PKCS#1 v1.5 uses 0x82 with no hash bits. PSS (0x81) and ECC (0x83) add SHA-1 0x08, SHA-256
	 * 0x10, SHA-384 0x18 or SHA-512 0x20, so ECC with SHA-256 gives 0x93. The byte goes at offset
	 * 2 and keyID at offset 5 of the MSE data for P1 0x41 P2 0xB6, then data is sent through PSO
	 * cds.
	 */
	public byte[] sign(Algorithm algorithm, Algorithm hashAlgorithm, byte keyID, byte[] data) throws AkisCIFException
	{
		byte[] APDU0 = {};
		byte AlgByte = 0;
		if (algorithm == Algorithm.PKCS_1_5) AlgByte = (byte) 0x82;
		else if (algorithm == Algorithm.PKCS_PSS) AlgByte = (byte) 0x81;
		else if (algorithm == Algorithm.ECC) AlgByte = (byte) 0x83;
		else throw new AkisCIFException("Invalid parameter");

		if ((algorithm == Algorithm.PKCS_PSS) || (algorithm == Algorithm.ECC))
		{
			if ((hashAlgorithm == Algorithm.SHA_1)) AlgByte = (byte) (AlgByte | 0x08);
			else if ((hashAlgorithm == Algorithm.SHA_256)) AlgByte = (byte) (AlgByte | 0x10);
			else if ((hashAlgorithm == Algorithm.SHA_384)) AlgByte = (byte) (AlgByte | 0x18);
			else if ((hashAlgorithm == Algorithm.SHA_512)) AlgByte = (byte) (AlgByte | 0x20);
			else throw new AkisCIFException("Invalid parameter");
		}
		APDU0[2] = AlgByte;
		APDU0[5] = keyID;

		this.mseSet((byte) 0x41, (byte) 0xB6, APDU0);
		byte [] returnData = this.pso(this.pso_param.cds, data);

		return returnData;
	}
	
	public void unlockDFPIN(byte pinKeyID, byte[] puk, byte pukKeyID, byte[] newPIN) throws AkisCIFException 
	{unlockPIN(pinKeyID, puk, pukKeyID, newPIN, false);}
	public void unlockMFPIN(byte pinKeyID, byte[] puk, byte pukKeyID, byte[] newPIN) throws AkisCIFException 
	{unlockPIN(pinKeyID, puk, pukKeyID, newPIN, true);}
	/**
	 * Writes data from fileOffset in pieces. Data of 32768 bytes or more uses the extended form:
	 * 190-byte pieces, the offset in bytes 7 and 8, the piece length in byte 10 and Lc = piece +
	 * 6. Smaller data uses 196-byte pieces with the offset in P1/P2, so 500 bytes go as 196, 196
	 * and 108 at offsets 0, 196 and 392. Empty data sends nothing.
	 */
	public void updateBinaryFile(byte[] data,int fileOffset)
	{
		int size = data.length;
		if(size >= 32768 )
		{
			byte[] commandTemplate = new byte[] {};

			int writtenByteCount = 0;
			do{
				commandTemplate[7] = (byte) (fileOffset >> 8);
				commandTemplate[8] = (byte) (fileOffset);

				int lineByteCount = 0;
				if(size > 0xBE)
				{
					lineByteCount = 0xBE;
				}
				else
				{
					lineByteCount = size;
				}
				commandTemplate[10] = (byte) lineByteCount;
				commandTemplate[4] = (byte) (lineByteCount + 6);//data field: 6 bytes of offsets + written data
				byte[] APDU = new byte[11 + lineByteCount];	

				System.arraycopy(commandTemplate, 0, APDU, 0, 11);
				System.arraycopy(data, writtenByteCount, APDU, 11, lineByteCount);

				this.sendCommand(APDU);

				writtenByteCount += lineByteCount;
				size -= lineByteCount;
				fileOffset += lineByteCount;
			}while(size > 0);
		}
		else if (size > 0)
		{
			byte[] commandTemplate = new byte[] {};

			int writtenByteCount = 0;
			int lineByteCount = 0;
			do{
				commandTemplate[2] = (byte) ((fileOffset & 0xFF00) >> 8);
				commandTemplate[3] = (byte) (fileOffset & 0x00FF);//raw/standard file operation

				if (size > 0xC4)
				{
					lineByteCount = 0xC4;
				}
				else
				{
					lineByteCount = size;
				}
				commandTemplate[4] = (byte) (lineByteCount & 0xFF);

				byte[] APDU = new byte[5 + lineByteCount];
				System.arraycopy(commandTemplate, 0, APDU, 0, 5);
				System.arraycopy(data, writtenByteCount, APDU, 5, lineByteCount);
				writtenByteCount += lineByteCount;

				this.sendCommand(APDU);	

				size -= lineByteCount;
				fileOffset += lineByteCount;
			}while(size > 0);
		}
	}
	public void updateRecordFile(byte sfi, byte[] recordData, byte recordIndex) throws AkisCIFException {		UpdateRecord(sfi, recordData, recordIndex);}
	/**
	 * Builds 00 20 00 keyID, with bit 0x80 added for a DF PIN so keyID 1 becomes 0x81, then Lc and
	 * the PIN, with no Le. Null pinBytes throws.
	 */
	public void verify(byte keyID, byte[] pinBytes, boolean isMFPIN) throws AkisCIFException
	{
		byte[] APDU0 = {(byte) 0x00, (byte) 0x20, (byte) 0x00, keyID};

		if (isMFPIN == false) APDU0[3] = (byte) (APDU0[3] | 0x0080);//DF PIN

		if (pinBytes == null)
		{
			throw new AkisCIFException("Invalid parameter");	
		}
		else 
		{
			byte[] APDU = new byte[APDU0.length + 1 + pinBytes.length];		
			System.arraycopy(APDU0, 0, APDU, 0, 4);
			APDU[4] = (byte) pinBytes.length;		
			System.arraycopy(pinBytes, 0, APDU, 5, pinBytes.length);
			this.sendCommand(APDU);
		}
	}
	/**
	 * Clears berTLVInfo, writes the header list with flag false and then with flag true, then
	 * fields 92, 93, 94, 95, 96 and 81 in that order.
	 */
	public void writePrivateKey(RSAKey RSAkey) 
	{
		RSAkey.header.berTLVInfo = null;
		KeyType type = KeyType.PRIVATE_RSA;
		putDataSDO(RSAkey.CreateSDOHeaderList(type, false));
		putDataSDO(RSAkey.CreateSDOHeaderList(type, true));	
		putDataSDO(RSAkey.SDOUpdate(type, 0x92));
		putDataSDO(RSAkey.SDOUpdate(type, 0x93));
		putDataSDO(RSAkey.SDOUpdate(type, 0x94));
		putDataSDO(RSAkey.SDOUpdate(type, 0x95));
		putDataSDO(RSAkey.SDOUpdate(type, 0x96));
		putDataSDO(RSAkey.SDOUpdate(type, 0x81));	
	}
	/**
	 * Clears berTLVInfo, writes both header lists and fields 81 and 82. CHR (20) and CHA (4C) are
	 * written only when present.
	 */
	public void writePublicKey(RSAKey RSAkey) 
	{
		RSAkey.header.berTLVInfo = null;
		KeyType type = KeyType.PUBLIC_RSA;
		putDataSDO(RSAkey.CreateSDOHeaderList(type, false));
		putDataSDO(RSAkey.CreateSDOHeaderList(type, true));
		putDataSDO(RSAkey.SDOUpdate(type, 0x81));
		putDataSDO(RSAkey.SDOUpdate(type, 0x82));
		if (RSAkey.isCHRExists()) putDataSDO(RSAkey.SDOUpdate(type, 0x20));//CHR
		if (RSAkey.isCHAExists()) putDataSDO(RSAkey.SDOUpdate(type, 0x4c));//CHA

	}

	/**
	 * Sends the certificate through PSO cer with no MSE SET first, then passes authCardNumber to
	 * exchangeChallengeWithP2 with P2 0, chained above 240 bytes.
	 */
	public void activate(byte[] authCardNumber, byte[] certificate){
		pso(this.pso_param.cer, certificate);
		this.exchangeChallengeWithP2(authCardNumber, (byte) 0x00);
	}
	
	/**
	 * Size 0 erases from offset to the end of the file; otherwise the end offset, offset + size,
	 * is sent. Offsets of 32768 or more use the extended templates, with the start in bytes 7 and
	 * 8 and the end in bytes 11 and 12. Smaller offsets put the start in P1/P2 and send the end in
	 * one byte when at most 255, or two otherwise: offset 200 and size 100 give Lc 2 and 01 2C.
	 * For V22_UEKAE_INF and V22_UEKAE_NXP, CLA becomes 0x80. A negative offset sends nothing.
	 */
	public void eraseBinaryFile(int fileOffset, int size) 
	{

		int eraseByteCount = size;
		int offset = fileOffset;

		if (offset >= 32768) //EXT CLA SHOULD BE USED
		{
			byte[] eraseToEndCommand = new byte[] {}; 
			byte[] eraseRangeCommand = new byte[] {}; 

			if ((this.version == Version.V22_UEKAE_INF) || (this.version == Version.V22_UEKAE_NXP))
			{
				eraseToEndCommand[0] = (byte) 0x80;
				eraseRangeCommand[0] = (byte) 0x80;
			}

			if (eraseByteCount == 0) //Erase till the EOF
			{
				eraseToEndCommand[7] = (byte) ((offset) >> 8); 
				eraseToEndCommand[8] = (byte) (offset);
				this.sendCommand(eraseToEndCommand);
			}
			else 
			{
				eraseRangeCommand[7] = (byte) (offset >> 8);
				eraseRangeCommand[8] = (byte) (offset);

				eraseRangeCommand[11] = (byte) ((offset + eraseByteCount ) >> 8); 
				eraseRangeCommand[12] = (byte) (offset + eraseByteCount);

				this.sendCommand(eraseRangeCommand);
			}
		}
		else if (offset >= 0) //Standard EXT CLA should not be used
		{
			byte[] eraseToEndCommand = new byte[] {}; 
			byte[] eraseRangeCommand = new byte[] {}; 

			if ((this.version == Version.V22_UEKAE_INF) || (this.version == Version.V22_UEKAE_NXP))
			{
				eraseToEndCommand[0] = (byte) 0x80;
				eraseRangeCommand[0] = (byte) 0x80;
			}

			if (eraseByteCount == 0)
			{
				eraseToEndCommand[2] = (byte) ((offset & 0xFF00) >> 8);//RAW
				eraseToEndCommand[3] = (byte) (offset & 0xFF);

				this.sendCommand(eraseToEndCommand);
			}
			else
			{
				eraseRangeCommand[2] = (byte) ((offset & 0xFF00) >> 8);
				eraseRangeCommand[3] = (byte) (offset & 0xFF);

				// The end offset is compared, not the size, so a short range past offset 255 still
				// needs two bytes.
				if ((offset + eraseByteCount) <= 255)//one byte offset
				{
					eraseRangeCommand[4] = (byte) 0x01; //len
					eraseRangeCommand[5] = (byte) (offset + eraseByteCount);
				}
				else//two byte offset
				{
					eraseRangeCommand[4] = (byte) 0x02; //len
					eraseRangeCommand[5] = (byte) ((offset + eraseByteCount) >> 8); 
					eraseRangeCommand[6] = (byte) (offset + eraseByteCount);
				}

				this.sendCommand(eraseRangeCommand);
			}
		}
	}
	
	/**
	 * The role name must be exactly 12 bytes; it then fills the 12-byte data branch of
	 * VerifyCertificate.
	 */
	public void verifyCertificate(Algorithm algorithm, Algorithm hashAlgorithm, byte[] roleName, byte[] cert1) throws AkisCIFException 
	{
		if (roleName.length != 12)
		{
			throw new AkisCIFException("Invalid length");
		}
		VerifyCertificate(algorithm, hashAlgorithm, roleName, cert1);
	}
	
	/**
	 * Same as the two-argument activate, except P2 is 0x01 for ActivationType.GEM and 0x00
	 * otherwise.
	 */
	public void activate(byte[] authCardNumber, byte[] certificate, ActivationType activationType) 
	{
		pso(this.pso_param.cer, certificate);
		this.exchangeChallengeWithP2(authCardNumber, activationType == ActivationType.GEM ? (byte) 0x01 : (byte) 0x00);
	}
	
	/**
	 * Like format(byte[]), but also writes pinID at offset 23 and copies it to offset 28.
	 */
	public void format(byte[] maxPINbyteArray, byte pinID)
	{
		byte[] APDU0 = {};
		APDU0[21] =  maxPINbyteArray[0];
		APDU0[22] =  maxPINbyteArray[1];
		APDU0[23] =  pinID;
		APDU0[26] =  APDU0[21];
		APDU0[27] =  APDU0[22];
		APDU0[28] =  APDU0[23];
		this.sendCommand(APDU0);
	}

	/**
	 * Same flow as the role-name overload, but with no role name and ASYM_DEVICE_AUTH_CDS, so the
	 * MSE data is 3 bytes, or 6 with a non-zero keyID.
	 */
	public byte[] internalAuthenticate(Algorithm algorithm,Algorithm hashAlgorithm, byte keyID, byte[] randomNumber) throws AkisCIFException
	{
		byte[] APDU0 = {};

		if (randomNumber.length != 16)
		{
			throw new AkisCIFException("Invalid length");
		}

		this.mseSet((byte) 0x41, (byte) 0xA4, generateMseData(algorithm, hashAlgorithm, null, keyID, AuthenticationType.ASYM_DEVICE_AUTH_CDS));

		int dataLen = randomNumber.length;
		byte[] APDU = new byte[5 + dataLen + 1];
		System.arraycopy(APDU0, 0, APDU, 0, 5);
		System.arraycopy(randomNumber, 0, APDU, 5, randomNumber.length);
		APDU[APDU.length - 1] = 0x00;

		ResponseAPDU resp = this.sendCommand(APDU);
		return resp.getData();		

	}
	
	protected void generateSecureMessagingKey(){throw new UnsupportedVersionException();}
	protected void generateSecureMessagingKey(String anchor, String random, String rnd){throw new UnsupportedVersionException();}
	protected void decideSecureMessageKeyGeneratingKey() {}
	
	/**
	 * Reads the ECC header first, discarding it, then writes the header list with flag true. It
	 * then writes fields 92, C7, 93, 94, 95, C3, C4 and 97 in order, the same set
	 * writePrivateKey(ECCKey) writes after its two header lists.
	 */
	public void updatePrivateKey(ECCKey key) 
	{
		readPrivateKeyECC(key.header.keyID);
		KeyType type = KeyType.PRIVATE_ECC;
		
		putDataSDO(key.CreateSDOHeaderList(type, true));
		
		putDataSDO(key.SDOUpdate(type, 0x92));
		putDataSDO(key.SDOUpdate(type, 0xC7));
		
		putDataSDO(key.SDOUpdate(type, 0x93));
		putDataSDO(key.SDOUpdate(type, 0x94));		
		putDataSDO(key.SDOUpdate(type, 0x95));		
		
		putDataSDO(key.SDOUpdate(type, 0xC3));
		putDataSDO(key.SDOUpdate(type, 0xC4));
		
		putDataSDO(key.SDOUpdate(type, 0x97));		
	}

	/**
	 * Role-authentication variant: the MSE data is built for ROLE_AUTH_SM with key ID 0, so only
	 * the 12-byte role name is appended. The same 196-byte chained send follows.
	 */
	public void externalAuthenticate(Algorithm algorithm,Algorithm hashAlgorithm, byte[] roleName, byte[] signedData) throws AkisCIFException
	{
		byte[] APDU0 = {};
		byte[] APDU;
		byte[] signedDataApperance;

		this.mseSet((byte)0x81,(byte)0xA4, this.generateMseData(algorithm, hashAlgorithm, roleName, (byte)0x00, AuthenticationType.ROLE_AUTH_SM));

		if (signedData.length > 196)
		{
			int remainingLength = signedData.length;
			int offset = 0;
			do{
				int dataLength = 0;
				if (remainingLength > 196)
				{
					dataLength = 196;
				}
				else
				{
					dataLength = remainingLength;
				}
				signedDataApperance = new byte[5 + dataLength + 1];
				System.arraycopy(APDU0, 0, signedDataApperance, 0, 4);
				signedDataApperance[4] = (byte) (dataLength & 0xFF);
				System.arraycopy(signedData, offset, signedDataApperance, 5, dataLength);
				signedDataApperance[signedDataApperance.length - 1] = 0x00;

				APDU = signedDataApperance;

				if (remainingLength > 196)
				{
					APDU[0] = (byte) (APDU[0] | 0x10);// set chaining bit
				}

				this.sendCommand(APDU);
				remainingLength -= 196;
				offset += dataLength;
			}while (remainingLength > 0);
		}
		else
		{
			signedDataApperance = new byte[5 + signedData.length + 1];
			signedDataApperance[4] = (byte) (signedData.length & 0xFF);
			System.arraycopy(APDU0, 0, signedDataApperance, 0, 4);
			System.arraycopy(signedData, 0, signedDataApperance, 5, signedData.length);
			signedDataApperance[signedDataApperance.length - 1] = 0x00;

			APDU = signedDataApperance;

			this.sendCommand(APDU);

		}		
	}

	/**
	 * Writes the header list with flag false and then flag true, then fields 92, C7, 93, 94, 95,
	 * C3, C4 and 97 in that order.
	 */
	public void writePrivateKey(ECCKey ECCkey)
	{
		KeyType type = KeyType.PRIVATE_ECC;
		putDataSDO(ECCkey.CreateSDOHeaderList(type, false));
		putDataSDO(ECCkey.CreateSDOHeaderList(type, true));	
		
		putDataSDO(ECCkey.SDOUpdate(type, 0x92));
		putDataSDO(ECCkey.SDOUpdate(type, 0xC7));
		
		putDataSDO(ECCkey.SDOUpdate(type, 0x93));
		putDataSDO(ECCkey.SDOUpdate(type, 0x94));		
		putDataSDO(ECCkey.SDOUpdate(type, 0x95));		
		
		putDataSDO(ECCkey.SDOUpdate(type, 0xC3));
		putDataSDO(ECCkey.SDOUpdate(type, 0xC4));		
		
		putDataSDO(ECCkey.SDOUpdate(type, 0x97));		
	}

	/**
	 * Wraps childDFOfEF as the reference {00, childDFOfEF} for the special-reference overload.
	 */
	public void updateBinaryFile(byte[] data, int fileOffset, byte childDFOfEF) throws AkisCIFException 
	{
		byte[] specialRef = new byte[2];
		specialRef[0] = 0x00;
		specialRef[1] = childDFOfEF;
		updateBinaryFile(data, fileOffset, specialRef);
	}

	/**
	 * Wraps childDFOfEF as the reference {00, childDFOfEF} for the special-reference read.
	 */
	public byte[] readBinaryFile(int fileOffset, int readSize, byte childDFOfEF) throws AkisCIFException 
	{
		byte[] specialRef = new byte[2];
		specialRef[0] = 0x00;
		specialRef[1] = childDFOfEF;
		return readBinaryFile(fileOffset, readSize, specialRef);
	}
	
	/**
	 * Large writes (32768 bytes or more) put both reference bytes in P1/P2 and use the extended
	 * offset layout. Smaller writes accept only a reference of 00 followed by a value from 0 to
	 * 31, sent as P1 = 0x80 | value with the offset's low byte alone in P2. Only offsets up to 255
	 * are reachable in that form, and other references throw.
	 */
	public void updateBinaryFile(byte[] data, int fileOffset, byte[] specialFileReference) throws AkisCIFException 
	{
		int size = data.length;
		if(size >= 32768 )
		{
			byte[] commandTemplate = new byte[] {};

			int writtenByteCount = 0;
			do{

				commandTemplate[2] = specialFileReference[0];//standard reference for special ef, raw reference for standard ef
				commandTemplate[3] = specialFileReference[1];//standard reference for special ef, raw reference for standard ef

				commandTemplate[7] = (byte) (fileOffset >> 8);
				commandTemplate[8] = (byte) (fileOffset);

				int lineByteCount = 0;
				if(size > 0xBE)
				{
					lineByteCount = 0xBE;
				}
				else
				{
					lineByteCount = size;
				}
				commandTemplate[10] = (byte) lineByteCount;
				commandTemplate[4] =(byte) (lineByteCount + 6);	
				byte[] APDU = new byte[11 + lineByteCount];	

				System.arraycopy(commandTemplate, 0, APDU, 0, 11);
				System.arraycopy(data, writtenByteCount, APDU, 11, lineByteCount);

				this.sendCommand(APDU);

				writtenByteCount += lineByteCount;
				size -= lineByteCount;
				fileOffset += lineByteCount;
			}while(size > 0);
		}
		else if (size > 0)
		{
			// (ref[1] & 0xE0) == 0 admits only values 0x00 to 0x1F.
			if ((specialFileReference[0] == 0) && (((specialFileReference[1] & 0xE0) == 0x00)))//DATA Unit
			{
				byte[] commandTemplate = new byte[] {};

				int writtenByteCount = 0;
				int lineByteCount = 0;
				do{

					commandTemplate[2] = (byte) (0x80 | specialFileReference[1]);//standard reference for special ef, raw reference for standard ef
					commandTemplate[3] = (byte) (fileOffset & 0x00FF);

					if (size > 0xC4)
					{
						lineByteCount = 0xC4;
					}
					else
					{
						lineByteCount = size;
					}
					commandTemplate[4] = (byte) (lineByteCount & 0xFF);

					byte[] APDU = new byte[5 + lineByteCount];
					System.arraycopy(commandTemplate, 0, APDU, 0, 5);
					System.arraycopy(data, writtenByteCount, APDU, 5, lineByteCount);
					writtenByteCount += lineByteCount;

					this.sendCommand(APDU);	

					size -= lineByteCount;
					fileOffset += lineByteCount;
				}while(size > 0);
			}
			else
			{
				throw new AkisCIFException("Invalid parameter");
			}
		}
	}

	/**
	 * Uses the same reference rules as the special-reference updateBinaryFile, with requests of up
	 * to 208 bytes. Unlike readBinaryFile(int, int), it does not clamp size with lastFCI, so the
	 * caller must pass a size the file can supply.
	 */
	public byte[] readBinaryFile(int fileOffset, int size, byte[] specialFileReference) throws AkisCIFException
	{
		byte[] allReceivedBinaryData = null;

		if (size >= 32768) //EXT CLA should be used
		{
			allReceivedBinaryData = new byte[size];
			byte[] commandTemplate = new byte[] {};
			commandTemplate[2] = specialFileReference[0];//standard reference for special ef, raw reference for standard ef 
			commandTemplate[3] = specialFileReference[1];//standard reference for special ef, raw reference for standard ef 
			int readByteCount = 0;

			do{
				commandTemplate[7] = (byte) (fileOffset >> 8);
				commandTemplate[8] = (byte) (fileOffset);
				if (size > 208)
				{
					commandTemplate[9] = (byte) 208;
				}
				else
				{
					commandTemplate[9] = (byte) size;
				}
				byte[] APDU = commandTemplate;

				ResponseAPDU resp = this.sendCommand(APDU);
				int bufferLen = resp.getData().length;
				byte[] readBuffer = resp.getData();	
				if (size > bufferLen)
				{
					System.arraycopy(readBuffer, 0, allReceivedBinaryData, readByteCount, bufferLen);
				}
				else
				{
					System.arraycopy(readBuffer, 0, allReceivedBinaryData, readByteCount, size);
				}

				size -= bufferLen;
				readByteCount += bufferLen;
				fileOffset += bufferLen; 
			}while(size > 0);
		}
		else if (size > 0)
		{
			if ((specialFileReference[0] == 0) && (((specialFileReference[1] & 0xE0) == 0x00)))//DATA Unit
			{
				allReceivedBinaryData = new byte[size];
				byte[] commandTemplate = new byte[] {};
				int readByteCount = 0;

				do{
					commandTemplate[2] = (byte) (0x80 | specialFileReference[1]);//standard reference for special ef, raw reference for standard ef
					commandTemplate[3] = (byte) (fileOffset & 0xFF);//RAW 
					if (size > 208)
					{
						commandTemplate[4] = (byte) 208;
					}
					else
					{
						commandTemplate[4] = (byte) size;
					}
					byte[] APDU = commandTemplate;

					ResponseAPDU resp = this.sendCommand(APDU);
					int bufferLen = resp.getData().length;
					byte[] readBuffer = resp.getData();	
					if (size > bufferLen)
					{
						System.arraycopy(readBuffer, 0, allReceivedBinaryData, readByteCount, bufferLen);
					}
					else
					{
						System.arraycopy(readBuffer, 0, allReceivedBinaryData, readByteCount, size);
					}

					size -= bufferLen;
					readByteCount += bufferLen;
					fileOffset += bufferLen; 
				}while(size > 0);
			}
			else
			{
				throw new AkisCIFException("Invalid parameter");
			}
		}
		return allReceivedBinaryData;
	}
	
	/**
	 * Caller-supplied headers replace the built placeholder header. Both must share keyID, which
	 * also tags the wrapped response; otherwise it follows genKeyPair(int, …): write placeholders,
	 * generate, wrap and parse.
	 */
	public RSAKey genKeyPair(SDOHeader pub, SDOHeader priv, int modulusLen, byte[] publicExponent)
	{
		if (pub.keyID != priv.keyID)
			throw new RuntimeException("Key ID mismatch in headers!");

		byte[] genKeyResponse = new byte[512];

		byte[] dummyCRT= new byte[modulusLen];
		byte[] dummyModulus = new byte[modulusLen / 2];
		byte[] dummyEmpty = new byte[0];	
		
		RSAKey tempPubKey = new RSAKey(priv, dummyCRT, publicExponent, null, (byte) 0x00);
		RSAKey tempPrivKey = new RSAKey(pub, dummyModulus, dummyModulus, dummyModulus, 
										dummyModulus, dummyModulus, dummyCRT);
		putDataSDO(tempPubKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false));
		putDataSDO(tempPubKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(tempPubKey.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));
		
		putDataSDO(tempPrivKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false));
		putDataSDO(tempPrivKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
		
		ResponseAPDU responseAPDU =this.sendCommand(dummyEmpty);
		
		byte[] lengthBytes = Conversions.GetBerLen(responseAPDU.getData().length);
		int len = 0;
		genKeyResponse[len++] = (byte) 0xBF;
		genKeyResponse[len++] = (byte) 0xA0;
		genKeyResponse[len++] = pub.keyID;

		System.arraycopy(lengthBytes, 0, genKeyResponse, len, lengthBytes.length);
		len += lengthBytes.length;

		System.arraycopy(responseAPDU.getData(), 0, genKeyResponse, len, responseAPDU.getData().length);
		len += responseAPDU.getData().length;

		byte[] trimmedGenKeyResponse = new byte[len];
		System.arraycopy(genKeyResponse, 0, trimmedGenKeyResponse, 0, len);
		tempPubKey.CreateKeyFromSDO(trimmedGenKeyResponse);
						
		return tempPubKey;
	}

	/**
	 * Same sequence as genKeyPairECC(params, arr, keyID), but with the caller's header.
	 */
	public ECCPoint genKeyPairECC(SDOHeader pub, ECCParams params)
	{
		byte[] dummyEmpty = new byte[0];
		
		byte[] len = params.getModulus();
		byte[] dummyKeyValue= new byte[len.length];
		
		ECCKey tempPrivKey = new ECCKey(pub, dummyKeyValue, params);
		
		putDataSDO(tempPrivKey.CreateSDOHeaderList(KeyType.PRIVATE_ECC, false));
		putDataSDO(tempPrivKey.CreateSDOHeaderList(KeyType.PRIVATE_ECC, true));
		
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0xC7));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0x93));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0x94));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0x95));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0xC3));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0xC4));
		putDataSDO(tempPrivKey.SDOUpdate(KeyType.PRIVATE_ECC, 0x97));		
		ResponseAPDU responseAPDU =this.sendCommand(dummyEmpty);
		
		byte[] xBytes = new byte[len.length];
		byte[] yBytes = new byte[len.length];		
		byte[] pointBytes = Conversions.parseGenerateKeyPairResponse(responseAPDU.getData());
		System.arraycopy(pointBytes, 0, xBytes, 0, len.length);
		System.arraycopy(pointBytes, len.length, yBytes, 0, len.length);
						
		ECCPoint Q = new ECCPoint(xBytes, yBytes);
		return Q;
	}

	/**
	 * Wraps childDFOfEF as the reference {00, childDFOfEF}.
	 */
	public void eraseBinaryFile(int fileOffset, int size, byte childDFOfEF) throws AkisCIFException {eraseBinaryFile(fileOffset, size, new byte[]{0, childDFOfEF});}
	/**
	 * A null reference throws. Offsets of 32768 or more send one extended command with the
	 * reference in P1/P2, the start in bytes 7 and 8 and offset + size in bytes 11 and 12. Smaller
	 * offsets need a reference of 00 followed by a value from 0 to 31. That is sent as 0x80 |
	 * value in P1, with the offset's low byte in P2 and the end offset in one or two bytes as in
	 * eraseBinaryFile(int, int).
	 */
	public void eraseBinaryFile(int fileOffset, int size, byte[] specialFileReference) throws AkisCIFException
	{
		int eraseByteCount = size;
		int offset = fileOffset;

		if (specialFileReference == null)
		{
			throw new AkisCIFException("Invalid parameter");
		}

		if (offset >= 32768) //EXT CLA SHOULD BE USED
		{
			byte[] commandTemplate = new byte[] {(byte)0x80, (byte)0x0F, specialFileReference[0], specialFileReference[1], 0x04,
					(byte)0x54, (byte)0x02, 0x00, 0x00, (byte)0x54, (byte)0x02, 0x00, 0x00, 0x00}; 
			byte[] APDU = null;   

			if ((this.version == Version.V22_UEKAE_INF) || (this.version == Version.V22_UEKAE_NXP))
			{
				commandTemplate[0] = (byte) 0x80;
			}

			commandTemplate[7] = (byte) ((offset) >> 8); 
			commandTemplate[8] = (byte) (offset);

			commandTemplate[11] = (byte) ((offset + eraseByteCount ) >> 8); 
			commandTemplate[12] = (byte) (offset + eraseByteCount);

			APDU = commandTemplate;	
			this.sendCommand(APDU);
		}
		else if (offset >= 0) //Standard EXT CLA should not be used
		{
			if ((specialFileReference[0] == 0) && (((specialFileReference[1] & 0xE0) == 0x00)))//DATA Unit
			{
				byte[] commandTemplate = new byte[] {}; 
				byte[] ERASE = null;

				if ((this.version == Version.V22_UEKAE_INF) || (this.version == Version.V22_UEKAE_NXP))
				{
					commandTemplate[0] = (byte) 0x80;
				}

				commandTemplate[2] = (byte) (0x80 | specialFileReference[1]);//standard reference for special ef, raw reference for standard ef
				commandTemplate[3] = (byte) (offset & 0xFF);//RAW 

				if ((offset + eraseByteCount) <= 255)//one byte offset
				{
					commandTemplate[4] = (byte) 0x01; //len
					commandTemplate[5] = (byte) (offset + eraseByteCount);
				}
				else//two byte offset
				{
					commandTemplate[4] = (byte) 0x02; //len
					commandTemplate[5] = (byte) ((offset + eraseByteCount) >> 8); 
					commandTemplate[6] = (byte) (offset + eraseByteCount);
				}

				ERASE = commandTemplate;
				this.sendCommand(ERASE);
			}
			else
			{
				throw new AkisCIFException("Invalid parameter");
			}
		}
	}

	/**
	 * Sets MSE data for ASYM_DEVICE_AUTH_SM_CDS with no role name, then requests an 8-byte
	 * challenge whose value is discarded. It then sends signedData in the same 196-byte chained
	 * pieces and returns the data of the last response.
	 */
	public byte[] externalAuthenticate(Algorithm algorithm, Algorithm hashAlgorithm, byte keyID, byte[] signedData) throws AkisCIFException 
	{
		byte[] APDU0 = {};
		byte[] APDU;
		byte[] signedDataApperance;

		this.mseSet((byte) 0x81, (byte) 0xA4, generateMseData(algorithm, hashAlgorithm, null, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS));

		this.getChallenge(8);

		ResponseAPDU resp = null;
		if (signedData.length > 196)
		{
			int remainingLength = signedData.length;
			int offset = 0;
			do{
				int dataLength = 0;
				if (remainingLength > 196)
				{
					dataLength = 196;
				}
				else
				{
					dataLength = remainingLength;
				}
				signedDataApperance = new byte[5 + dataLength + 1];
				System.arraycopy(APDU0, 0, signedDataApperance, 0, 4);
				signedDataApperance[4] = (byte) (dataLength & 0xFF);
				System.arraycopy(signedData, offset, signedDataApperance, 5, dataLength);
				signedDataApperance[signedDataApperance.length - 1] = 0x00;

				APDU = signedDataApperance;

				if (remainingLength > 196)
				{
					APDU[0] = (byte) (APDU[0] | 0x10);// set chaining bit
				}

				resp = this.sendCommand(APDU);
				remainingLength -= 196;
				offset += dataLength;
			}while (remainingLength > 0);
		}
		else
		{
			signedDataApperance = new byte[5 + signedData.length + 1];
			signedDataApperance[4] = (byte) (signedData.length & 0xFF);
			System.arraycopy(APDU0, 0, signedDataApperance, 0, 4);
			System.arraycopy(signedData, 0, signedDataApperance, 5, signedData.length);
			signedDataApperance[signedDataApperance.length - 1] = 0x00;

			APDU = signedDataApperance;

			resp = this.sendCommand(APDU);
		}

		return resp.getData();
	}
}
