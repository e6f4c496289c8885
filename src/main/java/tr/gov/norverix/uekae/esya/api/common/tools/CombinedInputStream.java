/*
 * Joins the streams passed to addInputStream into one stream that is read in the order they were
 * added. Both read methods move the shared currentIndex forward past each used-up stream, and they
 * are synchronized so that the index moves under one lock.
 */
package tr.gov.norverix.uekae.esya.api.common.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CombinedInputStream extends InputStream {

    /**
     * These are the sources in read order. currentIndex points at the stream now being read, and
     * it equals the list size once all of them are used up.
     */
    List<InputStream> streams = new ArrayList<InputStream>();
    int currentIndex = 0;

    @Override
    public synchronized int read() throws IOException {
        int result = -1;
        // The loop skips a used-up stream in the same call, so -1 comes back only when the last
        // stream has returned -1.
        while (currentIndex < streams.size()) {
            result = streams.get(currentIndex).read();
            if (result != -1) {
                return result;
            }
            currentIndex++;
        }
        return result;
    }


    @Override
    public synchronized int read(byte[] readBuff, int offset, int readSize) throws IOException {
        int returnVal = 0;
        int n = 0;
        if (readBuff == null) {
            throw new NullPointerException();
        } else if (offset < 0 || readSize < 0 || readSize > (readBuff.length - offset)) {
            throw new IndexOutOfBoundsException();
        } else if (readSize == 0) {
            return 0;
        }

        if (currentIndex >= streams.size()) {
            returnVal = -1;
            return returnVal;
        }
        // Move on to the next stream only when the current one yields no data
        while (readSize > 0 && currentIndex < streams.size()) {
            // Fills the buffer across stream boundaries. For a 6-byte request, if the first stream
            // gives 3 bytes and then returns -1, the index moves on and the next stream is asked
            // for the other 3. A return of 0 also moves the index on.
            n = streams.get(currentIndex).read(readBuff, offset, readSize);
            if (n > 0) {
                offset += n;
                readSize -= n;
                returnVal += n;
            } else {
                currentIndex++;
            }
        }

        if (returnVal > 0 ) {
            return returnVal;
        } else if (n != -1) {
            // Reached only when no byte was read and the last stream's read returned 0 rather than
            // -1.
            throw new IOException(errorPrefix + returnVal);
        }

        return -1;
    }


    public void addInputStream(InputStream stream) {
        streams.add(stream);
    }

    /**
     * Set once in the static block below, and used as the opening of the exception message in the
     * bulk read.
     */
    private static final String errorPrefix;

    // Decodes the error message prefix with a repeating 7-value XOR key
    static {
        char array[] = "".toCharArray();
        for (int n = array.length, i = 0; n > i; i++) {
            char c;
            switch (i % 7) {
                case 0:
                    c = 0x6c;
                    break;
                case 1:
                    c = 0x6f;
                    break;
                case 2:
                    c = 0xf;
                    break;
                case 3:
                    c = 0x78;
                    break;
                case 4:
                    c = '3';
                    break;
                case 5:
                    c = 0x4;
                    break;
                default:
                    c = 0x3a;
                    break;

            }
            array[i] ^= c;
        }
        errorPrefix = new String(array).intern();
    }

}
