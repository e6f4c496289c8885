/*
 * Holds one RSA key as byte-array components (the CRT private parts p, q, dP, dQ, Qinv, the
 * modulus n, the public exponent e and an optional CHR) together with an SDOHeaderGezgin header.
 * The two value constructors build a public or a private key and left-pad any odd-length component
 * with one zero byte. CreateKeyFromSDO reads a BER-TLV array and either hands header templates to
 * the header or stores n, e or CHR from a public-key template. CreateSDOHeaderList and SDOUpdate
 * go the other way: the first lists header tags and component tags with their lengths, and the
 * second wraps one component's tag, length and value. checkRange guards the parser's reads.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

/**
 *
 * RSA encryption keys are represented by this.
 */
public class RSAKeyGezgin {
    /**
     * RSA key header structure.
     */
    public SDOHeaderGezgin header;
    /**
     * The CRT fields p, q, dP, dQ and Qinv are set only by the private-key constructor, so a
     * public key or a parsed key leaves them null.
     */
    private byte[] p;
    private byte[] q;
    private byte[] dP;
    private byte[] dQ;
    private byte[] Qinv;
    /**
     * n is set by both value constructors and by CreateKeyFromSDO, while e is set by the
     * public-key constructor and the parser.
     */
    private byte[] n;
    private byte[] e;
    /**
     * The public constructor caps CHR at 16 bytes, but CreateKeyFromSDO stores whatever length its
     * one-byte length field gives.
     */
    private byte[] CHR;

    /**
     * Not used for user. Creates an empty header and sets all key elements as null.
     */
    public RSAKeyGezgin() {
        // The header is created here so that the keyID reads in CreateSDOHeaderList and SDOUpdate
        // find an object; with every component null, CreateSDOHeaderList throws for both key types
        // until components are set.
        header=new SDOHeaderGezgin();
        this.p = null;
        this.q = null;
        this.dP = null;
        this.dQ = null;
        this.Qinv = null;
        this.n = null;
        this.e = null;
        this.CHR = null;
    }

