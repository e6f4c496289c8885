/*
 * Holds one CHARACTER STRING value made of three parts: a required identification, an optional
 * data value descriptor and a required octet string. It encodes and decodes that value in BER
 * (buffer or stream), PER and XER, and parses XML through a SAX handler bound to this instance.
 * Every codec reads identification, then the descriptor, then string_value, and brackets each part
 * with startElement/endElement calls on the context's event dispatcher. Decoders call init first,
 * so parts the input lacks stay null.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Contains code to handle ASN.1 UNIVERSAL CHARACTER STRING built-in
 * types.
 */
public class Asn1XerCHARACTER_STRING extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Outer tag: decode matches it and the BER encoders write it, but only when the caller asks
     * for explicit tagging.
     */
    public final static Asn1Tag TAG = new Asn1Tag ((short) 0,
						   (short) 32,
						   29);

    /**
     * Required in every codec; the BER buffer and PER encoders throw Asn1MissingRequiredException
     * when it is null.
     */
    public Asn1XerCHARACTER_STRING_identification identification;
    /**
     * Optional; null means absent, which PER signals with a presence bit and BER by omitting
     * context tag [1].
     */
    public Asn1ObjectDescriptor data_value_descriptor;
    public Asn1OctetString string_value;

    /**
     * Transient, so it is not serialized; after deserialization it is null again and getSaxHandler
     * rebuilds it.
     */
    private transient Asn1XerSaxHandler saxHandler = null; // Lazy initialized


    public Asn1XerCHARACTER_STRING ()
    {
	// Starts with all three parts null, the same state decode resets to.
	init ();
    }

    public Asn1XerCHARACTER_STRING (Asn1XerCHARACTER_STRING_identification identification, Asn1OctetString string_value)
    {
	this.identification = identification;
	this.string_value = string_value;
    }

    public Asn1XerCHARACTER_STRING (Asn1XerCHARACTER_STRING_identification identification, byte[] value)
    {
	this.identification = identification;
	// Wraps the bytes in an Asn1OctetString and leaves data_value_descriptor null, so the value is
	// encoded without a descriptor.
	this.string_value = new Asn1OctetString (value);
    }

    public Asn1XerCHARACTER_STRING (Asn1XerCHARACTER_STRING_identification identification, String data_value_descriptor, byte[] string_value)
    {
	this.identification = identification;
	this.data_value_descriptor = new Asn1ObjectDescriptor (data_value_descriptor);
	this.string_value = new Asn1OctetString (string_value);
    }

    /**
     * Constructor.
     *
     * @param identification Initial value for Asn1XerCHARACTER_STRING_Identification
     * @param data_value_descriptor Initial value for Asn1ObjectDescriptor
     * @param string_value Initial value for Asn1OctetString
     */
    public Asn1XerCHARACTER_STRING (
				    Asn1XerCHARACTER_STRING_identification identification,
				    Asn1ObjectDescriptor data_value_descriptor,
				    Asn1OctetString string_value
				    )
    {
	this.identification = identification;
	this.data_value_descriptor = data_value_descriptor;
	this.string_value = string_value;
    }

    /**
     * Clears every part so that a decode into a reused object keeps nothing from the previous
     * value.
     */
    public void init ()
    {
	identification = null;
	data_value_descriptor = null;
	string_value = null;
    }

    /**
     * Compares this object with the specified object for equality of
     * all components.
     *
     * @return true if equal
     */
    @Override
    public boolean equals (Object obj)
    {
	if (this == obj) return true;
        if (!(obj instanceof Asn1XerCHARACTER_STRING)) return false;
        final Asn1XerCHARACTER_STRING other =
	    (Asn1XerCHARACTER_STRING)obj;

        // Each part is compared null-aware: two nulls match, one null against a non-null does not,
        // otherwise the part's own equals decides.
        if (identification == null) {
	    if (other.identification != null) return false;
        } else if (!identification.equals(other.identification))
	    return false;

	if (data_value_descriptor == null) {
	    if (other.data_value_descriptor != null) return false;
        } else if (!data_value_descriptor.equals(other.data_value_descriptor))
	    return false;

	if (string_value == null) {
	    if (other.string_value != null) return false;
        } else if (!string_value.equals(other.string_value))
	    return false;

        return true;
    }

    /**
     * hashCode for this ASN.1 type.
     *
     * @return the integer hash code for this ASN.1 type
     */
    @Override
    public int hashCode ()
    {
	// Null parts are skipped instead of adding a zero term, so with only string_value set to hash
	// h the result is 31 * 1 + h = 31 + h.
	int result = 1;
	if (identification != null) result = 31 * result + identification.hashCode();
	if (data_value_descriptor != null) result = 31 * result + data_value_descriptor.hashCode();
	if (string_value != null) result = 31 * result + string_value.hashCode();
	return result;
    }

    @Override
    public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int explicitLen)
	throws com.solnero.asn1j.runtime.Asn1Exception
    {
	// With explicit tagging, matchTag consumes the outer tag and its length replaces the caller's
	// explicitLen, which then bounds ctx.
	if (explicit) {
	    explicitLen = Asn1Type.matchTag (buffer, TAG);
	}

	init ();
	Asn1BerDecodeContext ctx = new Asn1BerDecodeContext (buffer, explicitLen);
	com.solnero.asn1j.runtime.IntHolder lenHolder =
	    new com.solnero.asn1j.runtime.IntHolder ();

	// Identification carries context tag [0] with the constructed bit (0x20) set, so it is decoded
	// as tagged (true) with the length read from lenHolder.
	if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, false)) {
	    final int identificationLen = lenHolder.value;

	    buffer.getContext().eventDispatcher.startElement("identification", -1);
	    identification = new Asn1XerCHARACTER_STRING_identification ();
	    identification.decode (buffer, true, identificationLen);
	    buffer.getContext().eventDispatcher.endElement("identification", -1);

	    if (!Asn1Exception.z) {

		// Descriptor is optional under tag [1]; when the tag is missing decoding moves straight on
		// to string_value.
		if (ctx.matchElemTag((short) 0x80, (short) 0x00, 1, lenHolder, true)) {
		    final int readLen = buffer.getByteCount ();
		    final int elemLen = lenHolder.value;

		    buffer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
		    data_value_descriptor = new Asn1ObjectDescriptor ();
		    data_value_descriptor.decode (buffer, false, elemLen);
		    buffer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);

		    // Bytes actually consumed must equal the declared length; for example a declared
		    // length of 5 with 4 bytes read throws, unless elemLen is -9999, the same value the
		    // EOC step below tests.
		    int actLen = buffer.getByteCount() - readLen;

		    if (actLen != elemLen && elemLen != -9999)
			throw new Asn1InvalidLengthException ();
		}

		if (ctx.matchElemTag((short) 0x80, (short) 0x00, 2, lenHolder, true)) {
		    final int readLen = buffer.getByteCount ();
		    final int elemLen = lenHolder.value;

		    buffer.getContext().eventDispatcher.startElement("string_value", -1);
		    string_value = new Asn1OctetString ();
		    string_value.decode (buffer, false, elemLen);
		    buffer.getContext().eventDispatcher.endElement("string_value", -1);

		    int actLen = buffer.getByteCount() - readLen;

		    if (actLen != elemLen && elemLen != -9999)
			throw new Asn1InvalidLengthException ();

		    if (!Asn1Exception.z) {

			// When bytes remain in the content, a repeated [0], [1] or [2] tag means components
			// are out of order or duplicated, so it is rejected.
			if (!ctx.expired()) {
			    Asn1Tag nextTag = buffer.peekTag ();
			    if (nextTag.equals ((short) 0x80, (short) 0x20, 0) || nextTag.equals ((short) 0x80, (short) 0x00, 1) || nextTag.equals ((short) 0x80, (short) 0x00, 2)) {
				throw new Asn1SeqOrderException ();
			    }
			}

			/* Need to match the EOC tag if indefinite length
			 * was used.
			 */
			if (explicit && explicitLen == -9999) {
			    Asn1Type.matchTag (buffer, Asn1Tag.EOC);
			}

			return;
		    }
		}

		// Reached when tag [2] is absent, since string_value is required.
		throw new Asn1MissingRequiredException (buffer, "string_value");
	    }
	}

	throw new Asn1MissingRequiredException (buffer, "identification");
    }

    @Override
    public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
	throws com.solnero.asn1j.runtime.Asn1Exception
    {
	// Writes parts in reverse of decode order (string_value, descriptor, identification) and sums
	// each part's size; for a 3-byte string_value with one-byte tag and length, encodedLength
	// becomes 3 + 2 = 5.
	int encodedLength = 0;

	if (string_value != null) {
	    buffer.getContext().eventDispatcher.startElement("string_value", -1);
	    int stringValueLen = string_value.encode (buffer, false);
	    // The tag and length for [2] follow the content and use its measured length, so the size
	    // is known before the header is written.
	    encodedLength += stringValueLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x00, 2, stringValueLen);
	    buffer.getContext().eventDispatcher.endElement("string_value", -1);
	    if (!Asn1Exception.z) {
		if (data_value_descriptor != null) {
		    buffer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
		    int descriptorLen = data_value_descriptor.encode (buffer, false);
		    encodedLength += descriptorLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x00, 1, descriptorLen);
		    buffer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}
		if (identification != null) {
		    buffer.getContext().eventDispatcher.startElement("identification", -1);
		    // Identification encodes its own [0] tag (explicit true), so its return value already
		    // includes that header.
		    encodedLength += identification.encode (buffer, true);
		    buffer.getContext().eventDispatcher.endElement("identification", -1);
		    if (!Asn1Exception.z) {
			if (explicit) {
			    // The outer tag's length covers everything summed so far, which is why it is added
			    // last.
			    encodedLength += buffer.encodeTagAndLength (TAG, encodedLength);
			}
			return encodedLength;
		    }
		}
		throw new Asn1MissingRequiredException ("identification");
	    }
	}
	throw new Asn1MissingRequiredException ("string_value");
    }

    @Override
    public void encode (com.solnero.asn1j.runtime.Asn1BerOutputStream buffer, boolean explicit)
	throws java.io.IOException
    {
	// Writes in indefinite-length form: the outer tag opens with an indefinite length here and
	// encodeEOC closes it at the end, so no sizes need computing first.
	if (explicit) {
	    buffer.encodeTagAndIndefLen (TAG);
	}

	buffer.getContext().eventDispatcher.startElement("identification", -1);
	identification.encode (buffer, true);
	buffer.getContext().eventDispatcher.endElement("identification", -1);

	if (data_value_descriptor != null) {
	    buffer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
	    // Only the context tag is written here; the descriptor is encoded untagged (false) right
	    // after it.
	    buffer.encodeTag ((short) 0x80, (short) 0x00, 1);
	    data_value_descriptor.encode (buffer, false);
	    buffer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
	}

	buffer.getContext().eventDispatcher.startElement("string_value", -1);
	buffer.encodeTag ((short) 0x80, (short) 0x00, 2);
	string_value.encode (buffer, false);
	buffer.getContext().eventDispatcher.endElement("string_value", -1);

	if (explicit) {
	    buffer.encodeEOC ();
	}
    }

    @Override
    public void encode (com.solnero.asn1j.runtime.Asn1XerEncoder encoder, String elemName)
        throws java.io.IOException
    {
	// A null element name falls back to the type name CHARACTER-STRING.
	if (elemName == null) {
	    elemName = "CHARACTER-STRING";
	}

	// Child elements use hyphenated names, data-value-descriptor and string-value, while the
	// dispatcher events keep the underscore field names.
	encoder.encodeStartElement (elemName);
	encoder.incrLevel ();

	encoder.getContext().eventDispatcher.startElement("identification", -1);
	identification.encode (encoder, "identification");
	encoder.getContext().eventDispatcher.endElement("identification", -1);

	if (data_value_descriptor != null) {
	    encoder.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
	    data_value_descriptor.encode (encoder, "data-value-descriptor");
	    encoder.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }

	encoder.getContext().eventDispatcher.startElement("string_value", -1);
	string_value.encode (encoder, "string-value");
	encoder.getContext().eventDispatcher.endElement("string_value", -1);

	encoder.decrLevel ();
        encoder.encodeEndElement (elemName);
    }

    @Override
    public void decode (Asn1PerDecodeBuffer buffer)
        throws com.solnero.asn1j.runtime.Asn1Exception
    {
	init ();
	// The presence bit comes before identification in the stream, matching the order encode writes
	// it.
	boolean data_value_descriptorPresent = buffer.decodeBit ("data_value_descriptorPresent");

	identification =
	    new Asn1XerCHARACTER_STRING_identification ();
	buffer.getContext().eventDispatcher.startElement("identification", -1);
	identification.decode (buffer);
	buffer.getContext().eventDispatcher.endElement("identification", -1);

	if (data_value_descriptorPresent) {
	    data_value_descriptor =
		new Asn1ObjectDescriptor ();
	    buffer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
	    data_value_descriptor.decode (buffer);
	    buffer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
	    if (Asn1Exception.z) data_value_descriptor = null;
	} else {
	    data_value_descriptor = null;
	}

	string_value =
	    new Asn1OctetString ();
	buffer.getContext().eventDispatcher.startElement("string_value", -1);
	string_value.decode (buffer);
	buffer.getContext().eventDispatcher.endElement("string_value", -1);
    }

    @Override
    public void encode (Asn1PerEncodeBuffer buffer)
        throws Asn1Exception
    {
	// The presence bit is written before any other content; decode reads it first to know whether
	// a descriptor follows identification.
	buffer.encodeBit (data_value_descriptor != null, null);

	if (identification != null) {
	    buffer.getContext().eventDispatcher.startElement("identification", -1);
	    identification.encode (buffer);
	    buffer.getContext().eventDispatcher.endElement("identification", -1);

	    if (!Asn1Exception.z) {
		if (data_value_descriptor != null) {
		    buffer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
		    data_value_descriptor.encode (buffer);
		    buffer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}

		if (string_value != null) {
		    buffer.getContext().eventDispatcher.startElement("string_value", -1);
		    string_value.encode (buffer);
		    buffer.getContext().eventDispatcher.endElement("string_value", -1);
		    if (!Asn1Exception.z) {
			return;
		    }
		}
		throw new Asn1MissingRequiredException ("string_value");
	    }
	}
	throw new Asn1MissingRequiredException ("identification");
    }

    @Override
    public void decode (Object parser, InputStream source)
	throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
	// Both XML decode entry points wrap their source in an InputSource and share parseXml; this
	// one reads from a stream, the next from a URL string.
	parseXml (parser, new InputSource (source));
    }

    @Override
    public void decode (Object parser, String urlString)
	throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
	parseXml (parser, new InputSource (urlString));
    }

    @Override
    public void print (PrintStream out, String varName, int indent)
    {
	// Prints the value as a brace-delimited block; each non-null part prints itself one indent
	// level deeper, and absent parts print nothing.
	indent (out, indent);
	out.println (varName + " {");
	if (identification != null) {
	    identification.print (out, "identification", indent+1);
	}
	if (data_value_descriptor != null) {
	    data_value_descriptor.print (out, "data_value_descriptor", indent+1);
	}
	if (string_value != null) {
	    string_value.print (out, "string_value", indent+1);
	}
	indent (out, indent);
	out.println ("}");
    }

    private void parseXml (Object parser, InputSource source)
	throws IOException
    {
	// The parser argument must be a SAX XMLReader; any other object fails this cast with
	// ClassCastException.
	XMLReader reader = (XMLReader)parser;

	// Disable external entity resolution where the parser supports it
	try {
	    reader.setFeature ("http://xml.org/sax/features/external-general-entities", false);
	    reader.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
	}
	catch (SAXException ignored) {
	}

        try {
            Asn1XerSaxHandler handler = getSaxHandler();
            // Clearing the expected element name before each parse lets the handler accept
            // whatever root element it meets.
            handler.setXMLElemName(null);
            reader.setContentHandler (handler);
            reader.setErrorHandler (handler);
            reader.parse (source);
        }
        catch (SAXException se) {
	    // SAX failures are rethrown as Asn1Exception, leaving callers a single exception type to
	    // catch.
	    throw new Asn1Exception (se.toString());
	}
    }

    /** Gets the sax handler used for parsing XML, creating it on first
     * use, and resets it before returning it.
     */
    public Asn1XerSaxHandler getSaxHandler() {
	if (saxHandler == null) {
	    saxHandler =
                new CharacterStringSaxHandler2(this);
        }
        // init(0) runs on every call, not only on creation, so a handler reused across parses
        // starts each one from a reset state.
        saxHandler.init(0);
	return saxHandler;
    }

    /** Sets the sax handler of the given instance and returns it.
     */
    static Asn1XerSaxHandler setSaxHandler(
        Asn1XerCHARACTER_STRING obj, Asn1XerSaxHandler handler)
    {
	// Replaces the cached handler, so later getSaxHandler calls reset and return this one instead
	// of building a new one.
	obj.saxHandler = handler;
	return obj.saxHandler;
    }

}
