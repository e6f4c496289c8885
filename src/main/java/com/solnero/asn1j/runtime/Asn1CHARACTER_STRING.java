/*
 * Models an ASN.1 CHARACTER STRING as a three-part sequence of identification, an optional data
 * value descriptor and the string bytes, and moves it to and from BER and PER forms. Both BER
 * encoders and the BER decoder handle the components under context-specific tags 0, 1 and 2. The
 * BER buffer encoder writes them back to front, while the stream encoder and the PER paths go
 * front to back. The PER form uses a single leading presence bit for the descriptor. Each decoder
 * first calls init so that no value from an earlier decode survives.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.PrintStream;

/** The ASN.1 <code>CHARACTER STRING</code> type. */
public class Asn1CHARACTER_STRING extends Asn1Type
{
  /**
   * Fixed serialization version for this type.
   */
  private static final long serialVersionUID = 55L;

  /** Identification */
  public Asn1CHARACTER_STRING_identification identification;

  /** Data value descriptor */
  public Asn1ObjectDescriptor data_value_descriptor;

  /** String value */
  public Asn1OctetString string_value;

  // Universal class, constructed form, tag number 29
  public static final Asn1Tag TAG = new Asn1Tag (
    (short) 0, (short) 32,
    29
  );

  /**
   * Clears all three components; decode calls this first so that an absent optional descriptor
   * ends up null rather than keeping an old value.
   */
  public void init () {
    identification = null;
    data_value_descriptor = null;
    string_value = null;
  }

  /**
   * Constructs a new <code>Asn1CHARACTER_STRING</code> object 
   * and initializes its components (fields) with default values.
   */
  public Asn1CHARACTER_STRING () { init(); }

  /**
   * Constructs a new <code>Asn1CHARACTER_STRING</code> object
   * and sets the <code>string_value</code> value.
   */
  public Asn1CHARACTER_STRING
    (Asn1CHARACTER_STRING_identification identification,
     Asn1OctetString string_value) {
    // The descriptor is not assigned here, so it keeps the field default of null and the encoders
    // treat it as absent.
    this.identification = identification;
    this.string_value = string_value;
  }

  /**
   * Constructs a new <code>Asn1CHARACTER_STRING</code> object
   * from string value.
   */
  public Asn1CHARACTER_STRING
    (Asn1CHARACTER_STRING_identification identification,
     byte[] bytevalue) {
    this.identification = identification;
    this.string_value = new Asn1OctetString (bytevalue);
  }

  /**
   * Constructs a new <code>Asn1CHARACTER_STRING</code> object
   * from Object Descriptor and string value.
   */
  public Asn1CHARACTER_STRING
    (Asn1CHARACTER_STRING_identification identification,
     String bytevalue1, 
     byte[] bytevalue2) {
    this.identification = identification;
    this.data_value_descriptor = new Asn1ObjectDescriptor (bytevalue1);
    this.string_value = new Asn1OctetString (bytevalue2);
  }

  /**
   * Constructs a new <code>Asn1CHARACTER_STRING</code> object
   * and sets all of its components.
   */
  public Asn1CHARACTER_STRING
    (Asn1CHARACTER_STRING_identification identification,
     Asn1ObjectDescriptor data_value_descriptor,
     Asn1OctetString string_value)
  {
    this.identification = identification;
    this.data_value_descriptor = data_value_descriptor;
    this.string_value = string_value;
  }

  /** Decodes a <code>CHARACTER STRING</code> type. */
  public void decode
    (Asn1BerDecodeBuffer buf, boolean explicit, int implLen)
      
