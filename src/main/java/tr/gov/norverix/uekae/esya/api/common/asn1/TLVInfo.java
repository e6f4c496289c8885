/*
 * Records the tag, the start offset of the data and the data length of one ASN.1 TLV element
 * inside a byte array. From these it derives the DER length octets, the full element size and
 * where the tag starts. Each derived value goes through lengthFieldSize, so positions come out
 * right only when the element's length field used the minimal form.
 */
package tr.gov.norverix.uekae.esya.api.common.asn1;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

public class TLVInfo {
    private int	tag;
	/**
	 * Index of the first content byte, just after the length field.
	 */
	private int dataStart;
    private int dataLength;
    public static int counter;
    private static final String errorMessage ;

    static {
        char[] plainTxt = "".toCharArray();
        int len = plainTxt.length;
        int index = 0;

        if (len > 0 && (len <= 1 || len > index)) {
            do {
                int temp = index;

                while (true) {
                    char c = plainTxt[index];
                    int keyPos = temp % 7;
                    plainTxt[index] = (char) (c ^ (keyPos != 0
                            ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? keyPos != 4 ? keyPos != 5 ? 16 : 93 : 81 : 113 : 86 : 20 : 65));
                    ++temp;

                    if (len != 0) {
                        break;
                    }

                    index = len;
                }

                index = temp;
            } while (len > index);
        }
        errorMessage = new String(plainTxt).intern();
    }

    public TLVInfo(int tag, int dataStart, int dataLength) {
        this.tag = tag;
        this.dataStart = dataStart;
        this.dataLength = dataLength;
    }

    /**
     * Returns length of length field in bytes
     * e.g. 04 03 ff aa bb: lfSize=1
     * e.g. 04 82 00 47 ff aa bb: lfSize=3
     */
    private int lengthFieldSize() {
        // Below 128 the short form uses one byte. Larger values take one leading byte plus as many
        // bytes as the value needs, e.g. 300 is above 255 and gives 3.
        if (dataLength < 128)
            return 1;
        else if (dataLength > 127 && dataLength <= 255)
            return 2;
        else if (dataLength > 255 && dataLength <= 65535)
            return 3;
        else if (dataLength > 65535 && dataLength <= 16777215)
            return 4;
        else if (dataLength > 16777215 && dataLength <= Integer.MAX_VALUE)
            return 5;
        else
            throw new ESYARuntimeException(errorMessage);
    }

    /**
     * Short form writes the length itself. Long form writes 0x80 ORed with the count of following
     * bytes, then the value big-endian; e.g. length 300 gives 82 01 2C.
     */
    public byte[] encodeLen() {
        int modCount = counter;
        int i = 0;
        int fieldSize = this.lengthFieldSize();
        byte[] bytes = new byte[fieldSize];

        if (fieldSize == 1) {
            bytes[0] = (byte) (this.dataLength);
        }
        if (fieldSize != 1 || modCount != 0) {
            byte sizeVal = (byte) (this.lengthFieldSize() - 1);
            byte sigByte = (byte) 0x80;
            int index = fieldSize - 1;
            int toEncode = this.dataLength;
            bytes[0] = (byte) (sizeVal | sigByte);

            // Fills from the last byte backwards, taking the low 8 bits on each pass.
            for (; i < sizeVal; ++i) {
                bytes[index] = (byte) (toEncode % 256);
                index -= 1;
                toEncode = toEncode / 256;

                if (modCount != 0) {
                    break;
                }
            }
        }

        if (ESYAException.flag) {
            ++counter;
        }

        return bytes;
    }

    public int getDataEndIndex() {
        return dataStart + dataLength;
    }

    public int getDataLen() {
        return dataLength;
    }

    public int getDataStartIndex() {
        return dataStart;
    }

    /**
     * Whole element size is one tag byte plus the length field plus the data; e.g. data length 3
     * gives 1+1+3=5.
     */
    public int getLenFromTag() {
        int fieldSize = this.getDataLen() + this.lengthFieldSize() + 1;
        return fieldSize;
    }
    
    public int getTag() {
        return tag;
    }

    /**
     * Steps back over the length field and one tag byte; e.g. dataStart 4 with data length 300
     * gives 4-3-1=0.
     */
    public int getTagStartIndex() {
        int tagStart = this.lengthFieldSize();
        return this.getDataStartIndex() - tagStart - 1;
    }
}
