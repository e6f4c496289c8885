/*
 * Builds raw command APDUs for one version of the card command set and sends them through the
 * inherited sendCommand, which returns a ResponseAPDU. Covers file selection, deletion, PIN
 * handling, key writes, signing and data reads; many other operations simply throw
 * UnsupportedVersionException. The constructor fills inherited parameter tables that pso and sign
 * later compare against. For secure messaging, generateSecureMessagingKey runs a challenge
 * exchange under OAOA_ABA to derive secureMessagingKey_ABA. createEncryptedCommand and
 * createDecryptedCommand then use that key with triple DES to wrap outgoing commands and unwrap
 * responses, so key generation has to come before any wrapped traffic.
 */
package norverix.akis.cif.commands;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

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
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * This class is implementation of AbstractAkisCommands for version 1_0
 */
public class CommandsV10 extends AbstractAkisCommands {

    /**
     * 24-byte triple-DES key laid out as K1|K2|K1 (the layout decideSecureMessageKeyGeneratingKey
     * writes). generateSecureMessagingKey uses it to encrypt its random challenge and to decrypt
     * the card's reply.
     */
    protected byte[] OAOA_ABA = new byte[24];

    //constructor
    public CommandsV10(ICommandTransmitter transmitter, Version version) {
        super(transmitter,version);
        phaseBytePosition = 6;
        // P1/P2 pairs for each security operation. pso compares its argument against these with
        // equals to decide whether to append an Le byte, and sign always passes cds.
        pso_param.cds = new P1P2((byte) 0x9E, (byte) 0x9A);
        pso_param.ccc = new P1P2((byte) 0x8E, (byte) 0x80);
        pso_param.vcc = new P1P2((byte) 0x00, (byte) 0xA2);
        pso_param.enc = new P1P2((byte) 0x86, (byte) 0x80);
        pso_param.dec = new P1P2((byte) 0x80, (byte) 0x86);
        pso_param.hash = new P1P2((byte) 0x90, (byte) 0x80);
        pso_param.vds = new P1P2((byte) 0x00, (byte) 0xA8);

        fileAccessRules = new FileAccessRules((byte) 0xFF, (byte) 0xBE, (byte) 0xBE, (byte) 0x00);
        fileTypes = new FileTypes((byte) 0x80, (byte) 0x41, (byte) 0x43, (byte) 0x45);
    }

