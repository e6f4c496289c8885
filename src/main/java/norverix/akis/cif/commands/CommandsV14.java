package norverix.akis.cif.commands;

import java.security.SecureRandom;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.ActivationType;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.KeyType;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CommandsV14 extends AbstractAkisCommands
{

	public CommandsV14(ICommandTransmitter commandTransmitter, Version akisVersion)
	{
		super(commandTransmitter, akisVersion);
		
		phaseBytePosition = 8;

		fileAccessRules = new FileAccessRules((byte)0x30, (byte)0x30, (byte)0x30, (byte)0x00);
		fileTypes = new FileTypes((byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01);
		
		putDataParam.flag1 =  new P1P2((byte)0x01, (byte)0x01);
		putDataParam.flag2 =  new P1P2((byte)0x01, (byte)0x02);
		putDataParam.flag3 =  new P1P2((byte)0x01, (byte)0x06);
		putDataParam.configuration1 =  new P1P2((byte)0x01, (byte)0x04);
		putDataParam.configuration2 =  new P1P2((byte)0x01, (byte)0x05);
		putDataParam.bacErrorInfo =  new P1P2((byte)0x01, (byte)0x07);
		putDataParam.cardTag =  new P1P2((byte)0x01, (byte)0x03);
		putDataParam.AtsPrivateSpaceInfo =  new P1P2((byte)0x01, (byte)0x09);
		putDataParam.userInfo =  new P1P2((byte)0x01, (byte)0x08);
		
		GetDataModes.atr = (byte)0x0C;
	}

	/**
	 * Secure messaging AID of ICAO Application
	 */
	protected static byte[] icaoAID = new byte[] {  };

	/**
	 * RSA Key Type values for deletable keys
	 */
	protected byte deletableKeyType = (byte) 0x00;

	/**
	 * RSA Key Type values for non-deletable keys
	 */
	protected byte undeletableKeyType = (byte) 0x01;

	/**
	 * C_ENC Constant used on generating secure messaging keys
	 */
	protected byte[] c_ENC = new byte[] { 0x00, 0x00, 0x00, 0x01 };

	/**
	 * C_MAC Constant used on generating secure messaging keys
	 */
	protected byte[] c_MAC = new byte[] {  };

	/**
	 * One of the parts of generated secure messaging DES keys
	 */
	protected byte[] bacKeyENC_a = new byte[8];

	/**
	 * One of the parts of generated secure messaging DES keys
	 */
	protected byte[] bacKeyENC_b = new byte[8];

	/**
	 * Secure messaging DES key that is used in Triple DES Encryption
	 */
	protected byte[] bacKeyENC = new byte[24];

	/**
	 * One of the parts of generated secure messaging DES keys
	 */
	protected byte[] bacKeyMAC_a = new byte[8];

	/**
	 * One of the parts of generated secure messaging DES keys
	 */
	protected byte[] bacKeyMAC_b = new byte[8];

	/**
	 * Secure messaging DES key that is used in Retail MAC
	 */
	protected byte[] bacKeyMAC = new byte[24];

	/**
	 * Send Sequence Counter
	 */
	protected byte[] SSC = new byte[8];

	@Override
	public void activate(byte[] activationData, ActivationType activationType)
	{
		activate(activationData);
	}

	@Override
	public void activateSecureMsging(String documentNumber, String dateOfBirth, String dateOfExpiry)
			throws AkisCIFException
	{
		this.decideSecureMessageKeyGeneratingKey();
		generateSecureMessagingKey(documentNumber, dateOfBirth, dateOfExpiry);
		isSecureMessagingActive = true;
	}

	/**
	 * Parity bits of two parts of DES encrypted keys are adjusted on computing
	 * the secure messaging keys.
	 *
	 *@param byteArr
	 *            , Array of data, parity bits of which should be adjusted
	 * @return byte[] ,Return DES key after adjusting parity bits
	 */
	protected byte[] adjustParityBitsofBACKeys(byte[] byteArr)
	{
		byte[] result = new byte[byteArr.length];
		for (int i = 0; i < byteArr.length; i++)
		{
			boolean[] bitArrayofByte = Conversions.byteTobitArray(byteArr[i]);
			int numberOfOnes = 1;
			for (int j = 0; j < 8; j++)
			{
				if (bitArrayofByte[j]) numberOfOnes++;
			}
			if (numberOfOnes % 2 != 0) bitArrayofByte[0] = !bitArrayofByte[0];

			result[i] = Conversions.bitArraytoByte(bitArrayofByte);
		}
		return result;
	}

	/**
	 * This method calculates kSeed value according to travel document data
	 * 
	 * @param documentNumber
	 *            , document number of travel document
	 * @param dateOfBirth
	 *            , date of birth of passport owner
	 * @param dateOfExpiry
	 *            , expiry date of travel document
	 * @return byte[], computed KSeed value
	 */
	protected byte[] calculateKSeed(String documentNumber, String dateOfBirth, String dateOfExpiry)
	{
		byte[] kSeed = new byte[16];
		String passportData = "";
		passportData = passportData.concat(documentNumber);

		while (passportData.length() < 9)
			passportData = passportData.concat("<");

		passportData = passportData.concat(computeCheckDigit(documentNumber))
				.concat(dateOfBirth)
				.concat(computeCheckDigit(dateOfBirth))
				.concat(dateOfExpiry)
				.concat(computeCheckDigit(dateOfExpiry));

		// Calculate SHA1 hash of document number, date of birth and date of
		// expiry
		byte[] hash = Crypto.computeHashValue(Conversions.asciiStringtoHexArray(passportData), "SHA-1");
		System.arraycopy(hash, 0, kSeed, 0, 16);
		return kSeed;
	}

	public void changeDFPIN(byte[] pin, byte[] puk, byte[] dfIdentifier)
	{
		throw new UnsupportedVersionException();
	}

	public void changeDFPUK(byte[] oldPuk, byte[] pin, byte[] dfIdentifier)
	{
		throw new UnsupportedVersionException();
	}

	public void changeMFPIN(byte[] pin, byte[] puk)
	{
		throw new UnsupportedVersionException();
	}

	public void changeMFPUK(byte[] oldPuk, byte[] pin, byte[] mfIdentifier)
	{
		throw new UnsupportedVersionException();
	}

	public void closeEF()
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * Computes the MRZ check digit of the given string with the weights 7, 3, 1.
	 *
	 *@param mrzString
	 *            , string part of MRZ to compute check digit
	 * @return String ,Return check digit about mrzString
	 */

	protected String computeCheckDigit(String mrzString)
	{
		int[] weightArray = { 7, 3, 1 };
		int checkDigit = 0;
		int sum = 0;
		int i = 0;
		for (int fileIndex = 0; fileIndex < mrzString.length(); fileIndex++, i = i < 2 ? i + 1 : 0)
		{
			int number = 0;
			int mrzChar = (mrzString.charAt(fileIndex));
			if (mrzChar >= '0' && mrzChar <= '9')
			{
				number = mrzChar - '0';
			}
			else if (mrzChar >= 'A' && mrzChar <= 'Z')
			{
				number = mrzChar - 'A' + 10;
			}
			sum = sum + number * weightArray[i];
		}
		checkDigit = sum % 10;
		return String.valueOf(checkDigit);
	}

	public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule)
	{
		byte[] apdubuff = new byte[17];

		apdubuff[0] = 0x00;
		apdubuff[1] = (byte) 0xE0;
		apdubuff[2] = 0x00;
		apdubuff[3] = 0x00;
		apdubuff[4] = 0x0C;
		apdubuff[5] = 0x62;
		apdubuff[6] = 0x0A;
		apdubuff[7] = (byte) 0x82;
		apdubuff[8] = 0x01;
		apdubuff[9] = 0x01;
		apdubuff[10] = (byte) 0x83;
		apdubuff[11] = 0x02;
		apdubuff[12] = fid[0];
		apdubuff[13] = fid[1];
		apdubuff[14] = (byte) 0x86;
		apdubuff[15] = 0x01;
		apdubuff[16] = 0x30;

		sendCommand(apdubuff);
	}

	public void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule)
	{
		byte[] apdubuff = new byte[20];

		apdubuff[0] = 0x00;
		apdubuff[1] = (byte) 0xE0;
		apdubuff[2] = 0x00;
		apdubuff[3] = 0x00;
		apdubuff[4] = 0x0F;
		apdubuff[5] = 0x62;
		apdubuff[6] = 0x0D;
		apdubuff[7] = (byte) 0x82;
		apdubuff[8] = 0x01;
		apdubuff[9] = 0x01;
		apdubuff[10] = (byte) 0x83;
		apdubuff[11] = 0x02;
		apdubuff[12] = fid[0];
		apdubuff[13] = fid[1];
		apdubuff[14] = (byte) 0x86;
		apdubuff[15] = 0x01;
		apdubuff[16] = 0x30;
		apdubuff[17] = (byte) 0x88;
		apdubuff[18] = 0x01;
		// sfi should be five bits long
		apdubuff[19] = (byte)(sfi << 3);

		sendCommand(apdubuff);
	}

	public void createDFbyFID(byte[] fid, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule)
	{
		byte[] apdubuff = new byte[17];

		apdubuff[0] = 0x00; // CLA
		apdubuff[1] = (byte) 0xE0; // INS
		apdubuff[2] = 0x00; // P1
		apdubuff[3] = 0x00; // P2
		apdubuff[4] = 0x0C; // Lc
		apdubuff[5] = 0x62; // FCP Template
		apdubuff[6] = 0x0A; // Length of FCP Template
		apdubuff[7] = (byte) 0x82; // File Descriptor
		apdubuff[8] = 0x01; // Length of File Descriptor Byte Array
		apdubuff[9] = 0x38; // File Types: must be 0x38
		apdubuff[10] = (byte) 0x83; // File Identifier
		apdubuff[11] = 0x02; // Length of File Identifier Byte Array
		apdubuff[12] = fid[0];
		apdubuff[13] = fid[1];
		apdubuff[14] = (byte) 0x86; // Security Attributes
		apdubuff[15] = 0x01; // Length of Security Byte Array
		apdubuff[16] = 0x30; // Security Attributes

		sendCommand(apdubuff);

	}

	public void createDFbyName(byte[] fid, byte[] name, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule)
	{
		byte[] nameTLVData = new byte[2 + name.length];
		nameTLVData[0] = (byte) 0x84; // TAG
		nameTLVData[1] = ((byte) name.length); // Length of Name Array
		System.arraycopy(name, 0, nameTLVData, 2, name.length);

		byte[] apduBuff = {};
		byte[] tempBuffer = new byte[] { (byte) 0x82, (byte) 0x01, (byte) 0x38, // File
																				// Descriptor
				(byte) 0x83, (byte) 0x02, fid[0], fid[1] // File Identifier
		};
		byte[] securityAttributes = {};

		apduBuff[4] = (byte)(14 + name.length); // Lc
		apduBuff[6] = (byte)(12 + name.length); // FCP Template

		byte[] finalCipheredAPDU = new byte[19 + name.length];

		System.arraycopy(apduBuff, 0, finalCipheredAPDU, 0, 7);
		System.arraycopy(tempBuffer, 0, finalCipheredAPDU, 7, 7);
		System.arraycopy(nameTLVData, 0, finalCipheredAPDU, 14, nameTLVData.length);
		System.arraycopy(securityAttributes, 0, finalCipheredAPDU, 16 + name.length, 3);
		sendCommand(finalCipheredAPDU);

	}

	/**
	 * APDU command is secured against integrity and authenticity attacks using
	 * cryptographic algorithms here.
	 *
	 *@param commandAPDU
	 *            , APDU command data that is processed in secure messaging
	 *@return byte[] ,APDU command part calculated in secure messaging
	 */
	protected byte[] createDataBlock87(byte[] commandAPDU) throws AkisCIFException
	{
		int dataFieldSize = (commandAPDU[4 /* APDUBufferConstants.P3 */] & 0xff);
		int tag87Size;
		byte[] commandData = new byte[dataFieldSize];
		System.arraycopy(commandAPDU, 5 /* APDUBufferConstants.COMMAND_DATA */, commandData, 0, dataFieldSize);

		commandData = Crypto.padData(commandData, 8);

		byte[] encryptedData = Crypto.triDesCBC(secureMessagingKey_ABA, commandData, true);
		if (encryptedData.length >= 0x100)
		{
			tag87Size = 5;
		}
		else if (encryptedData.length >= 0x80)
		{
			tag87Size = 4;
		}
		else
		{
			tag87Size = 3;
		}
		byte[] DataBlock87 = new byte[tag87Size + encryptedData.length];
		System.arraycopy(encryptedData, 0, DataBlock87, tag87Size, encryptedData.length);
		DataBlock87[0] = (byte) 0x87;

		byte[] tempArray = Conversions.GetBerLen(encryptedData.length + 1);
		int lenOfAditionalPart = tempArray.length;
		System.arraycopy(tempArray, 0, DataBlock87, 1, lenOfAditionalPart);

		DataBlock87[lenOfAditionalPart + 1] = (byte) 0x01;
		return DataBlock87;
	}

	/**
	 * APDU command is secured against integrity and authenticity attacks using
	 * cryptographic algorithms here.
	 *
	 *@param header
	 *            , APDU command's header
	 *@param DataBlock87
	 *            , APDU command part, if command-data field is present in the
	 *            command APDU, and if the data is sent in plain text
	 *@param DataBlock97
	 *            , APDU command part, if Le exist in the command APDU
	 * @return byte[] ,APDU command part calculated in secure messaging
	 */
	protected byte[] createDataBlock8E(byte[] header, byte[] DataBlock87, byte[] DataBlock97) throws AkisCIFException
	{
		int totalLength = header.length;
		if (DataBlock87 != null) totalLength += DataBlock87.length;
		if (DataBlock97 != null) totalLength += DataBlock97.length;
		byte[] M = new byte[totalLength];

		System.arraycopy(header, 0, M, 0, header.length);

		int tagSize = header.length;
		if (DataBlock87 != null)
		{
			System.arraycopy(DataBlock87, 0, M, tagSize, DataBlock87.length);
			tagSize += DataBlock87.length;
		}
		if (DataBlock97 != null) System.arraycopy(DataBlock97, 0, M, tagSize, DataBlock97.length);

		byte[] NM = new byte[SSC.length + totalLength];
		System.arraycopy(SSC, 0, NM, 0, SSC.length);
		System.arraycopy(M, 0, NM, SSC.length, totalLength);

		byte[] Mac = Crypto.retailMacDes(NM, bacKeyMAC);
		byte[] returnArray = new byte[Mac.length + 2];
		returnArray[0] = (byte) 0x8E;
		returnArray[1] = (byte) Mac.length;
		System.arraycopy(Mac, 0, returnArray, 2, Mac.length);

		return returnArray;
	}

	/**
	 * APDU command is secured against integrity and authenticity attacks using
	 * cryptographic algorithms here.
	 *
	 *@param commandApdu
	 *            , APDU command data that is processed in secure messaging
	 *@return byte[] ,APDU command part calculated in secure messaging
	 */
	protected byte[] createDataBlock97(byte[] commandApdu)
	{
		return (new byte[] { (byte) 0x97, (byte) 0x01, (byte) (commandApdu[commandApdu.length - 1]) });
	}

	/**
	 * This method decrypts the response APDU of any command APDU protected with
	 * secure messaging in PKI applet and returns this response APDU command to
	 * the parent class.
	 * 
	 * @param responseAPDU
	 *            , protected response APDU that is being decrypted
	 * @return byte[], decrypted response APDU
	 */
	protected byte[] createDecryptedCommand(byte[] responseAPDU) throws AkisCIFException
	{
		byte[] decResponseData = null, SW = new byte[2], DataBlock8E = new byte[8];
		int statusWordPos, dataBlock8EPos;

		// There must exist a response data if response APDU is longer than 16
		// bytes and starts with data block 87
		if (responseAPDU.length > (8 + 8) && responseAPDU[0] == (byte) 0x87)
		{
			int dataBlock87End, decResponseDataPos = 3;

			if (responseAPDU[1] == (byte) 0x81)
			{
				dataBlock87End = (responseAPDU[2] & 0xff) + 3;
				decResponseDataPos = 4;
			}
			else dataBlock87End = (responseAPDU[1] & 0xff) + 2;

			statusWordPos = dataBlock87End + 2;
			dataBlock8EPos = dataBlock87End + 6;

			byte[] decryptedData = new byte[dataBlock87End - decResponseDataPos];
			System.arraycopy(responseAPDU, decResponseDataPos, decryptedData, 0, decryptedData.length);
			decResponseData = Crypto.triDesCBC(secureMessagingKey_ABA, decryptedData, false);
		}
		else
		{
			decResponseData = null;
			dataBlock8EPos = 6;
			statusWordPos = 2;
		}

		if (responseAPDU[statusWordPos - 2] != (byte) 0x99)
		{
			throw new AkisCIFException("Status Word is not found.");
		}
		System.arraycopy(responseAPDU, statusWordPos, SW, 0, 2);

		if (responseAPDU[dataBlock8EPos - 2] != (byte) 0x8E)
		{
			throw new AkisCIFException("Checksum datablock is not found.");
		}
		System.arraycopy(responseAPDU, dataBlock8EPos, DataBlock8E, 0, 8);

		// calculate MAC to check authenticity and integrity with DataBlock
		// 8E of this response APDU, leaving out data block 8E and the
		// trailing status word
		incrementSSC();
		byte[] NKopt = new byte[responseAPDU.length - 4];
		int kOptLength = responseAPDU.length - 12;
		byte[] KOpt = new byte[kOptLength];
		System.arraycopy(responseAPDU, 0, KOpt, 0, responseAPDU.length - 12);

		System.arraycopy(SSC, 0, NKopt, 0, 8);
		System.arraycopy(KOpt, 0, NKopt, 8, kOptLength);

		byte[] Mac = Crypto.retailMacDes(NKopt, bacKeyMAC);

		for (int i = 0; i < 8; i++)
		{
			if (Mac[i] != DataBlock8E[i])
			{
				throw new AkisCIFException("Checksum is not valid.");
			}
		}

		// If there are response data and status word fields
		if (decResponseData != null)
		{
			byte[] prmByteArr = new byte[decResponseData.length + 2];
			System.arraycopy(decResponseData, 0, prmByteArr, 0, decResponseData.length);
			System.arraycopy(SW, 0, prmByteArr, decResponseData.length, 2);
			return prmByteArr;
		}
		// If there are status word only
		else
		{
			byte[] prmByteArr = new byte[2];
			System.arraycopy(SW, 0, prmByteArr, 0, 2);
			return prmByteArr;
		}
	}

	/**
	 * This method encrypts the command APDU and returns this protected command
	 * APDU to the parent class.
	 * 
	 * @param commandAPDU
	 *            , command APDU to be encrypted in secure messaging
	 * @return byte[], protected command APDU
	 */
	protected byte[] createEncryptedCommand(byte[] commandAPDU) throws AkisCIFException
	{

		int s87Length = 0;
		int s97Length = 0;

		if (commandAPDU.length > 5)
		{
			int dataFieldSize = (commandAPDU[4 /* APDUBufferConstants.P3 */] & 0xff);

			if (dataFieldSize >= 0x100)
			{
				s87Length = 8 - dataFieldSize % 8 + dataFieldSize + 5;
			}
			else if (dataFieldSize >= 0x80)
			{
				s87Length = 8 - dataFieldSize % 8 + dataFieldSize + 4;
			}
			else
			{
				s87Length = 8 - dataFieldSize % 8 + dataFieldSize + 3;
			}
		}

		// Data block 97 is needed when the command carries Le
		if (commandAPDU.length >= 5)
		{
			if (commandAPDU.length == 5 || commandAPDU.length == (commandAPDU[4 /* APDUBufferConstants.P3 */] & 0xff) + 6)
			{
				s97Length = 3;
			}
		}

		byte[] encryptedCommand = new byte[11 + 5 + s87Length + s97Length];
		encryptedCommand[0] = (byte) 0x0C;
		System.arraycopy(commandAPDU, /* APDUBufferConstants.INS */1, encryptedCommand, 1, 3);
		encryptedCommand[4 /* APDUBufferConstants.P3 */] = (byte) 0x00;

		byte[] dataBlock87 = null;
		byte[] dataBlock97 = null;
		int tempLength = 5;

		if (s87Length > 0)
		{
			dataBlock87 = createDataBlock87(commandAPDU);
			System.arraycopy(dataBlock87, 0, encryptedCommand, tempLength, s87Length);
			tempLength += s87Length;
		}
		if (s97Length > 0)
		{
			dataBlock97 = createDataBlock97(commandAPDU);
			System.arraycopy(dataBlock97, 0, encryptedCommand, tempLength, s97Length);
			tempLength += s97Length;
		}

		incrementSSC();
		byte[] header = new byte[4];
		System.arraycopy(encryptedCommand, 0 /* APDUBufferConstants.CLA */, header, 0, 4);
		header = Crypto.padData(header, 8);

		byte[] dataBlock8E = createDataBlock8E(header, dataBlock87, dataBlock97);
		System.arraycopy(dataBlock8E, 0, encryptedCommand, tempLength, 10);
		encryptedCommand[4 /* APDUBufferConstants.P3 */] = (byte) (s87Length + s97Length + 10);
		encryptedCommand[11 + s87Length + s97Length + 4] = (byte) 0x00;

		return encryptedCommand;
	}

	public void deleteByFIDPathFromDF(byte[] fidPath, FileLevel fileLevel)
	{
		byte[] apduheader = {};
		byte[] apdubuff = new byte[5 + fidPath.length];
		apduheader[4 /* APDUBufferConstants.P3 */] = (byte) fidPath.length; // Lc
		System.arraycopy(apduheader, 0, apdubuff, 0, 5);

		System.arraycopy(fidPath, 0, apdubuff, 5, fidPath.length);

		sendCommand(apdubuff);

	}

	public void deleteByFIDPathFromMF(byte[] fidPath, FileLevel fileLevel)
	{
		byte[] apduheader = {};
		byte[] apdubuff = new byte[5 + fidPath.length];
		apduheader[4 /* APDUBufferConstants.P3 */] = (byte) fidPath.length; // Lc
		System.arraycopy(apduheader, 0, apdubuff, 0, 5);

		System.arraycopy(fidPath, 0, apdubuff, 5, fidPath.length);

		sendCommand(apdubuff);

	}

	public void deleteByFIDUnderDF(byte[] fid, FileLevel fileLevel)
	{
		byte p1 = (byte) (fileLevel == FileLevel.DF ? 0x01 : 0x02);
		byte[] apdubuff = new byte[] { 0x00, (byte) 0xE4, p1, 0x00, 0x02, fid[0], fid[1] };
		sendCommand(apdubuff);
	}

	public void deleteByFIDUnderMF(byte[] fid, FileLevel fileLevel)
	{
		deleteByFIDUnderDF(fid, fileLevel);
	}

	public void deleteByNamePathFromDF(byte[] namePath, FileLevel fileLevel)
	{
		throw new UnsupportedVersionException();
	}

	public void deleteByNamePathFromMF(byte[] namePath, FileLevel fileLevel)
	{
		throw new UnsupportedVersionException();
	}

	public void deleteCurrent()
	{
		byte[] apdubuff = new byte[] {};
		sendCommand(apdubuff);
	}

	public void deleteDFByName(byte[] name)
	{
		byte[] apduheader = {};
		byte[] apdubuff = new byte[5 + name.length];
		apduheader[4 /* APDUBufferConstants.P3 */] = (byte) name.length; // Lc
		System.arraycopy(apduheader, 0, apdubuff, 0, 5);

		System.arraycopy(name, 0, apdubuff, 5, name.length);

		sendCommand(apdubuff);

	}

	public void deleteKey(int keyID)
	{
		byte[] apdubuff = new byte[] { (byte) 0x80, (byte) 0x1E, (byte) keyID, (byte) 0x00 };
		sendCommand(apdubuff);
	}

	public void deleteParentDF()
	{
		byte[] apdubuff = new byte[] {};
		sendCommand(apdubuff);
	}

	protected byte[] exchangeChallenge(byte[] challenge)
	{
		byte[] apdu = new byte[6 + challenge.length];
		byte[] apduheader = { (byte) 0x80, (byte) 0x86, 0x00, 0x00, (byte) 0x80 };

		System.arraycopy(apduheader, 0, apdu, 0, 5);
		apdu[0x85] = 0x10;
		System.arraycopy(challenge, 0, apdu, 5, challenge.length);
		return this.sendCommand(apdu).getData();
	}

	public void externalAuthenticatePure(Algorithm hashAlgorithm, Algorithm cryptoAlgorithm, byte[] voidArray,
			byte authenticatedKeyID, byte[] challengePlain)
	{

		throw new UnsupportedVersionException();
	}

	/**
	 * This method generates DES keys from hashed data by adjusting parity bits
	 * to the secure messaging process
	 * 
	 * @param kSeed
	 *            , generated from travel document data
	 */
	protected void generateBACKeys(byte[] kSeed)
	{
		byte[] c_enc_kSeed = new byte[kSeed.length + 4];
		byte[] c_mac_kSeed = new byte[kSeed.length + 4];

		System.arraycopy(kSeed, 0, c_enc_kSeed, 0, kSeed.length);
		System.arraycopy(c_ENC, 0, c_enc_kSeed, kSeed.length, c_ENC.length);
		System.arraycopy(kSeed, 0, c_mac_kSeed, 0, kSeed.length);
		System.arraycopy(c_MAC, 0, c_mac_kSeed, kSeed.length, c_MAC.length);

		// Calculate two raw DES encryption keys
		byte[] enc_kEnc_raw_hash = Crypto.computeHashValue(c_enc_kSeed, "SHA-1");
		System.arraycopy(enc_kEnc_raw_hash, 0, bacKeyENC_a, 0, 8);
		System.arraycopy(enc_kEnc_raw_hash, 8, bacKeyENC_b, 0, 8);

		byte[] mac_kMac_raw_hash = Crypto.computeHashValue(c_mac_kSeed, "SHA-1");
		System.arraycopy(mac_kMac_raw_hash, 0, bacKeyMAC_a, 0, 8);
		System.arraycopy(mac_kMac_raw_hash, 8, bacKeyMAC_b, 0, 8);

		// Adjust parity bits of two raw DES encryption keys
		bacKeyENC_a = adjustParityBitsofBACKeys(bacKeyENC_a);
		bacKeyENC_b = adjustParityBitsofBACKeys(bacKeyENC_b);
		bacKeyMAC_a = adjustParityBitsofBACKeys(bacKeyMAC_a);
		bacKeyMAC_b = adjustParityBitsofBACKeys(bacKeyMAC_b);

		// Construct two encryption keys for triple DES encryption
		System.arraycopy(bacKeyENC_a, 0, bacKeyENC, 0, 8);
		System.arraycopy(bacKeyENC_b, 0, bacKeyENC, 8, 8);
		System.arraycopy(bacKeyENC_a, 0, bacKeyENC, 16, 8);

		// Construct the key for retail MAC
		System.arraycopy(bacKeyMAC_a, 0, bacKeyMAC, 0, 8);
		System.arraycopy(bacKeyMAC_b, 0, bacKeyMAC, 8, 8);
		System.arraycopy(bacKeyMAC_a, 0, bacKeyMAC, 16, 8);
	}

	public byte[] generateMseData(Algorithm hashAlgorithm, Algorithm cryptoAlgorithm, byte[] publicValueToken,
			byte authenticatingKeyID, AuthenticationType authenticationType)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * This method generates secure messaging DES keys
	 */
	protected void generateSecureMessagingKey()
	{
		throw new UnsupportedVersionException();
	}

	public byte[] getChallenge(int challengeLength)
	{
		byte[] apdubuff = new byte[] {};
		return this.sendCommand(apdubuff).getData();
	}

	public byte[] getData(byte entityProperty)
	{
		byte[] apduheader = new byte[] { 0x00, (byte) 0xCA, 0x01, 0x00, 0x00 };

		if (entityProperty == GetDataModes.copyright)
		{
			apduheader[4] = 0x17;
		}
		else if (entityProperty == GetDataModes.chip)
		{
			apduheader[4] = 0x02;
		}
		else if(entityProperty == GetDataModes.atr){
			apduheader[4] = 0x12;
		}
		else if (entityProperty == GetDataModes.memory)
		{
			apduheader[4] = 0x0B;
		}
		else if (entityProperty == GetDataModes.cardType)
		{
			apduheader[4] = 0x01;
		}
		else if (entityProperty == GetDataModes.system)
		{
			apduheader[4] = 0x51;
		}
		else if (entityProperty == GetDataModes.romCheckSum)
		{
			apduheader[4] = 0x02;
		}
		apduheader[3] = entityProperty;

		return this.sendCommand(apduheader).getData();
	}

	public int getEmptyMemory()
	{
		byte[] responseData = this.getData(GetDataModes.system);
		final int startingIndex = 76;
		int emptyMemory = (responseData[startingIndex] & 0xFF);
		emptyMemory = (emptyMemory << 8) + (responseData[startingIndex + 1] & 0xFF);
		emptyMemory = (emptyMemory << 8) + (responseData[startingIndex + 2] & 0xFF);
		return emptyMemory;
	}

	public AkisKey[] getKeyInfos()
	{
		ResponseAPDU responseAPDU;
		byte[] mForwardedResponseData;
		byte[] apduBuffer = new byte[] {};

		responseAPDU = this.sendCommand(apduBuffer);
		mForwardedResponseData = responseAPDU.getData();

		/*
		 * mForwardedResponseData[2] holds the number of keys. Each key info is
		 * 4 bytes long and the first one starts at index 5; the first byte of
		 * each key info is the key ID and the third one holds the key
		 * parameters.
		 */
		byte keyCount = mForwardedResponseData[2];
		AkisKey[] keys = new AkisKey[keyCount];
		int keyInfoIndex = 5;
		byte keyID;

		for (int i = 0; i < keyCount; i++)
		{
			keyID = mForwardedResponseData[keyInfoIndex + 0];
			int keyParameters = mForwardedResponseData[keyInfoIndex + 2];

			KeyType keyType;
			if ((keyParameters & 0x1F) == 0x1F)
			{
				keyType = KeyType.PRIVATE_RSA;
			}
			else if ((keyParameters & 0x60) == 0x60)
			{
				keyType = KeyType.PUBLIC_RSA;
			}
			else
			{
				keyType = KeyType.UNKNOWN;
			}

			keys[i] = new AkisKey(keyID, keyType);
			keyInfoIndex += 4;
		}

		return keys;

	}

	public int getMaxKeyID()
	{
		ResponseAPDU responseAPDU;
		byte[] forwardedResponseData = null;
		byte[] apduBuffer = new byte[] {};

		try
		{
			responseAPDU = this.sendCommand(apduBuffer);
			forwardedResponseData = responseAPDU.getData();
		}
		catch (AkisSWException e)
		{
			// 0x6419: no key data on the card
			if (e.getErrorCode() == 0x6419)
			{
				return 0;
			}
		}

		// forwardedResponseData[2] 'ki byte'ta toplam kaç tane key oldugu
		// bilgisi var.
		byte maxID = 0x00;
		for (int i = 0; i < forwardedResponseData[2]; i++)
		{

			// Ilk anahtar bilgisi byte[5] te basliyor. sonrakiler byte[9]
			// dan
			// Anahtar ID si bytes[5+i*4] 'te

			if (forwardedResponseData[5 + i * 4] > maxID)
				maxID = forwardedResponseData[5 + i * 4];

		}
		return maxID;
	}

	public byte[] getModulus(byte keyID)
	{
		byte[] apdubuff = new byte[] {};
		return this.sendCommand(apdubuff).getData();
	}

	public int getPinRemainingUsageCount()
	{
		ResponseAPDU response;

		byte[] apdubuff = new byte[] {};

		try
		{
			response = mCardChannel.transmit(new CommandAPDU(apdubuff));

		} catch (Exception e)
		{
			if (e.getMessage().contains(""))
			{
				response = null;
			}
			else
			{
				throw new RuntimeException();
			}

		}

		return response.getBytes()[1] & 0x0F;
	}

	public byte[] getPublicExponent(byte keyID)
	{
		byte[] apdubuff = new byte[] {};

		return this.sendCommand(apdubuff).getData();
	}

	public byte[] getSerial() throws AkisCIFException
	{
		byte[] serial;

		try
		{
			serial = getSerialByKartTest();
		}
		catch (AkisCIFException e)
		{
			serial = getSerialGetDataForActivation();
		}
		catch (AkisSWException e)
		{
			serial = getSerialGetDataForActivation();
		}

		return serial;
	}

	protected byte[] getSerialGetData() throws AkisCIFException
	{
		byte[] response = getData(GetDataModes.system);

		byte[] serialData = new byte[8];

		if (response.length < 69)
		{
			throw new AkisCIFException(
					"Serial number can not be read. Get Data command returned insufficient length data.");
		}

		// Copy the second part containing serial number
		System.arraycopy(response, 57, serialData, 0, 8);
		return serialData;
	}

	protected byte[] getSerialGetDataForActivation() throws AkisCIFException
	{
		return getSerialGetData();
	}

	/**
	 * Increments the send sequence counter as a big-endian number
	 */
	protected void incrementSSC()
	{
		// Check right-most bytes
		int i;
		for (i = SSC.length - 1; i >= 0; i--)
		{
			if (SSC[i] != (byte) 0xFF)
			{
				SSC[i]++;
				break;
			}
			SSC[i] = 0x00;
		}
		// If all bits are all 1, then make them all 0
		if (i < 0)
		{
			for (int j = SSC.length - 1; j >= 0; j--)
			{
				SSC[j] = 0x00;
			}
		}
	}

	public void mse(byte keyID)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * This method mutually authenticates terminal and PKI applet
	 * @param cmdData, data to be sent by terminal during mutual authentication
	 * @return byte[], data issued by PKI applet during mutual authentication
	 */
	public byte[] mutualAuthenticate(byte[] cmdData)
	{
		byte[] apdubuff = new byte[] {};
		byte[] cmdApdu = new byte[46];
		cmdApdu[45] = 0x28; // Le
		System.arraycopy(apdubuff, 0, cmdApdu, 0, 5);
		System.arraycopy(cmdData, 0, cmdApdu, 5, cmdData.length);
		return this.sendCommand(cmdApdu).getData();
	}

	public byte[] pso(P1P2 operation, byte[] apduData)
	{
		throw new UnsupportedVersionException();
	}

	public void putData(P1P2 flag, byte[] dataToPut) throws AkisCIFException
	{
		if ((flag == null) || (dataToPut.length == 0))
		{
			throw new AkisCIFException("Invalid input parameter");
		}

		byte[] apduBuff = new byte[5 + dataToPut.length];
		byte[] apduHeader = new byte[] { (byte) 0x00, /* CLA */
		(byte) 0xDA, /* INS */
		flag.getp1(), flag.getp2() };
		System.arraycopy(apduHeader, 0, apduBuff, 0, 4);
		apduBuff[4 /* APDUBufferConstants.P3 */] = (byte) dataToPut.length;
		System.arraycopy(dataToPut, 0, apduBuff, 5, 1);

		System.arraycopy(dataToPut, 0, apduBuff, 5, dataToPut.length);

		sendCommand(apduBuff);
	}

	public byte[] readFileBySelectingUnderActiveDF(byte[] fid)
	{
		byte[] fileBytes = null;
		FCI fci = selectEFUnderDF(fid);
		int fileLength = fci.getFileLength();

		if (fileLength > 0)
		{
			fileBytes = new byte[fileLength];

			byte[] apdubuff = new byte[] {};
			int readByteNumber = 0, offset = 0, lengthOfByteArrTillNow = 0;

			do
			{
				apdubuff[2] = (byte) (offset >> 8);
				apdubuff[3] = (byte) offset;
				ResponseAPDU responseAPDU = this.sendCommand(apdubuff);
				readByteNumber = responseAPDU.getData().length;

				lengthOfByteArrTillNow = fileLength - readByteNumber;
				System.arraycopy(responseAPDU.getData(), 0, fileBytes, offset, readByteNumber);
				offset += readByteNumber;
				fileLength = lengthOfByteArrTillNow;
			}
			while (fileLength > 0);
		}
		return fileBytes;
	}

	public FCI selectChildDF(byte[] fid)
	{
		byte[] apdubuff = new byte[] {};
		apdubuff[5] = fid[0];
		apdubuff[6] = fid[1];
		byte[] temp = this.sendCommand(apdubuff).getData();

		return new FCI(temp);
	}

	public FCI selectDFByName(byte[] name)
	{
		byte[] apdubuff;
		byte[] tempApdu = new byte[] {};

		tempApdu[4 /* APDUBufferConstants.P3 */] = (byte) name.length;

		apdubuff = new byte[6 + name.length];
		System.arraycopy(tempApdu, 0, apdubuff, 0, 5);

		System.arraycopy(name, 0, apdubuff, 5, name.length);
		apdubuff[5 + name.length] = (byte) 0x00;

		byte[] temp = this.sendCommand(apdubuff).getData();

		return new FCI(temp);
	}

	public FCI selectEFUnderDF(byte[] fid)
	{
		byte[] apdubuff = new byte[] {};
		apdubuff[5] = fid[0];
		apdubuff[6] = fid[1];
		byte[] temp = this.sendCommand(apdubuff).getData();

		return new FCI(temp);
	}

	public FCI selectFileUnderMF(byte[] fid)
	{
		byte[] apdubuff = new byte[] {};
		apdubuff[5] = fid[0];
		apdubuff[6] = fid[1];
		byte[] temp = this.sendCommand(apdubuff).getData();

		return new FCI(temp);
	}

	public FCI selectFromDFByPath(byte[] fidPath)
	{
		byte[] apdubuff;
		byte[] tempApdu = new byte[] {};

		tempApdu[4 /* APDUBufferConstants.P3 */] = (byte) fidPath.length;

		apdubuff = new byte[fidPath.length + 6];
		System.arraycopy(tempApdu, 0, apdubuff, 0, 5);

		System.arraycopy(fidPath, 0, apdubuff, 5, fidPath.length);
		apdubuff[5 + fidPath.length] = (byte) 0x00;

		byte[] temp = this.sendCommand(apdubuff).getData();

		return new FCI(temp);
	}

	public FCI selectFromMFByPath(byte[] fidPath)
	{
		byte[] apdubuff;
		byte[] tempApdu = new byte[] {};

		tempApdu[4 /* APDUBufferConstants.P3 */] = (byte) fidPath.length;

		apdubuff = new byte[fidPath.length + 6];
		System.arraycopy(tempApdu, 0, apdubuff, 0, 5);

		System.arraycopy(fidPath, 0, apdubuff, 5, fidPath.length);
		apdubuff[5 + fidPath.length] = (byte) 0x00;

		byte[] temp = this.sendCommand(apdubuff).getData();

		return new FCI(temp);
	}

	public FCI selectMF()
	{
		byte[] apdubuff = new byte[] {};
		byte[] temp = this.sendCommand(apdubuff).getData();

		return new FCI(temp);
	}

	public FCI selectParentDF()
	{
		byte[] apdubuff = new byte[] {};
		byte[] temp = this.sendCommand(apdubuff).getData();

		return new FCI(temp);
	}

	public byte[] sign(byte[] apduData, byte signingKeyID)
	{
		throw new UnsupportedVersionException();
	}

	public void unlockDFPIN(byte[] puk, byte[] newPIN, byte[] dfIdentifier)
	{
		throw new UnsupportedVersionException();
	}

	public void unlockMFPIN(byte[] newPIN, byte[] puk)
	{
		throw new UnsupportedVersionException();
	}

	public void updateBinaryFile(byte[] bytesToWrite)
	{

		byte[] apdubuff;
		byte[] apduheader;

		int numOfByteToSendThisTime = 0;
		int maxSendable = 0xC4;

		int offset = 0;
		int i = bytesToWrite.length;

		while (i > 0)
		{
			apduheader = new byte[] {};
			numOfByteToSendThisTime = i > maxSendable ? maxSendable : i;

			apduheader[2] = (byte) (offset >> 8);
			apduheader[3] = (byte) offset;
			apduheader[4] = (byte) numOfByteToSendThisTime;
			apdubuff = new byte[5 + numOfByteToSendThisTime];
			System.arraycopy(apduheader, 0, apdubuff, 0, 5);
			System.arraycopy(bytesToWrite, offset, apdubuff, 5, numOfByteToSendThisTime);

			this.sendCommand(apdubuff);

			offset += numOfByteToSendThisTime;
			i -= numOfByteToSendThisTime;

		}

	}

	public void verify(byte[] pin, boolean isHashed)
	{
		throw new UnsupportedVersionException();
	}

	public void verifyInit(byte[] sinitData)
	{
		byte[] apdubuff = new byte[] {};
		byte[] apdu = new byte[5 + 16];
		System.arraycopy(apdubuff, 0, apdu, 0, 5);
		System.arraycopy(sinitData, 0, apdu, 5, 16);
		sendCommand(apdu);

	}

	public void verifyPerso(byte[] sperso)
	{
		byte[] apdubuff = new byte[] {};
		byte[] apdu = new byte[5 + 16];
		System.arraycopy(apdubuff, 0, apdu, 0, 5);
		System.arraycopy(sperso, 0, apdu, 5, 16);
		sendCommand(apdu);

	}

	public void verifyWithPinPad(byte pinKeyID, boolean isHashed)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * This method writes DES keys for secure messaging
	 * 
	 * @param bacKey
	 *            , BAC key to be written
	 * @param keyID
	 *            , key identifier of terminal
	 * @param p1
	 *            , parameter 1
	 */
	public void writeBACKey(byte[] bacKey, byte keyID, byte p1)
	{
		byte[] keyBytes = new byte[(bacKey.length + 4)];
		keyBytes[0] = (byte) 0xB1;
		keyBytes[1] = (byte) 8;
		// keyBytes[2]...keyBytes[2+bacKey.length/2 - 1] == left_half_of_Key
		keyBytes[10] = (byte) 0xB3;
		keyBytes[11] = (byte) 8;
		// keyBytes[12]...keyBytes[12+bacKey.length/2 - 1] == right_half_of_Key

		// Dump the key into its place in a byte-array
		System.arraycopy(bacKey, 0, keyBytes, 2, (bacKey.length / 2));
		System.arraycopy(bacKey, (bacKey.length / 2), keyBytes, 12, (bacKey.length / 2));

		// P1 has the 0x80 bit set
		byte[] apduHeader = new byte[] { (byte) 0x80, (byte) 0x1E, (byte) (0x80 | p1), keyID };
		byte[] apdu = new byte[9 + bacKey.length];
		apdu[4] = (byte) (keyBytes.length); // Lc

		System.arraycopy(apduHeader, 0, apdu, 0, 4);
		System.arraycopy(keyBytes, 0, apdu, 5, (keyBytes.length));

		sendCommand(apdu);
	}

	/**
	 * Key data is written to the card for the specific key Id the user
	 * determines.
	 *
	 *@param byteArray
	 *            , it comprises of tag values and key data
	 *@param keyId
	 *            , Key Id Number
	 *@param P1P2
	 *            , byte that firstly determines read - overwrite permission of
	 *            a key
	 */
	protected void writeKey(byte[] byteArray, byte keyId, int P1P2)
	{
		byte[] APDU;
		int totalNumBytesSent = 0;
		byte[] apduHeader = new byte[] { (byte) 0x80, (byte) 0x1E, (byte) (0x80 | P1P2), keyId };

		do
		{
			if ((byteArray.length - totalNumBytesSent) > 230)
			{
				APDU = new byte[230 + 5];
				APDU[4] = (byte) 230;
				System.arraycopy(apduHeader, 0, APDU, 0, 4);
				System.arraycopy(byteArray, totalNumBytesSent, APDU, 5, 230);
				APDU[0] |= 0x10;
				totalNumBytesSent += 230;
			}
			else
			{
				APDU = new byte[(byteArray.length - totalNumBytesSent) + 5];
				APDU[4] = (byte) (byteArray.length - totalNumBytesSent);
				System.arraycopy(apduHeader, 0, APDU, 0, 4);
				System.arraycopy(byteArray, totalNumBytesSent, APDU, 5, (byteArray.length - totalNumBytesSent));
				totalNumBytesSent = byteArray.length;
			}

			this.sendCommand(APDU);
		}
		while (totalNumBytesSent != byteArray.length); // APDU is deployed with
		// chaining bit to send
		// more than 230 bytes of
		// data
	}

	@Override
	public void writePrivateKey(RSAKeyFields privateKey, int p1)
	{
		// Create the p byte array with TLV
		byte[] tlvData = new byte[privateKey.prime_1.length + 2];
		tlvData[0] = (byte) 0xD1;
		tlvData[1] = (byte) privateKey.prime_1.length;
		System.arraycopy(privateKey.prime_1, 0, tlvData, 2, privateKey.prime_1.length);
		writeKey(tlvData, deletableKeyType, p1);

		// Create the q byte array with TLV
		tlvData = new byte[privateKey.prime_2.length + 2];
		tlvData[0] = (byte) 0xD2;
		tlvData[1] = (byte) privateKey.prime_2.length;
		System.arraycopy(privateKey.prime_2, 0, tlvData, 2, privateKey.prime_2.length);
		writeKey(tlvData, deletableKeyType, p1);

		// Create the dp byte array with TLV
		tlvData = new byte[privateKey.exponent_1.length + 2];
		tlvData[0] = (byte) 0xD3;
		tlvData[1] = (byte) privateKey.exponent_1.length;
		System.arraycopy(privateKey.exponent_1, 0, tlvData, 2, privateKey.exponent_1.length);
		writeKey(tlvData, deletableKeyType, p1);

		// Create the dq byte array with TLV
		tlvData = new byte[privateKey.exponent_2.length + 2];
		tlvData[0] = (byte) 0xD4;
		tlvData[1] = (byte) privateKey.exponent_2.length;
		System.arraycopy(privateKey.exponent_2, 0, tlvData, 2, privateKey.exponent_2.length);
		writeKey(tlvData, deletableKeyType, p1);

		// Create the u byte array with TLV
		tlvData = new byte[privateKey.coefficient.length + 2];
		tlvData[0] = (byte) 0xD5;
		tlvData[1] = (byte) privateKey.coefficient.length;
		System.arraycopy(privateKey.coefficient, 0, tlvData, 2, privateKey.coefficient.length);
		writeKey(tlvData, deletableKeyType, p1);
	}

	@Override
	public void writePublicKey(RSAKeyFields publicKey, int P1)
	{
		byte[] exponent = publicKey.public_Exponent;
		byte[] mod = publicKey.modBytes;
		byte[] tlvData;

		tlvData = new byte[exponent.length + 2];
		tlvData[0] = (byte) 0xD6;
		tlvData[1] = (byte) ((exponent.length == 256 ? 0 : exponent.length));
		System.arraycopy(exponent, 0, tlvData, 2, exponent.length);
		this.writeKey(tlvData, deletableKeyType, P1);

		tlvData = new byte[mod.length + 2];
		tlvData[0] = (byte) 0xD7;
		tlvData[1] = (byte) ((mod.length == 256 ? 0 : mod.length));
		System.arraycopy(mod, 0, tlvData, 2, mod.length);
		this.writeKey(tlvData, deletableKeyType, P1);
	}

	/**
	 * APDU command ACTIVATE, used in AKIS PKI, is performed to activate
	 * specific features of AKIS PKI
	 * 
	 * @param activationData
	 *            , initial activation data that is used during activation
	 */
	@Override
	public void activate(byte[] activationData)
	{

		byte[] apdubuff;
		byte[] apduheader = new byte[] {};

		int numOfByteToSendThisTime = 0;
		int maxSendableLength = 0xF8;

		int offset = 0;
		int i = activationData.length;

		do
		{

			numOfByteToSendThisTime = i > maxSendableLength ? maxSendableLength : i;
			apdubuff = new byte[5 + numOfByteToSendThisTime];

			System.arraycopy(apduheader, 0, apdubuff, 0, 4);
			apdubuff[4] = (byte) numOfByteToSendThisTime;
			System.arraycopy(activationData, offset, apdubuff, 5, numOfByteToSendThisTime);

			// chaining bit is set while more data follows
			if (i > maxSendableLength)
				apdubuff[0] = (byte) (apdubuff[0] | 0x10);
			this.sendCommand(apdubuff);
			offset += numOfByteToSendThisTime;
			i -= numOfByteToSendThisTime;
		}
		while (i > 0);

	}

	protected void generateSecureMessagingKey(String documentNumber, String dateOfBirth, String dateOfExpiry)
			throws AkisCIFException
	{
		selectMF();
		selectDFByName(icaoAID);
		byte[] kSeed = calculateKSeed(documentNumber, dateOfBirth, dateOfExpiry);
		generateBACKeys(kSeed);
		byte[] rndICC = getChallenge(8);
		byte[] nullArray = new byte[8];
		SecureRandom rand = new SecureRandom();
		rand.nextBytes(nullArray);
		byte[] rndifd8 = nullArray;
		nullArray = new byte[16];
		rand.nextBytes(nullArray);
		byte[] rndifd16 = nullArray;
		byte[] S = new byte[32];
		System.arraycopy(rndifd8, 0, S, 0, 8);
		System.arraycopy(rndICC, 0, S, 8, 8);
		System.arraycopy(rndifd16, 0, S, 16, 16);

		byte[] eIFD = Crypto.triDesCBC(bacKeyENC, S, true);

		byte[] mIFD = Crypto.retailMacDes(eIFD, bacKeyMAC);

		byte[] cmdData = new byte[40];
		System.arraycopy(eIFD, 0, cmdData, 0, 32);
		System.arraycopy(mIFD, 0, cmdData, 32, 8);
		byte[] responseData = mutualAuthenticate(cmdData);
		byte[] eICC = new byte[32];
		byte[] mICC = new byte[8];

		// Get both encrypted data and checksum from the response data
		System.arraycopy(responseData, 0, eICC, 0, 32);
		System.arraycopy(responseData, 32, mICC, 0, 8);

		byte[] decryptedResponseData = Crypto.triDesCBC(bacKeyENC, eICC, false);

		// Kicc is extracted from the last 16 bytes of decrypted eICC
		byte[] k_ICC = new byte[16];
		System.arraycopy(decryptedResponseData, 16, k_ICC, 0, 16);

		byte[] eICC_mac = Crypto.retailMacDes(eICC, bacKeyMAC);
		for (int i = 0; i < 8; i++)
		{
			if (eICC_mac[i] != mICC[i])
				throw new AkisCIFException("Hash in Mutual Authentication return data is not correct");
		}

		generateBACKeys(Conversions.xor(rndifd16, k_ICC));
		System.arraycopy(bacKeyENC, 0, secureMessagingKey_ABA, 0, 16);
		System.arraycopy(bacKeyENC_a, 0, secureMessagingKey_ABA, 16, 8);

		System.arraycopy(rndICC, 4, SSC, 0, 4);
		System.arraycopy(rndifd8, 4, SSC, 4, 4);
	}

	public void verify(byte pinID, byte[] pin, boolean isHashed)
	{
		throw new UnsupportedVersionException();
	}

	@Override
	protected void decideSecureMessageKeyGeneratingKey()
	{
		// nothing to decide for this version
	}

	@Override
	public int getPersoKeyLength()
	{
		return 16;
	}
}
