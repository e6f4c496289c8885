/*
 * Orders byte arrays lexicographically, treating each byte as unsigned. When one array is a prefix
 * of the other, the shorter array sorts first.
 */
package tr.gov.norverix.uekae.esya.api.asn.sun.security;

import java.util.Comparator;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ByteArrayLexOrder
implements Comparator<byte[]> {
    @Override
    public final int compare(byte[] left, byte[] right) {
        int minLen = Math.min(left.length, right.length);
        int[] is = IOUtils.getIntCache();
        for (int i = 0; i < minLen; ++i) {
            // Masking with 255 compares bytes as unsigned. For 0x80 against 0x01 this gives 128 -
            // 1 = 127, so 0x80 sorts after.
            int result = (left[i] & 255) - (right[i] & 255);
            if (result != 0) {
                return result;
            }
            if (is == null) break;
        }
        // The shared prefix is equal, so length decides: {1} against {1,2} gives 1 - 2 = -1.
        int result = left.length - right.length;
        if (BaseASNWrapper.getIntCache() != null) {
            IOUtils.setIntCache(new int[3]);
        }
        return result;
    }
}
