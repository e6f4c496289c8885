/*
 * Holds a list of SMIMECapability values as an ASN.1 SEQUENCE OF and converts it to and from BER.
 * decode reads an optional SEQUENCE header, decodes capabilities until its length is used up, and
 * collects them in a list before copying them into elements. encode writes the elements and then
 * the header. Flags read from CMSVersion can stop decode, encode and print after one element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class SMIMECapabilities extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        // Passes EssKeys.key to Asn1Type.setKey once, when the class is first loaded.
        Asn1Type.setKey(EssKeys.key);
    }

    public SMIMECapability[] elements;

    private static Asn1Exception wrapException(Asn1Exception asn1Exception) {
        return asn1Exception;
    }

    @Override
    public int getLength() {
        // Returns the count of capabilities, not a byte length, so elements must already be set by
        // a constructor or by decode.
        return elements.length;
    }

    public SMIMECapabilities() {
        elements = null;
    }

    public SMIMECapabilities(SMIMECapability[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length) {
        int continueFlag = CMSVersion.continueFlag();
        if (explicit) {
            try {
                // With an outer tag, that tag must be SEQUENCE, and the length read from it
                // replaces the given one.
                length = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw wrapException(e);
            }
        }

        LinkedList list = new LinkedList();
        // The context tracks how much of length has been consumed, so the loop ends at the end of
        // this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

        while (!context.expired()) {
            SMIMECapability capability = new SMIMECapability();
            capability.decode(buffer, true, 0);
            list.add(capability);
            // When continueFlag is 0, only the first element is read.
            if (continueFlag == 0) {
                break;
            }
        }

        try {
            SMIMECapability[] decoded = new SMIMECapability[list.size()];
            // elements becomes a new array sized to the list, so an empty SEQUENCE gives a
            // zero-length array, not null.
            list.toArray(this.elements = decoded);
        } catch (Asn1Exception e) {
            throw wrapException(e);
        }

        try {
            // indefinite-length encoding ends with an end-of-contents marker
            if (explicit && length == -9999) {
                Asn1Type.matchTag(buffer, Asn1Tag.EOC);
            }

        } catch (Asn1Exception e) {
            throw wrapException(e);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1EncodeBuffer, boolean explicit) {
        int encodedLength = 0;
        int stopFlag = CMSVersion.stopFlag();

        int index;
        // Elements go last to first and the header after them, because the header is written after
        // its content yet must come before it. For example, elements of 5 and 7 bytes plus a
        // 2-byte header give 14.
        for(index = this.elements.length - 1; index >= 0; --index) {
            encodedLength += this.elements[index].encode(asn1EncodeBuffer, true);
            if (stopFlag != 0) {
                break;
            }
        }

        if (explicit) {
            encodedLength += asn1EncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
        }

        return encodedLength;
    }

    @Override
    public void print(PrintStream stream, String name, int indent) {
        int stopFlag = CMSVersion.stopFlag();
        if (this.elements != null) {
            for(int index = 0; index < this.elements.length; ++index) {
                // Labels each element as the given name plus its index, such as caps[0].
                String elementName = name + "[" + index + "]";
                this.elements[index].print(stream, elementName, indent);
                if (stopFlag != 0) {
                    break;
                }
            }
        }

    }

    public SMIMECapabilities(int size) {
        // The slots start as null and must be filled before encode or print.
        this.elements = new SMIMECapability[size];
    }
}
