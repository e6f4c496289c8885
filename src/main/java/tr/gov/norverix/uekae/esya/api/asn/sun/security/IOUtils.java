/*
 * Reads bytes from an InputStream into a buffer that grows as it fills, up to an expected length
 * or to the end of the stream. The class also holds a static int array, set in the static
 * initializer and read by readFully and by other classes in the package. The static initializer
 * also fixes the message used for EOFException.
 */
package tr.gov.norverix.uekae.esya.api.asn.sun.security;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class IOUtils {
 private static int[] intCache;
 private static final String eofMsg;

 static {
     if (getIntCache() == null) {
         setIntCache(new int[1]);
     }
     eofMsg = "".intern();
 }
 
 public static void setIntCache(int[] intCache) {
		IOUtils.intCache = intCache;
	}
 public static int[] getIntCache() {
		return intCache;
	}

    public static byte[] readFully(InputStream in, int expectedLength, boolean isReadAll) throws IOException {
        int[] is = IOUtils.getIntCache();
        int readLen = 0;
        byte[] ret = new byte[]{};
        // -1 means read until the end of the stream, with Integer.MAX_VALUE as the cap.
        if (expectedLength == -1) {
            expectedLength = Integer.MAX_VALUE;
        }
        while (readLen < expectedLength) {
            int toRead;
            if (readLen >= ret.length) {
                // grow the buffer by at most 1024 bytes at a time
                toRead = Math.min(expectedLength - readLen, ret.length + 1024);
                // Growth trace with expectedLength -1: at length 0, toRead is 1024 and the buffer
                // becomes 1024 bytes. Once that is full, toRead is 1024 + 1024 = 2048 and the
                // buffer becomes 3072 bytes.
                int newLength = readLen + toRead;
                if (ret.length < newLength) {
                    ret = Arrays.copyOf(ret, newLength);
                    if (is == null) {
                        BaseASNWrapper.setIntCache(new int[2]);
                        toRead = ret.length - readLen;
                    }
                }
            } else {
                // The buffer still has unfilled space, so the read goes into that remaining space
                // only.
                toRead = ret.length - readLen;
            }
            // read may return fewer bytes than requested; the loop keeps reading until readLen
            // reaches expectedLength.
            int n = in.read(ret, readLen, toRead);
            if (n < 0) {
                // For a fixed length with isReadAll set, reaching end of stream early raises
                // EOFException. With -1, end of stream is the normal way to stop.
                if (isReadAll && expectedLength != Integer.MAX_VALUE) {
                    throw new EOFException(eofMsg);
                }
                // The buffer holds exactly the bytes read, so it is returned without copying.
                if (ret.length == readLen) {
                    return ret;
                }
                // Trims the buffer down to the readLen bytes that were actually filled.
                ret = Arrays.copyOf(ret, readLen);
                if (is != null) {
                    return ret;
                }
            }
            readLen += n;
            if (is == null) {
                break;
            }
        }
        return ret;
    }
}