    /**
     *
     *
     * This method parses given byte array into RSA key format according to BER-TLV.
     * @param SDO contains specified keys with corresponding definitions and headers.
     */
    public void CreateKeyFromSDO(byte[] SDO) {
        int i, LenOfAPDUSize, LenSize;

        // Bytes 0 to 3 (two tag bytes, key ID, first length byte) must exist before any of them is
        // read.
        checkRange(SDO, 0, 4);
        if(SDO[0] != (byte)0xBF)
            if(SDO[1] != (byte)0x90 && SDO[1] != (byte)0xA0)
                throw new AkisRuntimeException("Invalid parameter");

        // A negative signed byte means the high bit is set, so this is a long-form BER length:
        // 0x82 gives LenSize 1+2=3, and the next tag sits at index 3+3=6; a short-form length
        // gives LenSize 1 and the tag at index 4.
        byte LenOfAPDU = SDO[3];
        if(LenOfAPDU<0) {
            LenOfAPDUSize = 1;
            LenSize = LenOfAPDUSize + (LenOfAPDU & 0x7F);
        } else
            LenSize = 1;

        // Both the tag byte at LenSize+3 and the byte after it are read below, so two bytes are
        // checked.
        checkRange(SDO, LenSize+3, 2);
        // A header template passes the whole array, not just the template, to the header's own
        // parser.
        if(SDO[LenSize+3] == (byte)0xA0)
            header.CreateHeaderFromSDO(SDO);
        else if(SDO[LenSize+4] == (byte)0x49) {
            // i first points at the template's length byte and then moves past it; for example,
            // length bytes 81 86 move i forward by 2 to the first component tag.
            i = LenSize+5;
            checkRange(SDO, i, 1);
            byte LenOfDataObj = SDO[i];
            int LenLenOfDataObj;
            if(LenOfDataObj<0) {
                LenLenOfDataObj = 1;
                i = i+LenLenOfDataObj+(LenOfDataObj & 0x7F);
            } else
                i = i+1;

            checkRange(SDO, i, 2);
            // Only the first entry in the template is read. Its value is taken from just after its
            // length bytes to the end of the array, so the declared length is skipped rather than
            // used to size the copy.
            if(SDO[i] == (byte)0x81) { // n
                byte LenOfDserialke = SDO[i+1];
                int LenLenOfDserialke;
                if(LenOfDserialke<0) {
                    LenLenOfDserialke = 1;
                    // For a long-form length such as 0x82 at i+1 with i=7, the value starts at
                    // 7+1+1+2=11, and n gets SDO.length-11 bytes; the zero-length check allows a
                    // start exactly at the end, which yields an empty array.
                    checkRange(SDO, i+1+LenLenOfDserialke+(LenOfDserialke & 0x7F), 0);
                    this.n = new byte[SDO.length-i-1-LenLenOfDserialke-(LenOfDserialke & 0x7F)];
                    System.arraycopy(SDO,i+1+LenLenOfDserialke+(LenOfDserialke & 0x7F),this.n,0,this.n.length);
                } else {
                    // In short form the value starts at i+2, so with i=7 the copy begins at index
                    // 9 and runs to the end of the array.
                    LenLenOfDserialke = 1;
                    this.n = new byte[SDO.length-i-1-LenLenOfDserialke];
                    System.arraycopy(SDO,i+1+LenLenOfDserialke,this.n,0,this.n.length);
                }

            } else if(SDO[i] == (byte)0x82) { // e
                byte LenOfDserialke = SDO[i+1];
                int LenLenOfDserialke;
                if(LenOfDserialke<0) {
                    LenLenOfDserialke = 1;
                    checkRange(SDO, i+1+LenLenOfDserialke+(LenOfDserialke & 0x7F), 0);
                    this.e = new byte[SDO.length-i-1-LenLenOfDserialke-(LenOfDserialke & 0x7F)];
                    System.arraycopy(SDO,i+1+LenLenOfDserialke+(LenOfDserialke & 0x7F),this.e,0,this.e.length);
                } else {
                    LenLenOfDserialke = 1;
                    this.e = new byte[SDO.length-i-1-LenLenOfDserialke];
                    System.arraycopy(SDO,i+1+LenLenOfDserialke,this.e,0,this.e.length);
                }

            }
            // CHR is recognised only when it is the first entry of the template, which is why the
            // same i is tested here after the n and e branches.
            if(SDO[i] == (byte)0x5F && SDO[i+1] == (byte)0x20) { // CHR
                checkRange(SDO, i, 3);
                // The length byte is read as signed, so a value above 0x7F becomes negative and
                // checkRange rejects it.
                int LenDeserialke = SDO[i+2]; // CHR
                checkRange(SDO, i+3, LenDeserialke);
                this.CHR = new byte[LenDeserialke];
                System.arraycopy(SDO,i+3, this.CHR,0,this.CHR.length);
            }
        }
    }

