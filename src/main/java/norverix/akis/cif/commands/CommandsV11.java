/*
 * Builds and sends ISO 7816 command APDUs for one family of smart-card versions, filling in the
 * abstract command set with version-specific byte layouts. Many public methods assemble a header
 * and data buffer and hand it to the inherited sendCommand; several first select the master file,
 * or a file under it, so the command acts on the right directory. A secure-messaging channel is
 * set up in two steps: decideSecureMessageKeyGeneratingKey picks an RSA public key by version,
 * then generateSecureMessagingKey sends an encrypted random challenge and derives the triple-DES
 * key that createEncryptedCommand and createDecryptedCommand use. Operations these versions lack
 * throw UnsupportedVersionException instead of reaching the card.
 */
package norverix.akis.cif.commands;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileIDs;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.KeyType;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CommandsV11 extends AbstractAkisCommands{

	/**
	 * Null until decideSecureMessageKeyGeneratingKey parses the version's embedded key.
	 * generateSecureMessagingKey encrypts its challenge with it, so calling that method first
	 * makes cipher.init fail, and the failure surfaces as AkisCIFException.
	 */
	protected PublicKey currentSecureMessagingGeneratingKey = null;

	public CommandsV11(ICommandTransmitter cardChannel, Version version) {
		super(cardChannel,version);
		// These are version-specific byte values that the inherited command builders read. The PSO
		// pairs are the P1/P2 bytes that pso receives; sign, for example, uses the cds pair 9E 9A.
		phaseBytePosition = 8;

		pso_param.cds = new P1P2((byte) 0x9e,(byte) 0x9a);
		pso_param.vds = new P1P2((byte) 0x00,(byte) 0xa8);
		pso_param.enc = new P1P2((byte) 0x86,(byte) 0x80);
		pso_param.dec = new P1P2((byte) 0x80,(byte) 0x86);
		pso_param.ccc = new P1P2((byte) 0x8e,(byte) 0x80);
		pso_param.vcc = new P1P2((byte) 0x00,(byte) 0xa2);

		fileAccessRules = new FileAccessRules((byte)0xbf,(byte)0xb3,(byte)0xff,(byte)0x00);
		fileTypes = new FileTypes((byte)0x80,(byte)0x41,(byte)0x43,(byte)0x45);
	}

	@Override
	public void activate(byte[] key) {
		// Each method here that only throws UnsupportedVersionException sends nothing to the card,
		// so the failure comes before any card state changes.
		throw new UnsupportedVersionException();
	}

	@Override
	public void changeDFPIN(byte[] fileId, byte[] oldPIN, byte[] newPIN) {
		changeDFPINPUK(fileId, false, oldPIN, newPIN);
	}

	@Override 
	public void changeDFPUK(byte[] fileId, byte[] oldPUK, byte[] newPUK) {
		changeDFPINPUK(fileId, true, oldPUK, newPUK);
	}

	/**
	 * Builds CHANGE REFERENCE DATA (INS 24) as header, old length, old value, new length, new
	 * value. P2 is 0x82 for the PUK and 0x00 for the PIN. With a 4-byte old value and a 6-byte new
	 * value, Lc is 12 and the buffer is 17 bytes. Each value length must fit in one byte.
	 */
	private void changeDFPINPUK(byte[] fileId, boolean changePUK, byte oldPINPUK[], byte newPINPUK[]) {
		byte[] command = {0,0x24,0,0,0};
		if (changePUK)
			command[3]=(byte)0x82;
		command[4] = (byte) (newPINPUK.length + oldPINPUK.length + 2);
		byte[] data = new byte[command.length + newPINPUK.length + oldPINPUK.length + 2];
		System.arraycopy(command, 0, data, 0, command.length);
		byte oldLength[]={(byte) oldPINPUK.length};
		System.arraycopy(oldLength, 0, data, command.length, oldLength.length);
		System.arraycopy(oldPINPUK, 0, data, command.length + oldLength.length, oldPINPUK.length);
		byte newLength[]={(byte) newPINPUK.length};
		System.arraycopy(newLength, 0, data, command.length + oldLength.length + oldPINPUK.length, newLength.length);
		System.arraycopy(newPINPUK, 0, data, command.length + oldLength.length + oldPINPUK.length + newLength.length, newPINPUK.length);
		// The file is selected by FID directly under the master file, so the MF must be current
		// first; the change then applies within that DF.
		selectMF();
		selectFileUnderMF(fileId);
		sendCommand(data);
	}
	
	@Override
	public void changeMFPIN(byte[] puk, byte[] newPIN) {
		// The PUK is passed both as the admin credential and as the old value, so the command
		// carries the PUK in the old-value slot.
		changeMFPINPUK(false, puk, puk, newPIN);
	}

	@Override
	public void changeMFPUK(byte[] puk, byte[] oldPUK, byte[] newPUK) {
		changeMFPINPUK(true, puk, oldPUK, newPUK);
	}

	/**
	 * Same layout as the DF variant, but P2 is 1 for the PIN and 2 for the PUK. Between selecting
	 * the MF and sending, the card is switched into the admin phase with the PUK.
	 */
	private void changeMFPINPUK(boolean changePUK, byte puk[], byte[] oldPINPUK, byte newPINPUK[]) {
		byte[] command = {0,0x24,0,1,0};
		if (changePUK)
			command[3]=2;
		command[4] = (byte) (newPINPUK.length + oldPINPUK.length + 2);
		byte[] data = new byte[command.length + newPINPUK.length + oldPINPUK.length + 2];
		System.arraycopy(command, 0, data, 0, command.length);
		byte oldLength[]={(byte) oldPINPUK.length};
		System.arraycopy(oldLength, 0, data, command.length, oldLength.length);
		System.arraycopy(oldPINPUK, 0, data, command.length + oldLength.length, oldPINPUK.length);
		byte newLength[]={(byte) newPINPUK.length};
		System.arraycopy(newLength, 0, data, command.length + oldLength.length + oldPINPUK.length, newLength.length);
		System.arraycopy(newPINPUK, 0, data, command.length + oldLength.length + oldPINPUK.length + newLength.length, newPINPUK.length); 
		selectMF();
		changePhaseToAdmin(puk);
		sendCommand(data);
	}
	
	@Override
	public void createBinaryEFbySFI(byte[] data,byte SFI,FileTypes.FileType fileType,FileAccessRules.FileAccessRule fileAccessRule) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void createDFbyFID(byte[] DFname, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAccessRule) {
		// Sends the first two bytes of DFname as the data field with Lc 2; an array shorter than
		// two bytes throws ArrayIndexOutOfBoundsException.
		byte[] command = {0,(byte)0xe0,0,0,2,0,0};
		command[5] = DFname[0];
		command[6] = DFname[1];
		sendCommand(command);
	}

	@Override
	public void createDFbyName(byte[] DFname, byte[] ID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAccessRule) {
		byte[] command = {0,(byte)0xe0,0,0,0};
		command[4] = (byte)ID.length;
		byte[] data = new byte[command.length+ID.length];
		System.arraycopy(command, 0, data, 0, command.length);
		System.arraycopy(ID, 0, data, command.length, ID.length);
		sendCommand(data);
	}
	
	/**
	 * Turns a secure-messaging response back into plain data followed by the two status bytes.
	 * Inputs under 3 bytes are returned untouched. When the length mod 8 is 0 or 1, the largest
	 * multiple of 8 is deciphered. When it is 2, the trailing two status bytes are dropped before
	 * deciphering. Any other remainder means no cryptogram, and only the last two bytes are
	 * returned. For example, a 26-byte input gives 26 % 8 = 2, so bytes 0..23 are deciphered.
	 */
	@Override
	protected byte[] createDecryptedCommand(byte[] data) throws AkisCIFException { 
		byte[] x = null;
		if(data.length < 3)
			return data;
		else if ((data.length % 8 <= 2)){			
			if(data.length % 8 < 2){
				x = new byte[data.length - (data.length % 8)];
				System.arraycopy(data, 0, x, 0, x.length);
				x = Crypto.triDes(secureMessagingKey_ABA, x, false);
			}
			else {
				x = new byte[data.length - (2)];
				System.arraycopy(data, 0, x, 0, x.length);
				x = Crypto.triDes(secureMessagingKey_ABA, x, false);
			}
			
			if (x == null || x.length == 0)
				return null;
			// A block starting 86 holds a one-byte length and that many data bytes. If a 99 object
			// follows, its two value bytes, two past its tag, are appended so the result is data
			// then status. For x = 86 03 a b c 99 02 90 00 the result is a b c 90 00; with no 99
			// object the last two bytes stay zero.
			if (x[0] == (byte)0x86){
				int len = (int)(0xFF & x[1]);
				byte[] cryptogram = new byte[len+2];
				int i=0;
				for(; i<len; i++)
					cryptogram[i] = x[i + 2];
				if (x[2+i] == (byte)0x99) {
					cryptogram[i] = x[i + 4];
					cryptogram[i+1] = x[i + 5];
				}
				x = cryptogram;
			}
			else if (x[0] == (byte) 0x99){
				byte[] cryptogram = new byte[2];
				int i=0;
				for(; i<cryptogram.length; i++)
					cryptogram[i] = x[i+2];
				
				x = cryptogram;
			}
			else {
				byte[] cryptogram = new byte[x.length];
				System.arraycopy(x, 0, cryptogram, 0, cryptogram.length);
				
				x = cryptogram;
			}
		}
		else {
			x = new byte[2];
			x[0]=data[data.length-2];
			x[1]=data[data.length-1];
		}

		return x;		
	}


	/**
	 * Wraps a plain APDU for secure messaging. The body after the header is rebuilt as tag 86
	 * (length, data) and/or tag 96 (01, Le), zero-padded to a multiple of 8 and triple-DES
	 * enciphered in place from offset 5, and Lc is replaced by the cryptogram length. The Case
	 * variable runs 0..3 for ISO cases 1..4. The whole command must fit the 256-byte work buffer.
	 */
	@Override
	protected byte[] createEncryptedCommand(byte[] command) throws AkisCIFException{
		byte[] encryptedCmd = null;
		// Initialize Le value to -1
		int Le = -1;
		// Take Le value if present.
		if (command.length >= 5){
			// If lc does not exist and command is in form of Case 2.
			if (command.length == 5){
				Le = command[command.length-1] & 0xFF;
			}
			// if lc exists and Le follows lc in command, and command is in form of Case 4.
			else if(command.length > 5 && (command[4] & 0xFF) < command.length - 5) {
				Le = command[command.length-1] & 0xFF;
			}
		}
		
		int Case = 0;
		// A 4-byte header-only command leaves Le at -1 and gives Case 0. Exactly 5 bytes is read
		// as header plus Le. A longer command counts as having Le only when Lc is smaller than the
		// bytes after it.
		if (command.length <= 5 && Le < 0)
			Case = 0;
		else if (command.length <= 5 && Le >= 0)
			Case = 1;
		else if (command.length > 5 && Le < 0)
			Case = 2;
		else if (command.length > 5 && Le >= 0)
			Case = 3;

		// encryptedLength: length of the enciphered block, effectiveLength: length of the whole resulting command
		int encryptedLength = 0, effectiveLength = 0, start = 5;
		byte[] newCommand = new byte[256];
		System.arraycopy(command, 0, newCommand, 0, command.length);
		// Sets bit 04 of the class byte, which ISO 7816-4 uses to mark secure messaging. It is set
		// even for case 0, which is otherwise sent unchanged.
		newCommand[0] |= 0x04;
		// ISO case 1
		if (Case == 0) {
			effectiveLength = command.length;
			start = 5;
		}
		// ISO case 2
		else if (Case == 1) {
			// The 96 01 Le object fills bytes 5..7, and bytes 8..12 are zeroed as padding to one
			// 8-byte block. Byte 13 stays outside the cryptogram as a zero Le, giving 14 bytes in
			// all.
			encryptedLength = 8;
			newCommand[4] = (byte) encryptedLength;
			newCommand[5]= (byte)0x96;
			newCommand[6]= (byte)0x01;
			newCommand[7]= (byte)Le;
			newCommand[13]=(byte)0x00;
			start =8;
			effectiveLength=14;
		}
		// ISO case 3
		else if (Case == 2) {
			// The body is 86, length, data, which is command.length - 3 bytes. With Lc 3 (an
			// 8-byte command), the body is 5 bytes, padded to 8 and enciphered over bytes 5..12;
			// the result is 13 bytes with no Le.
			int x_len = command.length-5;
			int length = command.length-3;
			if(length % 8 > 0)
				encryptedLength = length + (8 - (length % 8));
			else
				encryptedLength = length;

			newCommand[4] = (byte) encryptedLength;
			newCommand[5]= (byte)0x86;
			newCommand[6] = (byte) x_len;
			
			for (int i = 0; i < x_len; i++) 
				newCommand[7+i] = command[5+i];
			
			start = command.length+2;
			effectiveLength=encryptedLength+5;
		}
		// ISO case 4
		else if (Case == 3) {
			// Here the last input byte is Le, so the data is command.length - 6 bytes and the body
			// (86 object plus 96 01 Le) is command.length - 1 bytes. With Lc 3 and Le present (a
			// 9-byte command), the body is exactly 8 bytes, so no padding is added. A zero Le at
			// byte 13 then follows the cryptogram, giving 14 bytes.
			int x_len = command.length-6;
			int length = command.length-1;
			if(length % 8 > 0)
				encryptedLength = length + (8 - (length % 8));
			else
				encryptedLength = length;

			newCommand[4] = (byte) encryptedLength;
			newCommand[5]= (byte)0x86;
			newCommand[6] = (byte) x_len;
			
			for (int i = 0; i < x_len; i++) 
				newCommand[7+i] = command[5+i];
			
			newCommand[command.length+1]=(byte)0x96;
			newCommand[command.length+2]=(byte)0x01;
			newCommand[command.length+3]=(byte)Le;
			newCommand[command.length+4]=(byte)0x00;
			
			start = command.length+5;
			effectiveLength=encryptedLength+6;
		}
		
		// if case 0 not encrypt
		if(encryptedLength > 0){

			// Zero padding is written from the end of the body up to the block boundary before
			// enciphering. In case 4, the zero already written at command.length+4 ends up either
			// as padding or as the trailing Le.
			for (int i = start; i < 5+encryptedLength ; i++) 
				newCommand[i] = 0x00;
			
			byte [] temp = new byte[encryptedLength];
			System.arraycopy(newCommand, 5, temp, 0, temp.length);			
			temp = Crypto.triDes(secureMessagingKey_ABA, temp, true);
			// A null result from Crypto.triDes is returned as null, so no partly built command is
			// sent.
			if (temp == null)
				return null;				
			System.arraycopy(temp, 0, newCommand, 5, temp.length);
		}
		// Trims the work buffer to the computed length; for case 0 this is the input length, with
		// only the class bit changed.
		encryptedCmd = new byte[effectiveLength];
		System.arraycopy(newCommand, 0, encryptedCmd, 0, encryptedCmd.length);
		
		return encryptedCmd;
		
	}

	/**
	 * Must run before generateSecureMessagingKey. The version picks one of the RSA public keys
	 * held by SecureMessaging, parsed as a DER X.509 SubjectPublicKeyInfo. Versions outside the
	 * listed ones throw UnsupportedVersionException and leave the stored key unchanged. Any
	 * parsing failure is rethrown as AkisCIFException carrying the cause's text.
	 */
	@Override
	public void decideSecureMessageKeyGeneratingKey() throws AkisCIFException {
		byte[] modBytes = null;

		if (version == Version.V11_UEKAE_INF || version == Version.V12_UEKAE_INF || version == Version.V12_UEKAE_NXP) {
			modBytes = new SecureMessaging().RSAPubKey1024_Akis12;
		} else if (version == Version.V121_UEKAE_INF || version == Version.V121_UEKAE_NXP) {
			modBytes = new SecureMessaging().RSAPubKey1024_Akis121;
		} else if (version == Version.V122_UEKAE_INF || version == Version.V122_UEKAE_NXP) {
			modBytes = new SecureMessaging().RSAPubKey1024_Akis122;
		} else if (version == Version.V13_UEKAE_INF) {
			modBytes = new SecureMessaging().RSAPubKey1024_Akis13;
		} else
			throw new UnsupportedVersionException();

		try {
			X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(modBytes);
			KeyFactory keyFact = KeyFactory.getInstance("RSA");
			currentSecureMessagingGeneratingKey = keyFact.generatePublic(pubKeySpec);
		} catch (Exception e) {
			throw new AkisCIFException("X509 Encoding Failed: " + e);
		}
	}

	@Override
	public void deleteByFIDPathFromDF(byte[] path, FileLevel dos) {
		// INS is 11 for a DF and 16 otherwise, and the path goes as the data field with Lc set to
		// its length.
		byte l = (dos == FileLevel.DF) ? (byte) 0x11 : (byte) 0x16;
		byte[] command = {0,l,0,0,0};
		command[4] = (byte)path.length;
		byte[] data = new byte[command.length+path.length];
		System.arraycopy(command, 0, data, 0, command.length);
		System.arraycopy(path, 0, data, command.length,path.length);
		sendCommand(data);
	}

	@Override
	public void deleteByFIDPathFromMF(byte[] path, FileLevel dos) {
		// Builds exactly the same bytes as deleteByFIDPathFromDF.
		byte l = (dos == FileLevel.DF) ? (byte) 0x11 : (byte) 0x16;
		byte[] command = {0,l,0,0,0};
		command[4] = (byte)path.length;
		byte[] data = new byte[command.length+path.length];
		System.arraycopy(command, 0, data, 0, command.length);
		System.arraycopy(path, 0, data, command.length,path.length);
		sendCommand(data);
	}

	@Override
	public void deleteByFIDUnderDF(byte[] fileId, FileLevel dos) {
		// Uses class byte 80 and P1 01 for a DF or 02 otherwise. Exactly the first two bytes of
		// fileId form the data field.
		byte p1 = (dos == FileLevel.DF) ? (byte) 0x01 : (byte) 0x02;
		byte l = (dos == FileLevel.DF) ? (byte) 0x11 : (byte) 0x16;
		byte[] data = new byte[7];
		data[0] = (byte) 0x80;
		data[1] = l;
		data[2] = p1;
		data[3] = 0x00;
		data[4] = 0x02;
		System.arraycopy(fileId, 0, data, 5, 2);
		sendCommand(data);
	}

	@Override
	public void deleteByFIDUnderMF(byte[] fileId, FileLevel dos) {
		// Same as deleteByFIDUnderDF, but P1 is fixed at 00.
		byte l = (dos == FileLevel.DF) ? (byte) 0x11 : (byte) 0x16;
		byte[] data = new byte[7];
		data[0] = (byte) 0x80;
		data[1] = l;
		data[2] = 0x00;
		data[3] = 0x00;
		data[4] = 0x02;
		System.arraycopy(fileId, 0, data, 5, 2);
		sendCommand(data);
	}

	@Override
	public void deleteByNamePathFromDF(byte[] eFdfPath, FileLevel dos) {
		// Uses class byte 00 with the name path as data. Arrays.copyOf pads the 5-byte header with
		// zeros to the full length before the path is copied in after it.
		byte l = (dos == FileLevel.DF) ? (byte) 0x11 : (byte) 0x16;
		byte[] data = new byte[5];
		data[0] = 0x00;
		data[1] = l;
		data[2] = 0x00;
		data[3] = 0x00;
		data[4] = (byte) eFdfPath.length;
		byte[] commandData = Arrays.copyOf(data, (data.length + eFdfPath.length));
		System.arraycopy(eFdfPath, 0, commandData, data.length, eFdfPath.length);
		sendCommand(commandData);
	}

	@Override
	public void deleteByNamePathFromMF(byte[] eFdfPath, FileLevel dos) {
		// Builds exactly the same bytes as deleteByNamePathFromDF.
		byte l = (dos == FileLevel.DF) ? (byte) 0x11 : (byte) 0x16;
		byte[] data = new byte[5];
		data[0] = 0x00;
		data[1] = l;
		data[2] = 0x00;
		data[3] = 0x00;
		data[4] = (byte) eFdfPath.length;
		byte[] commandData = Arrays.copyOf(data, (data.length + eFdfPath.length));
		System.arraycopy(eFdfPath, 0, commandData, data.length, eFdfPath.length);
		sendCommand(commandData);

	}


	@Override
	public void deleteCurrent() {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteDFByName(byte[] child) {
		// Always uses INS 11, the DF form of the delete commands above.
		byte[] data = new byte[5];
		data[0] = 0x00;
		data[1] = 0x11;
		data[2] = 0x00;
		data[3] = 0x00;
		data[4] = (byte) child.length;
		byte[] commandData = Arrays.copyOf(data, (data.length + child.length));
		System.arraycopy(child, 0, commandData, data.length, child.length);
		sendCommand(commandData);

	}

	@Override
	public void deleteKey(int ID) {
		// A header-only command whose P1 carries the low eight bits of ID, so IDs above 255 wrap.
		byte[] command = new byte[4];

		command[0] = (byte) 0x80;
		command[1] = (byte) 0x1e;
		command[2] = (byte) ID;
		command[3] = 0x00;
		sendCommand(command);

	}

	@Override
	public void deleteParentDF() {
		throw new UnsupportedVersionException();
	}

	@Override
	protected byte[] exchangeChallenge(byte[] challenge){
		// Lc is fixed at 0x80 (128), the size of a 1024-bit RSA cryptogram. Index 0x85 is then the
		// last byte, where Le 0x10 asks for 16 bytes back. The challenge copy covers bytes 5..132
		// and so leaves Le in place; this layout holds only for a 128-byte challenge.
		byte[] command = new byte[6+challenge.length];
		command[0] = (byte) 0x80;
		command[1] = (byte) 0x86;
		command[2] = 0x00;
		command[3] = 0x00;
		command[4] = (byte) 0x80;
		command[0x85] =0x10;
		System.arraycopy(challenge, 0, command, 5, challenge.length);
		ResponseAPDU response = sendCommand(command); 
		return response.getData();
	}

	@Override
	public void externalAuthenticatePure(Algorithm algorithm,
			Algorithm pinAlgorithm, byte[] key, byte keyNo, byte[] data) {
		throw new UnsupportedVersionException();

	}

	@Override
	public byte[] generateMseData(Algorithm algorithm, Algorithm pinAlgorithm,
			byte[] key, byte keyNo, AuthenticationType authenticationType) {
		throw new UnsupportedVersionException();
	}

	/**
	 * Sends a random 16-byte challenge, encrypted under the key chosen by
	 * decideSecureMessageKeyGeneratingKey, and XORs it with the first 16 bytes of the card's
	 * reply. The 24-byte triple-DES key is stored as K1 K2 K1, with bytes 16..23 repeating bytes
	 * 0..7. A reply shorter than 16 bytes throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void generateSecureMessagingKey() throws AkisCIFException {
		byte[] response = null;
		byte[] challenge = new byte[16];
		byte[] encryptedChallenge;

		SecureRandom rand = new SecureRandom();
		rand.nextBytes(challenge);
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, currentSecureMessagingGeneratingKey);
			encryptedChallenge = cipher.doFinal(challenge);
		} catch (Exception e) {
			throw new AkisCIFException("Encryption Failed: " + e);
		}

		response = exchangeChallenge(encryptedChallenge);
		if(response == null)
			throw new AkisCIFException("Exchange Challenge returns NULL");

		for (int i = 0; i < 16; i++)
			secureMessagingKey_ABA[i] = (byte) (challenge[i] ^ response[i]);
		for (int i = 0; i < 8; i++)
			secureMessagingKey_ABA[i + 16] = (byte) (challenge[i] ^ response[i]);
	}
	
	@Override
	public byte[] getChallenge(int length) {
		throw new UnsupportedVersionException();
	}

	@Override
	public byte[] getData(byte tag) {
		byte[] command = new byte[5];
		command[0] = (byte) 0x00;
		command[1] = (byte) 0xCA;
		command[2] = 0x01;
		command[3] = 0x00;
		command[4] = 0x00;
		int a = 0;
		if (tag == GetDataModes.copyright) {
			a = 23;
		}
		else if (tag == GetDataModes.chip) {
			a = 2;
		} 
		else if (tag == GetDataModes.atr) {
			a = 18;
		} 
		else if (tag == GetDataModes.memory) {
			a = 11;
		} 
		else if (tag == GetDataModes.cardType) { 
			a = 1;
		} 
		else if (tag == GetDataModes.system) {
			a = 81;
		} else if (tag == GetDataModes.romCheckSum) {
			a = 2;
		}
		command[3] = tag;		
		command[4] = (byte) a;
		ResponseAPDU response = sendCommand(command);
		return response.getData();
	}
	
	@Override
	public int getEmptyMemory() {
		int size = 0;

		byte[] data = getData(GetDataModes.system);

		size = 256 * ((int) 0xFF & data[76]) + ((int) 0xFF & data[77]);
		size = 256 * size + ((int) 0xFF & data[78]);
		return size;
	}

	/**
	 * The reply gives a key count at byte 2, then one 4-byte entry per key from byte 5, with the
	 * ID at entry offset 0 and a type byte at offset 2. If the low five bits of the type byte are
	 * all set, the key is private RSA; this is checked before bits 0x60, which mean public RSA.
	 * Anything else is UNKNOWN.
	 */
	@Override
	public AkisKey[] getKeyInfos() {
		byte[]command = {};
		ResponseAPDU response = sendCommand(command);
		byte[] data = response.getData();
		int numOfKey = data[2];
		AkisKey[] list = new AkisKey[numOfKey];
		for (int i = 0; i < numOfKey; i++) 
		{
			byte id = data[5 + i * 4];
			byte priudsn = data[7 + i * 4];
			KeyType key_type;
			if ((priudsn & 0x1F) == 0x1F)
				key_type = KeyType.PRIVATE_RSA;
			else if ((priudsn & 0x60) == 0x60)
				key_type = KeyType.PUBLIC_RSA;	
			else
				key_type = KeyType.UNKNOWN;
			list[i] = new AkisKey(id,key_type);
		}
		return list;
	}

	@Override
	public int getMaxKeyID() throws AkisSWException {
		int max = 0;
		byte command[] = new byte[0];
		ResponseAPDU response = null;
		try {
			response = sendCommand(command);
		} catch (AkisSWException ex) {
			if (ex.getErrorCode() == 0x6419)
				return 0;
			throw ex;
		}

		byte[] data = response.getData();
		int numOfKey = data[2];		
		for (int i = 0; i < numOfKey; i++) {
			byte id = data[5 + i * 4];
			if (id > max)
				max = id;
		}
		return max;
	}

	@Override
	public byte[] getModulus(byte keyNo) {
		byte[]command = {};
		ResponseAPDU response = sendCommand(command);
		return response.getData();	
	}
	

	@Override
	public int getPinRemainingUsageCount() {
		byte command[] = new byte[0];
		ResponseAPDU response = null;
		try {
			response = mCardChannel.transmit(new CommandAPDU(command));
		} catch (Exception e) {
			if(e.getMessage().contains(""))
				response = null;
			else
				throw new RuntimeException();
		}
		
		int pinTryCount = response.getBytes()[1];
		return (pinTryCount & 0xF); 
	}
	
	@Override
	public byte[] getPublicExponent(byte keyNo) {
		byte[] command = {};
		ResponseAPDU response = sendCommand(command);
		return response.getData();
	}

	@Override
	public byte[] getSerial() throws AkisCIFException { 
		byte[] serial = null;
		try{
			serial = getSerialByKartTest();
		}
		catch (AkisCIFException | AkisSWException e){
			serial = getSerialGetDataForActivation();
		}
		return serial;
	}

	@Override
	protected byte[] getSerialGetData() throws AkisCIFException {
		byte[] data = getData(GetDataModes.system);
		byte[] serial = new byte[8];
		if(data.length < 69)
			throw new AkisCIFException("Serial number can not be read. Get Data command returned insufficient length data.");
		//serial NO offseti 57 bayt uzunluğu 8 bayt
		System.arraycopy(data, 57, serial, 0, 8);
		return serial;
	}
	
	@Override
	protected byte[] getSerialGetDataForActivation() throws AkisCIFException {
		byte[] data = getData(GetDataModes.system);
		byte[] serial = new byte[8];
		if(data.length < 69)
			throw new AkisCIFException("Serial number can not be read. Get Data command returned insufficient length data.");

		if (manufacturer.equals(Manufacturer.INF)){
			System.arraycopy(data, 59, serial, 0, 2);
			System.arraycopy(data, 63, serial, 2, 6);
		}
		else
			System.arraycopy(data, 61, serial, 0, 8);

		return serial;
	}

	@Override
	public void mse(byte keyNumber) {
		byte[] command = {0x00,0x22,(byte) 0xc3,keyNumber};
		sendCommand(command);
	}

	@Override
	public byte[] pso(P1P2 p1p2, byte[] data) {
		byte[] header = {0x00, 0x2a, p1p2.getp1(), p1p2.getp2()};
		byte[] command = new byte[header.length+data.length+2];
		System.arraycopy(header, 0, command, 0, header.length);
		command[4]=(byte) data.length;
		System.arraycopy(data, 0, command, header.length+1, data.length);
		command[command.length-1]=0x00;

		ResponseAPDU responseData = sendCommand(command);		
		return responseData.getData();
	}

	@Override
	public void putData(P1P2 p1p2, byte[] data) {
		throw new UnsupportedOperationException("putData Not implemented");
	}

	@Override
	public byte[] readFileBySelectingUnderActiveDF(byte[] path) {
		FCI fci = selectEFUnderDF(path);
		int len = fci.getFileLength(); 
		byte[] file = null;
		if (len > 0) {
			file = new byte[len];
			byte[] cmd = {0x00, (byte) 0xB0, 0x00, 0x00, 0x00};
			int n1 = len;
			int n2 = 0;
			while (n1 > 0) {
				cmd[P1] = (byte) (n2 >> 8);
				cmd[P2] = (byte) n2;
				cmd[4] = (byte) Math.min(n1, MAX_IO_READ_DATALEN);//Le
				ResponseAPDU rapdu = sendCommand(cmd);
				byte[] data = rapdu.getData();
				int k = data.length;
				System.arraycopy(data, 0, file, n2, k);
				n1 -= k;
				n2 += k;
			}
		}
		return file;
	}

	@Override
	public FCI selectChildDF(byte[] fileId) {
		byte[] data = new byte[7];
		data[0] = 0x00;
		data[1] = (byte) 0xa4;
		data[2] = 0x00;
		data[3] = 0x00;
		data[4] = 0x02;
		System.arraycopy(fileId, 0, data, 5, 2);
		ResponseAPDU rapdu = sendCommand(data);
		byte[] fcidata = rapdu.getData();
		FCI fci = new FCI(fcidata);
		return fci;
	}

	@Override
	public FCI selectDFByName(byte[] name) {
		// Sends SELECT by DF name (P1 01), with Lc set to the name length and a trailing Le of 00
		// so that the card returns the FCI.
		byte[] header = {(byte) 0x00, (byte) 0xA4, (byte) 0x01, (byte) 0x00, (byte) 0x00};
		header[4] = (byte) name.length; 
		byte[] command = new byte[header.length+name.length+1];
		System.arraycopy(header, 0, command, 0, header.length);
		System.arraycopy(name, 0, command, header.length, name.length);
		command[command.length-1]=0x00;
		ResponseAPDU responseData = sendCommand(command);	
		byte[] data = responseData.getData();
		FCI fci = new FCI(data);
		return fci;
	}

	@Override
	public FCI selectEFUnderDF(byte[] FID) {
		byte[] command = new byte[7];
		command[0] = (byte) 0x00;//CLA
		command[1] = (byte) 0xa4;//INS
		command[2] = 0;//P1
		command[3] = 0;//P2
		command[4] = 2;//Lc
		System.arraycopy(FID, 0, command, 5, 2);
		ResponseAPDU responseData = sendCommand(command);	
		byte[] fciData = responseData.getData();
		FCI fci = new FCI(fciData);
		return fci;	
	}

	/**
	 * Same SELECT by name, but with no trailing Le, and the reply is discarded.
	 */
	public void selectFileByNameUnderActiveDF(byte[] fileName) {
		byte[] header = new byte[4];
		header[0] = (byte) 0x00;
		header[1] = (byte) 0xa4;
		header[2] = (byte) 0x01;
		header[3] = (byte) 0x00;
		byte[] command = new byte[header.length+fileName.length+1];
		System.arraycopy(header, 0, command, 0, header.length);
		command[4]=(byte) fileName.length;
		
		System.arraycopy(fileName, 0, command, header.length+1, fileName.length);
		
		ResponseAPDU rapdu = sendCommand(command);
	}

	@Override
	public FCI selectFileUnderMF(byte[] FID) {
		byte[] command = new byte[7];
		command[0] = (byte) 0x00;//CLA
		command[1] = (byte) 0xa4;//INS
		command[2] = 0;//P1
		command[3] = 0;//P2
		command[4] = 2;//Lc
		System.arraycopy(FID, 0, command, 5, 2);
		ResponseAPDU responseData = sendCommand(command);		
		byte[] data = responseData.getData();
		FCI fci = new FCI(data);
		return fci;
	}

	@Override
	public FCI selectFromDFByPath(byte[] path) {
		byte[] header = {(byte) 0x00, (byte) 0xA4, (byte) 0x08, (byte) 0x00, (byte) 0x00};
		header[4] = (byte) path.length;
		byte[] command = new byte[path.length+header.length+1];
		System.arraycopy(header, 0, command, 0, header.length);
		System.arraycopy(path, 0, command, header.length, path.length);
		command[command.length-1]=0x00;
		byte[] data = sendCommand(command).getData();

		FCI fci = new FCI(data);
		return fci;
	}

	@Override
	public FCI selectFromMFByPath(byte[] path) {
		byte[] header = {(byte)0x00, (byte)0xA4, (byte)0x08, (byte)0x00, (byte)0x00};
		header[4] = (byte) path.length; 
		byte[] command = new byte[path.length+header.length+1];
		System.arraycopy(header, 0, command, 0, header.length);
		System.arraycopy(path, 0, command, header.length, path.length);
		command[command.length-1]=0x00;
		byte[] data = sendCommand(command).getData();
		FCI fci = new FCI(data);
		return fci;
	}

	@Override
	public FCI selectMF() {
		return selectFileUnderMF(FileIDs.MF);
	}

	@Override
	public FCI selectParentDF() {
		byte[] command = {};
		ResponseAPDU rapdu = sendCommand(command);
		byte[] data = rapdu.getData();

		FCI fci = new FCI(data);
		return fci;
	}


	@Override
	public byte[] sign(byte[] dataToBeSigned, byte keyNo) {
		mse(keyNo);
		return pso(pso_param.cds, dataToBeSigned);
	}
	
	@Override
	public void unlockDFPIN(byte[] fileId, byte[] puk, byte[] newPIN) {
		//Command Bytes
		byte[] command = {0x00, 0x2c, 0x00, 0x00};
		// The buffer is 5 header bytes plus two length bytes plus both values. Lc at index 4 is
		// written before the 4-byte header copy, which leaves it intact.
		byte[] newData = new byte[newPIN.length+7+puk.length];
		newData[4] = (byte) (2+puk.length+newPIN.length);
		//0,0x2c,0,0,0,len oldPUK(1 bytes),oldPUK,len newPIN(1 bytes),newPIN
		System.arraycopy(command, 0, newData, 0, command.length);
		newData[5] = (byte) puk.length;
		System.arraycopy(puk, 0, newData, 6, puk.length);
		newData[6+puk.length] = (byte) newPIN.length;
		System.arraycopy(newPIN, 0, newData, 7+puk.length, newPIN.length);
		// As when changing a DF PIN, the target DF is selected by FID under the MF before the
		// RESET RETRY COUNTER command is sent.
		selectMF();
		selectFileUnderMF(fileId);
		sendCommand(newData);	
	}
	
	@Override
	public void unlockMFPIN(byte[] puk, byte[] newPIN) {
		//Command Bytes
		byte[] command = {0x00, 0x2c, 0x00, 0x00};
		byte[] newData = new byte[newPIN.length+7+puk.length];
		newData[4] = (byte) (2+puk.length+newPIN.length);
		//0,0x2c,0,0,0,len PUK(1 bytes),PUK,len newPIN(1 bytes),newPIN
		System.arraycopy(command, 0, newData, 0, command.length);
		
		newData[5] = (byte) puk.length;//PUK length
		System.arraycopy(puk, 0, newData, 6, puk.length);//PUK
		
		newData[6+puk.length] = (byte) newPIN.length;
		System.arraycopy(newPIN, 0, newData, 7+puk.length, newPIN.length);
		// Only the MF is selected here, so the command acts at MF level.
		selectMF();	
		sendCommand(newData);	
	}

	@Override
	public void updateBinaryFile(byte[] file) {
		int n = 196;
		byte[] command = null;
		byte[] data = null;
		int len = file.length;
		int p = 0;
		ResponseAPDU rsponse;
		while (len > 0) {
			command = new byte[5];
			data = null;
			int k = n <= len ? n : len;
			command[0] = 0x00;
			command[1] = (byte) 0xd6;
			command[2] = (byte) (p >> 8);
			command[3] = (byte) p;
			command[4] = (byte) k;
			data = new byte[5+k];
			System.arraycopy(command, 0, data, 0, 5);
			System.arraycopy(file, p, data, 5, k);
			rsponse = sendCommand(data);
			p += k;
			len -= k;
		}
	}


	@Override
	public void verify(byte[] pin, boolean isPlainCommand) {
		// P2 is 01 when isPlainCommand is set, otherwise 00. The PIN is the data field, with Lc
		// equal to its length.
		byte[] command = {0x00,0x20,0x00,0x00,0x00};
		if (isPlainCommand)
			command[3] = 0x01;
		command[4] = (byte) pin.length;
		byte[] data = new byte[5+pin.length];
		System.arraycopy(command, 0, data, 0, 5);
		System.arraycopy(pin, 0, data, 5, pin.length);		
		sendCommand(data);	
	}

	@Override
	public void verifyInit(byte[] pin) {
		throw new UnsupportedVersionException();		
	}

	@Override
	public void verifyPerso(byte[] pin) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void verifyWithPinPad(byte keyNo, boolean blocked) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void writeBACKey(byte[] key, byte displayType, byte inputProtection) {
		throw new UnsupportedVersionException();
	}
	
	/**
	 * Sends key data with P1 = 80 | keyNo and the usage type in P2. Data over 230 bytes is split
	 * into 230-byte pieces, with the chaining bit 10 set in the class byte on all but the last;
	 * 500 bytes go out as 230, 230 and 40. Exactly 230 bytes fits in one unchained command.
	 */
	protected void writeKey(byte[] data, byte keyUsageType, int keyNo) {
		byte[] command = { (byte) 0x80, (byte) 0x1e, 0x00, 0x00};
		command[2] = (byte) (0x80 | keyNo);
		command[3] = keyUsageType;
		if (data.length > 230) {
			int k = 0;
			int n1 = data.length;
			int n2 = 0;
			byte[]cdata;
			boolean rest = false;
			// send in chunks of 230 bytes, marking all but the last as chained
			do {
				k = n1 > 230 ? 230 : n1;
				cdata = new byte[k + 5];
				System.arraycopy(command, 0, cdata, 0, 4);
				cdata[4] = (byte) (k);
				System.arraycopy(data, n2, cdata, 5, k);
				rest = n1 > 230;
				if (rest)
					cdata[0] |= 0x10;
				sendCommand(cdata);
				n1 -= 230;
				n2 += k;
				k = 0;
			} while (rest);
		} else { 
			byte[]cdata = new byte[data.length + 5];
			cdata[4] = (byte) data.length;
			System.arraycopy(command, 0, cdata, 0, 4);
			System.arraycopy(data, 0, cdata, 5, data.length);
			sendCommand(cdata);
		}
	}

	@Override
	public void writePrivateKey(RSAKeyFields keyFields, int keyID) {
		byte[] tmp1 = keyFields.prime_1;
		byte[] data = new byte[tmp1.length+2];
		data[0] = (byte) 0xd1;
		data[1] = (byte) tmp1.length;
		System.arraycopy(tmp1, 0, data, 2, tmp1.length);
		writeKey(data, (byte) 0xF0, keyID);

		tmp1 = keyFields.prime_2;
		data = new byte[tmp1.length+2];
		data[0] = (byte) 0xd2;
		data[1] = (byte) tmp1.length;
		System.arraycopy(tmp1, 0, data, 2, tmp1.length);
		writeKey(data, (byte) 0xF0, keyID);

		tmp1 = keyFields.exponent_1;
		data = new byte[tmp1.length+2];
		data[0] = (byte) 0xd3;
		data[1] = (byte) tmp1.length;
		System.arraycopy(tmp1, 0, data, 2, tmp1.length);
		writeKey(data, (byte) 0xF0, keyID);

		tmp1 = keyFields.exponent_2;
		data = new byte[tmp1.length+2];
		data[0] = (byte) 0xd4;
		data[1] = (byte) tmp1.length;
		System.arraycopy(tmp1, 0, data, 2, tmp1.length);
		writeKey(data, (byte) 0xF0, keyID);

		tmp1 = keyFields.coefficient;
		data = new byte[tmp1.length+2];
		data[0] = (byte) 0xd5;
		data[1] = (byte) tmp1.length;
		System.arraycopy(tmp1, 0, data, 2, tmp1.length);
		writeKey(data, (byte) 0xF0, keyID);

		tmp1 = keyFields.modBytes;
		data = new byte[tmp1.length+2];
		data[0] = (byte) 0xd7;
		data[1] = (byte) (tmp1.length > 256 ? 0x00 : tmp1.length);
		System.arraycopy(tmp1, 0, data, 2, tmp1.length);
		writeKey(data, (byte) 0xF0, keyID);
	}

	@Override
	public void writePublicKey(RSAKeyFields keyFields, int keyID) {
		byte[] tmp1 = keyFields.public_Exponent;
		byte[] data = new byte[tmp1.length+2];
		data[0] = (byte) 0xd6;
		data[1] = (byte) (tmp1.length == 256 ? 0x00 : tmp1.length);// Exponent length == 256 ise length olarak 0 girilmeli
		System.arraycopy(tmp1, 0, data, 2, tmp1.length);
		writeKey(data, (byte) 0xF0, keyID);

		tmp1 = keyFields.modBytes;
		data = new byte[tmp1.length+2];
		data[0] = (byte) 0xd7;
		data[1] = (byte) (tmp1.length == 256 ? 0x00 : tmp1.length);// tmp1.length == 256 ise length olarak 0 girilmeli
		System.arraycopy(tmp1, 0, data, 2, tmp1.length);
		writeKey(data, (byte) 0xF0, keyID);
	}

	@Override
	public void verify(byte keyNo, byte[] pinBlock, boolean blocked) {
		throw new UnsupportedVersionException();
	}
	
	@Override
	public void generateSecureMessagingKey(String kmlmKeyNumber,String kmlmBAKeyNumber,String kmlm4KeyNumber) {
		throw new UnsupportedVersionException();
	}
}
