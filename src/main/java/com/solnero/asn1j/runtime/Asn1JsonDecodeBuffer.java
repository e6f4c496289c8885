/*
 * Reads JSON text one character at a time for ASN.1 decoding. It offers readers for single tokens
 * (strings, numbers, booleans, null, punctuation) and can skip or capture a whole value as raw
 * text. Every read goes through a one-character lookahead held in hasPeekedChar and peekedChar, so
 * peekChar, readChar and skipWhitespace must share that state instead of calling the reader
 * directly. While captureBuffer is non-null, each consumed character is also appended to it.
 * readNumber and readJsonValue set it around a skip call to return the exact source text. Grammar
 * errors raise Asn1Exception, and reader failures propagate as IOException.
 */
package com.solnero.asn1j.runtime;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class Asn1JsonDecodeBuffer extends com.solnero.asn1j.runtime.Asn1MessageBufferBase {
    private Reader reader;
    /**
     * When true, peekedChar holds a character already taken from reader but not yet consumed, or
     * -1 at end of input, and readChar must hand it out before reading again.
     */
    private boolean hasPeekedChar = false;
    private int peekedChar;
    /**
     * peekChar never appends to this buffer; only readChar does. A lookahead character is
     * therefore captured once, and only if it is actually consumed.
     */
    private StringBuffer captureBuffer = null;
    
    private static LineLengthChecker limitChecker = LineLengthChecker.getInstance();

    // InputStream input constructor
    public Asn1JsonDecodeBuffer(InputStream is)
    {
	try {
	    InputStream s;
    
	    // Detect encoding based on first four octets of stream
	    if (is.markSupported()) {
		s = is;
	    } else {
		// Wrapping ensures mark/reset work, so the probe bytes can be pushed back before decoding
		// starts.
		s = new BufferedInputStream(is);
	    }

	    s.mark(4);
	    byte[] tmp = new byte[4];
	    // If fewer than four bytes come back, no pattern test can pass and the default UTF-8 is
	    // kept.
	    int len = s.read(tmp, 0, 4);
	    String enc = "UTF-8";
	    s.reset();

	    // Detect encoding based on first four octets
	    if ((len == 4) && (tmp[0] == 0 && tmp[1] == 0 && tmp[2] == 0 && tmp[3] != 0)) {
		enc = "UTF-32BE";
	    } else if ((len == 4) && (tmp[0] != 0 && tmp[1] == 0 && tmp[2] == 0 && tmp[3] == 0)) {
		enc = "UTF-32LE";
	    } else if ((len == 4) && (tmp[0] == 0 && tmp[2] == 0 && tmp[3] != 0)) {
		enc = "UTF-16BE";
	    } else if ((len == 4) && (tmp[0] != 0 && tmp[1] == 0 && tmp[3] == 0)) {
		enc = "UTF-16LE";
	    }

	    reader = new InputStreamReader(s, enc);
	}

	catch (UnsupportedEncodingException ex) {
            // The constructor declares no checked exceptions, so failures surface as
            // RuntimeException carrying only the message text.
            throw new RuntimeException(ex.toString());
	}
	catch (IOException ex) {
            throw new RuntimeException(ex.toString());
	}
    }

    // Reader input constructor
    public Asn1JsonDecodeBuffer(Reader reader)
    {
    	// No encoding detection happens here; characters are taken from the given reader as they
    	// are.
    	this.reader = reader;
    }

    /**
     * Repeated calls return the same value, including -1 at end of input, until readChar consumes
     * it.
     */
    private int peekChar() throws java.io.IOException
    {
	if (hasPeekedChar) {
	    return peekedChar;
	} else {
	    peekedChar = reader.read();
	    hasPeekedChar = true;
	    return peekedChar;
	}
    }

    private int readChar() throws java.io.IOException
    {
	int c;

	if (hasPeekedChar) {
	    hasPeekedChar = false;
	    c = peekedChar;
	} else {
	    c = reader.read();
	}
	
	if (c >= 0) {
	    if (captureBuffer != null) {
		captureBuffer.append((char)c);
	    }
	}
	return c;
    }

    /**
     * Requires an opening quote and consumes the string without decoding it. After a backslash the
     * next character is consumed blindly, which stops an escaped quote from ending the string.
     */
    private void skipString() throws java.io.IOException
    {
        int c = 0;
        readCharacter('"');
        while (true) {
            c = readChar();
            // If end of stream then exception
            if (c < 0) {
                throw new Asn1Exception("string not terminated");
            }

            // Skip escape sequence; a unicode escape has four more characters
            if (c == '\\') {
                c = readChar();
                if (c == 'u') {
                	this.readChar();
                	this.readChar();
                	this.readChar();
                	this.readChar();
                }
                continue;
            }

            // If end of string then terminate
            if (c == '"') {
            	break;
            }
        }
    }

    /**
     * Called with '[' as the peeked character. A value not followed by ',' ends the loop, and
     * readCharacter then demands ']'. At end of input both lookahead tests return false, so the
     * loop stops and readCharacter reports the end.
     */
    private void skipArray() throws java.io.IOException
    {
        // Skip open bracket
        readChar();

        // Read comma separated values until array is terminated
        while (true) {
            if (nextCharacterIsNot(']')) {
                skipValue();
                if (nextCharacterIs(',')) {
                    readChar();
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        skipWhitespace();
        readCharacter(']');
    }

    /**
     * Checks the number grammar while consuming: an optional '-', then '0' or a run of digits, an
     * optional fraction and an optional exponent. Digit runs are peeked and then read, so the
     * character after the number stays in lookahead. For "-12.5e+3," the characters '-', '1', '2',
     * '.', '5', 'e', '+' and '3' are consumed and ',' is left peeked.
     */
    private void skipNumber() throws java.io.IOException
    {
        int c = readChar();
        int next;

        // Check for leading sign character
        if (c == '-') {
            c = this.readChar();
        }

        // Read and check integer part
        do {
            // A leading zero ends the integer part, so any digit after it is left for the caller.
            if (c == '0') {
                c = this.peekChar();
            } else if (c >= '1' && c <= '9') {
                // Read all digits
                c = this.peekChar();
                while (c >= '0' && c <= '9') {
                    readChar();
                    c = this.peekChar();
                }

            } else {
                throw new Asn1Exception("invalid integer part: " + (char)c);
            }
        } while(false);

        // Read fraction part if present
        do {
            // c was only peeked, so the '.' is consumed first and the next read is the first
            // fraction digit.
            if (c == '.') {
                this.readChar();
                c = this.readChar();

                // Must immediately be a digit
                if (c < '0' || c > '9') {
                    throw new Asn1Exception("missing fraction part after decimal");
                }

                // Read all digits
                c = this.peekChar();
                while (c >= '0' && c <= '9') {
                    readChar();
                    c = this.peekChar();
                }

            }
        } while(false);

        // If next character is an 'e' or 'E' read and decode exponent
        if (c == 'e' || c == 'E') {
            this.readChar();
            c = this.readChar();

            // Check for optional sign
            if (c == '+'|| c == '-') {
                c = this.readChar();
            }

            // Must have at least one digit
            if (c >= '0' && c <= '9') {
                // Read all digits
                next = this.peekChar();
                while (next >= '0' && next <= '9') {
                    readChar();
                    next = this.peekChar();
                }
            } else {
                throw new Asn1Exception("missing exponent part after e/E");
            }
        }
    }

    /**
     * Mirrors skipArray: it stops on '}' or a pair with no trailing ','. Names are skipped as
     * strings and the ':' is matched by readCharacter.
     */
    private void skipObject() throws java.io.IOException
    {
        // Skip open brace
        readChar();

        // Read comma separated name/value pairs until brace is terminated
        while (true) {
            if (nextCharacterIsNot('}')) {
                skipWhitespace();
                skipString();
                skipWhitespace();
                readCharacter(':');
                skipValue();
                if (nextCharacterIs(',')) {
                    readChar();
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        skipWhitespace();
        readCharacter('}');
    }

    /**
     * Dispatches on the first non-blank character. readNull and readBoolean double as skippers
     * because their results are not needed here.
     */
    private void skipValue() throws java.io.IOException
    {
        // Look at first character of value
        int c = seekCharacter();

        // Check for end of input
        if (c < 0) {
            throw new Asn1Exception("unexpected end of input");
        }

        // Check for object value
        if (c == '{') {
            skipObject();
            return;
        }

        // Check for array
        if (c == '[') {
        	skipArray();
            return;
        }

        // Check for string
        if (c == '"') {
            skipString();
            return;
        }

        // Check for null value
        if (c == 'n') {
            readNull();
            return;
        }

        // Check for boolean value
        if (c == 't' || c == 'f') {
            readBoolean();
            return;
        }

        // Check for JSON number
        if (c == '-' || c >= '0' && c <= '9') {
        	skipNumber();
            return;
        }

        throw new Asn1Exception("JSON value does not begin with '" + c + "'");
    }

    /**
     * Returns false at end of input, which lets lookahead loops stop instead of testing -1 against
     * a character.
     */
    public boolean nextCharacterIs(char c) throws java.io.IOException
    {
    	int i;

    	i = this.seekCharacter();
    	if (i < 0) {
    		return false;
    	}
    	return (i == c);
    }

    public boolean nextCharacterIsNot(char c) throws java.io.IOException
    {
    	int i;

    	i = seekCharacter();
    	if (i < 0) {
    		return false;
    	}
    	return (i != c);
    }

    /**
     * A word that starts correctly but then differs, such as "tru", falls through to the
     * exception.
     */
    public boolean readBoolean() throws java.io.IOException
    {
	int c;

	// Skip any whitespace
	skipWhitespace();
	c = readChar();

	if (c == 't') {
	    if (readChar() == 'r' &&
		readChar() == 'u' &&
		readChar() == 'e') {
		return true;
	    }
	} else if (c == 'f') {
	    if (readChar() == 'a' &&
		readChar() == 'l' &&
		readChar() == 's' &&
		readChar() == 'e') {
		return false;
	    }
	}

	throw new Asn1Exception("invalid boolean value");
    }

    /**
     * Skips blanks by reading them, so the matched character is consumed rather than left in
     * lookahead.
     */
    public void readCharacter(char c) throws java.io.IOException
    {
	int i;

	do {
	  i = readChar();
	} while (i == ' ' || i == '\t' || i == '\r' || i == '\n');

	if (i != c) {
	    if (i < 0) {
		throw new Asn1Exception("unexpected end of input");
	    } else {
		throw new Asn1Exception("expecting '" + c + "' but found '" + (char)i + "'");
	    }
	}
    }

    /**
     * The text comes from readNumber and goes to Integer.parseInt, so a fraction, an exponent or
     * an out-of-range value throws NumberFormatException.
     */
    public int readInt() throws java.io.IOException
    {
        return Integer.parseInt(readNumber());
    }

    /**
     * Whitespace is skipped before capture starts, so the result begins at the value's first
     * character. It ends at the value's last character because the character after it is only
     * peeked.
     */
    public String readJsonValue() throws java.io.IOException
    {
        // Skip any whitespace before value
        skipWhitespace();
        String result;
        captureBuffer = new StringBuffer();
        skipValue();
        result = captureBuffer.toString();
        captureBuffer = null;
        return result;
    }

    public void readNull() throws java.io.IOException
    {
	// Skip any whitespace before value
	skipWhitespace();
	if (readChar() != 'n' ||
	    readChar() != 'u' ||
	    readChar() != 'l' ||
	    readChar() != 'l') {
	    throw new Asn1Exception("invalid JSON value");
	}
    }

    public String readNumber() throws java.io.IOException
    {
        // Skip any leading whitespace
        skipWhitespace();

        String result;
        captureBuffer = new StringBuffer();
        skipNumber();
        result = captureBuffer.toString();
        captureBuffer = null;
        return result;
    }

    /**
     * Unlike skipString, this decodes escapes into the result and rejects unknown ones.
     */
    public String readString() throws java.io.IOException
    {
        StringBuffer s = new StringBuffer();
        int c = 0;

        // Skip any leading whitespace and open quote mark
        skipWhitespace();
        readCharacter('"');
        // Perform limit check
        limitChecker.lcheck(0);
        // Read characters until close quote

        while (true) {
            c = readChar();
            // If end of stream then exception
            if (c < 0) {
                throw new Asn1Exception("string not terminated");
            }

            // Check for and decode escape
            if (c == '\\') {
                c = readChar();
                if (c == '"' || c == '/' || c == '\\') {
                    s.append((char)c);
                } else if (c == 'b') {
                    s.append('\b');
                } else if (c == 'f') {
                    s.append('\f');
                } else if (c == 'n') {
                    s.append('\n');
                } else if (c == 'r') {
                    s.append('\r');
                } else if (c == 't') {
                    s.append('\t');
                } else if (c == 'u') {
                	int cval = 0;
                	// Compute unicode value from four hex digits
                	for (int shift = 3; shift >= 0; shift--) {
                		int digit = this.readChar();
                		if (digit >= '0' && digit <= '9') {
                			digit -= '0';
                		} else if (digit >= 'a' && digit <= 'f') {
                			digit -= 'a' - 10;
                		} else if (digit >= 'A' && digit <= 'F') {
                			digit -= 'A' - 10;
                		} else {
                			throw new Asn1Exception("invalid unicode escape: " + (char)digit);
                		}
                		cval += digit << shift * 4;
                	}
                	
                	// Store unicode value
                	s.append((char)cval);
                } else {
                    throw new Asn1Exception("invalid escape sequence");
                }
            } else if (c == '"') {
                // End of string if close quote
                break;
            } else {
                // Append any other character
                s.append((char)c);
            }
        }
        return(s.toString());
    }

    /**
     * Leaves the first non-blank character, or -1, in lookahead without consuming it.
     */
    public int seekCharacter() throws java.io.IOException
    {
    	skipWhitespace();
    	return peekChar();
    }

    public void skipWhitespace() throws java.io.IOException
    {
        int i;
        while(true) {
            i = this.peekChar();
            if (!(i == ' ' || i == '\t' || i == '\r' || i == '\n')) {
                break;
            }
            readChar();
        }
    }

    /**
     * Consumes a whole string token and throws if its decoded text differs from s.
     */
    public void readString(String s) throws java.io.IOException {
        String actual = this.readString();

        if (!actual.equals(s)) {
            throw new Asn1Exception("readString expected '" + s +
                                    "' but found '" + actual + "'");
        }
    }
}
