package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

/**
 *
 * This is general header class for stored data objects.
 */
public class SDOHeader {
    /**
     * Key ID
     */
    public byte keyID;
    /**
     * Specifies the name of the key.
     */
    public byte[] name;
    /**
     * Maximum try count.
     */
    public int maxTryCount;
    /**
     * Remaining try count.
     */
    public int remTryCount;
    /**
     * Maximum usage count.
     */
    public int maxUsageCount;
    /**
     * Remaining usage count.
     */
    public int remUsageCount;
    /**
     * Non-repudiation flag of a private key.
     */
    public int nonRepFlag;
    /**
     * Key length
     */
    public int len;
    /**
     * Access conditions for accessing to the key.
     */
    public ARR access;
    /**
     * BER-TLV template information.
     */
    public byte[] berTLVInfo;
    /**
     * Descriptive information of the key.
     */
    public byte[] info;

    /**
     *
     * Not used by user. It is default header creator for implementation level.
     */
    public SDOHeader() {
         keyID=0;
         name=null;
         maxTryCount=0;
         remTryCount=0;
         maxUsageCount=0;
         remUsageCount=0;
         // -1 here, while the counters default to 0.
         nonRepFlag=-1;
         len=-1;
         access = null;
         berTLVInfo=null;
         info=null;
    }

    /**
     *
     *
     * This method generate header information from given sdo array.
     * @param sdo Data Object which contains header information.
     */
    public void CreateHeaderFromSDO(byte[] sdo) {
        KeyType keyType = null;

        // Start of the first TLV inside the header template. It is reached by skipping BF, the
        // type byte, the keyID, the outer length, A0 and the template length, which assumes
        // one-byte lengths.
        int i = 6;
        checkRange(sdo, 0, 5);
        byte typedata = sdo[1];

        if(typedata == (byte)0x8A)
            keyType = KeyType.SYMMETRIC;
        else if(typedata == (byte)0x8A)
            keyType = KeyType.SYMMETRIC_AES;
        else if(typedata == (byte)0x8B)
            keyType =KeyType. SYMMETRIC_3DES;
        else if(typedata == (byte)0x90)
            keyType = KeyType.PRIVATE_RSA;
        else if(typedata == (byte)0xA0)
            keyType = KeyType.PUBLIC_RSA;
        else if(typedata == (byte)0x81)
            keyType = KeyType.PIN;
        else if(typedata == (byte)0x91)
            keyType = KeyType.PRIVATE_ECC;
        else
            throw new AkisRuntimeException("Invalid parameter");

        // Index 4 is the template tag only when the outer length is a single byte.
        if(sdo[4] != (byte)0xA0)
            throw new AkisRuntimeException("Invalid parameter");

        keyID = sdo[2];

        // Walks single-byte-tag TLVs up to the end of sdo, not just the template. Tags not listed
        // are skipped.
        while(i < sdo.length) {
            checkRange(sdo, i, 2);
            // Lengths are signed bytes, so 0x80 or above is rejected here before any value is
            // read.
            checkRange(sdo, i+2, sdo[i+1]);

            switch(sdo[i]) {
            case (byte)0x80:
                checkRange(sdo, i+2, 2);
                // Bytes are read as unsigned: 08 00 gives 2048, while 00 FF gives 255.
                len = ((sdo[i+2]&0xFF)*256)+(sdo[i+3]&0xFF);
                break;
            case (byte)0xA1:
                byte lenArr=sdo[i+1];
                byte[] arr=new byte[lenArr];
                System.arraycopy(sdo,i+2,arr,0,lenArr);
                access = new ARR(arr);
                break;
            case (byte)0xA5:
                byte lenBerTlv=sdo[i+1];
                berTLVInfo =new byte[lenBerTlv];
                System.arraycopy(sdo,i+2,berTLVInfo,0,berTLVInfo.length);
                break;
            case (byte)0x84:
                byte lenName=sdo[i+1];
                name = new byte[lenName];
                System.arraycopy(sdo,i+2,name,0,name.length);
                break;
            case (byte)0x85:
                byte lenInfo=sdo[i+1];
                info=new byte[lenInfo];
                System.arraycopy(sdo,i+2,info,0,info.length);
                break;
            case (byte)0x9A:
                // Try counters are kept only for symmetric keys and PINs. The tag is ignored for
                // other key types.
                if(keyType == KeyType.SYMMETRIC || keyType == KeyType.SYMMETRIC_3DES || keyType == KeyType.SYMMETRIC_AES || keyType == KeyType.PIN) {
                    checkRange(sdo, i+2, 1);
                    maxTryCount = sdo[i+2];
                }
                break;
            case (byte)0x9B:
                if(keyType == KeyType.SYMMETRIC || keyType == KeyType.SYMMETRIC_3DES || keyType == KeyType.SYMMETRIC_AES || keyType == KeyType.PIN) {
                    checkRange(sdo, i+2, 1);
                    remTryCount = sdo[i+2];
                }
                break;
            case (byte)0x9C:
                checkRange(sdo, i+2, 2);
                maxUsageCount = ((sdo[i+2]&0xFF)*256)+(sdo[i+3]&0xFF);
                break;
            case (byte)0x9D:
                checkRange(sdo, i+2, 2);
                remUsageCount = ((sdo[i+2]&0xFF)*256)+(sdo[i+3]&0xFF);
                break;
            case (byte)0x9E:
                // The flag is kept only for private keys.
                if(keyType == KeyType.PRIVATE_RSA || keyType == KeyType.PRIVATE_ECC) {
                    checkRange(sdo, i+2, 1);
                    nonRepFlag = sdo[i+2];
                }
                break;
            }

            // Advance past the tag, the length byte and the value.
            i = i+sdo[i+1]+2;
        }
    }

    private static void checkRange(byte[] data, int offset, int length) {
        if(offset < 0 || length < 0 || offset > data.length - length)
            throw new AkisRuntimeException("Invalid parameter");
    }
    /**
     *
     *
     * This method generates key header with given values.
     * @param keyID Key identifier.
     * @param name Specifies the name of the key.
     * @param maxTryCount Specifies the max. try count for the key.
     * @param maxUsageCount Specifies the max. usage count for the key.
     * @param nonRepFlag Non-repudiation flag of a private key.
     * @param len Specifies the length of the key.
     * @param access Specifies the access rules for the SDO to be created.
     * @param berTLVInfo BER-TLV template information.
     * @param info Descriptive information of the key.
     */
    public SDOHeader(byte keyID, byte[] name, int maxTryCount, int maxUsageCount, int nonRepFlag, int len, ARR access, byte[] berTLVInfo, byte[] info) {
         // The remaining counters are left at 0.
         this.keyID = keyID;
         this.name = name;
         this.maxTryCount = maxTryCount;
         this.maxUsageCount = maxUsageCount;
         this.nonRepFlag = nonRepFlag;
         this.len = len;
         this.access = access;
         this.berTLVInfo=berTLVInfo;
         this.info=info;
    }
}
