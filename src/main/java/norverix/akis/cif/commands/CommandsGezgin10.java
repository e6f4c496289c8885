/*
 * Builds the card's ISO 7816 style command APDUs byte by byte and sends each one through the
 * inherited sendCommand, returning the response data where the operation has any. Selection
 * methods store every returned FCI in lastFCI, and readBinaryFile and readRecord read the file
 * length from it, so a select has to come before those reads. Secure messaging state lives in
 * K_SM_ENC, K_SM_MAC and SSC: generateSecureMessagingKey derives it, createEncryptedCommand and
 * createDecryptedCommand wrap and unwrap APDUs with it, and deactivateSecureMsging zeroes it. Many
 * inherited operations are not offered here and throw UnsupportedVersionException instead. Key
 * writes send a fixed sequence of SDO PUT DATA commands, and the authentication calls send an MSE
 * SET before the command that uses it.
 */
package norverix.akis.cif.commands;

import java.util.List;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.ActivationType;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.DF_EF;
import norverix.akis.cif.dataStructures.DiffieHellmanKey;
import norverix.akis.cif.dataStructures.ECCKeyGezgin;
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
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.RSAKeyGezgin;
import norverix.akis.cif.dataStructures.SDOHeaderGezgin;
import norverix.akis.cif.dataStructures.SymmetricKey;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Command set whose constructor fixes the PUT DATA and PSO P1/P2 pairs, the file access rules and
 * the file types that the rest of the class and its base class use.
 */
public class CommandsGezgin10 extends AbstractAkisCommands {
    protected byte deletableKeyType;
    protected byte undeletableKeyType;
    /**
     * Buffer for writeBACKey. It is null until the first call, which sizes it to twice that call's
     * data and fills the first half. The second call fills the second half and sends the whole
     * buffer.
     */
    private byte[] kEncKMac;
    /**
     * Session encryption key. It starts as 32 zero bytes, generateSecureMessagingKey replaces it
     * with a SHA-256 digest, and deactivateSecureMsging zeroes it in place.
     */
    protected byte[] K_SM_ENC = new byte[32];
    /**
     * Session MAC key. It is derived alongside K_SM_ENC, and deactivateSecureMsging zeroes it with
     * the same index loop, so both arrays must stay the same length.
     */
    protected byte[] K_SM_MAC = new byte[32];
    /**
     * Send sequence counter, 16 bytes. It serves as the AES input for every IV and as the prefix
     * of every MAC input, and incrementSSC advances it once per wrapped command and once per
     * unwrapped response.
     */
    protected byte[] SSC = new byte[16];

    /**
     * The P1/P2 pairs are Java signed bytes. For example, cds (-98, -102) is 0x9E, 0x9A on the
     * wire, and -128 is 0x80.
     */
    public CommandsGezgin10(ICommandTransmitter akisCardModuleHandler, Version version) {
        super(akisCardModuleHandler, version);
        this.deletableKeyType = (byte) 0;
        this.undeletableKeyType = (byte) 1;
        this.kEncKMac = null;
        // Records which byte of a phase response holds the phase value, for use by base-class
        // code.
        this.phaseBytePosition = 3;
        this.fileAccessRules = new FileAccessRules((byte) 48, (byte) 48, (byte) 48, (byte) 0);
        this.fileTypes = new FileTypes((byte) 1, (byte) 1, (byte) 1, (byte) 1);
        this.putDataParam.cardLabel = new P1P2((byte) 1, (byte) 6);
        this.putDataParam.userInfo = new P1P2((byte) 1, (byte) 9);
        this.putDataParam.setBaudRate = new P1P2((byte) 1, (byte) 10);
        this.putDataParam.company = new P1P2((byte) 1, (byte) 13);
        this.putDataParam.applicationUnit = new P1P2((byte) 1, (byte) 14);
        this.putDataParam.cardSerialNumber = new P1P2((byte) 1, (byte) 15);
        this.putDataParam.currentDate = new P1P2((byte) 1, (byte) 16);
        this.putDataParam.atrOptionalBytes = new P1P2((byte) 1, (byte) 17);
        this.pso_param.cds = new P1P2((byte) -98, (byte) -102);
        this.pso_param.vds = new P1P2((byte) 0, (byte) -88);
        this.pso_param.ccc = new P1P2((byte) -114, (byte) -128);
        this.pso_param.vcc = new P1P2((byte) 0, (byte) -94);
        this.pso_param.enc = new P1P2((byte) -122, (byte) -128);
        this.pso_param.dec = new P1P2((byte) -128, (byte) -126);
        this.pso_param.hash = new P1P2((byte) -112, (byte) -128);
        this.pso_param.cer = new P1P2((byte) 0, (byte) -66);
    }

    /**
     * Sends the challenge with an extended-length Lc: byte 4 is zero and bytes 5 and 6 hold the
     * length big-endian, so a 300-byte challenge gets 00 01 2C. The data starts at byte 7 and no
     * Le follows. The caller chooses P2, and every caller in this class passes 0.
     */
    private byte[] exchangeChallengeWithP2(byte[] challenge, byte p2Value) {
        byte[] part = {};
        part[3] = p2Value;
        byte[] cmd = new byte[challenge.length + 7];
        cmd[4] = 0;
        cmd[5] = (byte) (challenge.length >> 8);
        cmd[6] = (byte) (challenge.length & 255);
        System.arraycopy(part, 0, cmd, 0, 4);
        System.arraycopy(challenge, 0, cmd, 7, challenge.length);
        return sendCommand(cmd).getData();
    }

    /**
     * Reads one record, with P1 as the record number and P2 as the caller's reference byte, and
     * returns only the response data without the status word.
     */
    protected byte[] A_ReadRecord(byte arg, byte arg2) {
        byte[] commandApdu = {};
        commandApdu[2] = arg;
        commandApdu[3] = arg2;
        ResponseAPDU responseApdu = sendCommand(commandApdu);
        byte[] returnArray = new byte[responseApdu.getData().length];
        return responseApdu.getData();
    }

    /**
     * Appends one record. A null record is rejected before anything is sent. The record length
     * goes into a single Lc byte, so records longer than 255 bytes cannot be expressed.
     */
    protected void _appendRecord(byte[] record, byte fileDescriptor) throws AkisCIFException {
        byte[] part = {};
        if (record == null) {
            throw new AkisCIFException("Invalid parameter");
        }
        // The SFI sits in the top five bits of P2, so SFI 1 becomes 0x08. The low three bits stay
        // zero.
        part[3] = (byte) (fileDescriptor << 3);
        part[4] = (byte) record.length;
        byte[] cmd = new byte[record.length + 5];
        System.arraycopy(part, 0, cmd, 0, 5);
        System.arraycopy(record, 0, cmd, 5, record.length);
        sendCommand(cmd);
    }

    /**
     * Updates one record addressed by number. A null record is rejected, and the single-byte Lc
     * limits a record to 255 bytes.
     */
    protected void _updateRecord(byte recordNumber, byte[] record, byte sfi) throws AkisCIFException {
        byte[] part = {};
        if (record == null) {
            throw new AkisCIFException("Invalid parameter");
        }
        part[2] = recordNumber;
        part[3] = (byte) (sfi << 3);
        // Setting bit 0x04 marks P1 as an absolute record number. For example, SFI 2 with this bit
        // gives P2 0x14.
        part[3] = (byte) ((part[3] | 4) & 255);
        part[4] = (byte) record.length;
        byte[] cmd = new byte[record.length + 5];
        System.arraycopy(part, 0, cmd, 0, 5);
        System.arraycopy(record, 0, cmd, 5, record.length);
        sendCommand(cmd);
    }

    /**
     * Builds the MSE SET data for certificate verification from the padding scheme and the hash,
     * then sends the certificate with PSO using the cer parameters. Any other scheme or hash
     * throws before the card is contacted.
     */
    protected void _verifyCertificate(Algorithm algorithm1, Algorithm algorithm2, byte[] chr, byte[] certificate) throws AkisCIFException {
        byte p1Value;
        byte[] part = {};
        if (algorithm1 == Algorithm.ISO_9796_2_S_1) {
            p1Value = 5;
        } else if (algorithm1 == Algorithm.ISO_9796_2_S_2) {
            p1Value = 6;
        } else {
            throw new AkisCIFException("Invalid parameter");
        }
        if (algorithm2 == Algorithm.SHA_1) {
            // The hash bit is ORed onto the scheme value. For example, ISO_9796_2_S_2 with SHA_256
            // gives 6 | 16 = 22 (0x16).
            p1Value = (byte) (p1Value | 8);
        } else if (algorithm2 == Algorithm.SHA_256) {
            p1Value = (byte) (p1Value | 16);
        } else {
            throw new AkisCIFException("Invalid parameter");
        }
        part[2] = p1Value;
        byte[] cmd;
        // A one-byte chr is placed inside a fixed six-byte MSE template. Any other length is
        // assumed to be a 12-byte holder reference, copied after a length byte of 12, giving a
        // 17-byte template.
        if (chr.length == 1) {
            part[5] = chr[0];
            cmd = new byte[6];
            System.arraycopy(part, 0, cmd, 0, 6);
        } else {
            part[4] = 12;
            cmd = new byte[17];
            System.arraycopy(part, 0, cmd, 0, 5);
            System.arraycopy(chr, 0, cmd, 5, 12);
        }
        // MSE SET with P1 0x81 and P2 0xB6 must come before the PSO so that the card knows which
        // key and algorithm verify the certificate.
        mseSet((byte) -127, (byte) -74, cmd);
        pso(this.pso_param.cer, certificate);
    }

    @Override
    public void activate(byte[] challenge) {
        Version version = getVersion();
        // These three versions are rejected before any bytes are sent. All other versions go on to
        // the challenge exchange.
        if (version == Version.GEZGIN_V11_UEKAE_INF || version == Version.GEZGIN_V11_UEKAE_NXP || version == Version.GEZGIN_V10_UEKAE_NXP) {
            throw new UnsupportedVersionException();
        }
        exchangeChallengeWithP2(challenge, (byte) 0);
    }

    @Override
    public void activateSecureMsgingDeviceAuth(byte[] KICC_part1, byte[] SSCIFD_part1, byte[] encrypted_KIFD_part2, byte[] MACSSCIFD_part2) {
        generateSecureMessagingKey(KICC_part1, SSCIFD_part1, encrypted_KIFD_part2, MACSSCIFD_part2);
        this.isSecureMessagingActive = true;
    }

    @Override
    public void appendRecordFile(byte[] record) throws AkisCIFException {
        _appendRecord(record, (byte) 0);
    }

    @Override
    @Deprecated
    public void changeDFPIN(byte[] newPin, byte[] DFpath, byte[] currentPin) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeDFPUK(byte[] newPin, byte[] DFpath, byte[] personalUnblockingKey) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPIN(byte[] newMFpin, byte[] currentMFpin) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPUK(byte[] newPin, byte[] DFpath, byte[] personalUnblockingKey) {
        throw new UnsupportedVersionException();
    }