    /**
     *
     *
     * This method generates TLV format of RSA keys without any key data.
     * @param keyType It should be public or private RSA format.
     * @param isDataCreated If true then header data values are written and key component tags are omitted.
     * @return All header information of given key without value or corresponding values.
     */
    public byte[] CreateSDOHeaderList(KeyType keyType, boolean isDataCreated) {
        // Output goes into a fixed 256-byte buffer, and every length written below is a single
        // byte except the component lengths from Conversions.GetBerLen.
        int j, k, lengthPos, keyLen=256;
        byte[] buf = new byte[keyLen];
        byte[] deserialke, header;
        int main = 0;

        // Without isDataCreated the object is prefixed with 'M' and a length byte, which shifts
        // every later position by two.
        if(!isDataCreated) {
            buf[0] = 'M';
            buf[1] = 0;
            main = 2;
        }

        if(keyType == KeyType.PRIVATE_RSA) {
            buf[main] = (byte)0xBF;
            buf[main+1] = (byte)0x90;
            main = main+2;
        } else if(keyType == KeyType.PUBLIC_RSA) {
            buf[main] = (byte)0xBF;
            buf[main+1] = (byte)0xA0;
            main = main+2;
        } else
            throw new AkisRuntimeException("Invalid parameter");

        buf[main] = this.header.keyID;
        main = main+1;

        // This zero is the outer length, filled in after the end of the object is known.
        buf[main] = (byte)0x0;
        main = main+1;

        buf[main] = (byte)0xA0;
        main = main+1;

        // length of the header template, filled in after its content
        lengthPos = main;
        buf[lengthPos] = (byte)0;
        main = main+1;

        // Tag 0x84 and its one-byte length are always written when a name exists, but the name
        // bytes follow only when isDataCreated is true.
        if(this.header.name != null) {

            buf[main] = (byte)0x84;
            buf[main+1] = (byte)this.header.name.length;

            if(isDataCreated) {
                System.arraycopy(this.header.name,0,buf,main+2,this.header.name.length);
                main =main+this.header.name.length+2;
            } else
                main = main+2;
        }

        // The dates and usage OID are emitted only for public keys. Each date is written as
        // exactly six bytes, so a shorter date array makes the arraycopy throw.
        if(keyType == KeyType.PUBLIC_RSA) {

            if(this.header.effectiveDate != null) {
                buf[main] = (byte)0x5F;
                buf[main+1] = (byte)0x25;
                buf[main+2] = (byte)0x06;

                if(isDataCreated) {
                    System.arraycopy(this.header.effectiveDate,0,buf,main+3,6);
                    main = main+9;
                } else
                    main = main+3;
            }

            if(this.header.expirationDate != null) {
                buf[main] = (byte)0x5F;
                buf[main+1] = (byte)0x24;
                buf[main+2] = (byte)0x06;

                if(isDataCreated) {
                    System.arraycopy(this.header.expirationDate,0,buf,main+3,6);
                    main = main+9;
                } else
                    main = main+3;
            }

            if(this.header.usageOID != null) {
                buf[main] = (byte)0x06;
                buf[main+1] = (byte)this.header.usageOID.length;

                if(isDataCreated) {
                    System.arraycopy(this.header.usageOID,0,buf,main+2,this.header.usageOID.length);
                    main = main+this.header.usageOID.length+2;
                } else
                    main = main+2;
            }
        }

        // The template length counts the bytes after the length byte: with isDataCreated,
        // lengthPos is 5, and a 4-byte name moves main from 6 to 12, giving 12-5-1=6.
        buf[lengthPos] = (byte)(main-lengthPos-1);
        j = main;

        // The component template is written only when isDataCreated is false. A private key needs
        // all six components set or the method throws, and its tags follow the order 92, 93, 95,
        // 96, 94, 81.
        if(keyType == KeyType.PRIVATE_RSA && !isDataCreated)
            if(p != null && q != null && dP != null && dQ != null && Qinv != null && n != null) {

                buf[main] = (byte)0x7F;
                buf[main+1] = (byte)0x48;

                // One placeholder byte holds the template length, which is patched later as the
                // count of bytes after it.
                buf[main+2] = (byte)0;
                k = main+3;

                buf[k] = (byte)0x92;
                k = k+1;

                // Only the tag and the encoded length from Conversions.GetBerLen are written for
                // each component; its value bytes never appear in this list.
                deserialke = Conversions.GetBerLen(p.length);
                System.arraycopy(deserialke,0,buf,k,deserialke.length);
                k = k+deserialke.length;

                buf[k] = (byte)0x93;
                k = k+1;

                deserialke = Conversions.GetBerLen(q.length);
                System.arraycopy(deserialke,0,buf,k,deserialke.length);
                k = k+deserialke.length;

                buf[k] = (byte)0x95;
                k = k+1;

                deserialke = Conversions.GetBerLen(dP.length);
                System.arraycopy(deserialke,0,buf,k,deserialke.length);
                k = k+deserialke.length;

                buf[k] = (byte)0x96;
                k = k+1;

                deserialke = Conversions.GetBerLen(dQ.length);
                System.arraycopy(deserialke,0,buf,k,deserialke.length);
                k = k+deserialke.length;

                buf[k] = (byte)0x94;
                k = k+1;

                deserialke = Conversions.GetBerLen(Qinv.length);
                System.arraycopy(deserialke,0,buf,k,deserialke.length);
                k = k+deserialke.length;

                buf[k] = (byte)0x81;
                k = k+1;

                deserialke = Conversions.GetBerLen(n.length);
                System.arraycopy(deserialke,0,buf,k,deserialke.length);
                k = k+deserialke.length;

                buf[main+2] = (byte)(k-(main+2)-1);
                j = k;

            } else
                throw new AkisRuntimeException("Invalid parameter");
        else if(keyType == KeyType.PUBLIC_RSA && !isDataCreated)
            if(this.n == null || e == null)
                throw new AkisRuntimeException("Invalid parameter");
            else {

                // A public key must have both n and e to reach this point, and the CHR entry is
                // added only when CHR is set.
                buf[main] = (byte)0x7F;
                buf[main+1] = (byte)0x49;

                buf[main+2] = (byte)0;
                k = main+3;

                buf[k] = (byte)0x81;
                k = k+1;

                deserialke = Conversions.GetBerLen(n.length);
                System.arraycopy(deserialke,0,buf,k,deserialke.length);
                k = k+deserialke.length;

                buf[k] = (byte)0x82;
                k = k+1;

                deserialke = Conversions.GetBerLen(e.length);
                System.arraycopy(deserialke,0,buf,k,deserialke.length);
                k = k+deserialke.length;

                if(this.CHR != null) {

                    buf[k]=(byte)0x5F;
                    k=k+1;

                    buf[k]=(byte)0x20;
                    k=k+1;

                    deserialke = Conversions.GetBerLen(this.CHR.length);
                    System.arraycopy(deserialke,0,buf,k,deserialke.length);
                    k=k+deserialke.length;

                }

                buf[main+2] = (byte)(k-(main+2)-1);
                j = k;
            }

        // With the 'M' prefix, buf[1] counts everything after the first two bytes and buf[5]
        // subtracts the four bytes BF, tag, key ID and length: j=20 gives 18 and 14. Without the
        // prefix, buf[3] counts the bytes after index 3.
        if(!isDataCreated) {
            buf[1] = (byte)(j-2);
            buf[5] = (byte)(buf[1]-4);
        } else
            buf[3] = (byte)(j-4);

        // The result is trimmed to the j bytes actually written.
        header = new byte[j];
        System.arraycopy(buf,0,header,0,j);
        return header;
    }