  {
    // The z flag is read once at entry and checked after each required component.
    boolean z = Asn1Exception.z;
    int totalElemLen;
    int implicitLen;

    // With explicit set, the outer universal tag 29 is matched and its length is used; otherwise
    // the caller's implLen is taken as the contents length.
    if (explicit) {
      implicitLen = Asn1Type.matchTag (buf, Asn1CHARACTER_STRING.TAG);
    } else {
      implicitLen = implLen;
    }
    init();

    Asn1BerDecodeContext elemContext =
      new Asn1BerDecodeContext (buf, implicitLen);

    IntHolder elemDataHolder = new IntHolder();
    // Identification is required under context tag 0 in constructed form, and decoding it with
    // explicit true makes the nested decode match its own tag.
    if (elemContext.matchElemTag
        ((short) 128, (short) 32, 0, elemDataHolder, false)) {
      buf.getContext().eventDispatcher.startElement("identification", -1);
      identification = new Asn1CHARACTER_STRING_identification
        ();
      identification.decode
        (buf, true, elemDataHolder.value);
      buf.getContext().eventDispatcher.endElement("identification", -1);
    } else {
      throw new Asn1MissingRequiredException (buf, "identification");
    }

    if (z) throw new Asn1MissingRequiredException (buf, "identification");

    // The descriptor is optional under primitive context tag 1; if the tag is absent, the field
    // stays null from init.
    if (elemContext.matchElemTag
        ((short) 128, (short) 0, 1, elemDataHolder, true)) {
      totalElemLen = buf.getByteCount();
      buf.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
      data_value_descriptor = new Asn1ObjectDescriptor
        ();
      data_value_descriptor.decode
        (buf, false, elemDataHolder.value);
      buf.invokeCharacters(data_value_descriptor.toString());
      buf.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
      // Bytes consumed are compared with the length in the element header; for example, a header
      // length of 4 with only 3 bytes consumed throws. The check is skipped when the held length
      // is -9999.
      totalElemLen = buf.getByteCount() - totalElemLen;
      if (totalElemLen != elemDataHolder.value &&
          elemDataHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }

    // The string value is required under primitive context tag 2, and its byte count is checked
    // the same way as the descriptor's.
    if (elemContext.matchElemTag
        ((short) 128, (short) 0, 2, elemDataHolder, true)) {
      totalElemLen = buf.getByteCount();
      buf.getContext().eventDispatcher.startElement("string_value", -1);
      string_value = new Asn1OctetString
        ();
      string_value.decode
        (buf, false, elemDataHolder.value);
      buf.invokeCharacters(string_value.toString());
      buf.getContext().eventDispatcher.endElement("string_value", -1);
      totalElemLen = buf.getByteCount() - totalElemLen;
      if (totalElemLen != elemDataHolder.value &&
          elemDataHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    } else {
      throw new Asn1MissingRequiredException (buf, "string_value");
    }

    if (z) throw new Asn1MissingRequiredException (buf, "string_value");

    // If contents remain and the next tag is one of the three component tags, a component is
    // repeated or out of order, so this throws instead of ignoring it.
    if (!elemContext.expired()) {
      Asn1Tag tag = buf.peekTag();
      if (tag.equals ((short) 128, (short) 32, 0) ||
          tag.equals ((short) 128, (short) 0, 1) ||
          tag.equals ((short) 128, (short) 0, 2)) {
        throw new Asn1SeqOrderException();
      }
    }
    // When the outer length came back as -9999, an end-of-contents tag must follow and is consumed
    // here.
    if (explicit && implicitLen == -9999) matchTag (buf, Asn1Tag.EOC);
  }

  /** Encodes a <code>CHARACTER STRING</code> type. */
  public void encode
    (Asn1BerOutputStream buf, boolean explicit) throws IOException
  {
    // The stream form writes the outer tag with indefinite length and closes it with EOC at the
    // end, so it needs no total length up front. Identification and string_value must be non-null
    // here because they are used without a check.
    if (explicit) {
      buf.encodeTagAndIndefLen (Asn1CHARACTER_STRING.TAG);
    }
    buf.getContext().eventDispatcher.startElement("identification", -1);


    identification.encode
      (buf, true);
    buf.getContext().eventDispatcher.endElement("identification", -1);
    if (data_value_descriptor != null) {
    buf.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
    // The descriptor's context tag 1 is written by hand before its contents are encoded with
    // explicit false.
    buf.encodeTag ((short) 128, (short) 0, 1);
    data_value_descriptor.encode (buf, false);
      
    buf.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
    }
    buf.getContext().eventDispatcher.startElement("string_value", -1);
    buf.encodeTag ((short) 128, (short) 0, 2);
    string_value.encode (buf, false);
      
    buf.getContext().eventDispatcher.endElement("string_value", -1);
    // Write end of contents
    if (explicit) {
      buf.encodeEOC();
    }
  }

  /**
   * Encodes a <code>CHARACTER STRING</code> type;
   * returns number of bytes of encoded data.
   */
  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
  {
    // The buffer grows from the end, so the last component is encoded first and each component's
    // tag and length are written after its contents, once their size is known.
    boolean z = Asn1Exception.z;
    int bytesEncoded = 0;
    int totalBytesEncoded = 0;
    // Encode each component of sequence 
    // in reverse order so that end of encoding is first

    
	if (string_value != null) {
      buf.getContext().eventDispatcher.startElement("string_value", -1);
      bytesEncoded = string_value.encode (buf, false);
      totalBytesEncoded += bytesEncoded;
      // The header bytes are added to the running total. For example, 5 content bytes with a
      // one-byte tag and a one-byte length give 7 for this component.
      totalBytesEncoded += 
        buf.encodeTagAndLength 
          ((short) 128, (short) 0, 2, bytesEncoded);
      buf.getContext().eventDispatcher.endElement("string_value", -1);
    } else {
      throw new Asn1MissingRequiredException("string_value");
          }
    
	
    if (z) throw new Asn1MissingRequiredException("string_value");

    
	if (data_value_descriptor != null) {
      buf.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
      bytesEncoded = data_value_descriptor.encode (buf, false);
      totalBytesEncoded += bytesEncoded;
      totalBytesEncoded += 
        buf.encodeTagAndLength 
          ((short) 128, (short) 0, 1, bytesEncoded);
      buf.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
    }

    
	if (identification != null) {
      buf.getContext().eventDispatcher.startElement("identification", -1);
      // Identification is encoded with explicit true, so its returned count already includes its
      // own tag and no extra header is added here.
      bytesEncoded = identification.encode (buf, true);
      totalBytesEncoded += bytesEncoded;
      buf.getContext().eventDispatcher.endElement("identification", -1);
    } else {
      throw new Asn1MissingRequiredException("identification");
          }
    
	
    if (z) throw new Asn1MissingRequiredException("identification");

    // The outer tag 29 wraps the sum of all component bytes. Without explicit, the caller is left
    // to supply the outer header.
    if (explicit) {
      totalBytesEncoded +=
        buf.encodeTagAndLength
          (Asn1CHARACTER_STRING.TAG, totalBytesEncoded);
    }

    return totalBytesEncoded;
 }

  /**
   * Encodes a <code>CHARACTER STRING</code> type.
   */
  public void encode (Asn1PerEncodeBuffer buf)
  {
    // The presence bit for the descriptor must come before any component, because the PER decoder
    // reads it first to know whether a descriptor follows.
    boolean z = Asn1Exception.z;
  	 boolean optBitVal;

	// Encode the optional fields bitmap
	optBitVal = (data_value_descriptor != null);
	buf.encodeBit (optBitVal, null);

	// Now encode all elements of this seq or set... 

    
	if (identification != null) {
      buf.getContext().eventDispatcher.startElement("identification", -1);
      identification.encode (buf);
      buf.getContext().eventDispatcher.endElement("identification", -1);
    } else {
      throw new Asn1MissingRequiredException("identification");
          }
    
	
    if (z) throw new Asn1MissingRequiredException("identification");

    
	// The descriptor is written only when present, matching the bit written above. Identification
	// and string_value are always written or cause an exception.
	if (data_value_descriptor != null) {
      buf.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
      data_value_descriptor.encode (buf);
      buf.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
    }

    
	if (string_value != null) {
      buf.getContext().eventDispatcher.startElement("string_value", -1);
      string_value.encode (buf);
      buf.getContext().eventDispatcher.endElement("string_value", -1);
    } else {
      throw new Asn1MissingRequiredException("string_value");
          }
    
	
    if (z) throw new Asn1MissingRequiredException("string_value");

  }


  /** Decodes a <code>CHARACTER STRING</code> type using PER */
  public void decode (Asn1PerDecodeBuffer buf)
  {

    // Reset first, so that a descriptor absent from the input leaves null rather than a value from
    // a previous decode.
    init();

	boolean optBitVal;

	// The single optional bit controls whether a descriptor is read between identification and
	// string value. The read order must match the encoder exactly.
	optBitVal = buf.decodeBit ("data_value_descriptor" + "Present");

      buf.getContext().eventDispatcher.startElement("identification", -1);
      identification = new Asn1CHARACTER_STRING_identification
        ();
      identification.decode (buf);
      buf.getContext().eventDispatcher.endElement("identification", -1);

    
    	if (optBitVal) {
    
		  buf.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
          data_value_descriptor = new Asn1ObjectDescriptor
            ();
		  data_value_descriptor.decode (buf);
          buf.invokeCharacters(data_value_descriptor.toString());
          buf.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
          // If z is set after the descriptor is read, the decoded descriptor is dropped back to
          // null.
          if (Asn1Exception.z) data_value_descriptor = null;
		} else {
    data_value_descriptor = null;
	}
    
      buf.getContext().eventDispatcher.startElement("string_value", -1);
      string_value = new Asn1OctetString
        ();
      string_value.decode (buf);
      buf.invokeCharacters(string_value.toString());
      buf.getContext().eventDispatcher.endElement("string_value", -1);

  }

  /** Check whether two objects are equal (deep compare). */
  public boolean equals(Object oth) {
    // Each component is compared null-safely: two nulls match, and a null against a non-null does
    // not.
    if (this == oth) return true;

    if (!(oth instanceof Asn1CHARACTER_STRING)) return false;
    Asn1CHARACTER_STRING other = ((Asn1CHARACTER_STRING) oth);
    if (identification == null) {
      if (other.identification != null) return false;
    } else {
      if (!identification.equals
        (other.identification)) return false;
    }

    if (data_value_descriptor == null) {
      if (other.data_value_descriptor != null) return false;
    } else {
      if (!data_value_descriptor.equals
        (other.data_value_descriptor)) return false;
    }

    if (string_value == null) {
      if (other.string_value != null) return false;
    } else {
      if (!string_value.equals
        (other.string_value)) return false;
    }

    return true;
  }

  /**
   * Null components are skipped, not mixed in as zero. For example, an identification hashing to 7
   * with the other two null gives 1*31+7=38.
   */
  public int hashCode () {
    int h = 1;
  
    if (identification != null) {
      h = h * 31 + identification.hashCode();
    }
  
    if (data_value_descriptor != null) {
      h = h * 31 + data_value_descriptor.hashCode();
    }
  
    if (string_value != null) {
      h = h * 31 + string_value.hashCode();
    }
  
    return h;
  }

  /**
   * Prints out the contents of a <code>CHARACTER STRING</code> type.
   */
  public void print (PrintStream ps, String varName, int indentLevel)
  {
    // Prints the name and an opening brace, then each non-null component one indent level deeper,
    // then a closing brace at the original level.
    indent (ps, indentLevel);
    ps.println (varName + " {");

    if (identification != null) {
      identification.print (ps, "identification", indentLevel+1);
    }

    if (data_value_descriptor != null) {
      data_value_descriptor.print (ps, "data_value_descriptor", indentLevel+1);
    }

    if (string_value != null) {
      string_value.print (ps, "string_value", indentLevel+1);
    }

    indent (ps, indentLevel);
    ps.println ("}");
  }
}
