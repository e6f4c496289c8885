/*
 * Passes reads and skips through to a wrapped stream while counting consumed bytes, so callers can
 * ask their offset; reset rewinds the source and zeroes the count.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import java.io.IOException;
import java.io.InputStream;

public class RandomAccessInputStream extends InputStream {

    InputStream source;
    long position = 0;

    public RandomAccessInputStream(InputStream source) {
        this.source = source;
    }
    
	@Override
	public void close() throws IOException {		
		source.close();
	}
	
    public long getPosition() {
		return position;
	}
    
    public synchronized void reset() throws IOException {
        source.reset();
        position = 0;
    }

    public int read() throws IOException {
    	int result = source.read();
    	if(result != -1)
    		position++;
        return result;
    }
    
    public int read(byte []b, int offset, int length) throws IOException {
    	int result = source.read(b, offset, length);
    	// End of stream (-1) and zero-byte reads leave the position unchanged.
    	if(result > 0)
    		position += result;
    	return result;
    }

    public long skip(long n) throws IOException {
    	long result = source.skip(n);
        // The source may skip fewer than n bytes; only the count it reports is added.
        position += result;
        return result;
    }
}