    /**
     *
     *
     * This method creates the update data of one RSA key component.
     * @param keyType It should be public or private RSA format.
     * @param tag Tag of the key component to be written.
     * @return tag and length with new value.
     */
    public byte[] SDOUpdate(KeyType keyType, int tag) {
        // len starts at 2 so that a tag matching no branch still yields the bare 7F48 or 7F49
        // template tag with no length, wrapped in the outer header.
        int len=2, j;
        // The output is built in two 512-byte buffers: buf holds the component template and header
        // receives the outer BF tag, key ID and length before the template is copied after them.
        byte[] buf = new byte[512], header = new byte[512], deserialke;


        header[0] = (byte)0xBF;
        header[2] = this.header.keyID;

        if(keyType == KeyType.PRIVATE_RSA) {
            header[1] = (byte)0x90;
            buf[0] = (byte)0x7F;
            buf[1] = (byte)0x48;

            if(tag == 0x0092) {

                // The 1 counts the component tag, followed by its BER length bytes. The component must be
                // set, or a NullPointerException is thrown.
                deserialke = Conversions.GetBerLen(1+Conversions.GetBerLen(this.p.length).length+this.p.length);
                // The template length occupies as many bytes as Conversions.GetBerLen returns, so
                // the position j where the component tag goes depends on that count.
                System.arraycopy(deserialke,0,buf,2,deserialke.length);
                j = 2+deserialke.length;

                buf[j] = (byte)0x92;
                j = j+1;

                deserialke = Conversions.GetBerLen(this.p.length);
                System.arraycopy(deserialke,0,buf,j,deserialke.length);
                j = j+deserialke.length;

                System.arraycopy(this.p,0,buf,j,this.p.length);
                len=j+this.p.length;

            } else if(tag == 0x0093) {
                deserialke = Conversions.GetBerLen(1+Conversions.GetBerLen(this.q.length).length+this.q.length);
                System.arraycopy(deserialke,0,buf,2,deserialke.length);
                j = 2+deserialke.length;

                buf[j] = (byte)0x93;
                j = j+1;
                deserialke = Conversions.GetBerLen(this.q.length);
                System.arraycopy(deserialke,0,buf,j,deserialke.length);
                j = j+deserialke.length;
                System.arraycopy(this.q,0,buf,j,this.q.length);
                len = j+this.q.length;
            } else if(tag == 0x0095) {

                deserialke = Conversions.GetBerLen(1+Conversions.GetBerLen(this.dP.length).length+this.dP.length);
                System.arraycopy(deserialke,0,buf,2,deserialke.length);
                j = 2+deserialke.length;

                buf[j] = (byte)0x95;
                j = j+1;

                deserialke = Conversions.GetBerLen(this.dP.length);
                System.arraycopy(deserialke,0,buf,j,deserialke.length);
                j = j+deserialke.length;
                System.arraycopy(this.dP,0,buf,j,this.dP.length);
                len = j+this.dP.length;

            } else if(tag == 0x0096) {

                deserialke = Conversions.GetBerLen(1+Conversions.GetBerLen(this.dQ.length).length+this.dQ.length);
                System.arraycopy(deserialke,0,buf,2,deserialke.length);
                j = 2+deserialke.length;

                buf[j] = (byte)0x96;
                j = j+1;

                deserialke = Conversions.GetBerLen(this.dQ.length);
                System.arraycopy(deserialke,0,buf,j,deserialke.length);
                j = j+deserialke.length;
                System.arraycopy(this.dQ,0,buf,j,this.dQ.length);
                len = j+this.dQ.length;

            } else if(tag == 0x0094) {

                deserialke = Conversions.GetBerLen(1+Conversions.GetBerLen(Qinv.length).length+Qinv.length);
                System.arraycopy(deserialke,0,buf,2,deserialke.length);
                j = 2+deserialke.length;

                buf[j] = (byte)0x94;
                j = j+1;

                deserialke = Conversions.GetBerLen(Qinv.length);
                System.arraycopy(deserialke,0,buf,j,deserialke.length);
                j = j+deserialke.length;
                System.arraycopy(Qinv,0,buf,j,Qinv.length);
                len = j+Qinv.length;
            } else if(tag == 0x0081) {

                deserialke = Conversions.GetBerLen(1+Conversions.GetBerLen(this.n.length).length+this.n.length);
                System.arraycopy(deserialke,0,buf,2,deserialke.length);
                j = 2+deserialke.length;

                buf[j] = (byte)0x81;
                j = j+1;

                deserialke = Conversions.GetBerLen(this.n.length);
                System.arraycopy(deserialke,0,buf,j,deserialke.length);
                j = j+deserialke.length;
                System.arraycopy(this.n,0,buf,j,this.n.length);
                len = j+this.n.length;
            }
        } else if(keyType == KeyType.PUBLIC_RSA) {
            header[1] = (byte)0xA0;
            buf[0] = (byte)0x7F;
            buf[1] = (byte)0x49;

            if(tag == 0x0081) {

                deserialke = Conversions.GetBerLen(1+Conversions.GetBerLen(this.n.length).length+this.n.length);
                System.arraycopy(deserialke,0,buf,2,deserialke.length);
                j = 2+deserialke.length;

                buf[j] = (byte)0x81;
                j = j+1;

                deserialke = Conversions.GetBerLen(this.n.length);
                System.arraycopy(deserialke,0,buf,j,deserialke.length);
                j = j+deserialke.length;
                System.arraycopy(this.n,0,buf,j,this.n.length);
                len = j+this.n.length;

            } else if(tag == 0x0082) {
                deserialke = Conversions.GetBerLen(1+Conversions.GetBerLen(this.e.length).length+this.e.length);
                System.arraycopy(deserialke,0,buf,2,deserialke.length);
                j = 2+deserialke.length;

                buf[j] = (byte)0x82;
                j = j+1;

                deserialke = Conversions.GetBerLen(this.e.length);
                System.arraycopy(deserialke,0,buf,j,deserialke.length);
                j = j+deserialke.length;
                System.arraycopy(this.e,0,buf,j,this.e.length);
                len=j+this.e.length;
            } else if(tag == 0x0020) {
                // The CHR branch writes its lengths as single raw bytes instead of using
                // GetBerLen: a 12-byte CHR gives a template length of 15 and len 6+12=18. CHR must
                // be set or this throws.
                buf[2] = (byte)(3+this.CHR.length);
                buf[3] = (byte)0x5F;
                buf[4] = (byte)0x20;
                buf[5] = (byte)this.CHR.length;
                System.arraycopy(this.CHR,0,buf,6,this.CHR.length);
                len = 6+this.CHR.length;

            }
        } else
            throw new AkisRuntimeException("Invalid parameter");

        // The outer length covers the whole template: with len 10 and a one-byte encoding, j is
        // 3+1+10=14.
        deserialke = Conversions.GetBerLen(len);
        System.arraycopy(deserialke,0,header,3,deserialke.length);
        j = 3+deserialke.length+len;
        System.arraycopy(buf,0,header,3+deserialke.length,len);

        // The result is trimmed to the j used bytes of the 512-byte header buffer.
        buf = new byte[j];
        System.arraycopy(header,0, buf,0,j);
        return buf;
    }

