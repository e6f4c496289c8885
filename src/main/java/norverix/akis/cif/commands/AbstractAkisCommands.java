/*
 * Sends commands to an AKIS smart card through an ICommandTransmitter, with card-version-specific
 * behaviour supplied by subclasses. The helpers here send their commands through sendCommand,
 * which can log them and, once isSecureMessagingActive is set, wraps them with the subclass's
 * encrypt and decrypt hooks. It also follows 61xx replies with GET RESPONSE and turns any final
 * status other than 9000 into an AkisSWException. Most operations throw
 * UnsupportedVersionException by default, while selection, verification, GET DATA and the
 * secure-messaging primitives are abstract. The Version given to the constructor fixes the
 * Manufacturer and feeds the boolean capability checks.
 */
package norverix.akis.cif.commands;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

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
import norverix.akis.cif.dataStructures.DiffieHellmanKey;
import norverix.akis.cif.dataStructures.ECCKey;
import norverix.akis.cif.dataStructures.ECCKeyGezgin;
import norverix.akis.cif.dataStructures.ECCParams;
import norverix.akis.cif.dataStructures.ECCPoint;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.Mechanisms;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.PIN;
import norverix.akis.cif.dataStructures.PSOParameters;
import norverix.akis.cif.dataStructures.PutDataParameters;
import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.RSAKeyGezgin;
import norverix.akis.cif.dataStructures.SDOHeader;
import norverix.akis.cif.dataStructures.SymmetricKey;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ICommandTransmitter;

public abstract class AbstractAkisCommands implements Mechanisms {
	/**
	 * Public, mutable parameter holders that are created with each instance and can be read or
	 * replaced by callers and subclasses.
	 */
	public PSOParameters pso_param = new PSOParameters();
	public PutDataParameters putDataParam = new PutDataParameters();
	/**
	 * Checked by sendCommand and sendCommandWithControl on every call. While it is false, APDUs go
	 * to the channel exactly as built. The activateSecureMsging methods set it to true only after
	 * their key steps return.
	 */
	public boolean isSecureMessagingActive = false;

	protected int[] rsa_enc = {};
	protected byte[] secureMessagingKey_ABA = new byte[24];

	protected final byte SECURE_MSG_LE = (byte) 0x96;
	protected final byte SECURE_MSG_TAG = (byte) 0x86;
	protected final byte SECURE_MSG_SW = (byte) 0x99;

	/**
	 * Index into the GET DATA memory reply where getLifeCycle reads the phase byte. It is 0 unless
	 * a subclass assigns it.
	 */
	protected int phaseBytePosition;

	public FileAccessRules fileAccessRules;
	public FileTypes fileTypes;

	/**
	 * Every logging call in this class checks isLoggingActive first, so nothing is logged until
	 * activateCommandLogging runs.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger("AKISCIF_LOG"); 
    
	/**
	 * Static, so enabling it turns on APDU logging for every instance in the JVM, not just one
	 * card connection.
	 */
	public static boolean isLoggingActive = false;

	/**
	 * Byte offsets in a short APDU as this class builds it: CLA, INS, P1, P2, then Lc at 4 and
	 * command data from offset 5.
	 */
	final protected int CLASS = 0;
	final protected int INS = 1;
	final protected int P1 = 2;
	final protected int P2 = 3;
	final protected int LC = 4;
	final protected int DATAPOS = 5;

	final protected int MAX_IO_DATALEN = 196;
	final protected int MAX_IO_SM_DATALEN = 196;
	final protected int MAX_IO_READ_DATALEN = 208;
	final protected int MAX_IO_DATALEN_EXTENDED = 512;
	final protected int MAX_IO_READ_DATALEN_EXTENDED = 512;

	protected FCI lastFCI = new FCI();
	
	/**
	 * The only path to the card. sendCommand uses transmit, and sendCommandWithControl uses
	 * control.
	 */
	public ICommandTransmitter mCardChannel;

	protected Version version;
	protected Manufacturer manufacturer;

	/**
	 * The manufacturer is derived once here from the version. The class offers no setter for
	 * either field, so the two stay consistent for the object's lifetime.
	 */
	public AbstractAkisCommands(ICommandTransmitter cardChannel, Version version) {
		mCardChannel = cardChannel;
		this.version = version;
		this.manufacturer = Manufacturer.getManufacturer(version);
		
	}
	
	
	// LOGGING
	public static void activateCommandLogging(String logfile){
		// Writes a marker line and then sets the static flag, so later commands from every
		// instance are logged.
		LOGGER.info("#####  AKISCIF LOGS ENABLED  #####");
		isLoggingActive = true;
	}
	