    protected void changePIN(byte PIN_ID, byte[] newPin, byte[] personalUnblockingKey, boolean changePinUNBKflag) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changePhaseToAdmin(byte[] key) {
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
    public void createBinaryEFbyFID(byte[] FID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAccessRule) {
        super.createBinaryEFbyFID(FID, fileType, fileAccessRule);
    }

    @Override
    public void createBinaryEFbySFI(byte[] SFI, byte FID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAccessRule) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyFID(byte[] DFname, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAccessRule) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyName(byte[] DFname, byte[] FID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAccessRule) {
        throw new UnsupportedVersionException();
    }

    /**
     * Encrypts the APDU's command data into a tag 0x87 object: tag, BER length, the
     * padding-indicator byte 0x01, then the cryptogram. Lc at byte 4 is read unsigned, so an Lc of
     * 0xC8 means 200 data bytes starting at byte 5.
     */
    protected byte[] createDataBlock87(byte[] cleartextAPDU) throws AkisCIFException {
        int offset;
        int plainData_length = cleartextAPDU[4] & 255;
        byte[] plainData = new byte[plainData_length];
        System.arraycopy(cleartextAPDU, 5, plainData, 0, plainData_length);
        // Pads to a 16-byte multiple before AES-CBC. createEncryptedCommand computes the resulting
        // length in advance as Lc + 16 - (Lc % 16), so the two must agree.
        byte[] plainData_padded = Crypto.padData(plainData, 16);
        // The IV is the current SSC run through AES under K_SM_ENC, so the SSC has to be
        // incremented before this block is built, as createEncryptedCommand does.
        byte[] IV = Crypto.aes(this.K_SM_ENC, this.SSC, true);
        byte[] encData = Crypto.aesCBC(this.K_SM_ENC, IV, plainData_padded, true);
        int encData_length = encData.length;
        // The header size follows the cryptogram size. A 32-byte cryptogram leaves 3 bytes (tag,
        // one length byte, indicator), a 128-byte one leaves 4, and 256 bytes or more leave 5.
        if (encData_length >= 256) {
            offset = 5;
        } else if (encData_length >= 128) {
            offset = 4;
        } else {
            offset = 3;
        }
        byte[] data87Block = new byte[encData.length + offset];
        System.arraycopy(encData, 0, data87Block, offset, encData.length);
        data87Block[0] = -121;
        // The encoded length counts the cryptogram plus the indicator byte. For 32 bytes of
        // ciphertext it encodes 33.
        byte[] previousArgs = Conversions.GetBerLen(encData_length + 1);
        int i = previousArgs.length;
        System.arraycopy(previousArgs, 0, data87Block, 1, i);
        // The padding indicator follows directly after the length bytes, whose count i varies with
        // the length form.
        data87Block[1 + i] = 1;
        return data87Block;
    }

    /**
     * Computes the tag 0x8E checksum object. The MAC input is the SSC, then the padded header,
     * then the 0x87 and 0x97 objects that exist, in that order. The result is 8E, the MAC length,
     * and the MAC from retailMacAes under K_SM_MAC.
     */
    protected byte[] createDataBlock8E(byte[] cleartextAPDU, byte[] data87, byte[] data97) throws AkisCIFException {
        // The buffer size is the header length plus each object that is not null. A command
        // without data or Le is therefore MACed over the SSC and the header only.
        int offset = cleartextAPDU.length;
        if (data87 != null) {
            offset += data87.length;
        }
        if (data97 != null) {
            offset += data97.length;
        }
        byte[] dataToBeMACed_padded = new byte[offset];
        System.arraycopy(cleartextAPDU, 0, dataToBeMACed_padded, 0, cleartextAPDU.length);
        int offset2 = cleartextAPDU.length;
        if (data87 != null) {
            System.arraycopy(data87, 0, dataToBeMACed_padded, offset2, data87.length);
            offset2 += data87.length;
        }
        if (data97 != null) {
            System.arraycopy(data97, 0, dataToBeMACed_padded, offset2, data97.length);
        }
        // Putting the SSC in front binds each MAC to its position in the session, so a replayed
        // wrapped command fails verification once the counter has moved on.
        byte[] newArr = new byte[this.SSC.length + offset];
        System.arraycopy(this.SSC, 0, newArr, 0, this.SSC.length);
        System.arraycopy(dataToBeMACed_padded, 0, newArr, this.SSC.length, offset);
        byte[] MAC = Crypto.retailMacAes(newArr, this.K_SM_MAC);
        byte[] block8E = new byte[2 + MAC.length];
        block8E[0] = -114;
        block8E[1] = (byte) MAC.length;
        System.arraycopy(MAC, 0, block8E, 2, MAC.length);
        return block8E;
    }

    /**
     * Wraps Le, taken from the last byte of the cleartext APDU, as a three-byte tag 0x97 object.
     * This is only correct when the APDU actually ends in Le, which createEncryptedCommand checks
     * before calling this.
     */
    protected byte[] createDataBlock97(byte[] cleartextAPDU) {
        byte[] data97Block = {-105, 1, cleartextAPDU[cleartextAPDU.length - 1]};
        return data97Block;
    }

    @Override
    protected byte[] createDecryptedCommand(byte[] encryptedCommand) throws AkisCIFException {
        byte[] decData = null;
        byte[] SW = new byte[2];
        byte[] checksum = new byte[16];
        byte[] cleartextApdu;
        // Advances the SSC before the MAC and IV are computed, so the response uses the value one
        // past the one its command was MACed with.
        incrementSSC();
        // Defaults for a response with no 0x87 object: the 0x99 tag sits at index 0 with the SW at
        // index 2, and the 0x8E tag at index 4 with the MAC at index 6.
        int checksumDataObject = 6;
        int SW_offset = 2;
        int offset = encryptedCommand.length;
        // Only a response longer than 16 bytes that starts with tag 0x87 is treated as carrying
        // encrypted data. Otherwise decData stays null and only the SW is returned.
        if (offset > 16 && encryptedCommand[0] == -121) {
            byte sizeOfdata = encryptedCommand[1];
            if (sizeOfdata == -126) {
                byte extendedSizeOfdata = encryptedCommand[2];
            }
            // Offset of the cryptogram: tag, length byte(s) and padding indicator
            int dataOffset = 3;
            int endOfData;
            // A length byte of 0x81 means the real length is in the next byte. For a length of
            // 0x21 (33), the cryptogram covers bytes 4 to 35, so endOfData is 36.
            if (sizeOfdata == -127) {
                endOfData = (encryptedCommand[2] & 255) + 3;
                dataOffset = 4;
            } else {
                // Short length form. A length of 0x11 (17) includes the indicator byte, so the 16
                // cryptogram bytes are at indices 3 to 18 and endOfData is 19.
                endOfData = (sizeOfdata & 255) + 2;
            }
            // The 99 02 SW object starts at endOfData with its value two bytes later. The 8E 10
            // object follows four bytes after that, which gives the +6 for the MAC value.
            SW_offset = endOfData + 2;
            checksumDataObject = endOfData + 6;
            byte[] encData = new byte[endOfData - dataOffset];
            System.arraycopy(encryptedCommand, dataOffset, encData, 0, endOfData - dataOffset);
            byte[] IV = Crypto.aes(this.K_SM_ENC, this.SSC, true);
            decData = Crypto.aesCBC(this.K_SM_ENC, IV, encData, false);
            // The padding is removed after CBC decryption. The IV comes from the already
            // incremented SSC, the same way it does for commands.
            decData = Crypto.unPadData(decData);
        }
        // A missing 0x99 object at the expected position aborts before any MAC is computed.
        if (encryptedCommand[SW_offset - 2] != -103) {
            throw new AkisCIFException("Status Word is not found.");
        }
        System.arraycopy(encryptedCommand, SW_offset, SW, 0, 2);
        if (encryptedCommand[checksumDataObject - 2] != -114) {
            throw new AkisCIFException("Checksum datablock is not found.");
        }
        System.arraycopy(encryptedCommand, checksumDataObject, checksum, 0, 16);
        // The MAC input is the SSC plus every response byte except the last 20, which are the
        // 18-byte 8E object and the two trailing plain status bytes. That gives a buffer 4 bytes
        // shorter than the response.
        byte[] returncipher_resp = new byte[encryptedCommand.length - 4];
        System.arraycopy(this.SSC, 0, returncipher_resp, 0, 16);
        System.arraycopy(encryptedCommand, 0, returncipher_resp, 16, encryptedCommand.length - 20);
        byte[] mac_resp = Crypto.retailMacAes(returncipher_resp, this.K_SM_MAC);
        boolean anyChecksumMatch = false;
        int checksumIterator = 0;
        // Compares all 16 MAC bytes and stops at the first mismatch. The flag is set only on a
        // mismatch, so it means the checksum differs, despite its name.
        while (true) {
            if (checksumIterator >= 16) {
                break;
            } else if (mac_resp[checksumIterator] != checksum[checksumIterator]) {
                anyChecksumMatch = true;
                break;
            } else {
                checksumIterator++;
            }
        }
        if (anyChecksumMatch) {
            throw new AkisCIFException("Checksum is not valid.");
        }
        // Without a cryptogram the result is just the two SW bytes. Otherwise the plaintext comes
        // first and the SW is appended.
        if (decData != null) {
            cleartextApdu = new byte[decData.length + SW.length];
            System.arraycopy(decData, 0, cleartextApdu, 0, decData.length);
            System.arraycopy(SW, 0, cleartextApdu, decData.length, SW.length);
        } else {
            cleartextApdu = new byte[SW.length];
            System.arraycopy(SW, 0, cleartextApdu, 0, SW.length);
        }
        return cleartextApdu;
    }

    @Override
    protected byte[] createEncryptedCommand(byte[] cleartextApdu) throws AkisCIFException {
        int dataBlock8E_length;
        int data97_length;
        int plainData_length = cleartextApdu.length;
        int data87_length = 0;
        // Only an APDU longer than the 5-byte header carries data. For Lc 20 the padding adds 12
        // bytes to reach 32, the cryptogram with its indicator is 33, and the 0x87 object is 35
        // bytes.
        if (plainData_length > 5) {
            int plainData_length2 = cleartextApdu[4] & 255;
            int dataToBeEnced_padded_length_others = 16 - (plainData_length2 % 16);
            int dataToBeEnced_padded_length = plainData_length2 + dataToBeEnced_padded_length_others;
            int cryptogram_length = dataToBeEnced_padded_length + 1;
            if (cryptogram_length >= 256) {
                data87_length = dataToBeEnced_padded_length + 5;
            } else if (cryptogram_length >= 128) {
                data87_length = dataToBeEnced_padded_length + 4;
            } else {
                data87_length = dataToBeEnced_padded_length + 3;
            }
        }
        // Le is treated as present when the APDU is just header plus Le (5 bytes), or header, Lc,
        // data and Le (Lc + 6 bytes). A header plus data with no Le gets no 0x97 object.
        if (plainData_length >= 5 && (plainData_length == 5 || plainData_length == (cleartextApdu[4] & 255) + 6)) {
            data97_length = 3;
        } else {
            data97_length = 0;
        }
        int dataBlock8E_length2 = 2 + 16;
        // Total size is the 0x87 object, the 5-byte header with Lc, the 0x97 object, the 18-byte
        // 8E object (tag, length and a 16-byte MAC), and one trailing Le byte. For Lc 20 with Le
        // that is 35 + 5 + 3 + 18 + 1 = 62.
        byte[] encryptedCommand = new byte[data87_length + 5 + data97_length + dataBlock8E_length2 + 1];
        // ORing 0x0C into CLA flags the command as secure messaging with an authenticated header.
        // The header that is MACed later is read back from this buffer, so it includes the change.
        encryptedCommand[0] = (byte) (cleartextApdu[0] | 12);
        System.arraycopy(cleartextApdu, 1, encryptedCommand, 1, 3);
        encryptedCommand[4] = 0;
        // The counter must advance before createDataBlock87 and createDataBlock8E both read it, so
        // the IV and the MAC use the same SSC value.
        incrementSSC();
        byte[] data87 = null;
        byte[] data97 = null;
        if (data87_length > 0) {
            data87 = createDataBlock87(cleartextApdu);
            System.arraycopy(data87, 0, encryptedCommand, 5, data87_length);
            // The running position tracks where the next object goes. After the 5-byte header come
            // the 0x87 object if present, then the 0x97 object, and that position becomes the
            // start of the 8E object.
            dataBlock8E_length = 5 + data87_length;
        } else {
            dataBlock8E_length = 5;
        }
        if (data97_length > 0) {
            data97 = createDataBlock97(cleartextApdu);
            System.arraycopy(data97, 0, encryptedCommand, dataBlock8E_length, data97_length);
            dataBlock8E_length += data97_length;
        }
        byte[] cleartextHeader = new byte[4];
        System.arraycopy(encryptedCommand, 0, cleartextHeader, 0, 4);
        // Only CLA, INS, P1 and P2 are MACed, padded to one 16-byte block. The original Lc is left
        // out because it is replaced below.
        byte[] paddedHeader = Crypto.padData(cleartextHeader, 16);
        byte[] dataBlock8E = createDataBlock8E(paddedHeader, data87, data97);
        System.arraycopy(dataBlock8E, 0, encryptedCommand, dataBlock8E_length, 2 + 16);
        // The new Lc counts the 0x87 object, the 0x97 object and the 18 bytes of the 8E object.
        // For Lc 20 with Le that is 35 + 3 + 18 = 56.
        encryptedCommand[4] = (byte) (data87_length + data97_length + 18);
        encryptedCommand[dataBlock8E_length + 2 + 16] = 0;
        return encryptedCommand;
    }

    @Override
    public void createFile(FCI fci) throws AkisCIFException {
        byte[] command = {};
        byte[] FCP = new byte[100];
        int offset;
        // Rejects a missing FCI, FDB or ARR before any bytes are built, because the FCP cannot be
        // formed without them.
        if (fci == null || fci.getFDB() == null || fci.getARR() == null) {
            throw new AkisCIFException("Invalid parameter");
        }
        byte fileType = fci.getFDB()[0];
        FCP[0] = FCI.FCP_62;
        FCP[1] = 0;
        FCP[2] = -126;
        // Tag 0x82 carries the file descriptor bytes. The first FDB byte also decides below
        // whether a DF name or an SFI and size are added.
        FCP[3] = (byte) fci.getFDB().length;
        System.arraycopy(fci.getFDB(), 0, FCP, 4, fci.getFDB().length);
        int currentIndex = 4 + fci.getFDB().length;
        // Tag 0x83 with a 2-byte file identifier, written only when the FCI has one.
        if (fci.getFID() != null) {
            FCP[currentIndex] = -125;
            FCP[currentIndex + 1] = 2;
            FCP[currentIndex + 2] = fci.getFID()[0];
            offset = currentIndex + 4;
            FCP[currentIndex + 3] = fci.getFID()[1];
        } else {
            offset = currentIndex;
        }
        // Tag 0x87 with a 2-byte value from getFCI_FID, added only when it is set.
        if (fci.getFCI_FID() != null) {
            FCP[offset] = -121;
            FCP[offset + 1] = 2;
            FCP[offset + 2] = fci.getFCI_FID()[0];
            offset += 4;
            FCP[offset - 1] = fci.getFCI_FID()[1];
        }
        int offset2 = offset + 1;
        // Tag 0xA1 carries the access rule bytes, with their count as a one-byte length.
        FCP[offset] = -95;
        int ARR_length = fci.getARR().toByteArray().length;
        int offset3 = offset2 + 1;
        FCP[offset2] = (byte) ARR_length;
        System.arraycopy(fci.getARR().toByteArray(), 0, FCP, offset3, ARR_length);
        int offset4 = offset3 + ARR_length;
        // A DF name (tag 0x84) is written only for dedicated files. A name set on an EF is
        // ignored.
        if (fileType == FileDescriptor.DedicatedFile.getValue() && fci.getDFName() != null) {
            FCP[offset4] = -124;
            int offset5 = offset4 + 2;
            FCP[offset4 + 1] = (byte) fci.getDFName().length;
            System.arraycopy(fci.getDFName(), 0, FCP, offset5, fci.getDFName().length);
            offset4 = offset5 + fci.getDFName().length;
        }
        if (fileType == FileDescriptor.Binary.getValue() || fileType == FileDescriptor.FixedRecord.getValue() || fileType == FileDescriptor.VarRecord.getValue() || fileType == FileDescriptor.FixedCycRecord.getValue()) {
            // For the four EF kinds, tag 0x88 carries the SFI when it is nonzero. When it is zero
            // the tag is written with an empty value (88 00).
            if (fci.getSFI() != 0) {
                FCP[offset4] = -120;
                int offset6 = offset4 + 2;
                FCP[offset4 + 1] = 1;
                offset4 = offset6 + 1;
                FCP[offset6] = fci.getSFI();
            } else {
                int offset7 = offset4 + 1;
                FCP[offset4] = -120;
                offset4 = offset7 + 1;
                FCP[offset7] = 0;
            }
            // A file length of -1 means no size. Otherwise tag 0x81 holds it in two bytes
            // big-endian, so 256 becomes 01 00.
            if (fci.getFileLength() != -1) {
                FCP[offset4] = -127;
                FCP[offset4 + 1] = 2;
                int offset8 = offset4 + 3;
                FCP[offset4 + 2] = (byte) (fci.getFileLength() >> 8);
                offset4 = offset8 + 1;
                FCP[offset8] = (byte) fci.getFileLength();
            }
        }
        int LE = offset4;
        // The template length excludes the 62 tag and its length byte. For example, a 1-byte FDB,
        // a FID, a 3-byte ARR, SFI 5 and size 256 give 21 bytes in total and a length byte of 19.
        FCP[1] = (byte) (LE - 2);
        byte[] cmd = new byte[5 + LE];
        System.arraycopy(command, 0, cmd, 0, 5);
        cmd[4] = (byte) LE;
        System.arraycopy(FCP, 0, cmd, 5, LE);
        sendCommand(cmd);
    }

    @Override
    public void deactivateObject(int objectLabel, byte objectType) throws AkisCIFException, AkisSWException {
        if (!queryObject(objectLabel, objectType)) {
            throw new AkisCIFException("Object is not present.");
        }
    }

    @Override
    public void deactivateSecureMsging() {
        this.isSecureMessagingActive = false;
        int iterator = 0;
        while (true) {
            // K_SM_MAC is zeroed with K_SM_ENC's index range, which covers it because both are
            // 32-byte SHA-256 digests once derived.
            byte[] bArr = this.K_SM_ENC;
            if (iterator >= bArr.length) {
                break;
            }
            bArr[iterator] = 0;
            this.K_SM_MAC[iterator] = 0;
            iterator++;
        }
        int iterator2 = 0;
        while (true) {
            byte[] bArr2 = this.SSC;
            if (iterator2 >= bArr2.length) {
                return;
            }
            bArr2[iterator2] = 0;
            iterator2++;
        }
    }

    @Override
    public byte[] decrypt(Algorithm algorithm1, Algorithm algorithm2, byte keyRef, byte[] encryptedData) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteByFIDPathFromDF(byte[] fidPath, FileLevel fileLevel) {
        // Sends the FID path with a single-byte Lc and a trailing zero Le. The file level argument
        // does not change the command.
        byte[] command = {};
        byte[] command2 = new byte[fidPath.length + 6];
        command[4] = (byte) fidPath.length;
        System.arraycopy(command, 0, command2, 0, 5);
        System.arraycopy(fidPath, 0, command2, 5, fidPath.length);
        command2[command2.length - 1] = 0;
        sendCommand(command2);
    }

    @Override
    public void deleteByFIDPathFromMF(byte[] fidPath, FileLevel fileLevel) {
        byte[] command = {};
        byte[] command2 = new byte[fidPath.length + 6];
        command[4] = (byte) fidPath.length;
        System.arraycopy(command, 0, command2, 0, 5);
        System.arraycopy(fidPath, 0, command2, 5, fidPath.length);
        command2[command2.length - 1] = 0;
        sendCommand(command2);
    }

    @Override
    public void deleteByFIDUnderDF(byte[] FID, FileLevel fileLevel) {
        byte p2Value;
        if (fileLevel == FileLevel.DF) {
            p2Value = 1;
        } else {
            p2Value = 2;
        }
        byte[] command = {0, -28, p2Value, 0, 2, FID[0], FID[1], 0};
        sendCommand(command);
    }

    @Override
    public void deleteByFIDUnderMF(byte[] FID, FileLevel fileLevel) {
        deleteByFIDUnderDF(FID, fileLevel);
    }

    @Override
    public void deleteByNamePathFromDF(byte[] name, FileLevel fileLevel) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteByNamePathFromMF(byte[] name, FileLevel fileLevel) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteCurrent() {
        byte[] command = {};
        sendCommand(command);
    }

    @Override
    public void deleteDFByName(byte[] DFname) {
        // Sends the DF name with a one-byte Lc, so names are limited to 255 bytes, followed by a
        // zero Le.
        byte[] command = {};
        byte[] command2 = new byte[DFname.length + 6];
        command[4] = (byte) DFname.length;
        System.arraycopy(command, 0, command2, 0, 5);
        System.arraycopy(DFname, 0, command2, 5, DFname.length);
        command2[command2.length - 1] = 0;
        sendCommand(command2);
    }

    @Override
    public void deleteKey(int keyID) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteParentDF() {
        byte[] command = {};
        sendCommand(command);
    }

    @Override
    public List<DF_EF> dir() {
        throw new UnsupportedVersionException();
    }

    @Override
    public void eraseBinaryFile() {
        // Passes offset 0, which goes on to eraseBinaryFile(offset, 0), where a zero length
        // selects the offset-only form.
        eraseBinaryFile(0);
    }

    @Override
    protected byte[] exchangeChallenge(byte[] kdecCryptogram) {
        return exchangeChallengeWithP2(kdecCryptogram, (byte) 0);
    }

    @Override
    public void externalAuthenticate(Algorithm algorithm1, Algorithm algorithm2, byte[] chr, byte dataFormat, byte[] signature) throws AkisCIFException {
        byte[] part = {};
        byte[] mseData = generateMseData(algorithm1, algorithm2, chr, dataFormat, AuthenticationType.ASYM_DEVICE_AUTH_SM);
        mseSet((byte) -127, (byte) -92, mseData);
        // Chaining example: 400 bytes go out as 196, 196 and 8. The first two set CLA bit 0x10 to
        // mark that more follow, and every piece ends with a zero Le.
        if (signature.length > 196) {
            int sigOffset = 0;
            int remainingSize = signature.length;
            do {
                int payloadSize = remainingSize > 196 ? 196 : remainingSize;
                byte[] cmd = new byte[payloadSize + 5 + 1];
                System.arraycopy(part, 0, cmd, 0, 4);
                cmd[4] = (byte) payloadSize;
                System.arraycopy(signature, sigOffset, cmd, 5, payloadSize);
                cmd[cmd.length - 1] = 0;
                if (remainingSize > 196) {
                    cmd[0] = (byte) (cmd[0] | 16);
                }
                sendCommand(cmd);
                // Subtracts the full chunk size even on the last piece. This only ends the loop,
                // because offsets advance by payloadSize.
                remainingSize -= 196;
                sigOffset += payloadSize;
            } while (remainingSize > 0);
            return;
        }
        byte[] cmd2 = new byte[signature.length + 6];
        cmd2[4] = (byte) signature.length;
        System.arraycopy(part, 0, cmd2, 0, 4);
        System.arraycopy(signature, 0, cmd2, 5, signature.length);
        cmd2[cmd2.length - 1] = 0;
        sendCommand(cmd2);
    }

    @Override
    public void externalAuthenticatePure(Algorithm algorithm1, Algorithm algorithm2, byte[] chr, byte closingAlgorithmAndPadding, byte[] pureSignature) {
        byte[] part = {};
        if (pureSignature.length > 196) {
            int sigOffset = 0;
            int remainingSize = pureSignature.length;
            do {
                int payloadSize = remainingSize > 196 ? 196 : remainingSize;
                byte[] cmd = new byte[payloadSize + 5 + 1];
                System.arraycopy(part, 0, cmd, 0, 4);
                cmd[4] = (byte) payloadSize;
                System.arraycopy(pureSignature, sigOffset, cmd, 5, payloadSize);
                cmd[cmd.length - 1] = 0;
                if (remainingSize > 196) {
                    cmd[0] = (byte) (cmd[0] | 16);
                }
                sendCommand(cmd);
                remainingSize -= 196;
                sigOffset += payloadSize;
            } while (remainingSize > 0);
            return;
        }
        byte[] cmd2 = new byte[pureSignature.length + 6];
        cmd2[4] = (byte) pureSignature.length;
        System.arraycopy(part, 0, cmd2, 0, 4);
        System.arraycopy(pureSignature, 0, cmd2, 5, pureSignature.length);
        cmd2[cmd2.length - 1] = 0;
        sendCommand(cmd2);
    }

    @Override
    public void format(byte[] formatArguments, boolean MFpin_requirement) {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] generateMseData(Algorithm algorithm1, Algorithm algorithm2, byte[] chr, byte dataFormatPublicKeyOrCertificate, AuthenticationType authenticationType) throws AkisCIFException {
        byte[] mseData = {};
        byte[] mseDataWithCHR = {-125, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] mseDataWithCHRandKeyFormat = {};
        int mseDataSize = 3;
        // A chr is optional, but when given it must be exactly 12 bytes. Any other length is
        // rejected before the algorithm is checked.
        if (chr != null && chr.length != 12) {
            throw new AkisCIFException("Invalid length");
        }
        byte algorithmReference = 0;
        // Only the four pairings of the ISO 9796-2 schemes with SHA-1 or SHA-256 are accepted,
        // giving references 9, 10, 13 and 14. Anything else throws.
        if (algorithm1 == Algorithm.ISO_9796_2_S_1 && algorithm2 == Algorithm.SHA_1) {
            algorithmReference = 9;
        } else if (algorithm1 == Algorithm.ISO_9796_2_S_1 && algorithm2 == Algorithm.SHA_256) {
            algorithmReference = 10;
        } else if (algorithm1 == Algorithm.ISO_9796_2_S_2 && algorithm2 == Algorithm.SHA_1) {
            algorithmReference = 13;
        } else if (algorithm1 == Algorithm.ISO_9796_2_S_2 && algorithm2 == Algorithm.SHA_256) {
            algorithmReference = 14;
        } else {
            throw new AkisCIFException("Invalid parameter");
        }
        // The authentication type sets the high bits of the reference byte. For example, reference
        // 10 with ASYM_DEVICE_AUTH_SM gives 10 | 0xE0 = 0xEA, and with ROLE_AUTH_SM it gives 0x6A.
        if (authenticationType == AuthenticationType.ASYM_DEVICE_AUTH_SM) {
            mseData[2] = (byte) (algorithmReference | -32);
        } else if (authenticationType == AuthenticationType.ROLE_AUTH_SM) {
            mseData[2] = (byte) (algorithmReference | 96);
        } else if (authenticationType == AuthenticationType.ASYM_DEVICE_AUTH_CDS) {
            mseData[2] = (byte) (algorithmReference | -48);
        } else if (authenticationType == AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS) {
            mseData[2] = (byte) (algorithmReference | -16);
        }
        byte[] mseData2 = new byte[20];
        System.arraycopy(mseData, 0, mseData2, 0, 3);
        // A format byte of zero means no key-format object. A nonzero value adds three bytes and
        // moves the chr object to offset 6.
        if (dataFormatPublicKeyOrCertificate != 0) {
            mseDataWithCHRandKeyFormat[2] = dataFormatPublicKeyOrCertificate;
            System.arraycopy(mseDataWithCHRandKeyFormat, 0, mseData2, 3, 3);
            mseDataSize = 6;
        }
        if (chr != null) {
            System.arraycopy(chr, 0, mseDataWithCHR, 2, 12);
            System.arraycopy(mseDataWithCHR, 0, mseData2, mseDataSize, mseDataWithCHR.length);
            mseDataSize += mseDataWithCHR.length;
        }
        // The size is 3, 6, 17 or 20. The largest case, a format byte plus a chr, fills the
        // 20-byte buffer exactly.
        byte[] ret_mseData = new byte[mseDataSize];
        System.arraycopy(mseData2, 0, ret_mseData, 0, ret_mseData.length);
        return ret_mseData;
    }

    /**
     * KICC_part1 and encrypted_KIFD_part2 must each hold at least 32 bytes, and the two SSC parts
     * at least 8 bytes each. The counter suffix is the only difference between the two hashes, so
     * ENC and MAC get distinct keys from one secret.
     */
    protected void generateSecureMessagingKey(byte[] KICC_part1, byte[] SSCIFD_part1, byte[] encrypted_KIFD_part2, byte[] MACSSCIFD_part2) {
        byte[] KIC = new byte[32];
        // The shared secret is the byte-wise XOR of the two 32-byte halves.
        for (int i = 0; i < 32; i++) {
            KIC[i] = (byte) (encrypted_KIFD_part2[i] ^ KICC_part1[i]);
        }
        // Session keys are SHA-256 over the shared secret followed by a 4-byte counter (1 for ENC, 2 for MAC)
        byte[] counter = {0, 0, 0, 1};
        byte[] paddedArr = new byte[36];
        System.arraycopy(KIC, 0, paddedArr, 0, 32);
        System.arraycopy(counter, 0, paddedArr, 32, 4);
        this.K_SM_ENC = Crypto.computeHashValue(paddedArr, "SHA-256");
        counter[3] = 2;
        // The secret is copied again before the second hash. Only the counter byte changes, from 1
        // to 2.
        System.arraycopy(KIC, 0, paddedArr, 0, 32);
        System.arraycopy(counter, 0, paddedArr, 32, 4);
        this.K_SM_MAC = Crypto.computeHashValue(paddedArr, "SHA-256");
        // A fresh counter is built from the first 8 bytes of each SSC part, so every new session
        // restarts the SSC from the exchanged values.
        this.SSC = new byte[16];
        System.arraycopy(SSCIFD_part1, 0, this.SSC, 0, 8);
        System.arraycopy(MACSSCIFD_part2, 0, this.SSC, 8, 8);
    }

    @Override
    public byte[] getChallenge(int number) {
        byte[] challenge;
        if (number > 0) {
            int length;
            byte[] challenge2 = new byte[number];
            byte[] responseTransmit = {};
            int totalReceivedBytes = 0;
            while (number > 0) {
                // Example: 400 bytes are requested as 196, 196 and 8, assuming each response
                // returns the full amount.
                if (number >= 196) {
                    length = 196;
                } else {
                    length = number;
                }
                responseTransmit[4] = (byte) length;
                ResponseAPDU response = sendCommand(responseTransmit);
                int received = response.getData().length;
                System.arraycopy(response.getData(), 0, challenge2, totalReceivedBytes, received);
                totalReceivedBytes += received;
                number -= received;
            }
            challenge = challenge2;
        } else {
            challenge = null;
        }
        return challenge;
    }

    @Override
    public byte[] getData(byte tag) {
        byte LE = 0;
        byte[] command = {0, -54, 1, 0, 0};
        if (tag == GetDataModes.copyright) {
            LE = 28;
        } else if (tag == GetDataModes.chip) {
            LE = 2;
        } else if (tag == GetDataModes.atr) {
            LE = 23;
        } else if (tag == GetDataModes.memory) {
            LE = 7;
        } else if (tag == GetDataModes.cardType) {
            LE = 1;
        } else if (tag == GetDataModes.cardLabel) {
            LE = 32;
        } else if (tag == GetDataModes.romCheckSum) {
            LE = 2;
        } else if (tag == GetDataModes.userInfo) {
            LE = 16;
        } else if (tag == GetDataModes.versionInfo) {
            // The length of the version information depends on the chip manufacturer: 31 for INF,
            // 24 for NXP, and 27 otherwise.
            if (this.manufacturer == Manufacturer.INF) {
                LE = 31;
            } else if (this.manufacturer == Manufacturer.NXP) {
                LE = 24;
            } else {
                LE = 27;
            }
        } else if (tag == GetDataModes.serialNumber) {
            LE = 8;
        } else if (tag == GetDataModes.oaoaPublicKey) {
            // -121 is 0x87 on the wire, so Le requests 135 bytes.
            LE = -121;
        } else if (tag == GetDataModes.company) {
            LE = 16;
        } else if (tag == GetDataModes.applicationUnit) {
            LE = 8;
        } else if (tag == GetDataModes.cardSerialNumber) {
            LE = 8;
        } else if (tag == GetDataModes.currentDate) {
            LE = 4;
        } else if (tag == GetDataModes.atrOptionalBytes) {
            LE = 2;
        } else if (tag == GetDataModes.gemKeySeeds) {
            LE = 80;
        }
        command[3] = tag;
        command[4] = LE;
        ResponseAPDU responseApdu = sendCommand(command);
        return responseApdu.getData();
    }

    @Override
    public byte[] getDataSDO(byte[] commandHeader) {
        byte[] command = {};
        byte[] command2 = new byte[commandHeader.length + 6];
        System.arraycopy(command, 0, command2, 0, 5);
        command2[4] = (byte) commandHeader.length;
        System.arraycopy(commandHeader, 0, command2, 5, commandHeader.length);
        command2[command2.length - 1] = 0;
        return sendCommand(command2).getData();
    }

    @Override
    public int getEmptyMemory() throws AkisCIFException {
        byte[] response = getData(GetDataModes.memory);
        if (response.length < 7) {
            throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");
        }
        int freeMemory2 = (0 + (response[4] & 255)) << 8;
        int freeMemory3 = (freeMemory2 + (response[5] & 255)) << 8;
        return freeMemory3 + (response[6] & 255);
    }

    @Override
    public byte[] getFID(byte[] DFNAME) throws AkisCIFException {
        selectMF();
        FCI fci = selectDFByName(DFNAME);
        byte[] fid = fci.getTagValue((byte) -125);
        if (fid == null) {
            throw new AkisCIFException("FID cannot be read parsed from returned FCI.");
        }
        return fid;
    }

    @Override
    public AkisKey[] getKeyInfos() {
        throw new UnsupportedVersionException();
    }

    @Override
    public int getMaxKeyID() {
        throw new UnsupportedVersionException();
    }

    @Override
    public long[] getMechanisms() {
        long[] mechanisms = new long[0];
        return mechanisms;
    }

    @Override
    public byte[] getModulus(byte keyRefNum) {
        throw new UnsupportedVersionException();
    }

    @Override
    public int getPinRemainingUsageCount() {
        ResponseAPDU getPinRemainingUsageCountResponse;
        try {
            CommandAPDU getPinRemainingUsageCountCommand = new CommandAPDU(new byte[0]);
            getPinRemainingUsageCountResponse = this.mCardChannel.transmit(getPinRemainingUsageCountCommand);
        } catch (Exception ex) {
            if (!ex.getMessage().contains("")) {
                throw new RuntimeException();
            }
            getPinRemainingUsageCountResponse = null;
        }
        return getPinRemainingUsageCountResponse.getBytes()[1] & 15;
    }

    @Override
    public byte[] getPublicExponent(byte keyRefNum) {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getSerial() throws AkisCIFException, AkisSWException {
        byte[] ATS_second_part = null;
        if (getLifeCycle() == LifeCycle.ACTIVATION) {
            ATS_second_part = getSerialByKartTest();
        } else {
            ATS_second_part = getData(GetDataModes.serialNumber);
        }
        return ATS_second_part;
    }

    @Override
    protected byte[] getSerialByKartTest() {
        byte[] serialCommand = new byte[0];
        return sendCommand(serialCommand).getData();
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
        byte[] ATS_second_part = null;
        if (getLifeCycle() == LifeCycle.ACTIVATION) {
            ATS_second_part = getSerialByKartTest();
        } else {
            ATS_second_part = getData(GetDataModes.serialNumber);
        }
        return ATS_second_part;
    }

    // Increments the send sequence counter as a big-endian number
    protected void incrementSSC() {
        for (int i = this.SSC.length; i > 0; i--) {
            byte[] bArr = this.SSC;
            int i2 = i - 1;
            bArr[i2] = (byte) (bArr[i2] + 1);
            if (this.SSC[i2] != 0) {
                return;
            }
        }
    }

    @Override
    public byte[] internalAuthenticate(Algorithm algorithm1, Algorithm algorithm2, byte[] chr, byte dataFormatPublicKeyOrCertificate, byte[] CJ) throws AkisCIFException {
        byte[] command = {};
        if (CJ.length != 16) {
            throw new AkisCIFException("Invalid length");
        }
        byte[] mseData = generateMseData(algorithm1, algorithm2, chr, dataFormatPublicKeyOrCertificate, AuthenticationType.ASYM_DEVICE_AUTH_SM);
        mseSet((byte) 65, (byte) -92, mseData);
        byte[] command2 = new byte[22];
        System.arraycopy(command, 0, command2, 0, 5);
        System.arraycopy(CJ, 0, command2, 5, 16);
        command2[21] = 0;
        ResponseAPDU responseApdu = sendCommand(command2);
        return responseApdu.getData();
    }

    @Override
    public void logout() {
        throw new UnsupportedVersionException();
    }

    @Override
    public void mse(byte phase) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void mseSet(byte p1Value, byte p2Value, byte[] data) {
        byte[] command = {0, 34, p1Value, p2Value, 0};
        byte[] command2 = new byte[command.length + data.length];
        System.arraycopy(command, 0, command2, 0, command.length);
        command2[4] = (byte) data.length;
        System.arraycopy(data, 0, command2, command.length, data.length);
        sendCommand(command2);
    }

    /**
     * Sends a fixed 46-byte command with KT_ICC at offset 5 and a final byte of 40. KT_ICC must
     * fit in the 40 bytes between them.
     */
    public byte[] mutualAuthenticate(byte[] KT_ICC) {
        byte[] command = {};
        byte[] commandApdu = new byte[46];
        commandApdu[45] = 40;
        System.arraycopy(command, 0, commandApdu, 0, 5);
        System.arraycopy(KT_ICC, 0, commandApdu, 5, KT_ICC.length);
        ResponseAPDU responseApdu = sendCommand(commandApdu);
        return responseApdu.getData();
    }

    @Override
    public byte[] pso(P1P2 parameter, byte[] dataToSign) {
        byte[] part = {0, 42, parameter.getp1(), parameter.getp2()};
        byte[] commandApdu = new byte[part.length + dataToSign.length + 5];
        commandApdu[4] = 0;
        commandApdu[5] = (byte) (dataToSign.length >> 8);
        commandApdu[6] = (byte) (dataToSign.length & 255);
        System.arraycopy(part, 0, commandApdu, 0, part.length);
        System.arraycopy(dataToSign, 0, commandApdu, part.length + 2 + 1, dataToSign.length);
        commandApdu[commandApdu.length - 1] = 0;
        commandApdu[commandApdu.length - 2] = 0;
        ResponseAPDU responseApdu = sendCommand(commandApdu);
        return responseApdu.getData();
    }

    @Override
    public void putData(P1P2 parameter, byte[] data) throws AkisCIFException {
        if (parameter == null || data == null || data.length == 0) {
            throw new AkisCIFException("Invalid input parameter");
        }
        byte[] command = new byte[data.length + 5];
        byte[] cmdFirstPart = {0, -38, parameter.getp1(), parameter.getp2()};
        System.arraycopy(cmdFirstPart, 0, command, 0, cmdFirstPart.length);
        command[4] = (byte) data.length;
        System.arraycopy(data, 0, command, 5, data.length);
        sendCommand(command);
    }

    /**
     * Sends an SDO with an extended three-byte Lc (00, high byte, low byte) and no Le, so payloads
     * longer than 255 bytes fit.
     */
    protected void putDataSDO(byte[] data) {
        byte[] command = {};
        byte[] command2 = new byte[data.length + 7];
        command2[4] = 0;
        command2[5] = (byte) (data.length >> 8);
        command2[6] = (byte) (data.length & 255);
        System.arraycopy(command, 0, command2, 0, 4);
        System.arraycopy(data, 0, command2, 7, data.length);
        sendCommand(command2);
    }

    @Override
    public boolean queryObject(int objectLabel, byte objectType) throws AkisSWException {
        byte[] command = {};
        try {
            sendCommand(command);
            return true;
        } catch (AkisSWException e) {
            if (e.mAkisErrorCode == 27272) {
                return false;
            }
            throw e;
        }
    }

    @Override
    public byte[] readBinaryFile(int bufferLength) {
        return readBinaryFile(0, bufferLength);
    }

    @Override
    public byte[] readFileBySelectingUnderActiveDF(byte[] FID) {
        FCI efFCIUnderDF = selectEFUnderDF(FID);
        int bufferLength = efFCIUnderDF.getFileLength();
        byte[] readData = null;
        if (bufferLength > 0) {
            byte[] buffer = new byte[bufferLength];
            readData = readBinaryFile(bufferLength);
        }
        return readData;
    }

    /**
     * Requests the header of one key SDO. The key type and ID are placed after the 0xBF tag inside
     * a 0x4D object, and the response is parsed into a new header object.
     */
    protected SDOHeaderGezgin readHeaderGezgin(byte KeyID, byte KeyType) {
        byte[] sdoHeader = {77, 6, -65, KeyType, KeyID, 2, -96, -128};
        SDOHeaderGezgin SDO = new SDOHeaderGezgin();
        SDO.keyID = KeyID;
        byte[] info = getDataSDO(sdoHeader);
        SDO.CreateHeaderFromSDO(info);
        return SDO;
    }

    @Override
    public DiffieHellmanKey readPrivateKeyDH(byte keyID) {
        DiffieHellmanKey dhKey = new DiffieHellmanKey();
        // Key type -110 (0x92) selects the DH private key SDO. -112 and -111 are used below for
        // RSA and ECC.
        dhKey.header = readHeaderGezgin(keyID, (byte) -110);
        return dhKey;
    }

    @Override
    public ECCKeyGezgin readPrivateKeyECCGezgin(byte keyID) {
        ECCKeyGezgin ECCkey = new ECCKeyGezgin();
        ECCkey.header = readHeaderGezgin(keyID, (byte) -111);
        return ECCkey;
    }

    @Override
    public RSAKeyGezgin readPrivateKeyGezgin(byte keyID) {
        RSAKeyGezgin RSAkey = new RSAKeyGezgin();
        RSAkey.header = readHeaderGezgin(keyID, (byte) -112);
        return RSAkey;
    }

    @Override
    public RSAKeyGezgin readPublicKeyGezgin(byte keyID) {
        byte[] sdoHeader = {};
        byte[] sdoModulus = {};
        byte[] sdoPublicExponent = {};
        byte[] sdoPublicExponent2 = {};
        RSAKeyGezgin RSAkey = new RSAKeyGezgin();
        RSAkey.header.keyID = keyID;
        byte[] info = getDataSDO(sdoHeader);
        RSAkey.CreateKeyFromSDO(info);
        byte[] info2 = getDataSDO(sdoModulus);
        RSAkey.CreateKeyFromSDO(info2);
        // The modulus request is sent twice, the second time with byte 9 set to 0x82, and both
        // responses go into the key.
        sdoModulus[9] = -126;
        byte[] info3 = getDataSDO(sdoModulus);
        RSAkey.CreateKeyFromSDO(info3);
        byte[] info4 = getDataSDO(sdoPublicExponent);
        RSAkey.CreateKeyFromSDO(info4);
        byte[] info5 = getDataSDO(sdoPublicExponent2);
        RSAkey.CreateKeyFromSDO(info5);
        return RSAkey;
    }

    protected byte[] readRecord(byte RecordNo, byte SFI) {
        // Record number 0 means read all. Records 1, 2, ... are read until the bytes collected
        // reach the current file length in lastFCI, so the file must be selected first.
        byte[] commandResponse;
        if (RecordNo != 0) {
            // P2 carries the SFI in its top five bits, with 0x04 marking P1 as a record number.
            // SFI 0 gives P2 0x04, which refers to the current file.
            commandResponse = A_ReadRecord(RecordNo, (byte) ((SFI << 3) | 4));
        } else {
            int length = this.lastFCI.getFileLength();
            byte[] output = new byte[length];
            int readLength = 0;
            byte RecordNo2 = 1;
            while (readLength < length) {
                byte[] commandResponse2 = A_ReadRecord(RecordNo2, (byte) ((SFI << 3) | 4));
                System.arraycopy(commandResponse2, 0, output, readLength, commandResponse2.length);
                readLength += commandResponse2.length;
                RecordNo2 = (byte) (RecordNo2 + 1);
            }
            commandResponse = output;
        }
        return commandResponse;
    }

    @Override
    public byte[] readRecordFile(byte RecordNo) {
        return readRecord(RecordNo, (byte) 0);
    }

    @Override
    public SymmetricKey readSymmetricKey(byte number) {
        throw new UnsupportedVersionException();
    }

    @Override
    public FCI selectChildDF(byte[] DFname) {
        byte[] commandApdu = {};
        commandApdu[5] = DFname[0];
        commandApdu[6] = DFname[1];
        byte[] responseData = sendCommand(commandApdu).getData();
        this.lastFCI.setFCI(responseData);
        return new FCI(responseData);
    }

    @Override
    public FCI selectDFByName(byte[] DFnamePath) {
        byte[] command = {};
        command[4] = (byte) DFnamePath.length;
        byte[] command2 = new byte[DFnamePath.length + 6];
        System.arraycopy(command, 0, command2, 0, 5);
        System.arraycopy(DFnamePath, 0, command2, 5, DFnamePath.length);
        command2[command2.length - 1] = 0;
        byte[] responseData = sendCommand(command2).getData();
        this.lastFCI.setFCI(responseData);
        return new FCI(responseData);
    }

    @Override
    public FCI selectEFUnderDF(byte[] EFPath) {
        byte[] command = {};
        command[5] = EFPath[0];
        command[6] = EFPath[1];
        byte[] responseData = sendCommand(command).getData();
        this.lastFCI.setFCI(responseData);
        return new FCI(responseData);
    }

    @Override
    public FCI selectFileUnderMF(byte[] FID) {
        byte[] command = {};
        command[5] = FID[0];
        command[6] = FID[1];
        byte[] responseData = sendCommand(command).getData();
        this.lastFCI.setFCI(responseData);
        return new FCI(responseData);
    }

    @Override
    public FCI selectFromDFByPath(byte[] filePath) {
        byte[] command = {};
        command[4] = (byte) filePath.length;
        byte[] command2 = new byte[filePath.length + 6];
        System.arraycopy(command, 0, command2, 0, 5);
        System.arraycopy(filePath, 0, command2, 5, filePath.length);
        command2[command2.length - 1] = 0;
        byte[] responseData = sendCommand(command2).getData();
        this.lastFCI.setFCI(responseData);
        return new FCI(responseData);
    }

    @Override
    public FCI selectFromMFByPath(byte[] filePath) {
        byte[] command = {};
        command[4] = (byte) filePath.length;
        byte[] command2 = new byte[filePath.length + 6];
        System.arraycopy(command, 0, command2, 0, 5);
        System.arraycopy(filePath, 0, command2, 5, filePath.length);
        command2[command2.length - 1] = 0;
        byte[] commandResponse = sendCommand(command2).getData();
        this.lastFCI.setFCI(commandResponse);
        return new FCI(commandResponse);
    }

    @Override
    public FCI selectMF() {
        byte[] command = {};
        byte[] commandResponse = sendCommand(command).getData();
        this.lastFCI.setFCI(commandResponse);
        return new FCI(commandResponse);
    }

    @Override
    public FCI selectParentDF() {
        byte[] command = {};
        byte[] commandResponse = sendCommand(command).getData();
        this.lastFCI.setFCI(commandResponse);
        return new FCI(commandResponse);
    }

    @Override
    public byte[] sign(byte[] dataToSign, byte keyRefNum) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void terminateCardUsage() {
        byte[] command = {};
        sendCommand(command);
    }

    @Override
    public void unlockDFPIN(byte[] personalUnblockingKey, byte[] DFpath, byte[] newPin) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void unlockMFPIN(byte[] personalUnblockingKey, byte[] newMFpin) {
        throw new UnsupportedVersionException();
    }

    protected void unlockPIN(byte PIN_ID, byte[] personalUnblockingKey, byte USER_ID, byte[] newPin, boolean unlockPinUNBKflag) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void updateBinaryFile(byte[] content) {
        updateBinaryFile(content, 0);
    }

    @Override
    public void updateRecordFile(byte RecordNo, byte[] content) throws AkisCIFException {
        _updateRecord(RecordNo, content, (byte) 0);
    }

    @Override
    public void verify(byte[] PIN, boolean padding) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyCertificate(Algorithm algorithm1, Algorithm algorithm2, byte[] cer) throws AkisCIFException {
        // A one-byte chr of 1 selects the short MSE template in _verifyCertificate.
        _verifyCertificate(algorithm1, algorithm2, new byte[]{1}, cer);
    }

    @Override
    public void verifyInit(byte[] passwordHash) {
        byte[] part1 = {};
        byte[] command = new byte[38];
        System.arraycopy(part1, 0, command, 0, 5);
        System.arraycopy(passwordHash, 0, command, 5, 32);
        command[37] = 0;
        sendCommand(command);
    }

    @Override
    public void verifyPerso(byte[] passwordHash) {
        byte[] part1 = {};
        byte[] command = new byte[38];
        System.arraycopy(part1, 0, command, 0, 5);
        System.arraycopy(passwordHash, 0, command, 5, 32);
        command[37] = 0;
        sendCommand(command);
    }

    @Override
    public void verifyWithPinPad(byte userID, boolean padding) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writeBACKey(byte[] data, byte position, byte size) throws AkisCIFException {
        if (this.kEncKMac == null) {
            this.kEncKMac = new byte[data.length * 2];
            System.arraycopy(data, 0, this.kEncKMac, 0, data.length);
        } else {
            System.arraycopy(data, 0, this.kEncKMac, data.length, data.length);
            putData(new P1P2((byte) 1, (byte) 19), this.kEncKMac);
        }
    }

    @Override
    public void writePrivateKey(RSAKeyFields keyFields, int KeyID) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePublicKey(RSAKeyFields keyFields, int KeyID) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void appendRecordFile(byte[] recordData, byte SFI) throws AkisCIFException {
        _appendRecord(recordData, SFI);
    }

    @Override
    public void changeDFPIN(byte USER_ID, byte[] currentPin, byte[] newPin) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPIN(byte USER_ID, byte[] currentMFpin, byte[] newMFpin) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteKey(int keyID, byte phase) throws AkisCIFException {
        if (keyID != 144 && keyID != 160 && keyID != 145 && keyID != 146) {
            throw new AkisCIFException("Invalid parameter");
        }
        sendCommand(new byte[]{-128, 30, 0, 0, 3, -65, (byte) keyID, phase});
    }

    @Override
    public void eraseBinaryFile(int offset) {
        eraseBinaryFile(offset, 0);
    }

    @Override
    public void format(byte[] adminKey) {
        byte[] command = {};
        command[21] = adminKey[0];
        command[22] = adminKey[1];
        command[26] = command[21];
        command[27] = command[22];
        sendCommand(command);
    }

    @Override
    public byte[] readBinaryFile(int offset, int bufferLength) {
        byte[] responseAll;
        byte P1P2;
        int fileLength = this.lastFCI.getFileLength();
        if (fileLength < offset + bufferLength) {
            bufferLength = fileLength - offset;
        }
        // Requests of 32768 bytes or more put the offset inside the command data at bytes 7 and 8,
        // with the chunk size at byte 9. Smaller requests carry the offset in P1 and P2.
        if (bufferLength >= 32768) {
            byte[] output = new byte[bufferLength];
            int readLength = 0;
            byte[] command = {};
            while (bufferLength > 0) {
                command[7] = (byte) (offset >> 8);
                command[8] = (byte) offset;
                command[9] = bufferLength > 208 ? (byte) 208 : (byte) bufferLength;
                ResponseAPDU response = sendCommand(command);
                int length = response.getData().length;
                byte[] responseData = response.getData();
                // Copies no more than is still wanted, so a final response longer than the
                // remainder is trimmed.
                if (bufferLength > length) {
                    System.arraycopy(responseData, 0, output, readLength, length);
                } else {
                    System.arraycopy(responseData, 0, output, readLength, bufferLength);
                }
                bufferLength -= length;
                readLength += length;
                offset += length;
            }
            responseAll = output;
        } else if (bufferLength > 0) {
            byte[] output2 = new byte[bufferLength];
            int readLength2 = 0;
            byte[] command2 = {};
            while (bufferLength > 0) {
                command2[2] = (byte) ((offset & 65280) >> 8);
                command2[3] = (byte) (offset & 255);
                if (bufferLength > 208) {
                    // -48 is 0xD0, which caps each chunk at 208 bytes, the same cap the extended
                    // branch uses.
                    P1P2 = -48;
                } else {
                    P1P2 = (byte) bufferLength;
                }
                command2[4] = P1P2;
                ResponseAPDU response2 = sendCommand(command2);
                int length2 = response2.getData().length;
                byte[] responseData2 = response2.getData();
                if (bufferLength > length2) {
                    System.arraycopy(responseData2, 0, output2, readLength2, length2);
                } else {
                    System.arraycopy(responseData2, 0, output2, readLength2, bufferLength);
                }
                bufferLength -= length2;
                readLength2 += length2;
                offset += length2;
            }
            responseAll = output2;
        } else {
            responseAll = null;
        }
        return responseAll;
    }

    @Override
    public byte[] readRecordFile(byte RecordNo, byte SFI) {
        return readRecord(RecordNo, SFI);
    }

    @Override
    public byte[] sign(Algorithm algorithm1, Algorithm algorithm2, byte dataFormatPublicKeyOrCertificate, byte[] StoK) throws AkisCIFException {
        byte[] command = {};
        byte p1Value = 0;
        if (algorithm1 == Algorithm.PKCS_1_5) {
            p1Value = -126;
        } else if (algorithm1 == Algorithm.PKCS_PSS) {
            p1Value = -127;
        } else {
            throw new AkisCIFException("Invalid parameter");
        }
        if (algorithm1 == Algorithm.PKCS_PSS) {
            if (algorithm2 == Algorithm.SHA_1) {
                p1Value = (byte) (p1Value | 8);
            } else if (algorithm2 == Algorithm.SHA_256) {
                p1Value = (byte) (p1Value | 16);
            } else {
                throw new AkisCIFException("Invalid parameter");
            }
        }
        command[2] = p1Value;
        command[5] = dataFormatPublicKeyOrCertificate;
        // MSE SET with P1 0x41 and P2 0xB6 selects the signing parameters, then PSO with the cds
        // pair signs the data and returns the signature.
        mseSet((byte) 65, (byte) -74, command);
        return pso(this.pso_param.cds, StoK);
    }

    @Override
    public void unlockDFPIN(byte USER_ID, byte[] personalUnblockingKey, byte KEY_ID, byte[] DFpath) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void unlockMFPIN(byte USER_ID, byte[] personalUnblockingKey, byte KEY_ID, byte[] DFpath) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void updateBinaryFile(byte[] content, int offset) {
        int LC;
        int offset2;
        // Example: 400 bytes at offset 0 take three commands at offsets 0, 196 and 392, writing
        // 196, 196 and 8 bytes.
        int lengthOfContent = content.length;
        int alreadyWrittenLength = 0;
        if (lengthOfContent >= 32768) {
            byte[] commandheader02 = {};
            while (lengthOfContent > 0) {
                commandheader02[7] = (byte) (offset >> 8);
                commandheader02[8] = (byte) offset;
                if (lengthOfContent > 190) {
                    LC = 190;
                } else {
                    LC = lengthOfContent;
                }
                commandheader02[10] = (byte) LC;
                commandheader02[4] = (byte) (LC + 6);
                byte[] command = new byte[LC + 11];
                System.arraycopy(commandheader02, 0, command, 0, 11);
                System.arraycopy(content, alreadyWrittenLength, command, 11, LC);
                sendCommand(command);
                alreadyWrittenLength += LC;
                lengthOfContent -= LC;
                offset += LC;
            }
        } else if (lengthOfContent > 0) {
            byte[] commandheader = {};
            while (lengthOfContent > 0) {
                commandheader[2] = (byte) ((65280 & offset) >> 8);
                commandheader[3] = (byte) (offset & 255);
                if (lengthOfContent > 196) {
                    offset2 = 196;
                } else {
                    offset2 = lengthOfContent;
                }
                commandheader[4] = (byte) offset2;
                byte[] command2 = new byte[offset2 + 5];
                System.arraycopy(commandheader, 0, command2, 0, 5);
                System.arraycopy(content, alreadyWrittenLength, command2, 5, offset2);
                sendCommand(command2);
                alreadyWrittenLength += offset2;
                lengthOfContent -= offset2;
                offset += offset2;
            }
        }
    }

    @Override
    public void updateRecordFile(byte RecordNo, byte[] content, byte SFI) throws AkisCIFException {
        _updateRecord(RecordNo, content, SFI);
    }

    @Override
    public void verify(byte userID, byte[] PIN, boolean padding) throws AkisCIFException {
        byte[] command = {0, 32, 0, userID};
        if (!padding) {
            command[3] = (byte) (userID | Byte.MIN_VALUE);
        }
        if (PIN == null) {
            throw new AkisCIFException("Invalid parameter");
        }
        byte[] command2 = new byte[command.length + PIN.length + 1];
        System.arraycopy(command, 0, command2, 0, command.length);
        // Lc sits at index 4, right after the 4-byte header, and the PIN follows from index 5.
        command2[command.length - 1 + 1] = (byte) PIN.length;
        System.arraycopy(PIN, 0, command2, command.length + 1, PIN.length);
        sendCommand(command2);
    }

    @Override
    public void writePrivateKey(RSAKeyGezgin RSAkey) {
        KeyType keytype = KeyType.PRIVATE_RSA;
        putDataSDO(RSAkey.CreateSDOHeaderList(keytype, false));
        putDataSDO(RSAkey.CreateSDOHeaderList(keytype, true));
        putDataSDO(RSAkey.SDOUpdate(keytype, 146));
        putDataSDO(RSAkey.SDOUpdate(keytype, 147));
        putDataSDO(RSAkey.SDOUpdate(keytype, 148));
        putDataSDO(RSAkey.SDOUpdate(keytype, 149));
        putDataSDO(RSAkey.SDOUpdate(keytype, 150));
        putDataSDO(RSAkey.SDOUpdate(keytype, 129));
    }

    @Override
    public void writePublicKey(RSAKeyGezgin RSAkey) {
        KeyType keytype = KeyType.PUBLIC_RSA;
        putDataSDO(RSAkey.CreateSDOHeaderList(keytype, false));
        putDataSDO(RSAkey.CreateSDOHeaderList(keytype, true));
        putDataSDO(RSAkey.SDOUpdate(keytype, 129));
        putDataSDO(RSAkey.SDOUpdate(keytype, 130));
        if (RSAkey.isCHRExists()) {
            putDataSDO(RSAkey.SDOUpdate(keytype, 32));
        }
    }

    @Override
    public void eraseBinaryFile(int offset, int length) {
        int toBeErased = offset + length;
        if (offset >= 32768) {
            byte[] command3 = {};
            byte[] command4 = {};
            if (this.version == Version.V22_UEKAE_INF || this.version == Version.V22_UEKAE_NXP) {
                command4[0] = -128;
                command3[0] = -128;
            }
            if (length == 0) {
                command4[7] = (byte) (offset >> 8);
                command4[8] = (byte) offset;
                sendCommand(command4);
            } else {
                command3[7] = (byte) (offset >> 8);
                command3[8] = (byte) offset;
                command3[11] = (byte) (toBeErased >> 8);
                command3[12] = (byte) toBeErased;
                sendCommand(command3);
            }
        } else if (offset >= 0) {
            byte[] command5 = {};
            byte[] command6 = {};
            if (this.version == Version.V22_UEKAE_INF || this.version == Version.V22_UEKAE_NXP) {
                command6[0] = -128;
                command5[0] = -128;
            }
            if (length == 0) {
                command6[2] = (byte) ((65280 & offset) >> 8);
                command6[3] = (byte) (offset & 255);
                sendCommand(command6);
            } else {
                command5[2] = (byte) ((65280 & offset) >> 8);
                command5[3] = (byte) (offset & 255);
                // The end goes in one data byte when it is 255 or less and in two bytes otherwise.
                // For example, offset 10 and length 290 give end 300, sent with Lc 2 and data 01
                // 2C.
                if (toBeErased <= 255) {
                    command5[4] = 1;
                    command5[5] = (byte) toBeErased;
                } else {
                    command5[4] = 2;
                    command5[5] = (byte) (toBeErased >> 8);
                    command5[6] = (byte) toBeErased;
                }
                sendCommand(command5);
            }
        }
    }

    @Override
    public void verifyCertificate(Algorithm algorithm1, Algorithm algorithm2, byte[] chr, byte[] cer) throws AkisCIFException {
        // A chr of any length other than 12 is rejected before the MSE data is built.
        if (chr.length != 12) {
            throw new AkisCIFException("Invalid length");
        }
        _verifyCertificate(algorithm1, algorithm2, chr, cer);
    }

    @Override
    public void activate(byte[] activationArguments, ActivationType activationType) {
        activate(activationArguments);
    }

    @Override
    public void activate(byte[] a, byte[] s) {
        // All versions except GEZGIN_V10_UEKAE_INF first send s with PSO verify-certificate and
        // then send a as the challenge. The order matters, since the challenge follows the
        // certificate.
        if (getVersion() != Version.GEZGIN_V10_UEKAE_INF) {
            pso(this.pso_param.cer, s);
            exchangeChallengeWithP2(a, (byte) 0);
            return;
        }
        throw new UnsupportedVersionException();
    }

    @Override
    public void format(byte[] adminKey, byte MFpin_requirement) {
        byte[] command = {};
        command[21] = adminKey[0];
        command[22] = adminKey[1];
        command[23] = MFpin_requirement;
        command[26] = command[21];
        command[27] = command[22];
        command[28] = command[23];
        sendCommand(command);
    }

    @Override
    public byte[] internalAuthenticate(Algorithm algorithm1, Algorithm algorithm2, byte dataFormatPublicKeyOrCertificate, byte[] CJ) throws AkisCIFException {
        byte[] command = {};
        if (CJ.length != 16) {
            throw new AkisCIFException("Invalid length");
        }
        byte[] mseData = generateMseData(algorithm1, algorithm2, null, dataFormatPublicKeyOrCertificate, AuthenticationType.ASYM_DEVICE_AUTH_CDS);
        mseSet((byte) 65, (byte) -92, mseData);
        byte[] command2 = new byte[22];
        System.arraycopy(command, 0, command2, 0, 5);
        System.arraycopy(CJ, 0, command2, 5, 16);
        command2[21] = 0;
        ResponseAPDU responseApdu = sendCommand(command2);
        return responseApdu.getData();
    }

    @Override
    public void writePublicKey(ECCKeyGezgin ECCkey) {
        KeyType keytype = KeyType.PUBLIC_ECC;
        putDataSDO(ECCkey.CreateSDOHeaderList(keytype, false));
        putDataSDO(ECCkey.CreateSDOHeaderList(keytype, true));
        putDataSDO(ECCkey.SDOUpdate(keytype, 197));
        putDataSDO(ECCkey.SDOUpdate(keytype, 198));
        putDataSDO(ECCkey.SDOUpdate(keytype, 199));
        putDataSDO(ECCkey.SDOUpdate(keytype, 129));
        putDataSDO(ECCkey.SDOUpdate(keytype, 130));
        putDataSDO(ECCkey.SDOUpdate(keytype, 131));
        putDataSDO(ECCkey.SDOUpdate(keytype, 195));
        putDataSDO(ECCkey.SDOUpdate(keytype, 196));
        putDataSDO(ECCkey.SDOUpdate(keytype, 133));
        if (ECCkey.isCHRExists()) {
            putDataSDO(ECCkey.SDOUpdate(keytype, 32));
        }
    }

    @Override
    protected void decideSecureMessageKeyGeneratingKey() {
    }

    @Override
    protected void generateSecureMessagingKey() {
        throw new UnsupportedVersionException();
    }

    @Override
    protected void generateSecureMessagingKey(String KICC_part1, String SSCIFD_part1, String encrypted_KIFD_part2) {
        throw new UnsupportedVersionException();
    }

    @Override
    public int getPersoKeyLength() {
        return 32;
    }

    @Override
    public void writePrivateKey(ECCKeyGezgin ECCkey) {
        KeyType keytype = KeyType.PRIVATE_ECC;
        putDataSDO(ECCkey.CreateSDOHeaderList(keytype, false));
        putDataSDO(ECCkey.CreateSDOHeaderList(keytype, true));
        putDataSDO(ECCkey.SDOUpdate(keytype, 146));
        putDataSDO(ECCkey.SDOUpdate(keytype, 199));
        putDataSDO(ECCkey.SDOUpdate(keytype, 147));
        putDataSDO(ECCkey.SDOUpdate(keytype, 148));
        putDataSDO(ECCkey.SDOUpdate(keytype, 149));
        putDataSDO(ECCkey.SDOUpdate(keytype, 195));
        putDataSDO(ECCkey.SDOUpdate(keytype, 196));
        putDataSDO(ECCkey.SDOUpdate(keytype, 151));
    }

    @Override
    public void externalAuthenticate(Algorithm algorithm1, Algorithm algorithm2, byte[] chr, byte[] message) throws AkisCIFException {
        byte[] part = {};
        byte[] mseData = generateMseData(algorithm1, algorithm2, chr, (byte) 0, AuthenticationType.ROLE_AUTH_SM);
        mseSet((byte) -127, (byte) -92, mseData);
        if (message.length > 196) {
            int messageOffset = 0;
            int remainingSize = message.length;
            do {
                int payloadSize = remainingSize > 196 ? 196 : remainingSize;
                byte[] cmd = new byte[payloadSize + 5 + 1];
                System.arraycopy(part, 0, cmd, 0, 4);
                cmd[4] = (byte) payloadSize;
                System.arraycopy(message, messageOffset, cmd, 5, payloadSize);
                cmd[cmd.length - 1] = 0;
                if (remainingSize > 196) {
                    cmd[0] = (byte) (cmd[0] | 16);
                    sendCommand(cmd);
                } else {
                    sendCommand(cmd);
                }
                remainingSize -= 196;
                messageOffset += payloadSize;
            } while (remainingSize > 0);
            return;
        }
        byte[] cmd2 = new byte[message.length + 6];
        cmd2[4] = (byte) message.length;
        System.arraycopy(part, 0, cmd2, 0, 4);
        System.arraycopy(message, 0, cmd2, 5, message.length);
        cmd2[cmd2.length - 1] = 0;
        sendCommand(cmd2);
    }

    @Override
    public void updateBinaryFile(byte[] content, int offset, byte SFI) throws AkisCIFException {
        byte[] P1P2 = {0, 0};
        P1P2[1] = SFI;
        updateBinaryFile(content, offset, P1P2);
    }

    @Override
    public byte[] readBinaryFile(int offset, int bufferLength, byte SFI) throws AkisCIFException {
        byte[] P1P2 = {0, 0};
        P1P2[1] = SFI;
        return readBinaryFile(offset, bufferLength, P1P2);
    }

    @Override
    public void updateBinaryFile(byte[] content, int offset, byte[] P1P2) throws AkisCIFException {
        int LC;
        int offset2;
        int lengthOfContent = content.length;
        int alreadyWrittenLength = 0;
        if (lengthOfContent >= 32768) {
            byte[] commandheader02 = {};
            while (lengthOfContent > 0) {
                commandheader02[2] = P1P2[0];
                commandheader02[3] = P1P2[1];
                commandheader02[7] = (byte) (offset >> 8);
                commandheader02[8] = (byte) offset;
                if (lengthOfContent > 190) {
                    LC = 190;
                } else {
                    LC = lengthOfContent;
                }
                commandheader02[10] = (byte) LC;
                commandheader02[4] = (byte) (LC + 6);
                byte[] command = new byte[LC + 11];
                System.arraycopy(commandheader02, 0, command, 0, 11);
                System.arraycopy(content, alreadyWrittenLength, command, 11, LC);
                sendCommand(command);
                alreadyWrittenLength += LC;
                lengthOfContent -= LC;
                offset += LC;
            }
        } else if (lengthOfContent > 0) {
            byte[] commandheader = {};
            if (P1P2[0] != 0 || (P1P2[1] & 224) != 0) {
                throw new AkisCIFException("Invalid parameter");
            }
            while (lengthOfContent > 0) {
                // P1 becomes 0x80 ORed with the SFI, so SFI 3 gives 0x83, and P2 holds only the
                // low byte of the offset.
                commandheader[2] = (byte) (P1P2[1] | -128);
                commandheader[3] = (byte) offset;
                if (lengthOfContent > 196) {
                    offset2 = 196;
                } else {
                    offset2 = lengthOfContent;
                }
                commandheader[4] = (byte) offset2;
                byte[] command2 = new byte[offset2 + 5];
                System.arraycopy(commandheader, 0, command2, 0, 5);
                System.arraycopy(content, alreadyWrittenLength, command2, 5, offset2);
                sendCommand(command2);
                alreadyWrittenLength += offset2;
                lengthOfContent -= offset2;
                offset += offset2;
            }
        }
    }

    @Override
    public byte[] readBinaryFile(int offset, int bufferLength, byte[] P1P2) throws AkisCIFException {
        byte[] responseAll;
        if (bufferLength >= 32768) {
            byte[] output = new byte[bufferLength];
            byte[] command = {};
            command[2] = P1P2[0];
            command[3] = P1P2[1];
            int readLength = 0;
            while (bufferLength > 0) {
                command[7] = (byte) (offset >> 8);
                command[8] = (byte) offset;
                command[9] = bufferLength > 208 ? (byte) 208 : (byte) bufferLength;
                ResponseAPDU response = sendCommand(command);
                int length = response.getData().length;
                byte[] responseData = response.getData();
                if (bufferLength > length) {
                    System.arraycopy(responseData, 0, output, readLength, length);
                } else {
                    System.arraycopy(responseData, 0, output, readLength, bufferLength);
                }
                bufferLength -= length;
                readLength += length;
                offset += length;
            }
            responseAll = output;
        } else if (bufferLength > 0) {
            // For short reads P1P2[0] must be 0 and the SFI must fit in five bits (mask 0xE0),
            // because P1 becomes 0x80 ORed with the SFI.
            if (P1P2[0] != 0 || (P1P2[1] & 224) != 0) {
                throw new AkisCIFException("Invalid parameter");
            }
            byte[] output2 = new byte[bufferLength];
            byte[] command2 = {};
            int readLength2 = 0;
            while (bufferLength > 0) {
                command2[2] = (byte) (P1P2[1] | -128);
                command2[3] = (byte) offset;
                command2[4] = bufferLength > 208 ? (byte) 208 : (byte) bufferLength;
                ResponseAPDU response2 = sendCommand(command2);
                int length2 = response2.getData().length;
                byte[] responseData2 = response2.getData();
                if (bufferLength > length2) {
                    System.arraycopy(responseData2, 0, output2, readLength2, length2);
                } else {
                    System.arraycopy(responseData2, 0, output2, readLength2, bufferLength);
                }
                bufferLength -= length2;
                readLength2 += length2;
                offset += length2;
            }
            responseAll = output2;
        } else {
            responseAll = null;
        }
        return responseAll;
    }

    @Override
    public void eraseBinaryFile(int offset, int length, byte SFI) throws AkisCIFException {
        byte[] P1P2 = {0, 0};
        P1P2[1] = SFI;
        eraseBinaryFile(offset, length, P1P2);
    }

    @Override
    public void eraseBinaryFile(int offset, int length, byte[] P1P2) throws AkisCIFException {
        // end is offset plus length, and it is sent in place of the length. For example, offset 16
        // and length 16 give end 32.
        int end = length + offset;
        if (P1P2 == null) {
            throw new AkisCIFException("Invalid parameter");
        }
        if (offset >= 32768) {
            // At offsets of 32768 or more, both positions go in the data as two 54 02 objects:
            // bytes 7 and 8 hold the start and bytes 11 and 12 hold the end, big-endian.
            byte[] command3 = {-128, 15, P1P2[0], P1P2[1], 4, 84, 2, 0, 0, 84, 2, 0, 0, 0};
            if (this.version == Version.V22_UEKAE_INF || this.version == Version.V22_UEKAE_NXP) {
                command3[0] = -128;
            }
            command3[7] = (byte) (offset >> 8);
            command3[8] = (byte) offset;
            command3[11] = (byte) (end >> 8);
            command3[12] = (byte) end;
            sendCommand(command3);
        } else if (offset >= 0) {
            if (P1P2[0] != 0 || (P1P2[1] & 224) != 0) {
                throw new AkisCIFException("Invalid parameter");
            }
            byte[] command5 = {};
            if (this.version == Version.V22_UEKAE_INF || this.version == Version.V22_UEKAE_NXP) {
                command5[0] = -128;
            }
            command5[2] = (byte) (P1P2[1] | -128);
            command5[3] = (byte) (offset & 255);
            // An end of 255 or less is sent in one byte with Lc 1. Larger values use two bytes
            // with Lc 2.
            if (end <= 255) {
                command5[4] = 1;
                command5[5] = (byte) end;
            } else {
                command5[4] = 2;
                command5[5] = (byte) (end >> 8);
                command5[6] = (byte) end;
            }
            sendCommand(command5);
        }
    }

    @Override
    public byte[] externalAuthenticate(Algorithm algorithm1, Algorithm algorithm2, byte dataFormatPublicKeyOrCertificate, byte[] signature) throws AkisCIFException {
        ResponseAPDU responseApdu;
        byte[] part = {};
        byte[] mseData = generateMseData(algorithm1, algorithm2, null, dataFormatPublicKeyOrCertificate, AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS);
        mseSet((byte) -127, (byte) -92, mseData);
        getChallenge(8);
        if (signature.length > 196) {
            int sigOffset = 0;
            int remainingSize = signature.length;
            do {
                int payloadSize = remainingSize > 196 ? 196 : remainingSize;
                byte[] cmd = new byte[payloadSize + 5 + 1];
                System.arraycopy(part, 0, cmd, 0, 4);
                cmd[4] = (byte) payloadSize;
                System.arraycopy(signature, sigOffset, cmd, 5, payloadSize);
                cmd[cmd.length - 1] = 0;
                if (remainingSize > 196) {
                    cmd[0] = (byte) (cmd[0] | 16);
                    responseApdu = sendCommand(cmd);
                } else {
                    responseApdu = sendCommand(cmd);
                }
                remainingSize -= 196;
                sigOffset += payloadSize;
            } while (remainingSize > 0);
            return responseApdu.getData();
        }
        byte[] cmd2 = new byte[signature.length + 6];
        cmd2[4] = (byte) signature.length;
        System.arraycopy(part, 0, cmd2, 0, 4);
        System.arraycopy(signature, 0, cmd2, 5, signature.length);
        cmd2[cmd2.length - 1] = 0;
        ResponseAPDU responseApdu2 = sendCommand(cmd2);
        return responseApdu2.getData();
    }

    @Override
    public void writePrivateKey(DiffieHellmanKey DHkey) {
        KeyType keytype = KeyType.PRIVATE_DH;
        // GEZGIN_V10_UEKAE_INF needs the v10 header-list layout, and all other versions use the
        // standard one. The three component updates are the same for both.
        if (getVersion() == Version.GEZGIN_V10_UEKAE_INF) {
            putDataSDO(DHkey.CreateSDOHeaderListv10(keytype, false));
            putDataSDO(DHkey.CreateSDOHeaderListv10(keytype, true));
        } else {
            putDataSDO(DHkey.CreateSDOHeaderList(keytype, false));
            putDataSDO(DHkey.CreateSDOHeaderList(keytype, true));
        }
        putDataSDO(DHkey.SDOUpdate(keytype, 133));
        putDataSDO(DHkey.SDOUpdate(keytype, 132));
        putDataSDO(DHkey.SDOUpdate(keytype, 129));
    }
}