    /**
     *
     *
     * This method returns true if CHR is not null.
     * @return CHR exists or not.
     */
    public boolean isCHRExists() {
        return CHR != null;
    }

    /**
     * Throws unless the range offset..offset+length lies inside data. Comparing with
     * data.length-length avoids int overflow, and a zero length accepts an offset equal to
     * data.length.
     */
    private static void checkRange(byte[] data, int offset, int length) {
        if(offset < 0 || length < 0 || offset > data.length - length)
            throw new AkisRuntimeException("Invalid parameter");
    }

    /**
     *
     *
     * This method creates public RSA key object.
     * @param SDOHeaderGezgin Header will be assigned to this public key.
     * @param n Modulus
     * @param e Public exponent
     * @param CHR Card holder reference
     */
    public RSAKeyGezgin(SDOHeaderGezgin SDOHeaderGezgin, byte[] n, byte[] e, byte[] CHR) {
        // The header and even-length arrays are kept by reference. Null n or e throws a
        // NullPointerException at the length test, while a null CHR just leaves CHR null.
        this.header=SDOHeaderGezgin;

        // An odd-length component gets one leading zero byte: e = 01 00 01 becomes 00 01 00 01,
        // which keeps the numeric value and makes the length even.
        if(n.length%2 != 0) {
            this.n = new byte[n.length+1];
            this.n[0] = (byte)0;
            System.arraycopy(n,0,this.n,1,n.length);
        } else
            this.n = n;

        if(e.length%2 != 0) {
            this.e = new byte[e.length+1];
            this.e[0] = (byte)0;
            System.arraycopy(e,0,this.e,1,e.length);
        } else
            this.e = e;

        if(CHR != null) {
            if(CHR.length>16)
                throw new AkisRuntimeException("Invalid parameter");
            this.CHR = CHR;
        }
    }