    @Override
    public void activate(byte[] activationCode) {
        // Activation has no command in this version, so every call throws.
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeDFPIN(byte[] aid, byte[] oldPin, byte[] newPin) {
        // PIN digits arrive as ASCII characters; subtracting '0' turns each into its numeric
        // value, so "1234" becomes 01 02 03 04.
        byte[] old=new byte[oldPin.length];
        byte[] nu = new byte[newPin.length];

        for(int i=0;i<oldPin.length;++i)
            old[i]=(byte)(oldPin[i]-'0');
        for(int i=0;i<newPin.length;++i)
            nu[i]=(byte)(newPin[i]-'0');

        // Layout is 4 header bytes, Lc, old length, old digits, new length, new digits, hence
        // 7+old+new bytes with Lc = 2+old+new. A 4-digit old PIN and a 6-digit new PIN give a
        // 17-byte command with Lc 12.
        byte[] apdu=new byte[7+old.length+nu.length];
        byte[] h={(byte)(2+old.length+nu.length)};
        System.arraycopy(new byte[]{},0,apdu,0,4);
        System.arraycopy(h,0,apdu,4,1);
        h=new byte[]{(byte)(old.length),(byte)(nu.length)};
        // Only the first element of h, the old length, goes to offset 5; the new length is copied
        // separately after the old digits.
        System.arraycopy(h,0,apdu,5,1);
        System.arraycopy(old,0,apdu,6,h[0]);
        System.arraycopy(h,1,apdu,6+h[0],1);
        System.arraycopy(nu,0,apdu,7+h[0],h[1]);
        // The DF is reached by selecting MF and then the aid as a file under MF, so the change
        // command applies to that DF.
        selectMF();
        selectFileUnderMF(aid);
        sendCommand(apdu);
    }

    @Override
    public void changeDFPUK(byte[] puk, byte[] oldPuk, byte[] newPuk) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPIN(byte[] oldPin, byte[] newPin) {
        byte[] old=new byte[oldPin.length];
        byte[] nu = new byte[newPin.length];

        for(int i=0;i<oldPin.length;++i)
            old[i]=(byte)(oldPin[i]-'0');
        for(int i=0;i<newPin.length;++i)
            nu[i]=(byte)(newPin[i]-'0');

        // Same length-prefixed layout as the DF variant: 4 header bytes, Lc, old length, old
        // digits, new length, new digits.
        byte[] apdu=new byte[7+old.length+nu.length];
        byte[] h={(byte)(2+old.length+nu.length)};
        System.arraycopy(new byte[]{},0,apdu,0,4);
        System.arraycopy(h,0,apdu,4,1);
        h=new byte[]{(byte)(old.length),(byte)(nu.length)};
        System.arraycopy(h,0,apdu,5,1);
        System.arraycopy(old,0,apdu,6,h[0]);
        System.arraycopy(h,1,apdu,6+h[0],1);
        System.arraycopy(nu,0,apdu,7+h[0],h[1]);
        selectMF();
        // changePhaseToAdmin receives the PIN as passed in, still ASCII digits, not the converted
        // array; it runs after MF is selected and before the change command.
        changePhaseToAdmin(oldPin);
        sendCommand(apdu);
    }

    @Override
    public void changeMFPUK(byte[] puk, byte[] oldPuk, byte[] newPuk) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createBinaryEFbySFI(byte[] id, byte sfi, FileTypes.FileType type, FileAccessRules.FileAccessRule rule) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyFID(byte[] id, FileTypes.FileType type, FileAccessRules.FileAccessRule rule) {
        byte[] apdu={};

        // The two-byte file identifier fills the data field at offsets 5 and 6, right after the
        // five header bytes.
        apdu[5] = id[0];
        apdu[6] = id[1];
        sendCommand(apdu);
    }

    @Override
    public void createDFbyName(byte[] id, byte[] name, FileTypes.FileType type, FileAccessRules.FileAccessRule rule) {
        byte[] h={};
        // Byte 4 is Lc and carries the name length, truncated to one byte; the name follows the
        // header.
        h[4] = (byte)name.length;
        byte[] apdu=new byte[5+name.length];
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(name,0,apdu,5,name.length);
        sendCommand(apdu);
    }

    @Override
    protected byte[] createDecryptedCommand(byte[] cryptogram) throws AkisCIFException {
        byte[] cipher=null;
        byte[] eFound=null;
        byte[] plainText=null;

        // Responses shorter than 3 bytes carry no encrypted part beyond a status word and are
        // returned unchanged.
        if(cryptogram.length<3)
            return cryptogram;

        // A wrapped response is whole 8-byte cipher blocks followed by the two status bytes. A
        // 26-byte response (26 % 8 = 2) passes, while a 27-byte one (remainder 3) throws.
        if(cryptogram.length%8>2)
            throw new AkisCIFException("Secure Messaging Decrypt Error: data length is not multiple of 8.");

        // The cipher part is the leading length - (length % 8) bytes, so a 26-byte response yields
        // a 24-byte cipher and leaves the trailing status word out.
        if(cryptogram.length%8<=2)
            cipher = new byte[cryptogram.length-(cryptogram.length%8)];
        else
            cipher = new byte[cryptogram.length-(cryptogram.length%8)];

        if (cryptogram.length%8<=2)
            System.arraycopy(cryptogram, 0, cipher, 0,cryptogram.length-(cryptogram.length%8));
        else
            System.arraycopy(cryptogram, cryptogram.length-(cryptogram.length-(cryptogram.length%8)+2), cipher, 0,cryptogram.length-(cryptogram.length%8));

        // false selects decryption under the session key produced by generateSecureMessagingKey;
        // createEncryptedCommand passes true for the opposite direction.
        eFound = Crypto.triDes(secureMessagingKey_ABA,cipher, false);

        if (eFound == null || eFound.length == 0) {
            return null;
        }
        // Normally the decrypted block starts with 0x86 and a length byte, so the data begins at
        // index 2 and runs for that many bytes.
        int dataLength = 0;
        dataLength = (eFound[1] & 0xFF);
        int dataIndex = 0;
        // A full 256-byte block that does not start with 0x86 is taken whole as data, with no tag
        // or length prefix to skip.
        if ((eFound[0] != (byte) 0x86) && (eFound.length== 256)) {
            dataIndex = 0;
            dataLength=256;
        } else {
            dataIndex = 2;
        }

        // Rejects a length byte that would read past the decrypted block, e.g. length 30 at index
        // 2 inside a 24-byte block.
        if (dataIndex + dataLength > eFound.length)
            throw new AkisCIFException("Secure Messaging Decrypt Error: data length exceeds decrypted block.");

        // Two extra slots hold the status word, which is copied from the end of the raw cryptogram
        // and not decrypted.
        plainText = new byte[dataLength + 2];

        for (int i = 0; i < dataLength; i++) {
            plainText[i] = eFound[dataIndex++];
        }

        // status word is appended unencrypted
        plainText[plainText.length - 2] = cryptogram[cryptogram.length - 2];
        plainText[plainText.length - 1] = cryptogram[cryptogram.length - 1];

        return plainText;
    }

    @Override
    protected byte[] createEncryptedCommand(byte[] plainCommand) throws AkisCIFException{
        // Byte 4 is Lc when a data field exists. The value 1000 only applies when there is no byte
        // 4, and such commands take the first branch below anyway.
        int lc=(plainCommand.length>4?(plainCommand[4]&0xFF):1000);
        byte Lee;
        int encBody;
        int secureDataMode;

        // encBody is the expected response length taken from Le, or -2 when the command has no Le.
        // Header-only commands have no Le, and a 5-byte command's last byte is Le.
        if(plainCommand.length<5) {
            Lee=(byte)0xfe;
            encBody=-2;
        }
        else if(plainCommand.length==5 ) {
            Lee = plainCommand[plainCommand.length - 1];
            encBody=(Lee&0xFF);
        }
        else if(lc>=plainCommand.length-5) {//no Le in command
            Lee=(byte)0xfe;
            encBody=-2;
        }
        else {
            Lee = plainCommand[plainCommand.length - 1];
            encBody=(Lee&0xFF);
        }

        // round the expected response length up to the cipher block size
        if(encBody!=0&&encBody!=255){
            if((encBody>-2)&&(encBody%8==0))
                Lee=(byte)(encBody+8);
            else if((encBody>-2)&&(((encBody)%8)<2))
                Lee=(byte)(16-(encBody%8)+encBody);
            else if(encBody<=-2)
                Lee=(byte)0xfe;
            else
                Lee=(byte)(8-(encBody)%8+encBody);
        }

        // Commands of at most 5 bytes have no data field and nothing to encrypt (mode 1). Longer
        // commands get their data field encrypted (mode 0).
        if(plainCommand.length<=5)
            secureDataMode=1;
        else
            secureDataMode=0;

        byte[] encapdu=new byte[256];
        System.arraycopy(plainCommand,0,encapdu,0,plainCommand.length);
        // Sets bit 0x04 in CLA on the wrapped command, keeping the other class bits.
        encapdu[0]=(byte)(0x04|(encapdu[0]&0xFF));

        int len;
        int inpOffset=4;
        int encAppDuLen;

        // Without a data field, only the Le byte at offset 4 is replaced by the rounded value, and
        // the output keeps the plain command's length.
        if(secureDataMode==1){
            len=plainCommand.length;
            if(encBody>-2){
                encapdu[4]=Lee;
                inpOffset=5;
            }
            encAppDuLen=0;
        }else if(secureDataMode==0){
            // headerSize counts the five header bytes plus a trailing Le when one is present, so
            // dataSize is the bare data field. A 9-byte command with Le has dataSize 3.
            int headerSize=(encBody>-2)?(6):(5);
            int dataSize=plainCommand.length-headerSize;

            // The body to encrypt is the 0x86 tag, a length byte and the data, padded to a
            // multiple of 8. dataSize 3 gives 5, padded to 8; dataSize 14 gives 16, with no
            // padding.
            encAppDuLen=dataSize+2;
            if(encAppDuLen%8>0)//Padding required
                encAppDuLen+=(8-(encAppDuLen%8));//Padding

            // The new Lc is the padded body length, not the plain data length.
            encapdu[4]=(byte)encAppDuLen;

            encapdu[5]=(byte)0x86;
            encapdu[6]=(byte)dataSize;

            inpOffset=7;

            for(int i=0;i<dataSize;i++) {
                encapdu[inpOffset] = plainCommand[i + 5];
                inpOffset++;
            }
            // Output length is the padded body plus headerSize; the 9-byte example gives 8 + 6 =
            // 14 bytes.
            len=encAppDuLen+headerSize;

            if(encBody>-2)
                encapdu[inpOffset++]=Lee;
        }
        else {
            len=0;
            inpOffset=0;
            encAppDuLen=0;
        }

        byte[] enc = null;
        if (encAppDuLen > 0) {
            // Bytes from the current write position up to len are zeroed, so padding and any
            // leftovers from the 256-byte buffer are deterministic before encryption.
            for (int i = inpOffset; i < len; i++)
                encapdu[i] = (byte)0;//Make zeros

            enc = new byte[encAppDuLen]; //Create a new local array
            // Offsets 5 onward, covering tag, length, data and padding, are encrypted as one block
            // run and written back in place over the plain body.
            System.arraycopy(encapdu, 5, enc, 0, encAppDuLen); //Copy data part to a new array
            byte[] cipher = Crypto.triDes(secureMessagingKey_ABA, enc, true); //Encrypt it and get the encrypted data

            // A null from Crypto propagates as a null command, without an exception.
            if (cipher == null) {
                return null;
            }

            System.arraycopy(cipher, 0, encapdu, 5,cipher.length); //Replace plain text data with cipher text
        }

        // The 256-byte work buffer is trimmed to the computed command length.
        byte[] realencapdu=new byte[len];
        System.arraycopy(encapdu,0,realencapdu,0,len);

        return realencapdu;
    }

    @Override
    public void decideSecureMessageKeyGeneratingKey() {
        byte[] tempKey1={};
        byte[] tempKey2={};

        // A fresh array replaces the old one, then is filled as K1|K2|K1, giving a two-key
        // triple-DES key in 24-byte form.
        OAOA_ABA = new byte[24];
        System.arraycopy(tempKey1, 0, OAOA_ABA, 0, 8);
        System.arraycopy(tempKey2, 0, OAOA_ABA, 8, 8);
        System.arraycopy(tempKey1, 0, OAOA_ABA, 16, 8);

    }

    @Override
    public void deleteByFIDPathFromDF(byte[] path, FileLevel fileLevel) {
        byte INS = (byte) ((fileLevel == FileLevel.DF) ? 0x11: 0x16);
        byte[] h={};
        // Same shape as the other path commands: five header bytes with Lc = path length at offset
        // 4, then the path.
        byte[] apdu=new byte[5+path.length];
        h[4] = (byte)path.length;
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(path,0,apdu,5,path.length);
        sendCommand(apdu);
    }

    @Override
    public void deleteByFIDPathFromMF(byte[] path, FileLevel fileLevel) {
        byte INS = (byte) ((fileLevel == FileLevel.DF) ? 0x11: 0x16);
        byte[] h={};
        byte[] apdu=new byte[5+path.length];
        h[4] = (byte)path.length;
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(path,0,apdu,5,path.length);
        sendCommand(apdu);
    }

    @Override
    public void deleteByFIDUnderDF(byte[] id, FileLevel fileLevel) {
        // P1 distinguishes a DF (0x01) from other file levels (0x02), and INS likewise picks 0x11
        // or 0x16. The data field is the two-byte identifier, with Lc 2.
        byte P1 = (byte) (fileLevel == FileLevel.DF ? 0x01 : 0x02);
        byte P2 = 0x00;

        byte[] command = new byte[7];

        byte INS = (byte) ((fileLevel == FileLevel.DF)? 0x11: 0x16);

        command[0] = (byte) 0x80;
        command[1] = INS;
        command[2] = P1;
        command[3] = P2;
        command[4] = (byte) 0x02;
        command[5] = (byte) id[0];
        command[6] = (byte) id[1];

        sendCommand(command);

    }

    @Override
    public void deleteByFIDUnderMF(byte[] id, FileLevel fileLevel) {
        // Same INS choice and data as the DF-relative delete, but P1 and P2 are both zero here.
        byte INS= (byte)((fileLevel == FileLevel.DF)? 0x11: 0x16);
        byte[] command=new byte[7];
        command[0] = (byte)0x80;
        command[1] = INS;
        command[2] = 0x00;
        command[3] = 0x00;
        command[4] = 0x02;
        command[5] = (byte)id[0];
        command[6] = (byte)id[1];
        sendCommand(command);
    }

    @Override
    public void deleteByNamePathFromDF(byte[] path, FileLevel fileLevel) {
        byte INS = (byte) ((fileLevel == FileLevel.DF) ? 0x11: 0x16);
        byte[] h={};
        byte[] apdu=new byte[5+path.length];
        h[4] = (byte)path.length;
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(path,0,apdu,5,path.length);
        sendCommand(apdu);
    }

    @Override
    public void deleteByNamePathFromMF(byte[] path, FileLevel fileLevel) {
        byte INS = (byte) ((fileLevel == FileLevel.DF) ? 0x11: 0x16);
        byte[] h={};
        byte[] apdu=new byte[5+path.length];
        h[4] = (byte)path.length;
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(path,0,apdu,5,path.length);
        sendCommand(apdu);
    }

    @Override
    public void deleteCurrent() {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteDFByName(byte[] name) {
        byte[] h={};
        byte[] apdu=new byte[5+name.length];
        // Lc at offset 4 is the name length; the name follows the five header bytes.
        h[4] = (byte)name.length;
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(name,0,apdu,5,name.length);
        sendCommand(apdu);
    }

    @Override
    public void deleteKey(int keyFile) {
        // No data field is sent; keyFile is truncated to one byte in P1. writeKey uses the same
        // INS 0x1E but ORs 0x80 into P1.
        byte[] command=new byte[4];
        command[0] = (byte)0x80;
        command[1] = 0x1E;
        command[2] = (byte)keyFile;
        command[3] = (byte)0x00;
        sendCommand(command);
    }

    @Override
    public void deleteParentDF() {
        throw new UnsupportedVersionException();
    }

    @Override
    protected byte[] exchangeChallenge(byte[] c) throws AkisSWException {
        // Layout is header, Lc = c.length, the challenge, and a final Le of 8, so a 16-byte
        // challenge makes a 22-byte command.
        byte[] apdubuff = new byte[6+c.length];
        apdubuff[0] = (byte) 0x80;
        apdubuff[1] = (byte) 0x86;
        apdubuff[2] = 0x00;
        apdubuff[3] = 0x00;
        apdubuff[4] = (byte)c.length;
        apdubuff[apdubuff.length-1] = 0x08;

        System.arraycopy(c, 0, apdubuff, 5, c.length);
        ResponseAPDU resp = sendCommand(apdubuff);

        // Any status other than 9000 surfaces as AkisSWException carrying the status word, which
        // generateSecureMessagingKey lets propagate.
        if (resp.getSW() != 0x9000)
            throw new AkisSWException(resp.getSW());

        return resp.getData();
    }

    @Override
    public void externalAuthenticatePure(Algorithm asymAlgORef, Algorithm symAlgORef, byte[] cryptogram, byte keyRef, byte[] salt) {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] generateMseData(Algorithm asymAlgO, Algorithm symAlgO, byte[] keyRef, byte id, AuthenticationType authlvl) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void generateSecureMessagingKey() throws AkisCIFException, AkisSWException {
        byte[] tempKey1 = new byte[8];
        byte[] tempKey2 = new byte[8];

        // The host contributes 8 random bytes. They are encrypted under OAOA_ABA before sending
        // and also become the first and last thirds of the session key.
        SecureRandom r = new SecureRandom();
        byte[] rnd = new byte[8];
        r.nextBytes(rnd);

        byte[] temp = Crypto.triDes(OAOA_ABA, rnd, true);
        temp = exchangeChallenge(temp);

        // The card's reply must be exactly one 8-byte DES block; anything else aborts before the
        // session key is touched.
        if (temp == null || temp.length != 8) {
            throw new AkisCIFException("Exchange Challange returned data with unexpected length (not 16 byte)");
        }

        // The decrypted reply supplies the middle 8 bytes, giving the session key rnd|res|rnd.
        byte[] res = Crypto.triDes(OAOA_ABA, temp, false);
        System.arraycopy(rnd, 0, tempKey1, 0, 8);
        System.arraycopy(res, 0, tempKey2, 0, 8);

        // The key is written into the inherited secureMessagingKey_ABA in place, so that array
        // must be at least 24 bytes or the copy throws.
        System.arraycopy(tempKey1, 0, secureMessagingKey_ABA, 0, 8);
        System.arraycopy(tempKey2, 0, secureMessagingKey_ABA, 8, 8);
        System.arraycopy(tempKey1, 0, secureMessagingKey_ABA, 16, 8);
    }

    @Override
    public byte[] getChallenge(int len){
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getData(byte p1) {
        int expected_length=0;
        byte[] apdu=new byte[5];
        apdu[0]=(byte)(0);//CLA
        apdu[1]=(byte)(0xCA);//INS
        // P1 is fixed at 1, and the requested mode replaces P2 further down.
        apdu[2]=(byte)(1);//P1
        apdu[3]=(byte)(0);//P2
        apdu[4]=(byte)(0);//Le
        // Le depends on the mode: system info expects 77 bytes, chip data 2, and so on. Modes not
        // listed leave Le at 0.
        if(p1 == GetDataModes.copyright)
            expected_length=23;
        else if(p1 == GetDataModes.chip)
            expected_length=2;
        else if(p1 == GetDataModes.atr)
            expected_length=18;
        else if(p1 == GetDataModes.memory)
            expected_length=10;
        else if(p1 == GetDataModes.cardType)
            expected_length=1;
        else if(p1 == GetDataModes.system)
            expected_length=77;
        else if(p1 == GetDataModes.romCheckSum)
            expected_length=2;

        apdu[3] = p1;
        apdu[4] = (byte)expected_length;

        ResponseAPDU response = sendCommand(apdu);
        return response.getData();
    }

    @Override
    public int getEmptyMemory(){
        byte[] response = getData(GetDataModes.system);
        // Bytes 73 and 74 of the system data form a big-endian 16-bit count; 0x01 and 0x2C give
        // 300.
        return ((response[73] & 0xFF) << 8) + (response[74] & 0xFF);
    }

    @Override
    public AkisKey[] getKeyInfos() throws AkisSWException{
        byte[] apdu;
        final int retries = 5;

        apdu=new byte[]{};
        if(isSecureMessagingActive){
            apdu=new byte[]{};
        }

        byte[] response = null;
        boolean success = false;
        // Up to five attempts. Status 6982 raises the Le byte by 8 and retries, while any other
        // status error is rethrown at once.
        for(int i=0;i<retries;i++)
            try {
                response = sendCommand(apdu).getData();
                success = true;
                break;
            } catch (AkisSWException e) {
                if (e.getErrorCode() == 0x00006982L)
                    apdu[4] = (byte) (apdu[4] + 8);
                else
                    throw e;
            }


        if (!success)
            response = null;

        // Byte 2 of the response is the key count, and each key uses a 3-byte entry from offset 5:
        // id at 5+3i and type at 7+3i.
        AkisKey[] keys = new AkisKey[response[2]];//keyCount

        for(int i=0;i<keys.length;i++){
            byte id= response[5+i*3];
            byte keyType = response[7+i*3];
            KeyType control;

            // Type bits are tested in order: all of the low five bits set means private RSA,
            // otherwise both bits 0x60 set means public RSA. So 0x7F counts as private because
            // that test comes first.
            if((keyType&((byte)0x1F))==((byte)0x1F))
                control = KeyType.PRIVATE_RSA;
            else if((keyType&((byte)0x60))==((byte)0x60))
                control = KeyType.PUBLIC_RSA;
            else
                control = KeyType.UNKNOWN;

            keys[i] = new AkisKey(id, control);
        }
        return keys;
    }

    @Override
    public int getMaxKeyID() throws AkisSWException{
        byte[] apdu=new byte[]{};

        byte key_id = (byte)0;

        try {
            ResponseAPDU res = sendCommand(apdu);
            byte[] keyInfos = res.getData();
            // Walks the same entry layout as getKeyInfos. Ids are compared as signed bytes
            // starting from 0, and status 0x6419 is treated as having no keys, so 0 is returned.
            for (int i = 0; i < keyInfos[2]; i++) {
                byte id = keyInfos[5 + i * 3];
                if (id > key_id)
                    key_id = id;
            }
        } catch(AkisSWException e){
            if(e.getErrorCode() != 0x6419)
                throw e;
        }

        return key_id;
    }

    @Override
    public byte[] getModulus(byte keyRef) {
        byte[] apdu=new byte[]{};
        ResponseAPDU resp=null;

        try {
            resp = sendCommand(apdu);
        }catch(AkisSWException e){
            if(e.getErrorCode() <-1 && e.getErrorCode() > 0)
                throw new NullPointerException();
            resp = null;
        }

        return (resp.getData());
    }

    @Override
    public int getPinRemainingUsageCount() {
        ResponseAPDU resp=null;
        try {
            resp = mCardChannel.transmit(new CommandAPDU(new byte[]{}));
        } catch (Exception e) {
            if(!e.getMessage().contains(""))
                throw new RuntimeException();
        }
        // The count comes from the low four bits of byte 1 of the full response bytes; 0xC3 there
        // would give 3.
        return (resp.getBytes()[1] & 0b00001111);
    }

    @Override
    public byte[] getPublicExponent(byte keyRef) {
        byte[] apdu= {};

        ResponseAPDU resp = null;
        ResponseAPDU result;
        List arrExp = new ArrayList<>();
        try {
            result = sendCommand(apdu);
        } catch (AkisSWException akisSWException) {
            while(akisSWException.getErrorCode() <-1 && akisSWException.getErrorCode() > 0) {
                arrExp.add(resp.getData()[0]);

                resp=sendCommand(apdu);
            }

            byte[] pExp = new byte[arrExp.size()];

            for(int i=0;i<arrExp.size();i++)
            {
                pExp[0]=(Byte)arrExp.get(i);
            }

            return pExp;
        }

        return result.getData();
    }

    @Override
    public byte[] getSerial() throws AkisCIFException {
        byte[] result = null;
        boolean errorOccured = false;

        try
        {
            // The first attempt uses the inherited getSerialByKartTest. Either exception type
            // switches to reading the serial from the system data instead.
            result = getSerialByKartTest();
        }
        catch (AkisCIFException e) {
            errorOccured = true;
        } catch (AkisSWException e) {
            errorOccured = true;
        }

        if(errorOccured){
            result = getSerialGetDataForActivation();
        }

        return result;
    }

    @Override
    protected byte[] getSerialGetData() throws AkisCIFException {
        byte[] systemInfo = getData(GetDataModes.system);

        byte[] ret = new byte[8];

        // The system data must reach at least 67 bytes before the two slices are taken.
        if(systemInfo.length < 67)throw new AkisCIFException("Serial number can not be read. Get Data command returned insufficient length data.");
        //serial number is read in two parts.

        System.arraycopy(systemInfo, 57, ret, 0, 2);
        // The serial is bytes 57-58 followed by bytes 61-66, skipping 59 and 60, for 8 bytes in
        // total.
        System.arraycopy(systemInfo, 61, ret, 2, 6);
        return ret;
    }

    @Override
    protected byte[] getSerialGetDataForActivation() throws AkisCIFException {
        // For this version the activation path reads the serial the same way as getSerialGetData.
        return getSerialGetData();
    }

    @Override
    public void mse(byte keyId) {
        // Four-byte command without a data field: P1 is 0xC3 and P2 is the key id. sign sends it
        // right before the signing operation.
        byte[] apdu = new byte[4];

        apdu[0] = 0x00;
        apdu[1] = 0x22;
        apdu[2] = (byte)0xC3;
        apdu[3] = keyId;

        sendCommand(apdu);
    }

    @Override
    public byte[] pso(P1P2 pso_parameter, byte[] data) {
        int lee = -1;
        // Le is chosen by matching the parameter against the constructor's table: ccc expects 8
        // bytes and hash 20. Every other pair, including unknown ones, sends no Le.
        if(pso_parameter.equals(pso_param.ccc))
            lee = 0x08;//8 byte block
        if(pso_parameter.equals(pso_param.cds))
            lee = -1;
        if(pso_parameter.equals(pso_param.enc))
            lee = -1;
        if(pso_parameter.equals(pso_param.dec))
            lee = -1;
        if(pso_parameter.equals(pso_param.vcc))
            lee = -1;
        if(pso_parameter.equals(pso_param.hash))
            lee = 0x14;//20 byte output block

        // INS is decimal 42. The command is the header, Lc = data length (one byte), the data and
        // an optional Le. A 20-byte hash input gives 26 bytes ending in 0x14.
        byte[] head={0,42,pso_parameter.getp1(),pso_parameter.getp2()};
        int apduSize=5+data.length;
        if(lee>-1)
            apduSize=6+data.length;
        byte[] apdu=new byte[apduSize];
        System.arraycopy(head,0,apdu,0,4);
        head = new  byte[]{(byte)data.length};
        System.arraycopy(head,0,apdu,4,1);
        System.arraycopy(data,0,apdu,5,data.length);
        if(lee>-1)
            apdu[apduSize-1]=(byte) lee;

        ResponseAPDU resp = sendCommand(apdu);

        return resp.getData();
    }

    @Override
    public void putData(P1P2 odSi, byte[] data) {
        // Unlike the other unavailable operations, this one throws UnsupportedOperationException,
        // not UnsupportedVersionException.
        throw new UnsupportedOperationException("putData Not implemented");
    }
    @Override
    public byte[] readFileBySelectingUnderActiveDF(byte[] id) throws AkisSWException {

        // The file length in the FCI from selecting the EF decides how many bytes to read. A
        // length of 0 skips reading and returns null.
        FCI mapTarget = selectEFUnderDF(id);
        int sizem = mapTarget.getFileLength();
        byte[] content = null;

        if(sizem>0){
            int offset=0;
            content = new byte[sizem];
            // Each response's data is appended at the running offset until the declared length is
            // used up. Status -126 resends the same command without advancing.
            while(sizem>0){
                byte[] apdu=new byte[]{};
                ResponseAPDU res = null;
                try {
                    res = sendCommand(apdu);
                } catch(AkisSWException sw){
                    if(sw.getErrorCode() != -126L)
                        throw sw;
                    continue;
                }
                byte[] data = res.getData();
                System.arraycopy(data, 0, content, offset, data.length);
                sizem -= data.length;
                offset += data.length;
            }
        }
        return content;
    }

    @Override
    public FCI selectChildDF(byte[] id){
        byte[] apdu = {};
        apdu[5] = id[0];
        apdu[6] = id[1];
        // The FCI object is built from the response data field of the select command.
        byte[] fci = sendCommand(apdu).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectDFByName(byte[] name) {
        byte[] h={};
        // Lc carries the name length and the name follows the header; the FCI comes from the
        // response data.
        h[4] = (byte)name.length;
        byte[] apdu=new byte[5+name.length];
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(name,0,apdu,5,name.length);
        byte[] fci = sendCommand(apdu).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectEFUnderDF(byte[] id){
        byte[] apdu = {};
        apdu[5] = id[0];
        apdu[6] = id[1];
        byte[] fci = sendCommand(apdu).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectFileUnderMF(byte[] id){
        byte[] command = {};
        command[5] = id[0];
        command[6] = id[1];
        byte[] fci = sendCommand(command).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectFromDFByPath(byte[] path){
        byte[] h={};
        // Lc is the path length and the path bytes follow the header, as in the other path-based
        // commands.
        h[4] = (byte)path.length;
        byte[] apdu=new byte[5+path.length];
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(path,0,apdu,5,path.length);
        byte[] fci = sendCommand(apdu).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectFromMFByPath(byte[] path){
        byte[] h={};
        h[4] = (byte)path.length;
        byte apdu[]=new byte[5+path.length];
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(path,0,apdu,5,path.length);
        byte[] fci = sendCommand(apdu).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectMF(){
        // Selects MF as a file identifier relative to MF; changeDFPIN and changeMFPIN call this
        // first.
        return selectFileUnderMF(FileIDs.MF);
    }

    @Override
    public FCI selectParentDF() {
        byte[] fci = sendCommand(new byte[]{}).getData();
        return new FCI(fci);
    }

    @Override
    public byte[] sign(byte[] data, byte keyRef) {
        byte[] result;
        // The key must be set with mse before the signing operation, so the card signs with
        // keyRef.
        mse(keyRef);
        result = pso(pso_param.cds, data);
        return  result;
    }

    @Override
    public void unlockDFPIN(byte[] aid, byte[] oldPin, byte[] newPin) {
        byte[] oldP=new byte[oldPin.length];
        byte[] newP=new byte[newPin.length];

        for(int i=0;i<oldPin.length;++i)
            oldP[i]=(byte)(oldPin[i]-'0');
        for(int i=0;i<newPin.length;++i)
            newP[i]=(byte)(newPin[i]-'0');

        // The admin phase is entered with the PIN as passed in, before any file is selected.
        changePhaseToAdmin(oldPin);

        selectFileUnderMF(aid);
        byte[] apdu=new byte[]{};
        // A null aid leaves the identifier bytes unset, but selectFileUnderMF above already
        // dereferences aid.
        if(aid != null){
            apdu[5] = aid[0];
            apdu[6] = aid[1];
        }
        sendCommand(apdu);


        byte[] head={};
        byte[] body=new byte[oldPin.length+newPin.length];
        byte[] cmd=new byte[5+body.length+2];

        System.arraycopy(head,0,cmd,0,4);
        // Lc is body length + 2 for the two length bytes. The command carries the old length, the
        // old PIN bytes as passed in, the new length and the converted new PIN.
        cmd[4]=(byte)(body.length+2);
        cmd[5]=(byte)(oldPin.length);
        System.arraycopy(oldPin,0,cmd,6,oldPin.length);
        cmd[6+oldPin.length]=(byte)(newPin.length);
        System.arraycopy(newP,0,cmd,7+oldPin.length,newP.length);

        sendCommand(cmd);
    }

    @Override
    public void unlockMFPIN(byte[] puk,byte[] pin) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void updateBinaryFile(byte[]  file) {
        int remaining = file.length;
        int offset = 0;
        // Data goes out in chunks of at most 196 bytes, each with its file offset big-endian in
        // P1/P2. An empty file sends nothing.
        int WRITE_BLOCK_SIZE = 196;
        int bytes_to_write ;

        while(remaining > 0){
            byte[] h={};

            if(remaining > WRITE_BLOCK_SIZE)
                bytes_to_write = WRITE_BLOCK_SIZE;
            else
                bytes_to_write = remaining;
            // For a 500-byte file: 196 bytes at offset 0, 196 at offset 196 (P1 0x00, P2 0xC4),
            // then 108 at offset 392 (P1 0x01, P2 0x88).
            h[2] = (byte)(offset>>8);
            h[3] = (byte)offset;
            h[4] = (byte)bytes_to_write;
            byte[] apdu=new byte[5+bytes_to_write];

            remaining -= bytes_to_write;
            System.arraycopy(h,0,apdu,0,5);
            System.arraycopy(file,offset,apdu,5,bytes_to_write);
            offset += bytes_to_write;

            sendCommand(apdu);
        }
    }

    @Override
    public void verify(byte[] pin, boolean admin) {
        // Converts the caller's array in place from ASCII digits to values, so the caller's PIN
        // bytes change after this call.
        for(int i=0;i<pin.length;++i)
            pin[i]=(byte)(pin[i]-'0');

        byte[] h={};

        // Admin verification sets P2 to 1; otherwise P2 keeps its default.
        if(admin)
            h[3] = (byte)1;
        h[4] = (byte)pin.length;
        byte[] apdu = new byte[5+pin.length];
        System.arraycopy(h,0,apdu,0,5);
        System.arraycopy(pin,0,apdu,5,pin.length);
        sendCommand(apdu);

    }

    @Override
    public void verifyInit(byte[] amac) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyPerso(byte[] amac) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyWithPinPad(byte keyRef, boolean admin) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writeBACKey(byte[] key, byte keyPos, byte kcv) {
        throw new UnsupportedVersionException();
    }

    protected void writeKey(byte[] key, byte keyPos, int keyFile){
        // P1 is 0x80 ORed with keyFile and P2 is the key position within it. The component
        // position bytes come from writePrivateKey and writePublicKey.
        byte[] head={(byte)0x80,0x1E,(byte)(0x80|(keyFile)),keyPos};
        byte[] data;

        // Inputs over 230 bytes are split. Every part except the last gets 0x10 ORed into CLA, so
        // a 258-byte input goes as 230 chained bytes and then 28 unchained.
        if(key.length>230){//sent in parts of at most 230 bytes
            int partNo=0;
            int remLen=key.length;
            while(remLen>0){
                int toSend;
                if(remLen>230)
                    toSend=230;
                else
                    toSend=remLen;

                byte[] lc=new byte[1];
                byte[] dataPart=new byte[5+toSend];

                lc[0]=(byte)(toSend);
                System.arraycopy(head,0,dataPart,0,4);
                System.arraycopy(lc,0,dataPart,4,1);
                System.arraycopy(key,partNo*230,dataPart,5,toSend);

                if(remLen>230)
                    dataPart[0]|=(byte)(0x10);//command chaining
                sendCommand(dataPart);
                partNo++;
                // remLen can go negative on the last part, which ends the loop; partNo*230 gives
                // each part's start in the key.
                remLen-=230;
            }
        }else{
            byte[] lc=new byte[1];
            data=new byte[5+key.length];

            lc[0]=(byte)(key.length);

            System.arraycopy(head,0,data,0,4);
            System.arraycopy(lc,0,data,4,1);
            System.arraycopy(key,0,data,5,key.length);
            sendCommand(data);
        }
    }

    @Override
    public void writePrivateKey(RSAKeyFields keyfs, int keyId) {

        // p,q,dp,dq,u,n

        {
            // Each component is sent as tag, one length byte and value, in the order p, q, dp, dq,
            // u, n, each with its own position byte. A 128-byte prime becomes a 130-byte input
            // with length 0x80.
            byte tag= (byte)(0xD1);
            byte[] len= {(byte)keyfs.prime_1.length};

            byte[] keyInput= new byte[2+keyfs.prime_1.length];

            keyInput[0]=tag;
            keyInput[1]=len[0];
            System.arraycopy(keyfs.prime_1,0,keyInput,2,keyfs.prime_1.length);

            writeKey(keyInput, (byte)0x9C, keyId);
        }

        {
            byte tag=(byte)0xD2;
            byte[] len={(byte)keyfs.prime_2.length};

            byte[] keyInput=new byte[2+keyfs.prime_2.length];

            keyInput[0]=tag;
            keyInput[1]=len[0];
            System.arraycopy(keyfs.prime_2,0,keyInput,2,keyfs.prime_2.length);
            writeKey(keyInput,(byte)0xAC,keyId);
        }

        {
            byte tag=(byte)0xD3;
            byte[] len={(byte)keyfs.exponent_1.length};

            byte[] keyInput=new byte[2+keyfs.exponent_1.length];

            keyInput[0]=tag;
            keyInput[1]=len[0];
            System.arraycopy(keyfs.exponent_1,0,keyInput,2,keyfs.exponent_1.length);
            writeKey(keyInput,(byte)0xBC,keyId);
        }

        {
            byte tag=(byte)0xD4;
            byte[] len={(byte)keyfs.exponent_2.length};

            byte[] keyInput=new byte[2+keyfs.exponent_2.length];

            keyInput[0]=tag;
            keyInput[1]=len[0];
            System.arraycopy(keyfs.exponent_2,0,keyInput,2,keyfs.exponent_2.length);

            writeKey(keyInput,(byte)0xCC,keyId);
        }

        {
            byte tag=(byte)0xD5;
            byte[] len={(byte)keyfs.coefficient.length};

            byte[] keyInput=new byte[2+keyfs.coefficient.length];

            keyInput[0]=tag;
            keyInput[1]=len[0];
            System.arraycopy(keyfs.coefficient,0,keyInput,2,keyfs.coefficient.length);

            writeKey(keyInput,(byte)0xDC,keyId);
        }

        {
            byte tag=(byte)0xD7;
            byte[] len;
            // A modulus of more than 256 bytes gets length byte 0; exactly 256 also becomes 0
            // through the byte cast. The resulting 258-byte input is sent as two chained parts.
            if(keyfs.modBytes.length>256)
                len = new byte[]{0};
            else
                len = new byte[]{(byte)keyfs.modBytes.length};

            byte[] keyInput=new byte[2+keyfs.modBytes.length];

            keyInput[0]=tag;
            keyInput[1]=len[0];
            System.arraycopy(keyfs.modBytes,0,keyInput,2,keyfs.modBytes.length);

            writeKey(keyInput,(byte)0x2C,keyId);
        }
    }

    @Override
    public void writePublicKey(RSAKeyFields keyfs, int keyId) {
//-----------public exponent--------
        {
            byte tag=(byte)0xD6;
            byte[] len;

            // A 256-byte exponent gets length byte 0, which the cast would also give. A 3-byte
            // exponent 01 00 01 is sent as D6 03 01 00 01.
            if(keyfs.public_Exponent.length == 256)
                len = new byte[]{0};
            else
                len= new byte[] {(byte)(keyfs.public_Exponent.length)};

            byte[] keyInput =  new byte[2+keyfs.public_Exponent.length];
            keyInput[0]=tag;
            keyInput[1]=len[0];
            System.arraycopy(keyfs.public_Exponent,0,keyInput,2,keyfs.public_Exponent.length);

            writeKey(keyInput,(byte)0x4C,keyId);
        }
//----------modulus----------
        {
            byte tag= (byte)0xD7;
            byte[] len;

            // The modulus uses the same tag 0xD7 and position 0x2C as in writePrivateKey, with
            // length byte 0 for a 256-byte modulus.
            if(keyfs.modBytes.length == 256)
                len = new byte[]{0};
            else
                len = new byte[]{(byte)keyfs.modBytes.length};

            byte[] keyInput= new byte[2+keyfs.modBytes.length];

            keyInput[0]=tag;
            keyInput[1]=len[0];
            System.arraycopy(keyfs.modBytes,0,keyInput,2,keyfs.modBytes.length);
            writeKey(keyInput,(byte)0x2C,keyId);
        }
    }
    @Override
    public void verify(byte pin_reference, byte[] pin, boolean CHV)
    {
        // Verification by PIN reference has no command in this version; only the two-argument
        // verify builds one.
        throw new UnsupportedVersionException();
    }

    @Override
    public void generateSecureMessagingKey(String serial_no, String RSA_Public_Key, String RSA_Private_Key) {
        // Key setup from serial and RSA key strings is not available in this version; the
        // challenge-based variant is used instead.
        throw new UnsupportedVersionException();
    }
}