	/**
	 * Like the other non-abstract operations that only throw, this fails with
	 * UnsupportedVersionException unless a subclass overrides it for a card version that supports
	 * it.
	 */
	public void activate(byte[] activationPin, ActivationType activationType) {
		throw new UnsupportedVersionException();
	}

	
	/**
	 * Order matters here. The key-generating key is chosen first, then the session key is derived,
	 * and the flag is set last. Anything these steps send through sendCommand therefore still goes
	 * in plain form. If either step throws, secure messaging stays off.
	 */
	public void activateSecureMsging() throws AkisCIFException, AkisSWException {
		decideSecureMessageKeyGeneratingKey();
		generateSecureMessagingKey();
		isSecureMessagingActive = true;
	}

	
	public void activateSecureMsgingDeviceAuth(byte[] customerCVCKey, byte[] customerCVCRefKey, byte[] compoundHeader,
			byte[] relatedKey) {
		throw new UnsupportedVersionException();

	}

	
	/**
	 * Unlike activateSecureMsging, this skips decideSecureMessageKeyGeneratingKey and goes
	 * straight to session-key generation. It relies on whatever key choice is already in place.
	 */
	public void activateSecureMsgingMethod2(byte sdoID) throws AkisCIFException, AkisSWException {
		generateSecureMessagingKey();
		isSecureMessagingActive = true;
	}

	
	public void appendRecordFile(byte[] data) throws AkisCIFException {
		throw new UnsupportedVersionException();

	}

	
	public void changeDFPIN(byte sdoID, byte[] authenticationData, byte[] newAuthenticationData)
			throws AkisCIFException, AkisSWException {
		throw new UnsupportedVersionException();

	}

	
	public void changeMFPIN(byte sdoID, byte[] authenticationData, byte[] newAuthenticationData)
			throws AkisCIFException, AkisSWException {
		throw new UnsupportedVersionException();

	}

	
	/**
	 * The MF is selected and the secret verified with isAdmin true before the phase command is
	 * sent. A failure in either step stops the sequence before the final command.
	 */
	public void changePhaseToAdmin(byte[] ortakSecret) {
		selectMF();
		verify(ortakSecret, true);
		byte[] cmd = new byte[] {};
		sendCommand(cmd);
	}

	
	/**
	 * Selects the MF first, so the phase command that follows runs with the MF as the current
	 * file.
	 */
	public void changePhaseToOperation() {
		selectMF();
		byte[] cmd = new byte[] {};
		sendCommand(cmd);

	}

	
	public void closeEF() {
		byte[] command = new byte[] {};
		sendCommand(command);
	}

	
	/**
	 * The header is CLA 0x80, INS 0x15, P1 = file type, P2 = access rule, and a fixed Lc of 2,
	 * followed by the FID bytes. A 2-byte FID gives a 7-byte APDU, for example 80 15 tt aa 02 2F
	 * 10.
	 */
	public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAD) {
		byte[] commandPart = { (byte) 0x80, (byte) 0x15, fileType.value, fileAD.value, 0x02 };
		byte[] command = new byte[commandPart.length + fid.length];

		System.arraycopy(commandPart, 0, command, 0, commandPart.length);
		System.arraycopy(fid, 0, command, commandPart.length, fid.length);

		sendCommand(command);
	}

	
	public void createFile(FCI fci) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	
	public byte[] cryptographicChecksum(Algorithm algorithm, byte lnral, byte[] textPart) throws AkisCIFException {
		throw new UnsupportedVersionException();

	}

	
	public void deactivateObject(int fid, byte userPinID) throws AkisCIFException, AkisSWException {
		throw new UnsupportedVersionException();

	}

	
	public void deactivateSecureMsging() {
		throw new UnsupportedVersionException();

	}

	
	public byte[] decrypt(Algorithm algorithm, Algorithm mechanism, byte mrlk, byte[] data) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	
	public void deleteKey(int identity, byte keyType) throws AkisCIFException {
		throw new UnsupportedVersionException();

	}

	
	/**
	 * Builds a list of directory entries from fixed 20-byte records returned by the card, fetching
	 * more pages when the status asks for it.
	 */
	public List<DF_EF> dir() throws AkisCIFException {
		ResponseAPDU cardResponse = null;
		byte[] rData = new byte[2000];
		byte[] dataBuffer = new byte[2000];
		List<DF_EF> DFsAndEFs = new ArrayList<DF_EF>();
		byte[] command = new byte[] {};

		if (version == Version.V10_UEKAE) {
			command[LC] = (byte) 0xFF;
		}

		// If sendCommand throws, cardResponse is still null at the catch, so the exception is
		// rethrown.
		try {
			cardResponse = sendCommand(command);

			if (cardResponse.getSW() == 0x9000 || cardResponse.getSW() == 0x6D00) {
				rData = cardResponse.getData();
			}
		} catch (AkisCIFException akisCifException) {
			if (cardResponse != null && cardResponse.getSW() == 0x6D00) {
			} else {
				throw akisCifException;
			}
		}

		// An empty or missing data field is reported as an AkisCIFException rather than producing
		// an empty list.
		if (cardResponse.getData() == null || cardResponse.getData().length == 0) {
			throw new AkisCIFException("Get Directory command returns NULL.");
		}

		// For 61xx, SW2 is used as the index of the next 20-byte record. For example, a first
		// reply holding 3 records and ending 6103 gives dataLen 60, P1 = 3, and the next chunk is
		// copied at offset 60.
		if (cardResponse.getSW1() == 0x61) {
			System.arraycopy(cardResponse.getData(), 0, dataBuffer, 0, cardResponse.getData().length);
			int dataLen = cardResponse.getSW2() * 20;

			while (cardResponse.getSW1() == 0x61) {
				command[P1] = (byte) cardResponse.getSW2();
				cardResponse = sendCommand(command);

				// The copy offset comes from P1 × 20, so each page lands at its record index
				// rather than at a running total.
				System.arraycopy(cardResponse.getData(), 0, dataBuffer, command[P1] * 20, cardResponse.getData().length);
				int incomeDataLen = cardResponse.getData().length;
				dataLen += incomeDataLen;
			}

			rData = new byte[dataLen];
			System.arraycopy(dataBuffer, 0, rData, 0, dataLen);
		} else if (cardResponse.getSW() == 0x6D00) {
			int offset = 0;
			int i = 0;
			while (cardResponse.getSW() == 0x6D00) {
				command[P1] = (byte) (i * 12);
				cardResponse = sendCommand(command);

				int incomeDataLen = cardResponse.getData().length;
				System.arraycopy(cardResponse.getData(), 0, rData, offset, incomeDataLen);
				offset = offset + incomeDataLen;
				i++;
			}
		}

		// Integer division drops a trailing partial record. A 45-byte buffer yields 2 entries, and
		// its last 5 bytes are ignored.
		int fileCount = rData.length / 20;
		for (int j = 0; j < fileCount; j++) {
			DF_EF DFAndEF = new DF_EF();
			// Record layout: byte 0 is the type, bytes 1–2 the FID, bytes 3–18 a 16-byte name, and
			// byte 19 the access condition.
			DFAndEF.type = rData[j * 20];
			DFAndEF.FID[0] = rData[j * 20 + 1];
			DFAndEF.FID[1] = rData[j * 20 + 2];
			System.arraycopy(rData, j * 20 + 3, DFAndEF.name, 0, 16);
			DFAndEF.erisimKosulu = rData[j * 20 + 19];
			DFsAndEFs.add(DFAndEF);
		}

		return DFsAndEFs;
	}

	
	public List<FCI> dirV2() throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	
	public void eraseBinaryFile() {
		throw new UnsupportedVersionException();
	}

	
	public void externalAuthenticate(Algorithm algorithm, Algorithm mechanism, byte[] sharedData, byte prlk, byte[] data)
			throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	
	/**
	 * Builds a 21-byte APDU: a 5-byte header plus exactly 16 bytes of foaid. Bytes of foaid past
	 * 16 are ignored. A foaid shorter than 16 bytes makes System.arraycopy throw
	 * IndexOutOfBoundsException before anything is sent.
	 */
	public void format(byte[] foaid, boolean isForced) {
		byte[] commandBuffer = new byte[21];

		commandBuffer[CLASS] = (byte) 0x80;
		commandBuffer[INS] = (byte) 0x40;
		commandBuffer[P1] = (byte) 0x00;

		// P2 selects the mode: 0x01 when isForced is true, 0x02 otherwise.
		if (isForced) {
			commandBuffer[P2] = (byte) 0x01;
		} else {
			commandBuffer[P2] = (byte) 0x02;
		}

		commandBuffer[LC] = (byte) 0x10;
		System.arraycopy(foaid, 0, commandBuffer, DATAPOS, 16);

		sendCommand(commandBuffer);
	}
	
	
	public RSAKey genKeyPair(int DFId, byte[] mechanismParamsData, ARR ar, byte keyId) {
		throw new UnsupportedVersionException();
	}

	
	public ECCPoint genKeyPairECC(ECCParams params, ARR ar, byte keyid) {
		throw new UnsupportedVersionException();
	}

	
	public byte[] getDataSDO(byte[] data) {
		//TODO a method must be written
		return new byte[0];
	}

	
	/**
	 * Selects by the given FCP under the MF and extracts the 2-byte file identifier from the FCI
	 * the card returns.
	 */
	public byte[] getFID(byte[] fcp) throws AkisCIFException {
		ResponseAPDU cardResponse;

		byte[] cmd = new byte[] {};
		// Room for the 5-byte header, the FCP and a trailing Le byte. Lc is a single byte, so an
		// FCP of 300 bytes would be written as 44 (300 & 0xFF).
		byte[] command = new byte[fcp.length + 6];

		System.arraycopy(cmd, 0, command, 0, 4);
		command[LC] = (byte) fcp.length;
		System.arraycopy(fcp, 0, command, DATAPOS, fcp.length);
		// last byte is Le.
		command[command.length - 1] = (byte) 0xFF;

		// The MF is selected right before the command, so the lookup always starts from the root.
		selectMF();
		cardResponse = sendCommand(command);

		byte[] bt = cardResponse.getData();

		byte[] FID = null;

		if (bt == null) {
			throw new AkisCIFException("FID cannot be read. Select File Response data is NULL.");
		}

		// Scans byte by byte for the first 0x83 rather than walking TLV structure. It skips the
		// length byte after the tag. For data 62 0A 83 02 2F 10 ..., a match at m = 2 gives FID
		// {2F, 10}. A 0x83 in the last three bytes raises ArrayIndexOutOfBoundsException.
		for (int m = 0; m < bt.length; m++) {

			if (bt[m] == (byte) 0x83) {
				FID = new byte[2];
				FID[0] = bt[2 + m];
				FID[1] = bt[3 + m];

				break;
			}
		}

		// No 0x83 anywhere in the response is reported as an AkisCIFException.
		if (FID == null) {
			throw new AkisCIFException("FID cannot be read parsed from returned FCI.");
		}

		return FID;
	}

	
	/**
	 * Reads the card's phase from the GET DATA memory reply. Certain status errors are mapped to
	 * the activation phase instead.
	 */
	public LifeCycle getLifeCycle() throws AkisCIFException, AkisSWException {
		byte[] data = null;

		try {
			data = getData(GetDataModes.memory);

			// Fewer than 7 bytes is rejected, because the phase byte is expected inside that
			// block.
			if (data.length < 7) {
				throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");
			}

		} catch (AkisSWException akisCifException) {

			// SW Errors can be tolerated in activationState.
			if (akisCifException.getErrorCode() == 0x6E00 || akisCifException.getErrorCode() == 0x6D00) {

				// 6E00 or 6D00 is accepted as the activation phase only when a version is known.
				// Without one, the status error propagates unchanged.
				if (version != null) {
					return LifeCycle.ACTIVATION;
				}

			}
			throw akisCifException;
		}

		// LifeCycle.getLifeCycle returning null for an unknown phase byte is turned into an
		// exception below, so callers never receive null.
		LifeCycle lc = LifeCycle.getLifeCycle(data[this.phaseBytePosition]);

		if (lc == null) {
			throw new AkisCIFException("Phase can not be recognized.");
		}

		return lc;
	}

	
	public Manufacturer getManufacturer() {
		return manufacturer;
	}
	
	
	public long[] getMechanisms() {
		//TODO a method must be written
		return new long[] {};
	}

	
	/**
	 * Finds the first free FID in 0x2F10–0x2F2F by trying to select each one under the current DF.
	 * If 0x2F10 and 0x2F11 exist and 0x2F12 does not, it returns {0x2F, 0x12}.
	 */
	public byte[] getNextCertFID() throws AkisSWException {

		byte[] fid = new byte[2];
		fid[0] = 0x2F;
		fid[1] = 15;

		boolean fidFound = false;
		AkisSWException exception;

		while (!fidFound) {

			// The increment happens before the test, so the starting value 15 makes 16 (0x10) the
			// first candidate.
			fid[1] = (byte) (fid[1] + 1);

			// The range ends at 48 (0x30), giving 32 candidates. When all of them are taken,
			// AkisSWException 0x6403 is thrown.
			if (fid[1] >= 48) {
				exception = new AkisSWException(0x6403L);
				throw exception;
			}

			try {
				selectEFUnderDF(fid);
			} catch (AkisSWException e) {

				// Only 6A82 (file not found, per ISO 7816-4) marks the FID as free. A successful
				// select or any other status error moves on to the next candidate.
				if (e.getErrorCode() == 0x6A82)
					fidFound = true;
			}
		}

		return fid;
	}
	
	
	public int getPersoKeyLength() {
		throw new UnsupportedVersionException();
	}

	
	/**
	 * ISO 7816 GET RESPONSE with Le set to the SW2 of the previous 61xx reply. It goes back
	 * through sendCommand, so it is encrypted and chained like any other command.
	 */
	public ResponseAPDU getResponse(byte sw2) {
		byte[] cmd = new byte[] {0x00, (byte) 0xC0, 0x00, 0x00, sw2};
		return sendCommand(cmd);
	}

	
	/**
	 * A failure of the first method with AkisCIFException falls back to the activation-time GET
	 * DATA variant. An AkisSWException from the fallback propagates to the caller.
	 */
	public byte[] getSerial() throws AkisCIFException, AkisSWException {

		byte[] serial;

			try {
				serial = getSerialByKartTest();

			} catch (AkisCIFException e) {
				serial = getSerialGetDataForActivation();
			}

		return serial;
	}
	
	protected byte[] getSerialByKartTest() {
		byte command[] = {};
		ResponseAPDU responseAPDU = sendCommand(command);
		return responseAPDU.getData();
	}

	
	public byte[] getSerialForActivation() throws AkisCIFException {
		byte[] serial;

		// if the first request fails, the serial is read with GET DATA
		try {
			serial = getSerialByKartTest();

		} catch (AkisCIFException e) {
			// The fallback here is getSerialGetData, while getSerial falls back to
			// getSerialGetDataForActivation.
			serial = getSerialGetData();
		}

		return serial;
	}

	
	public Version getVersion() {
		return this.version;
	}

	
	public byte[] hash(Algorithm algorithm, byte[] textPart) throws AkisCIFException {
		throw new UnsupportedVersionException();

	}

	
	public byte[] internalAuthenticate(Algorithm algorithm, Algorithm mechanism, byte[] sharedData, byte prlk,
			byte[] random) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	/**
	 * Returns true only for the seven versions compared below, and false for every other version.
	 * The version must not be null, or getValue throws NullPointerException.
	 */
	public boolean isAES256Activation() {

		// AES-256 activation is used for these versions
		// Gezgin v1.0 inf
		// Gezgin v0.1 NXP
		// Gezgin v1.0 NXP
		// Gezgin v1.1 INF
		// V2.5 NXP
		// Gezgin v2.0 NXP
		// V30_UEKAE_INF

		int versionInt = this.getVersion().getValue();

		return (versionInt == Version.GEZGIN_V10_UEKAE_INF.getValue()
				|| versionInt == Version.GEZGIN_V01_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V10_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V11_UEKAE_INF.getValue() || versionInt == Version.V25_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V20_UEKAE_NXP.getValue() || versionInt == Version.V30_UEKAE_INF.getValue());
	}
	
	
	/**
	 * Returns true only for the six Gezgin versions compared below. It requires a non-null
	 * version, like the other capability checks.
	 */
	public boolean isGezgin() {

		// Method below returns true for:
		// Gezgin v1.0 inf
		// Gezgin v1.0 NXP
		// Gezgin v0.1 NXP
		// Gezgin v1.1 inf
		// Gezgin v1.1 nxp
		// Gezgin v2.0 NXP
		int versionInt = this.getVersion().getValue();

		return (versionInt == Version.GEZGIN_V10_UEKAE_INF.getValue()
				|| versionInt == Version.GEZGIN_V10_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V01_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V11_UEKAE_INF.getValue()
				|| versionInt == Version.GEZGIN_V11_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V20_UEKAE_NXP.getValue());
	}

	
	public void logout() {

		byte[] command = new byte[] {0x00, 0x20, (byte) 0xFF, 0x00};
		sendCommand(command);

	}
	
	
	public void mseSet(byte p1, byte p2, byte[] data) {
		throw new UnsupportedVersionException();
	}
	
	
	/**
	 * Returns true for exactly the six versions compared below. Any version not listed, including
	 * Gezgin v1.0 INF and v1.1 NXP, gets false.
	 */
	public boolean needsCVCActivation() {
		// Method below returns true for:
		// Gezgin v0.1 NXP
		// Gezgin v1.0 NXP
		// Gezgin v1.1 inf
		// V2.5 NXP
		// Gezgin v2.0 NXP
		// V30_UEKAE_INF

		int versionInt = this.getVersion().getValue();

		return (versionInt == Version.GEZGIN_V01_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V10_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V11_UEKAE_INF.getValue() || versionInt == Version.V25_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V20_UEKAE_NXP.getValue() || versionInt == Version.V30_UEKAE_INF.getValue());
	}
	
	/**
	 * Returns true for only four versions: Gezgin v0.1 NXP, v1.0 NXP, v1.1 NXP and V2.5 NXP. Every
	 * other version returns false, including versions the note below does not name.
	 */
	public boolean needsLocking() {
		// Method below returns false for:
		// Gezgin v1.0 inf
		// Gezgin v1.1 inf
		// Gezgin v2.0 NXP

		int versionInt = this.getVersion().getValue();

		return (versionInt == Version.GEZGIN_V01_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V11_UEKAE_NXP.getValue() || versionInt == Version.V25_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V10_UEKAE_NXP.getValue());
	}

	
	public boolean queryObject(int fid, byte userPinID) throws AkisSWException {
		throw new UnsupportedVersionException();
	}

	
	public byte[] readBinaryFile(int offset) {
		throw new UnsupportedVersionException();
	}

	
	public PIN readPIN(byte pinId) {
		throw new UnsupportedVersionException();
	}

	
	public RSAKey readPrivateKey(byte keyId) {
		throw new UnsupportedVersionException();
	}

	
	public DiffieHellmanKey readPrivateKeyDH(byte keyId) {
		throw new UnsupportedVersionException();
	}

	public ECCKey readPrivateKeyECC(byte keyId) {
		throw new UnsupportedVersionException();
	}

	
	public ECCKeyGezgin readPrivateKeyECCGezgin(byte keyid) {
		throw new UnsupportedVersionException();
	}

	
	public RSAKeyGezgin readPrivateKeyGezgin(byte keyid) {
		throw new UnsupportedVersionException();
	}

	
	public RSAKey readPublicKey(byte keyId) {
		throw new UnsupportedVersionException();
	}
	
	
	public ECCKeyGezgin readPublicKeyECCGezgin(byte keyid) {
		throw new UnsupportedVersionException();
	}

	
	public RSAKeyGezgin readPublicKeyGezgin(byte keyid) {
		throw new UnsupportedVersionException();
	}

	
	public byte[] readRecordFile(byte offset) {
		throw new UnsupportedVersionException();
	}

	
	public SymmetricKey readSymmetricKey(byte keyId) {
		throw new UnsupportedVersionException();
	}

	
	/**
	 * Central send path. It logs, optionally wraps the command with the secure-messaging hooks,
	 * collects 61xx continuations, and throws AkisSWException for any final status other than
	 * 9000. The INS 0x18 case is the only exception to these last two steps.
	 */
	public ResponseAPDU sendCommand(byte[] command) {
		ResponseAPDU cardResponse = null;

		if(isLoggingActive)
			LOGGER.info(" COMMAND: " + Conversions.hexBytetoHexString(command));

		if (isSecureMessagingActive) {
			byte[] encryptedCommand = createEncryptedCommand(command);


			if(isLoggingActive)
				LOGGER.info("ENC_COMMAND: " + Conversions.hexBytetoHexString(encryptedCommand));

			cardResponse = mCardChannel.transmit(new CommandAPDU(encryptedCommand));

			// In secure-messaging mode, a bare 2-byte reply carries no protected payload. Any
			// status other than 9000 is thrown here, before decryption is attempted. A bare 9000
			// is still passed to createDecryptedCommand.
			if (cardResponse.getBytes().length == 2) {
				if (cardResponse.getSW() != 0x9000) {
					throw new AkisSWException(cardResponse.getSW());
				}
			}

			if(isLoggingActive)
				LOGGER.info("ENC_RESPONSE: " + Conversions.hexBytetoHexString(cardResponse.getBytes()));

			// The decrypted bytes must form a valid response APDU ending in a status word, since
			// ResponseAPDU rejects arrays shorter than 2 bytes.
			cardResponse = new ResponseAPDU(createDecryptedCommand(cardResponse.getBytes()));

		} else {
			cardResponse = mCardChannel.transmit(new CommandAPDU(command));
		}


		if(isLoggingActive)
			LOGGER.info("RESPONSE: " + Conversions.hexBytetoHexString(cardResponse.getBytes()));


		if (cardResponse == null) {
			throw new AkisCIFException("Response is NULL");	
		}

		// collect the remaining data while the card answers 61xx
		byte[] rData = null;
		ResponseAPDU moreCardResponse;

		// getResponse re-enters sendCommand, so any further 61xx is collected inside that nested
		// call. The nested call returns only with 9000, so this loop finishes in one round with
		// the existing and remaining data joined. INS 0x18 is excluded from chaining.
		while (cardResponse.getSW() >= 0x6100 && cardResponse.getSW() <= 0x61FF && command[INS] != 0x18) {
			moreCardResponse = getResponse((byte) cardResponse.getSW2());
			byte[] moreData = moreCardResponse.getData();
			byte[] existingData = cardResponse.getData();
			rData = new byte[existingData.length + moreData.length];

			System.arraycopy(existingData, 0, rData, 0, existingData.length);
			System.arraycopy(moreData, 0, rData, existingData.length, moreData.length);
			cardResponse = new ResponseAPDU(moreCardResponse.getBytes());
		}

		// When chaining happened, the joined data is rebuilt into a response with 9000 appended,
		// so callers see one complete reply.
		if (rData != null) {
			int len = rData.length;
			byte[] bufferData = new byte[len + 2];
			System.arraycopy(rData, 0, bufferData, 0, rData.length);
			bufferData[len] = (byte) 0x90;
			bufferData[len + 1] = 0x00;
			cardResponse = new ResponseAPDU(bufferData);
		}

		// For INS 0x18, a 61xx reply is handed back untouched, and the caller is left to deal with
		// the pending data.
		if (command[INS] == 0x18 && cardResponse.getSW1() == 0x61) {
			return cardResponse;
		}

		if((cardResponse.getSW() != 0x9000)) {
			throw new AkisSWException(cardResponse.getSW());
		}

		return cardResponse;
	}
	
	
	/**
	 * Same secure-messaging wrapping as sendCommand, but sent through the channel's control call
	 * and returned as raw bytes, with no 61xx chaining.
	 */
	public byte[] sendCommandWithControl(byte[] command)
			throws AkisCIFException, AkisCardException, AkisSWException {
		byte[] rData;
		byte[] encryptedCommand;

		if(isLoggingActive)
			LOGGER.info("COMMAND: " + Conversions.hexBytetoHexString(command));

		if (isSecureMessagingActive) {
			encryptedCommand = createEncryptedCommand(command);


			if(isLoggingActive)
				LOGGER.info("ENC_COMMAND: " + Conversions.hexBytetoHexString(encryptedCommand));

			rData = mCardChannel.control(encryptedCommand);


			// The status is checked only when the reply is exactly 2 bytes. Longer replies are
			// returned as received, with the status bytes still at the end.
			if (rData.length == 2) {
				if (rData[rData.length - 2] != (byte) 0x90 || rData[rData.length - 1] != (byte) 0x00) {
					// Status word from two bytes: for 6A 82, (0x6A << 8) + 0x82 = 0x6A82. The &
					// 0xFF stops sign extension of bytes above 0x7F.
					int SW = (rData[rData.length - 2] & 0xFF) << 8;
					SW += rData[rData.length - 1] & 0xFF;
					throw new AkisSWException(SW);
				}
			}

			if(isLoggingActive)
				LOGGER.info("ENC_RESPONSE: " + Conversions.hexBytetoHexString(rData));

			// Decrypts the whole reply, status bytes included. In this branch the decrypted bytes
			// are what is returned.
			rData = createDecryptedCommand(rData);

		} else {
			rData = mCardChannel.control(command);

			if (rData.length == 2) {
				if (rData[rData.length - 2] != (byte) 0x90 || rData[rData.length - 1] != (byte) 0x00) {
					int SW = (rData[rData.length - 2] & 0xFF) << 8;
					SW += rData[rData.length - 1] & 0xFF;
					throw new AkisSWException(SW);
				}
			}

			if(isLoggingActive)
				LOGGER.info("RESPONSE: " + Conversions.hexBytetoHexString(rData));
		}

		return rData;
	}
	
	
	public byte[] sign(Algorithm algorithm, Algorithm mechanism, byte prlk, byte[] textPart)
			throws AkisCIFException {
		throw new UnsupportedVersionException();

	}
	
	/**
	 * Returns true only for the seven versions compared below, and false for all others. It needs
	 * a non-null version.
	 */
	public boolean supportsExtendedLength() {
		// Method below returns true for:
		// Gezgin v1.0 inf
		// Gezgin v1.0 NXP
		// Gezgin v0.1 NXP
		// Gezgin v1.1 INF
		// Gezgin v1.1 NXP
		// Gezgin v2.0 NXP
		// V30_UEKAE_INF

		int versionInt = this.getVersion().getValue();

		return (versionInt == Version.GEZGIN_V10_UEKAE_INF.getValue()
				|| versionInt == Version.GEZGIN_V10_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V01_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V11_UEKAE_INF.getValue()
				|| versionInt == Version.GEZGIN_V11_UEKAE_NXP.getValue()
				|| versionInt == Version.GEZGIN_V20_UEKAE_NXP.getValue()
				|| versionInt == Version.V30_UEKAE_INF.getValue());
	}

	
	public byte[] symmetricOperation(Algorithm algorithm, byte operation, byte[] iv, boolean makePadding)
			throws AkisCIFException {
		throw new UnsupportedVersionException();
	}
	
	
	public void terminateCardUsage() {
		throw new UnsupportedVersionException();
	}

	
	public void unlockDFPIN(byte sdoId, byte[] unblock, byte adminSdoId, byte[] adminAuth) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	
	public void unlockMFPIN(byte sdoId, byte[] unblock, byte adminSdoId, byte[] adminAuth) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	
	public void updateBinaryFile(byte[] data, int offset) {
		throw new UnsupportedVersionException();
	}

	
	public void updatePrivateKey(RSAKey rsaKey) {
		throw new UnsupportedVersionException();
	}

	
	public void updatePublicKey(RSAKey rsaKey) {
		throw new UnsupportedVersionException();
	}

	
	public void updateRecordFile(byte recordNo, byte[] data) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	
	public void updateSymmetricKey(SymmetricKey symmetricKey) {
		throw new UnsupportedVersionException();
	}

	
	public void verifyCertificate(Algorithm algorithm, Algorithm mechanism, byte[] data) throws AkisCIFException {
		throw new UnsupportedVersionException();

	}

	
	public void writePIN(PIN pinTip) {
		throw new UnsupportedVersionException();
	}

	
	public void writePrivateKey(DiffieHellmanKey dhKey) {
		throw new UnsupportedVersionException();
	}

	
	public void writePublicKey(RSAKey rsaKey) {
		throw new UnsupportedVersionException();
	}

	
	public void writeSymmetricKey(SymmetricKey symmetricKey) {
		throw new UnsupportedVersionException();
	}

	/**
	 * The overloads from here on follow the same pattern: they throw UnsupportedVersionException
	 * unless overridden for a version that implements that variant.
	 */
	public void activate(byte[] activationPin, byte[] activationHeaders) {
		throw new UnsupportedVersionException();
	}

	public void appendRecordFile(byte[] data, byte recordNo) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void eraseBinaryFile(int offset) {
		throw new UnsupportedVersionException();
	}

	public void externalAuthenticate(Algorithm algorithm, Algorithm mechanism, byte[] compoundHeader,
			byte[] externalRandom) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public RSAKey genKeyPair(SDOHeader priv, SDOHeader pub, int keySize, byte[] mechanismParem) {
		throw new UnsupportedVersionException();
	}

	public ECCPoint genKeyPairECC(SDOHeader secretHeader,ECCParams parameters) {
		throw new UnsupportedVersionException();
	}

	public byte[] internalAuthenticate(Algorithm algorithm, Algorithm mechanism, byte preik, byte[] iauthData)
			throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public byte[] readBinaryFile(int offset, int length) {
		throw new UnsupportedVersionException();
	}

	public byte[] readRecordFile(byte recordNo, byte offset) {
		throw new UnsupportedVersionException();
	}

	public SymmetricKey readSymmetricKey(byte keyId, byte usage) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void updateBinaryFile(byte[] buffer, int offset, byte length) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void updatePrivateKey(ECCKey eccKey) {
		throw new UnsupportedVersionException();
	}

	public void updateRecordFile(byte recordNo, byte[] data, byte length) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void verifyCertificate(Algorithm algorithm, Algorithm mechanism, byte[] parameter, byte[] inData)
			throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void writePrivateKey(RSAKey rsaKey) {
		throw new UnsupportedVersionException();
	}

	public void writePublicKey(RSAKeyGezgin rsa) {
		throw new UnsupportedVersionException();
	}

	public void activate(byte[] activationPin, byte[] activationHeaders, ActivationType activationType) {
		throw new UnsupportedVersionException();
	}

	public void eraseBinaryFile(int offset, int bytesToErase) {
		throw new UnsupportedVersionException();
	}

	public byte[] externalAuthenticate(Algorithm algorithm, Algorithm mechanism, byte prlk, byte[] cipheredData)
			throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public byte[] readBinaryFile(int offset, int bytesToBeRead, byte prlk) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void updateBinaryFile(byte[] buffer, int offset, byte[] prlk) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void writePrivateKey(RSAKeyGezgin rsaKey) {
		throw new UnsupportedVersionException();
	};

	public void writePublicKey(ECCKeyGezgin keyObj) {
		throw new UnsupportedVersionException();
	};

	public void activateSecureMsging(String customerCVCKey, String customerCVCRefkey, String customerCHR)
			throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void eraseBinaryFile(int offset, int bytesToErase, byte prlk) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public byte[] readBinaryFile(int offset, int bytesToReadParam, byte[] sharedData) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void writePrivateKey(ECCKey eccKey) {
		throw new UnsupportedVersionException();
	}

	public void eraseBinaryFile(int offset, int dataPartLen, byte[] iv) throws AkisCIFException {
		throw new UnsupportedVersionException();
	}

	public void writePrivateKey(ECCKeyGezgin keyObj) {
		throw new UnsupportedVersionException();
	};

	public void format(byte[] foaid) {
		throw new UnsupportedVersionException();
	}

	public void format(byte[] foaid, byte flag) {
		throw new UnsupportedVersionException();
	}

	/**
	 * The abstract methods below must be implemented for each card version. Several are called by
	 * the shared logic above.
	 */
	public abstract void activate(byte[] activationPin);

	public abstract void changeDFPIN(byte[] dfName, byte[] oldPin, byte[] newPin);

	public abstract void changeDFPUK(byte[] dfName, byte[] oldPuk, byte[] newPuk);

	public abstract void changeMFPIN(byte[] oldPin, byte[] newPin);

	public abstract void changeMFPUK(byte[] pin, byte[] oldPuk, byte[] newPuk);

	public abstract void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType fileType,
			FileAccessRules.FileAccessRule fileAD);

	public abstract void createDFbyFID(byte[] fid, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAD);

	public abstract void createDFbyName(byte[] fid, byte[] name, FileTypes.FileType fileType,
			FileAccessRules.FileAccessRule fileAD);

	/**
	 * Receives the full wrapped reply, status bytes included. Its result is parsed by sendCommand
	 * as a ResponseAPDU, so it must end with a 2-byte status word.
	 */
	protected abstract byte[] createDecryptedCommand(byte[] response) throws AkisCIFException;

	/**
	 * Called by both send paths on the whole plain APDU whenever isSecureMessagingActive is true.
	 * Its output is sent to the card as is.
	 */
	protected abstract byte[] createEncryptedCommand(byte[] command) throws AkisCIFException;

	/**
	 * The first step of activateSecureMsging, run before generateSecureMessagingKey.
	 */
	protected abstract void decideSecureMessageKeyGeneratingKey() throws AkisCIFException;

	public abstract void deleteByFIDPathFromDF(byte[] path, FileLevel fileLevel);

	public abstract void deleteByFIDPathFromMF(byte[] path, FileLevel fileLevel);

	public abstract void deleteByFIDUnderDF(byte[] fid, FileLevel fileLevel);

	public abstract void deleteByFIDUnderMF(byte[] fid, FileLevel fileLevel);

	public abstract void deleteByNamePathFromDF(byte[] path, FileLevel fileLevel);

	public abstract void deleteByNamePathFromMF(byte[] path, FileLevel fileLevel);

	public abstract void deleteCurrent();

	public abstract void deleteDFByName(byte[] name);

	public abstract void deleteKey(int keyId);

	public abstract void deleteParentDF();

	protected abstract byte[] exchangeChallenge(byte[] challenge) throws AkisSWException;

	public abstract void externalAuthenticatePure(Algorithm algorithm, Algorithm mechanism, byte[] sharedData,
			byte prlk, byte[] data);

	public abstract byte[] generateMseData(Algorithm algorithm, Algorithm mechanism, byte[] sharedData, byte keyId,
			AuthenticationType authenticationType) throws AkisCIFException;

	/**
	 * Called by both activateSecureMsging variants while the flag is still false, so its own
	 * traffic is not wrapped.
	 */
	protected abstract void generateSecureMessagingKey() throws AkisCIFException, AkisSWException;

	protected abstract void generateSecureMessagingKey(String customerCVCKey, String customerCVCRefkey,
			String customerCHR) throws AkisCIFException;

	public abstract byte[] getChallenge(int length);

	/**
	 * getLifeCycle calls this with GetDataModes.memory and expects at least 7 bytes back.
	 */
	public abstract byte[] getData(byte mode);

	public abstract int getEmptyMemory() throws AkisCIFException;

	public abstract AkisKey[] getKeyInfos() throws AkisSWException;

	public abstract int getMaxKeyID() throws AkisSWException;

	public abstract byte[] getModulus(byte keyId);

	public abstract int getPinRemainingUsageCount();

	public abstract byte[] getPublicExponent(byte keyId);

	protected abstract byte[] getSerialGetData() throws AkisCIFException;

	/**
	 * Used by getSerial as the fallback when the first serial read fails with AkisCIFException.
	 */
	protected abstract byte[] getSerialGetDataForActivation() throws AkisCIFException, AkisSWException;

	public abstract void mse(byte keyId);

	public abstract byte[] pso(P1P2 p1p2, byte[] data);

	public abstract void putData(P1P2 p1p2, byte[] data) throws AkisCIFException;

	public abstract byte[] readFileBySelectingUnderActiveDF(byte[] fid) throws AkisSWException;

	public abstract FCI selectChildDF(byte[] fid);

	public abstract FCI selectDFByName(byte[] name);

	/**
	 * getNextCertFID relies on a missing file being reported as AkisSWException 0x6A82.
	 */
	public abstract FCI selectEFUnderDF(byte[] fid);

	public abstract FCI selectFileUnderMF(byte[] fid);

	public abstract FCI selectFromDFByPath(byte[] path);

	public abstract FCI selectFromMFByPath(byte[] path);

	/**
	 * changePhaseToAdmin, changePhaseToOperation and getFID call this first so that their commands
	 * run from the root.
	 */
	public abstract FCI selectMF();

	public abstract FCI selectParentDF();

	public abstract byte[] sign(byte[] data, byte keyId);

	public abstract void unlockDFPIN(byte[] dfName, byte[] puk, byte[] newPin);

	public abstract void unlockMFPIN(byte[] puk, byte[] newPin);

	public abstract void updateBinaryFile(byte[] data);

	public abstract void verify(byte pinId, byte[] pin, boolean isAdmin) throws AkisCIFException;

	/**
	 * changePhaseToAdmin calls this with isAdmin set to true, after selecting the MF.
	 */
	public abstract void verify(byte[] pin, boolean isAdmin);

	public abstract void verifyInit(byte[] initKey);

	public abstract void verifyPerso(byte[] persoKey);

	public abstract void verifyWithPinPad(byte pinId, boolean isAdmin) throws AkisCIFException, AkisCardException,
			AkisSWException;

	public abstract void writeBACKey(byte[] key, byte keyId, byte usage) throws AkisCIFException;

	public abstract void writePrivateKey(RSAKeyFields keyFields, int keyId);

	public abstract void writePublicKey(RSAKeyFields keyFields, int keyId);
}