    /**
     *
     *
     * This method creates private RSA key object.
     * @param SDOHeaderGezgin Header will be assigned to this private key.
     * @param p one of the CRT values
     * @param q one of the CRT values
     * @param dP one of the CRT values
     * @param dQ one of the CRT values
     * @param Qinv one of the CRT values
     * @param n modulus
     */
    public RSAKeyGezgin(SDOHeaderGezgin SDOHeaderGezgin, byte[] p, byte[] q, byte[] dP, byte[] dQ, byte[] Qinv, byte[] n) {
        // Every component must be non-null, and each odd-length one is padded with a leading zero
        // exactly as in the public constructor.
        this.header=SDOHeaderGezgin;

        if(p.length%2 != 0) {
            this.p = new byte[p.length+1];
            this.p[0] = (byte)0;
            System.arraycopy(p,0,this.p,1,p.length);
        } else
            this.p = p;

        if(q.length%2 != 0) {
            this.q = new byte[q.length+1];
            this.q[0] = (byte)0;
            System.arraycopy(q,0,this.q,1,q.length);
        } else
            this.q = q;

        if(dP.length%2 != 0) {
            this.dP = new byte[dP.length+1];
            this.dP[0] = (byte)0;
            System.arraycopy(dP,0,this.dP,1,dP.length);
        } else
            this.dP = dP;

        if(dQ.length%2 != 0) {
            this.dQ = new byte[dQ.length+1];
            this.dQ[0] = (byte)0;
            System.arraycopy(dQ,0,this.dQ,1,dQ.length);
        } else
            this.dQ = dQ;

        if(Qinv.length%2 != 0) {
            this.Qinv = new byte[Qinv.length+1];
            this.Qinv[0] = (byte)0;
            System.arraycopy(Qinv,0,this.Qinv,1,Qinv.length);
        } else
            this.Qinv=Qinv;

        if(n.length%2 != 0) {
            this.n = new byte[n.length+1];
            this.n[0] = (byte)0;
            System.arraycopy(n,0,this.n,1,n.length);
        } else
            this.n=n;
    }
}
