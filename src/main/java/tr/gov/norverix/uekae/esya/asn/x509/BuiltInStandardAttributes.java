/*
 * Decodes and encodes, in BER, a sequence of nine optional components that carry APPLICATION or
 * CONTEXT tags, and supports equals, hashCode and print over the same nine public fields. decode
 * reads the components in one fixed order, leaves each missing one null, checks the size limits of
 * the four string components and rejects a known tag that is still unread at the end. encode
 * writes the same components from last to first and prepends their tags, so decode and encode must
 * agree on which components carry their own tag. Print labels and size-error messages come from a
 * scrambled string table. The static initializer unpacks that table when the class loads, and
 * decodeString then unscrambles each entry on first use.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;

/**
 * A null field means the component is absent. decode, encode, equals, hashCode and print all skip
 * a null field instead of failing on it.
 */
public class BuiltInStandardAttributes extends com.solnero.asn1j.runtime.Asn1Type {

  // Tag classes: 64 = APPLICATION, 128 = CONTEXT; tag forms: 0 = PRIMITIVE, 32 = CONSTRUCTED
  @Override
  public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer __b, 
                     boolean explicit, int implicitLen)
  {
    // len bounds the whole sequence's contents. It comes either from the SEQUENCE header read here
    // or from the enclosing type's tag.
    int len;

    try {
      len = explicit ? matchTag (__b, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLen;
    } catch (Asn1Exception ex) {
      // rethrow hands back the same exception object, so the original type and message reach the
      // caller. decode declares no checked exceptions, so Asn1Exception must be unchecked for this
      // to compile.
      throw rethrow(ex);
    }

    // Clearing first matters when an instance is reused. Without it, a component that is missing
    // from this input would keep its value from an earlier decode.
    init ();

    // The context limits tag matching to the len bytes of this sequence. The final expired() test
    // later uses it to tell whether any bytes are still unread.
    com.solnero.asn1j.runtime.Asn1BerDecodeContext __ctx =
      new com.solnero.asn1j.runtime.Asn1BerDecodeContext (__b, len);
    // Each successful matchElemTag call writes the matched element's length into __lh.value, and
    // the decode call that follows reads it from there.
    com.solnero.asn1j.runtime.IntHolder __lh = new com.solnero.asn1j.runtime.IntHolder ();

    try {
      // CountryName is decoded with explicit true, so it deals with its own tag. This mirrors
      // encode, which calls country_name.encode with explicit true and adds no outer tag.
      if (__ctx.matchElemTag ((short)64, (short)32, 1, __lh, false))
      {
        country_name = new CountryName ();
        country_name.decode (__b, true, __lh.value);
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }
    
    try {
      // AdministrationDomainName works like country_name, using APPLICATION tag 2 instead of 1.
      if (__ctx.matchElemTag ((short)64, (short)32, 2, __lh, false))
      {
        administration_domain_name = new AdministrationDomainName ();
        administration_domain_name.decode (__b, true, __lh.value);
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }
    
    try {
      // Context tag [0] is primitive and replaces the string's own tag. The contents are therefore
      // decoded with explicit false, using the length from __lh.
      if (__ctx.matchElemTag ((short)128, (short)0, 0, __lh, true))
      {
        network_address = new com.solnero.asn1j.runtime.Asn1NumericString ();
        network_address.decode (__b, false, __lh.value);
        // The size limit is checked only after the contents are read. For example, 17 digits fails
        // here with an Asn1ConsVioException that carries 17 as the length; 1 to 16 digits pass.
        if (!(network_address.getLength () >= 1 && network_address.getLength () <= 16)) {
          throw new com.solnero.asn1j.runtime.Asn1ConsVioException
            (decodeString(27753, 22062), network_address.getLength ());
        }
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    try {
      // Context tag [1] holds a PrintableString decoded implicitly, in the same way as
      // network_address, with its own limit of 1 to 24 characters.
      if (__ctx.matchElemTag ((short)128, (short)0, 1, __lh, true))
      {
        terminal_identifier = new com.solnero.asn1j.runtime.Asn1PrintableString ();
        terminal_identifier.decode (__b, false, __lh.value);
        if (!(terminal_identifier.getLength () >= 1 && terminal_identifier.getLength () <= 24)) {
          throw new com.solnero.asn1j.runtime.Asn1ConsVioException
            (decodeString(27766, -8069), terminal_identifier.getLength ());
        }
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    try {
      // Context tag [2] is the only context tag with constructed form whose inner value keeps its
      // own tag. PrivateDomainName is decoded with explicit true inside it, which matches encode
      // writing it explicitly and then wrapping it in [2].
      if (__ctx.matchElemTag ((short)128, (short)32, 2, __lh, true))
      {
        // __end is the buffer's byte count before the inner decode. The difference afterwards is
        // the number of bytes the inner value actually consumed.
        int __end = __b.getByteCount ();
        private_domain_name = new PrivateDomainName ();
        private_domain_name.decode (__b, true, __lh.value);
        // The consumed count must equal the length declared by the [2] header. When __lh.value is
        // -9999 the comparison is skipped.
        if ((__b.getByteCount () - __end) != __lh.value && __lh.value != -9999) {
          throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
        }
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    try {
      // Context tag [3] has the widest string limit, 1 to 256 characters, and is checked in the
      // same way after an implicit decode.
      if (__ctx.matchElemTag ((short)128, (short)0, 3, __lh, true))
      {
        organization_name = new com.solnero.asn1j.runtime.Asn1PrintableString ();
        organization_name.decode (__b, false, __lh.value);
        if (!(organization_name.getLength () >= 1 && organization_name.getLength () <= 256)) {
          throw new com.solnero.asn1j.runtime.Asn1ConsVioException
            (decodeString(27752, -21317), organization_name.getLength ());
        }
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    try {
      // Context tag [4] is a NumericString limited to 1 to 32 characters and decoded implicitly.
      if (__ctx.matchElemTag ((short)128, (short)0, 4, __lh, true))
      {
        numeric_user_identifier = new com.solnero.asn1j.runtime.Asn1NumericString ();
        numeric_user_identifier.decode (__b, false, __lh.value);
        if (!(numeric_user_identifier.getLength () >= 1 && numeric_user_identifier.getLength () <= 32)) {
          throw new com.solnero.asn1j.runtime.Asn1ConsVioException
            (decodeString(27756, 14360), numeric_user_identifier.getLength ());
        }
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }
    
    try {
      // PersonalName is decoded with explicit false, so [5] stands in for its own tag. The
      // consumed-length check works as it does for [2].
      if (__ctx.matchElemTag ((short)128, (short)32, 5, __lh, true))
      {
        int __end = __b.getByteCount ();
        personal_name = new PersonalName ();
        personal_name.decode (__b, false, __lh.value);
        if ((__b.getByteCount () - __end) != __lh.value && __lh.value != -9999) {
          throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
        }
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    try {
      // OrganizationalUnitNames, under [6], is decoded implicitly and length-checked in the same
      // way as personal_name.
      if (__ctx.matchElemTag ((short)128, (short)32, 6, __lh, true))
      {
        int __end = __b.getByteCount ();
        organizational_unit_names = new OrganizationalUnitNames ();
        organizational_unit_names.decode (__b, false, __lh.value);
        if ((__b.getByteCount () - __end) != __lh.value && __lh.value != -9999) {
          throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
        }
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    // A remaining element with one of the known tags is out of order
    if (!__ctx.expired ()) {
      // peekTag reads the next tag without consuming it. For example, if [1] comes before [0], the
      // [0] test fails, [1] is decoded, [2] through [6] fail, and the leftover [0] then reaches
      // this point.
      com.solnero.asn1j.runtime.Asn1Tag __t = __b.peekTag ();
      try {
      // Only these nine tags raise the order error. A remaining element with any other tag is left
      // unread, and decode returns normally.
      if (__t.equals ((short)64, (short)32, 1) || __t.equals
            ((short)64, (short)32, 2) || __t.equals
            ((short)128, (short)0, 0) || __t.equals
            ((short)128, (short)0, 1) || __t.equals
            ((short)128, (short)32, 2) || __t.equals
            ((short)128, (short)0, 3) || __t.equals
            ((short)128, (short)0, 4) || __t.equals
            ((short)128, (short)32, 5) || __t.equals
            ((short)128, (short)32, 6))
          {
          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
        }
      } catch (Asn1Exception ex) {
        throw rethrow(ex);
      }
    }
  }
  
  /**
   * Returns its argument unchanged, so "throw rethrow(ex)" throws the very exception that was
   * caught.
   */
  private static Asn1Exception rethrow(Asn1Exception ex)
  {
    return ex;
  }

  /**
   * Sets all nine components to absent. Both decode and the no-argument constructor depend on
   * this.
   */
  public void init() {
    country_name = null;
    administration_domain_name = null;
    network_address = null;
    terminal_identifier = null;
    private_domain_name = null;
    organization_name = null;
    numeric_user_identifier = null;
    personal_name = null;
    organizational_unit_names = null;
  }

  /**
   * Two instances are equal only when the same components are absent and each present pair is
   * equal by its own equals. The ordering of the checks returns at the first mismatch.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    try {
      if (!(obj instanceof BuiltInStandardAttributes)) {
        return false;
      }
      
      BuiltInStandardAttributes that = (BuiltInStandardAttributes)obj;

      // If this side is null, the other side must also be null. Otherwise the other side is
      // compared through this side's equals, so a null on the other side goes to that call.
      if (country_name == null) {
        if (that.country_name != null) return false;
      } else if (!country_name.equals (that.country_name)) return false;
      
      if (administration_domain_name == null) {
        if (that.administration_domain_name != null) return false;
      } else if (!administration_domain_name.equals (that.administration_domain_name)) return false;

      if (network_address == null) {
        if (that.network_address != null) return false;
      } else if (!network_address.equals (that.network_address)) return false;

      if (terminal_identifier == null) {
        if (that.terminal_identifier != null) return false;
      } else if (!terminal_identifier.equals (that.terminal_identifier)) return false;

      if (private_domain_name == null) {
        if (that.private_domain_name != null) return false;
      } else if (!private_domain_name.equals (that.private_domain_name)) return false;

      if (organization_name == null) {
        if (that.organization_name != null) return false;
      } else if (!organization_name.equals (that.organization_name)) return false;

      if (numeric_user_identifier == null) {
        if (that.numeric_user_identifier != null) return false;
      } else if (!numeric_user_identifier.equals (that.numeric_user_identifier)) return false;

      if (personal_name == null) {
        if (that.personal_name != null) return false;
      } else if (!personal_name.equals (that.personal_name)) return false;

      if (organizational_unit_names == null) {
        if (that.organizational_unit_names != null) return false;
      } else if (!organizational_unit_names.equals (that.organizational_unit_names)) return false;

      return true;
    }
    catch (Asn1ConsVioException ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Combines the hashes of the present components in declaration order as res = 31 * res + h,
   * starting from 1. For example, if only country_name is set, with hash 5, the result is 31 * 1 +
   * 5 = 36.
   */
  @Override
  public int hashCode() {
    int res;
    
    res = 1;
    // Absent fields are skipped rather than counted as 0. Equal objects still hash alike, because
    // equals requires the same components to be absent.
    if (country_name != null) res = 31 * res + country_name.hashCode ();
    if (administration_domain_name != null) res = 31 * res + administration_domain_name.hashCode ();
    if (network_address != null) res = 31 * res + network_address.hashCode ();
    if (terminal_identifier != null) res = 31 * res + terminal_identifier.hashCode ();
    if (private_domain_name != null) res = 31 * res + private_domain_name.hashCode ();
    if (organization_name != null) res = 31 * res + organization_name.hashCode ();
    if (numeric_user_identifier != null) res = 31 * res + numeric_user_identifier.hashCode ();
    if (personal_name != null) res = 31 * res + personal_name.hashCode ();
    if (organizational_unit_names != null) res = 31 * res + organizational_unit_names.hashCode ();
    return res;
  }

  /**
   * Prints a header line made of fieldName followed by a table label, then each present component
   * at indent + 1, then a closing indented empty line. Absent components print nothing.
   */
  @Override
  public void print(java.io.PrintStream ps, String fieldName, int indent) {
    try {
      indent (ps, indent);
      // Every label comes through decodeString. When the string table is blank, all the labels are
      // empty strings.
      ps.println (fieldName + decodeString(27767, -24230));
      if (country_name != null) {
        country_name.print (ps, decodeString(27758, -18858), indent + 1);
      }
      if (administration_domain_name != null) {
        administration_domain_name.print (ps, decodeString(27755, -2105), indent + 1);
      }
      if (network_address != null) {
        network_address.print (ps, decodeString(27754, 15126), indent + 1);
      }
      if (terminal_identifier != null) {
        terminal_identifier.print (ps, decodeString(27746, 11211), indent + 1);
      }
      if (private_domain_name != null) {
        private_domain_name.print (ps, decodeString(27744, -14530), indent + 1);
      }
      if (organization_name != null) {
        organization_name.print (ps, decodeString(27751, -26219), indent + 1);
      }
      if (numeric_user_identifier != null) {
        numeric_user_identifier.print (ps, decodeString(27749, -9311), indent + 1);
      }
      if (personal_name != null) {
        personal_name.print (ps, decodeString(27748, 4305), indent + 1);
      }
      if (organizational_unit_names != null) {
        organizational_unit_names.print (ps, decodeString(27759, -31883), indent + 1);
      }
      // The closing line uses the caller's indent, so nested print calls line up with their
      // headers.
      indent (ps, indent);
      ps.println("");
    } catch (Asn1ConsVioException ex) {
      throw rethrow(ex);
    }
  }

  /**
   * All the components are public and mutable. Assigning to a field sets it directly, and size
   * limits are checked only by decode and encode.
   */
  public CountryName country_name;
  public AdministrationDomainName administration_domain_name;
  /**
   * Must hold 1 to 16 characters when present. decode and encode both enforce this.
   */
  public com.solnero.asn1j.runtime.Asn1NumericString network_address;
  /**
   * Must hold 1 to 24 characters when present.
   */
  public com.solnero.asn1j.runtime.Asn1PrintableString terminal_identifier;
  public PrivateDomainName private_domain_name;
  /**
   * Must hold 1 to 256 characters when present.
   */
  public com.solnero.asn1j.runtime.Asn1PrintableString organization_name;
  /**
   * Must hold 1 to 32 characters when present.
   */
  public com.solnero.asn1j.runtime.Asn1NumericString numeric_user_identifier;
  public PersonalName personal_name;
  public OrganizationalUnitNames organizational_unit_names;
  
  private static final long serialVersionUID = 55L;
    
  /**
   * Creates an instance with every component absent, which is what decode expects to fill in.
   */
  public BuiltInStandardAttributes() {
    init();
  } 
  
  /**
   * Stores the given references as they are, with no size checks. Any argument may be null to mark
   * that component as absent.
   */
  public BuiltInStandardAttributes(
    CountryName country_name, 
    AdministrationDomainName administration_domain_name, 
    com.solnero.asn1j.runtime.Asn1NumericString network_address, 
    com.solnero.asn1j.runtime.Asn1PrintableString terminal_identifier, 
    PrivateDomainName private_domain_name, 
    com.solnero.asn1j.runtime.Asn1PrintableString organization_name, 
    com.solnero.asn1j.runtime.Asn1NumericString numeric_user_identifier, 
    PersonalName personal_name, 
    OrganizationalUnitNames organizational_unit_names
  ) { 
    this.country_name = country_name;
    this.administration_domain_name = administration_domain_name;
    this.network_address = network_address;
    this.terminal_identifier = terminal_identifier;
    this.private_domain_name = private_domain_name;
    this.organization_name = organization_name;
    this.numeric_user_identifier = numeric_user_identifier;
    this.personal_name = personal_name;
    this.organizational_unit_names = organizational_unit_names;
  } 
  
  /**
   * Each of the four java.lang.String arguments is wrapped in a new string object, so those four
   * fields are never null afterwards. encode will then check each of them against its size limit.
   */
  public BuiltInStandardAttributes(
    CountryName country_name, 
    AdministrationDomainName administration_domain_name, 
    java.lang.String network_address, 
    java.lang.String terminal_identifier, 
    PrivateDomainName private_domain_name, 
    java.lang.String organization_name, 
    java.lang.String numeric_user_identifier, 
    PersonalName personal_name, 
    OrganizationalUnitNames organizational_unit_names
  ) { 
    this.country_name = country_name;
    this.administration_domain_name = administration_domain_name;
    this.network_address = new com.solnero.asn1j.runtime.Asn1NumericString (network_address);
    this.terminal_identifier = new com.solnero.asn1j.runtime.Asn1PrintableString (terminal_identifier);
    this.private_domain_name = private_domain_name;
    this.organization_name = new com.solnero.asn1j.runtime.Asn1PrintableString (organization_name);
    this.numeric_user_identifier = new com.solnero.asn1j.runtime.Asn1NumericString (numeric_user_identifier);
    this.personal_name = personal_name;
    this.organizational_unit_names = organizational_unit_names;
  } 
  
  // BER encoding writes backwards, so the elements are encoded last to first
  @Override
  public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer __b, boolean explicit) {
    // size adds up every byte written to the buffer, contents and headers together, and becomes
    // the return value.
    int size = 0;

    if (organizational_unit_names != null) {
      // The contents go in first, encoded implicitly, and then the [6] tag and length are
      // prepended using curSize. For example, 20 content bytes make size grow by 20 plus however
      // many header bytes encodeTagAndLength returns.
      int curSize = organizational_unit_names.encode (__b, false);
      size += curSize;
      size += __b.encodeTagAndLength ((short)128, (short)32, 6, curSize);
    }

    if (personal_name != null) {
      // PersonalName is encoded implicitly under [5], which matches the explicit-false decode.
      int curSize = personal_name.encode (__b, false);
      size += curSize;
      size += __b.encodeTagAndLength ((short)128, (short)32, 5, curSize);
    }

    try {
      if (numeric_user_identifier != null) {
        // The limit is checked before anything is written for this field. A failure throws after
        // organizational_unit_names and personal_name are already in the buffer.
        if (!(numeric_user_identifier.getLength () >= 1 && numeric_user_identifier.getLength () <= 32)) {
          throw new com.solnero.asn1j.runtime.Asn1ConsVioException
            (decodeString(27747, -12301), numeric_user_identifier.getLength ());
        }
        int curSize = numeric_user_identifier.encode (__b, false);
        size += curSize;
        size += __b.encodeTagAndLength ((short)128, (short)0, 4, curSize);
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    try {
      if (organization_name != null) {
        // Checks 1 to 256 characters before encoding under [3], in the same order as the decode
        // check.
        if (!(organization_name.getLength () >= 1 && organization_name.getLength () <= 256)) {
          throw new com.solnero.asn1j.runtime.Asn1ConsVioException
            (decodeString(27757, 5552), organization_name.getLength ());
        }
        int curSize = organization_name.encode (__b, false);
        size += curSize;
        size += __b.encodeTagAndLength ((short)128, (short)0, 3, curSize);
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    if (private_domain_name != null) {
      // This is the only component encoded with explicit true before its context header is added.
      // The result is an outer [2] around the inner value's own tag, which the explicit decode of
      // [2] expects.
      int curSize = private_domain_name.encode (__b, true);
      size += curSize;
      size += __b.encodeTagAndLength ((short)128, (short)32, 2, curSize);
    }

    try {
      if (terminal_identifier != null) {
        // Checks 1 to 24 characters before encoding under [1].
        if (!(terminal_identifier.getLength () >= 1 && terminal_identifier.getLength () <= 24)) {
          throw new com.solnero.asn1j.runtime.Asn1ConsVioException
            (decodeString(27750, -5128), terminal_identifier.getLength ());
        }
        int curSize = terminal_identifier.encode (__b, false);
        size += curSize;
        size += __b.encodeTagAndLength ((short)128, (short)0, 1, curSize);
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    try {
      if (network_address != null) {
        // Checks 1 to 16 characters before encoding under [0]. Once this block finishes, every
        // context-tagged field has been written.
        if (!(network_address.getLength () >= 1 && network_address.getLength () <= 16)) {
          throw new com.solnero.asn1j.runtime.Asn1ConsVioException
            (decodeString(27745, 12245), network_address.getLength ());
        }
        int curSize = network_address.encode (__b, false);
        size += curSize;
        size += __b.encodeTagAndLength ((short)128, (short)0, 0, curSize);
      }
    } catch (Asn1Exception ex) {
      throw rethrow(ex);
    }

    if (administration_domain_name != null) {
      // No outer header is added. With explicit true, the component writes its own tag, the one
      // decode matches as APPLICATION 2.
      size += administration_domain_name.encode (__b, true);
    }

    if (country_name != null) {
      // country_name is written last, which places it first in the output, as decode requires.
      size += country_name.encode (__b, true);
    }

    // With explicit false, only the contents are written. The enclosing type then supplies its own
    // tag around them.
    if (explicit) {
      size += __b.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, size);
    }
    return size;
  }

  // Encoded Strings
  private static final String[] encodedStrings;

  // Decoded Strings
  private static final String[] decodedStrings;

  // Unpacks the scrambled string table: two packed blocks of length-prefixed chunks
  static {
    // There are 18 slots, which matches the indices 0 to 17 that decodeString produces from its
    // call sites.
    String[] xs = new String[18];
    String ws = "";
    // length is the size of the packed block, and chunk is the size of the first entry. Every
    // later entry's size is read from the block itself.
    int length = 397;
    int chunk = 31;
    int pos = -1;
    int xi = 0;
    int xorr = 53;
    // Each pass cuts chunk characters out of the block, starting just after pos, and unscrambles
    // them into the next slot of xs.
    while (!ws.isEmpty()) {
      int start = pos + 1;
      char[] xchars = ws.substring (start, start + chunk).toCharArray ();
      int x = 0;
      do {
        // The key repeats every 7 characters, and each key value is XORed with xorr, which differs
        // between the two blocks.
        int k = x % 7;
        xchars[x] ^= (k == 0 ? 30 : k == 1 ? 123 : k == 2 ? 77 : k == 3 ? 25 :
            k == 4 ? 28 : k == 5 ? 58 : 79) ^ xorr;
        x++;
      } while (x < xchars.length);
      xs[xi++] = (new String (xchars)).intern ();
      pos = start + chunk;
      // The character at pos gives the size of the next entry, and the next pass starts just after
      // it. When pos reaches length, the block is finished.
      if (pos < length) {
        chunk = ws.charAt (pos);
        continue;
      }
      // xorr equals 43 only while the second block is being read, so reaching its end stops the
      // loop.
      if (xorr == 43) {
        break;
      }
      // second block
      ws = "";
      // Switches to the second block and resets the position and first-entry size. xi carries on,
      // so these entries follow those of the first block.
      length = 34;
      chunk = 31;
      pos = -1;
      xorr = 43;
    }

    encodedStrings = xs;
    // Starts with all entries not yet unscrambled, unless the table is blank, in which case every
    // entry is already set.
    decodedStrings = new String[18];
    // A blank table leaves the print labels and error messages empty.
    if (encodedStrings[0] == null) java.util.Arrays.fill(decodedStrings, "");
    // Passes AsnKeyHolder.key to Asn1Type.setKey once, when the class is loaded.
    com.solnero.asn1j.runtime.Asn1Type.setKey (AsnKeyHolder.key);
  }

  // Unscrambles one entry of the string table on first use and caches it
  private static String decodeString(int stringIndex, int mask) {
      // The caller's code is XORed with 27750 and kept to 16 bits to give the slot. For example,
      // 27753 ^ 27750 = 15, so the call in the network_address check reads slot 15.
      stringIndex ^= 27750;
      stringIndex &= 0xffff;

      // A slot that is already set is returned without touching encodedStrings. This covers both a
      // cached result and the blank-table case.
      if (decodedStrings[stringIndex] == null) {
          char[] buffer = encodedStrings[stringIndex].toCharArray();
          int len = buffer.length;

          // The low byte of the entry's first character picks a noise value from the fixed
          // 256-case substitution below. Values above 254 go to the default case.
          int noise = (buffer[0] & 255);
          switch (noise) {
              case 0:
                  noise = 74;
                  break;
              case 1:
                  noise = 222;
                  break;
              case 2:
                  noise = 163;
                  break;
              case 3:
                  noise = 70;
                  break;
              case 4:
                  noise = 146;
                  break;
              case 5:
                  noise = 11;
                  break;
              case 6:
                  noise = 101;
                  break;
              case 7:
                  noise = 25;
                  break;
              case 8:
                  noise = 233;
                  break;
              case 9:
                  noise = 48;
                  break;
              case 10:
                  noise = 105;
                  break;
              case 11:
                  noise = 96;
                  break;
              case 12:
                  noise = 82;
                  break;
              case 13:
                  noise = 51;
                  break;
              case 14:
                  noise = 1;
                  break;
              case 15:
                  noise = 23;
                  break;
              case 16:
                  noise = 250;
                  break;
              case 17:
                  noise = 148;
                  break;
              case 18:
                  noise = 55;
                  break;
              case 19:
                  noise = 166;
                  break;
              case 20:
                  noise = 238;
                  break;
              case 21:
                  noise = 122;
                  break;
              case 22:
                  noise = 108;
                  break;
              case 23:
                  noise = 9;
                  break;
              case 24:
                  noise = 214;
                  break;
              case 25:
                  noise = 71;
                  break;
              case 26:
                  noise = 197;
                  break;
              case 27:
                  noise = 110;
                  break;
              case 28:
                  noise = 125;
                  break;
              case 29:
                  noise = 19;
                  break;
              case 30:
                  noise = 66;
                  break;
              case 31:
                  noise = 167;
                  break;
              case 32:
                  noise = 235;
                  break;
              case 33:
                  noise = 44;
                  break;
              case 34:
                  noise = 52;
                  break;
              case 35:
                  noise = 68;
                  break;
              case 36:
                  noise = 209;
                  break;
              case 37:
                  noise = 132;
                  break;
              case 38:
                  noise = 161;
                  break;
              case 39:
                  noise = 236;
                  break;
              case 40:
                  noise = 217;
                  break;
              case 41:
                  noise = 104;
                  break;
              case 42:
                  noise = 115;
                  break;
              case 43:
                  noise = 0;
                  break;
              case 44:
                  noise = 168;
                  break;
              case 45:
                  noise = 86;
                  break;
              case 46:
                  noise = 180;
                  break;
              case 47:
                  noise = 247;
                  break;
              case 48:
                  noise = 158;
                  break;
              case 49:
                  noise = 202;
                  break;
              case 50:
                  noise = 49;
                  break;
              case 51:
                  noise = 157;
                  break;
              case 52:
                  noise = 16;
                  break;
              case 53:
                  noise = 38;
                  break;
              case 54:
                  noise = 60;
                  break;
              case 55:
                  noise = 244;
                  break;
              case 56:
                  noise = 35;
                  break;
              case 57:
                  noise = 90;
                  break;
              case 58:
                  noise = 17;
                  break;
              case 59:
                  noise = 76;
                  break;
              case 60:
                  noise = 34;
                  break;
              case 61:
                  noise = 103;
                  break;
              case 62:
                  noise = 141;
                  break;
              case 63:
                  noise = 160;
                  break;
              case 64:
                  noise = 67;
                  break;
              case 65:
                  noise = 153;
                  break;
              case 66:
                  noise = 133;
                  break;
              case 67:
                  noise = 215;
                  break;
              case 68:
                  noise = 121;
                  break;
              case 69:
                  noise = 123;
                  break;
              case 70:
                  noise = 172;
                  break;
              case 71:
                  noise = 134;
                  break;
              case 72:
                  noise = 212;
                  break;
              case 73:
                  noise = 165;
                  break;
              case 74:
                  noise = 176;
                  break;
              case 75:
                  noise = 201;
                  break;
              case 76:
                  noise = 206;
                  break;
              case 77:
                  noise = 46;
                  break;
              case 78:
                  noise = 184;
                  break;
              case 79:
                  noise = 144;
                  break;
              case 80:
                  noise = 54;
                  break;
              case 81:
                  noise = 204;
                  break;
              case 82:
                  noise = 208;
                  break;
              case 83:
                  noise = 175;
                  break;
              case 84:
                  noise = 185;
                  break;
              case 85:
                  noise = 20;
                  break;
              case 86:
                  noise = 56;
                  break;
              case 87:
                  noise = 174;
                  break;
              case 88:
                  noise = 106;
                  break;
              case 89:
                  noise = 189;
                  break;
              case 90:
                  noise = 93;
                  break;
              case 91:
                  noise = 98;
                  break;
              case 92:
                  noise = 237;
                  break;
              case 93:
                  noise = 119;
                  break;
              case 94:
                  noise = 15;
                  break;
              case 95:
                  noise = 173;
                  break;
              case 96:
                  noise = 29;
                  break;
              case 97:
                  noise = 88;
                  break;
              case 98:
                  noise = 24;
                  break;
              case 99:
                  noise = 97;
                  break;
              case 100:
                  noise = 155;
                  break;
              case 101:
                  noise = 156;
                  break;
              case 102:
                  noise = 246;
                  break;
              case 103:
                  noise = 95;
                  break;
              case 104:
                  noise = 77;
                  break;
              case 105:
                  noise = 127;
                  break;
              case 106:
                  noise = 229;
                  break;
              case 107:
                  noise = 85;
                  break;
              case 108:
                  noise = 53;
                  break;
              case 109:
                  noise = 64;
                  break;
              case 110:
                  noise = 50;
                  break;
              case 111:
                  noise = 231;
                  break;
              case 112:
                  noise = 151;
                  break;
              case 113:
                  noise = 145;
                  break;
              case 114:
                  noise = 135;
                  break;
              case 115:
                  noise = 159;
                  break;
              case 116:
                  noise = 92;
                  break;
              case 117:
                  noise = 81;
                  break;
              case 118:
                  noise = 58;
                  break;
              case 119:
                  noise = 191;
                  break;
              case 120:
                  noise = 224;
                  break;
              case 121:
                  noise = 89;
                  break;
              case 122:
                  noise = 30;
                  break;
              case 123:
                  noise = 129;
                  break;
              case 124:
                  noise = 194;
                  break;
              case 125:
                  noise = 142;
                  break;
              case 126:
                  noise = 59;
                  break;
              case 127:
                  noise = 61;
                  break;
              case 128:
                  noise = 112;
                  break;
              case 129:
                  noise = 39;
                  break;
              case 130:
                  noise = 171;
                  break;
              case 131:
                  noise = 102;
                  break;
              case 132:
                  noise = 147;
                  break;
              case 133:
                  noise = 124;
                  break;
              case 134:
                  noise = 36;
                  break;
              case 135:
                  noise = 2;
                  break;
              case 136:
                  noise = 225;
                  break;
              case 137:
                  noise = 210;
                  break;
              case 138:
                  noise = 8;
                  break;
              case 139:
                  noise = 241;
                  break;
              case 140:
                  noise = 57;
                  break;
              case 141:
                  noise = 230;
                  break;
              case 142:
                  noise = 78;
                  break;
              case 143:
                  noise = 213;
                  break;
              case 144:
                  noise = 99;
                  break;
              case 145:
                  noise = 28;
                  break;
              case 146:
                  noise = 205;
                  break;
              case 147:
                  noise = 21;
                  break;
              case 148:
                  noise = 228;
                  break;
              case 149:
                  noise = 7;
                  break;
              case 150:
                  noise = 62;
                  break;
              case 151:
                  noise = 218;
                  break;
              case 152:
                  noise = 113;
                  break;
              case 153:
                  noise = 26;
                  break;
              case 154:
                  noise = 253;
                  break;
              case 155:
                  noise = 188;
                  break;
              case 156:
                  noise = 91;
                  break;
              case 157:
                  noise = 178;
                  break;
              case 158:
                  noise = 40;
                  break;
              case 159:
                  noise = 200;
                  break;
              case 160:
                  noise = 41;
                  break;
              case 161:
                  noise = 114;
                  break;
              case 162:
                  noise = 42;
                  break;
              case 163:
                  noise = 162;
                  break;
              case 164:
                  noise = 83;
                  break;
              case 165:
                  noise = 79;
                  break;
              case 166:
                  noise = 198;
                  break;
              case 167:
                  noise = 6;
                  break;
              case 168:
                  noise = 47;
                  break;
              case 169:
                  noise = 190;
                  break;
              case 170:
                  noise = 164;
                  break;
              case 171:
                  noise = 43;
                  break;
              case 172:
                  noise = 220;
                  break;
              case 173:
                  noise = 37;
                  break;
              case 174:
                  noise = 27;
                  break;
              case 175:
                  noise = 80;
                  break;
              case 176:
                  noise = 137;
                  break;
              case 177:
                  noise = 221;
                  break;
              case 178:
                  noise = 227;
                  break;
              case 179:
                  noise = 245;
                  break;
              case 180:
                  noise = 22;
                  break;
              case 181:
                  noise = 12;
                  break;
              case 182:
                  noise = 152;
                  break;
              case 183:
                  noise = 5;
                  break;
              case 184:
                  noise = 14;
                  break;
              case 185:
                  noise = 234;
                  break;
              case 186:
                  noise = 33;
                  break;
              case 187:
                  noise = 126;
                  break;
              case 188:
                  noise = 255;
                  break;
              case 189:
                  noise = 18;
                  break;
              case 190:
                  noise = 251;
                  break;
              case 191:
                  noise = 45;
                  break;
              case 192:
                  noise = 116;
                  break;
              case 193:
                  noise = 170;
                  break;
              case 194:
                  noise = 181;
                  break;
              case 195:
                  noise = 232;
                  break;
              case 196:
                  noise = 219;
                  break;
              case 197:
                  noise = 109;
                  break;
              case 198:
                  noise = 226;
                  break;
              case 199:
                  noise = 239;
                  break;
              case 200:
                  noise = 138;
                  break;
              case 201:
                  noise = 4;
                  break;
              case 202:
                  noise = 154;
                  break;
              case 203:
                  noise = 31;
                  break;
              case 204:
                  noise = 242;
                  break;
              case 205:
                  noise = 199;
                  break;
              case 206:
                  noise = 187;
                  break;
              case 207:
                  noise = 223;
                  break;
              case 208:
                  noise = 240;
                  break;
              case 209:
                  noise = 183;
                  break;
              case 210:
                  noise = 248;
                  break;
              case 211:
                  noise = 139;
                  break;
              case 212:
                  noise = 120;
                  break;
              case 213:
                  noise = 150;
                  break;
              case 214:
                  noise = 207;
                  break;
              case 215:
                  noise = 249;
                  break;
              case 216:
                  noise = 254;
                  break;
              case 217:
                  noise = 107;
                  break;
              case 218:
                  noise = 143;
                  break;
              case 219:
                  noise = 13;
                  break;
              case 220:
                  noise = 169;
                  break;
              case 221:
                  noise = 216;
                  break;
              case 222:
                  noise = 111;
                  break;
              case 223:
                  noise = 182;
                  break;
              case 224:
                  noise = 84;
                  break;
              case 225:
                  noise = 3;
                  break;
              case 226:
                  noise = 128;
                  break;
              case 227:
                  noise = 72;
                  break;
              case 228:
                  noise = 140;
                  break;
              case 229:
                  noise = 32;
                  break;
              case 230:
                  noise = 75;
                  break;
              case 231:
                  noise = 94;
                  break;
              case 232:
                  noise = 243;
                  break;
              case 233:
                  noise = 100;
                  break;
              case 234:
                  noise = 186;
                  break;
              case 235:
                  noise = 131;
                  break;
              case 236:
                  noise = 177;
                  break;
              case 237:
                  noise = 118;
                  break;
              case 238:
                  noise = 117;
                  break;
              case 239:
                  noise = 87;
                  break;
              case 240:
                  noise = 149;
                  break;
              case 241:
                  noise = 130;
                  break;
              case 242:
                  noise = 193;
                  break;
              case 243:
                  noise = 63;
                  break;
              case 244:
                  noise = 252;
                  break;
              case 245:
                  noise = 10;
                  break;
              case 246:
                  noise = 192;
                  break;
              case 247:
                  noise = 203;
                  break;
              case 248:
                  noise = 179;
                  break;
              case 249:
                  noise = 73;
                  break;
              case 250:
                  noise = 195;
                  break;
              case 251:
                  noise = 69;
                  break;
              case 252:
                  noise = 65;
                  break;
              case 253:
                  noise = 136;
                  break;
              case 254:
                  noise = 196;
                  break;
              default:
                  noise = 211;
                  break;
          }
        // The first seed is the low byte of mask minus noise, wrapped into 0 to 255. For example,
        // a low byte of 46 with noise 200 gives 46 - 200 = -154, then +256 = 102.
        int ii = (mask & 255) - noise;
        int ij;
        if (ii < 0){
          ii += 256;
        }
        // The second seed comes from bits 8 to 15 of mask in the same way. The mask & 65535 step
        // first cuts off sign bits, so a negative mask still yields a byte.
        ij = ((mask & 65535) >>> 8) - noise;
        if (ij < 0) {
          ij +=256;
        }

        // Characters at even positions are XORed with the first seed and those at odd positions
        // with the second, so the two seeds advance independently.
        for (int i = 0; i < len; i++)  {
          if (i % 2 == 0){
            buffer[i] = (char)(buffer[i] ^ ii);
            // The seed is rotated left by 5 within 8 bits and then XORed with the character just
            // unscrambled. Each output therefore depends on every earlier character at the same
            // parity.
            ii = (((ii << 5) | (ii >>> 3)) ^ buffer[i]) & 0xFF;
          }
         else{
            buffer[i] = (char)(buffer[i] ^ ij);
            ij = (((ij << 5) | (ij >>> 3)) ^ buffer[i]) & 0xFF;
          }
        }

        // The interned result is cached, so each entry is unscrambled at most once as long as the
        // slot stays set.
        decodedStrings[stringIndex] =
          (new String(buffer)).intern();
     }

      return decodedStrings[stringIndex];
  }



}
