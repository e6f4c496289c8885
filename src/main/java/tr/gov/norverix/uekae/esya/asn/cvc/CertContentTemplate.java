/*
 * Maps a constructed BER element with application tag 78 to seven fields and back. decode reads
 * the fields in a fixed order, checking each tag, which fields are required, the one-octet cpi
 * rule and the six-octet ced and cxd rules. encode writes the same fields last to first. Both
 * paths need NonSelfDescCVCwithHeader.getFlags() to return non-null, or they stop with a
 * missing-required error. Labels and error texts come from decodeString, which decodes slots of a
 * table built in the static initializer and caches them; that initializer also hands
 * RuntimeKey.key to Asn1Type.setKey at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Fields are public and the constructors only copy them, so the size rules and required fields are
 * enforced only when encode or decode runs, not when an instance is built.
 */
public class CertContentTemplate
	extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Application class (64), constructed form (32), tag number 78; decode matches it and encode
	 * writes it only when bTagExp is true, otherwise the enclosing type handles it.
	 */
	public static final Asn1Tag TAG = new Asn1Tag( (short) 64, (short) 32, 78 );

	/**
	 * Required, primitive application tag 41, exactly one octet on both decode and encode.
	 */
	public Asn1OctetString cpi;

	/**
	 * Required, primitive application tag 2; decode reads it only when the flags check passes.
	 */
	public Asn1OctetString car;

	/**
	 * Required constructed element under application tag 73; ElcPuK reads and writes its own tag.
	 */
	public ElcPuK puk;

	/**
	 * Required, primitive application tag 32; encode writes it only when the flags check passes.
	 */
	public Asn1OctetString chr;

	/**
	 * Required constructed element under application tag 76; Chat reads and writes its own tag.
	 */
	public Chat chat;

	/**
	 * Optional, primitive application tag 37; six octets when present, null when absent.
	 */
	public Asn1OctetString ced;

	/**
	 * Optional, primitive application tag 36; six octets when present, null when absent.
	 */
	public Asn1OctetString cxd;

	/**
	 * Leaves every field null, so encode fails until the required ones are set or decode fills
	 * them.
	 */
	public CertContentTemplate()
	{

		init();
	}

	/**
	 * ced and cxd stay null, so encode leaves out both optional elements.
	 */
	public CertContentTemplate( Asn1OctetString cpi, Asn1OctetString car,
			ElcPuK puk, Asn1OctetString chr, Chat chat )
	{
		this.cpi = cpi;
		this.car = car;
		this.puk = puk;
		this.chr = chr;
		this.chat = chat;
	}

	public CertContentTemplate( Asn1OctetString cpi, Asn1OctetString car,
			ElcPuK puk, Asn1OctetString chr, Chat chat, Asn1OctetString ced, Asn1OctetString cxd )
	{
		this.cpi = cpi;
		this.car = car;
		this.puk = puk;
		this.chr = chr;
		this.chat = chat;
		this.ced = ced;
		this.cxd = cxd;
	}

	/**
	 * Wraps the arrays in new Asn1OctetString objects without checking sizes; a cpi that is not
	 * one byte fails only at encode.
	 */
	public CertContentTemplate( byte[] cpi, byte[] car,
			ElcPuK puk, byte[] chr, Chat chat )
	{
		this.cpi = new Asn1OctetString( cpi );
		this.car = new Asn1OctetString( car );
		this.puk = puk;
		this.chr = new Asn1OctetString( chr );
		this.chat = chat;
	}

	/**
	 * Same wrapping for all five octet fields; no sizes are checked until encode.
	 */
	public CertContentTemplate( byte[] cpi, byte[] car,
			ElcPuK puk, byte[] chr, Chat chat, byte[] ced, byte[] cxd )
	{
		this.cpi = new Asn1OctetString( cpi );
		this.car = new Asn1OctetString( car );
		this.puk = puk;
		this.chr = new Asn1OctetString( chr );
		this.chat = chat;
		this.ced = new Asn1OctetString ( ced );
		this.cxd = new Asn1OctetString ( cxd );
	}

	/**
	 * Returns the exception unchanged, so each catch rethrows the very exception it caught.
	 * Asn1Exception is unchecked, since decode, encode and print throw it without a throws clause.
	 */
	private static Asn1Exception wrapError( Asn1Exception e )
	{
		return e;
	}

	/**
	 * Reads cpi, car, puk, chr and chat in that order, then the optional ced and cxd. len is the
	 * content length given by the caller when bTagExp is false; when true it is replaced by the
	 * length read from the outer tag. Primitive fields decode with bTagExp false because
	 * matchElemTag has already consumed their tag and length into itmp.
	 */
	@Override
	public void decode( Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean bTagExp,
			int len )
	{
		// Read once; a null result makes decoding stop right after cpi.
		boolean bVis_Dummy = NonSelfDescCVCwithHeader.getFlags() != null;
		try
		{
		if ( bTagExp )
		{
			// matchTag consumes tag 78 and returns the content length, which the end-of-contents
			// step at the bottom tests.
			len = matchTag( asn1BerDecodeBuffer, TAG );

		}

		// Clears all fields first, so an absent ced or cxd stays null instead of keeping a value
		// from an earlier decode on the same instance.
		init();
		// Bounds matchElemTag and expired to the len bytes of this element's content.
		Asn1BerDecodeContext dc = new Asn1BerDecodeContext( asn1BerDecodeBuffer,
				len );

		IntHolder itmp = new IntHolder();
		// -9999 marks an indefinite length
		if ( dc.matchElemTag( (short) 64, (short) 0, 41, itmp, true ) )
		{
			// Byte count before the value is read; for a one-octet cpi it rises by 1, matching
			// itmp.value of 1.
			int len1 = asn1BerDecodeBuffer.getByteCount();
			try {
				cpi = new Asn1OctetString();
				cpi.decode( asn1BerDecodeBuffer, false, itmp.value );
							// A cpi of any other size throws with its actual length, e.g. 2,
							// before the length check runs.
							if ( cpi.getLength() != 1 )
			{
				throw new Asn1ConsVioException( decodeString( -4162, -31403 ), cpi.getLength() );
			}
						}
		catch ( Asn1Exception ae )
		{
			throw wrapError( ae );
		}
			// Fails when the value used a different number of bytes than its header declared,
			// unless the length is the indefinite marker.
			if ( ( asn1BerDecodeBuffer.getByteCount() - len1 != itmp.value ) &&
			( itmp.value != -9999) )
			throw new Asn1InvalidLengthException();
		}
		else
		{
			throw new Asn1MissingRequiredException(
					asn1BerDecodeBuffer,
					decodeString( -4175, 26354 ) );
		}

		// Only this branch reads car; the else branch throws, so nothing after cpi is decoded when
		// the flags are null.
		if ( bVis_Dummy )
		{
		if ( dc.matchElemTag( (short) 64, (short) 0, 2, itmp, true ) )
		{
			int len2 = asn1BerDecodeBuffer.getByteCount();
			car = new Asn1OctetString();
			car.decode( asn1BerDecodeBuffer, false, itmp.value );
			if ( ( asn1BerDecodeBuffer.getByteCount() - len2 != itmp.value ) &&
					( itmp.value != -9999) )
				throw new Asn1InvalidLengthException();
		}
		else
		{
			throw new Asn1MissingRequiredException(
					asn1BerDecodeBuffer,
					decodeString( -4169, -6311 ) );
		}
		}
		else
		{
			// Stores a zero-filled int[4] through BaseASNWrapper.setFlags, then throws with the
			// same message slot as a missing cpi.
			BaseASNWrapper.setFlags( new int[4] );
			throw new Asn1MissingRequiredException(
					asn1BerDecodeBuffer,
					decodeString( -4175, 26354 ) );
		}

		// Passes false so the tag stays in the buffer; ElcPuK.decode runs with bTagExp true and
		// matches the tag itself.
		if ( dc.matchElemTag( (short) 64, (short) 32, 73, itmp, false ) )
		{
			puk = new ElcPuK();
			puk.decode( asn1BerDecodeBuffer, true, itmp.value );
		}
		else
		{
			throw new Asn1MissingRequiredException(
					asn1BerDecodeBuffer,
					decodeString( -4168, -8135 ) );
		}

		// Required primitive field, checked the same way as car.
		if ( dc.matchElemTag( (short) 64, (short) 0, 32, itmp, true ) )
		{
			int len3 = asn1BerDecodeBuffer.getByteCount();
			chr = new Asn1OctetString();
			chr.decode( asn1BerDecodeBuffer, false, itmp.value );
			if ( ( asn1BerDecodeBuffer.getByteCount() - len3 != itmp.value ) &&
					( itmp.value != -9999) )
				throw new Asn1InvalidLengthException();
		}
		else
		{
			throw new Asn1MissingRequiredException(
					asn1BerDecodeBuffer,
					decodeString( -4176, -21499 ) );
		}

		// Same pattern as puk: the tag is left for Chat.decode to match.
		if ( dc.matchElemTag( (short) 64, (short) 32, 76, itmp, false ) )
		{
			chat = new Chat();
			chat.decode( asn1BerDecodeBuffer, true, itmp.value );
		}
		else
		{
			throw new Asn1MissingRequiredException(
					asn1BerDecodeBuffer,
					decodeString( -4167, -11297 ) );
		}

		// Optional: if the next tag is not 37, nothing is read, no error is raised and ced stays
		// null.
		if ( dc.matchElemTag( (short) 64, (short) 0, 37, itmp, true ) )
		{
			int len1 = asn1BerDecodeBuffer.getByteCount();
			try {
				ced = new Asn1OctetString();
				ced.decode( asn1BerDecodeBuffer, false, itmp.value );
					// When present, ced must be six octets; any other size throws with that size.
					if ( ced.getLength() != 6 )
						throw new Asn1ConsVioException( decodeString( -4173, -26280 ), ced.getLength());
				}
			catch ( Asn1Exception ae )
			{
				throw wrapError( ae );
			}
			if ( ( asn1BerDecodeBuffer.getByteCount() - len1 != itmp.value )
				&& ( itmp.value != -9999) )
				throw new Asn1InvalidLengthException();
		}

		// Checked after ced, so a cxd that comes before ced is read here and the ced left behind
		// trips the order check below.
		if ( dc.matchElemTag( (short) 64, (short) 0, 36, itmp, true ) )
		{
			int len1 = asn1BerDecodeBuffer.getByteCount();
			try {
				cxd = new Asn1OctetString();
				cxd.decode( asn1BerDecodeBuffer, false, itmp.value );
					if (cxd.getLength() != 6)
						throw new Asn1ConsVioException(decodeString( -4161, 13284), cxd.getLength());
				}
			catch ( Asn1Exception ae )
			{
				throw wrapError( ae );
			}
			if ( ( asn1BerDecodeBuffer.getByteCount() - len1 != itmp.value )
				&& ( itmp.value != -9999) )
				throw new Asn1InvalidLengthException();
		}

		// Content left over: a known field tag means a field repeated or out of order and raises a
		// sequence-order error; any other tag is neither consumed nor reported.
		if ( dc.expired() == false )
		{
			Asn1Tag tg = asn1BerDecodeBuffer.peekTag();
			if (	tg.equals( (short) 64, (short) 0, 41 ) || tg.equals( (short) 64, (short) 0, 2 ) || tg.equals( (short) 64, (short) 32, 73 ) ||
				tg.equals( (short) 64, (short) 0, 32 ) || tg.equals( (short) 64, (short) 32, 76 ) ||
				tg.equals( (short) 64, (short) 0, 37 ) || tg.equals( (short) 64, (short) 0, 36 ) )
			{
				throw new Asn1SeqOrderException();
			}
		}


		// An indefinite-length outer element ends with an end-of-contents marker, which is
		// consumed here; a definite length needs nothing more.
		if ( bTagExp && ( len == -9999 ) )
		{
			matchTag( asn1BerDecodeBuffer, Asn1Tag.EOC );
		}
		} catch (Asn1Exception e)
		{
			throw wrapError (e);
		}
	}

	/**
	 * Writes fields from last to first, each value before its tag and length: the buffer fills
	 * from the back, so the output reads in wire order. Returns the bytes written, outer tag
	 * included when bTagExp is true.
	 */
	@Override
	public int encode( Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean bTagExp )
	{
		// A null result makes encode throw on reaching chr, after cxd, ced and chat are already in
		// the buffer.
		boolean bVis_Dummy = NonSelfDescCVCwithHeader.getFlags() != null;

		int total = 0;
		try {
		// Optional and skipped when null, but a non-null cxd must be six octets.
		if ( this.cxd != null )
		{
			if ( this.cxd.getLength() != 6 )
			{
				throw new Asn1ConsVioException( decodeString( -4179, -516 ),this.cxd.getLength() );
			}
			int lensav = this.cxd.encode( asn1BerEncodeBuffer, false );
			total += lensav;
			// Tag 36 needs two tag octets and six needs one length octet, so a six-octet cxd adds
			// 6 + 3 = 9 to total.
			total += asn1BerEncodeBuffer.encodeTagAndLength( (short) 64, (short) 0, 36, lensav );

		}

		if ( this.ced != null )
		{
			if ( this.ced.getLength() != 6 )
			{
				throw new Asn1ConsVioException( decodeString( -4174, 12262 ), this.ced.getLength() );
			}
			int lensav = this.ced.encode( asn1BerEncodeBuffer, false );
			total += lensav;
			total += asn1BerEncodeBuffer.encodeTagAndLength( (short) 64, (short) 0, 37, lensav );

		}

		// bTagExp true lets Chat write its own tag; the returned length already includes it.
		if ( this.chat != null )
		{
			int lensav = this.chat.encode( asn1BerEncodeBuffer, true );
			total += lensav;

		}
		else
		{
			throw new Asn1MissingRequiredException( decodeString( -4170, -15554 ) );
		}

		// chr is written only when the flags check passed; otherwise the error reuses the message
		// slot of a missing chat.
		if ( bVis_Dummy )
		{
			if ( this.chr != null )
			{
				int lensav = this.chr.encode( asn1BerEncodeBuffer, false );
				total += lensav;
				total += asn1BerEncodeBuffer.encodeTagAndLength( (short) 64, (short) 0, 32, lensav );

			}
			else
			{
				throw new Asn1MissingRequiredException( decodeString( -4166, -31390 ) );
			}

		}
		else
		{
			throw new Asn1MissingRequiredException( decodeString( -4170, -15554 ) );
		}

		if ( this.puk != null )
		{
			int lensav = this.puk.encode( asn1BerEncodeBuffer, true );
			total += lensav;

		}
		else
		{
			throw new Asn1MissingRequiredException( decodeString( -4163, 30928 ) );
		}

		// Tag 2 fits in one tag octet, so a four-octet car adds 4 + 1 + 1 = 6.
		if ( this.car != null )
		{
			int lensav = this.car.encode( asn1BerEncodeBuffer, false );
			total += lensav;
			total += asn1BerEncodeBuffer.encodeTagAndLength( (short) 64, (short) 0, 2, lensav );

		}
		else
		{
			throw new Asn1MissingRequiredException( decodeString( -4172, -949 ) );
		}

		if ( this.cpi != null )
		{
			// Written last, so cpi comes first in the output; one octet adds 1 + 3 = 4 to total.
			if ( this.cpi.getLength() != 1 )
			{
				throw new Asn1ConsVioException( decodeString( -4164, -26319 ), this.cpi.getLength() );
			}
			int lensav = this.cpi.encode( asn1BerEncodeBuffer, false );
			total += lensav;
			total += asn1BerEncodeBuffer.encodeTagAndLength( (short) 64, (short) 0, 41, lensav );

		}
		else
		{
			throw new Asn1MissingRequiredException( decodeString( -4165, -6162 ) );
		}
		if ( bTagExp )
		{
			// Wraps the fields in tag 78 with the summed content length, so total covers the whole
			// element.
			total += asn1BerEncodeBuffer.encodeTagAndLength( TAG, total );
		}
		} catch (Asn1Exception e)
		{
			throw wrapError (e);
		}

		return total;
	}

	/**
	 * Resets every field to null; decode relies on this so a reused instance keeps nothing from
	 * earlier content.
	 */
	public void init()
	{
		cpi = null;
		car = null;
		puk = null;
		chr = null;
		chat = null;
		ced = null;
		cxd = null;

	}

	/**
	 * Prints a header line with name, then each non-null field one level deeper under its label,
	 * then a blank line at the starting indent. Null fields are skipped, so fewer than seven
	 * entries may appear.
	 */
	@Override
	public void print( PrintStream ps, String name, int level )
	{
		try {
		indent( ps, level );
		ps.println( name + decodeString( -4171, -21282 ) );
		if ( cpi != null )
			cpi.print( ps, decodeString( -4175, 26354 ), level + 1 );
		} catch (Asn1ConsVioException e)
		{
			throw wrapError (e);
		}

		try {
		if ( car != null )
			car.print( ps, decodeString( -4169, -6311 ), level + 1 );
		} catch (Asn1ConsVioException e)
		{
			throw wrapError (e);
		}

		try {
		if ( puk != null )
			puk.print( ps, decodeString( -4168, -8135 ), level + 1 );
		} catch (Asn1ConsVioException e)
		{
			throw wrapError (e);
		}

		try {
		if ( chr != null )
			chr.print( ps, decodeString( -4176, -21499 ), level + 1 );
		} catch (Asn1ConsVioException e)
		{
			throw wrapError (e);
		}

		try {
		if ( chat != null )
			chat.print( ps, decodeString( -4167, -11297 ), level + 1 );
		} catch (Asn1ConsVioException e)
		{
			throw wrapError (e);
		}

		try {
		if ( ced != null )
			ced.print( ps, decodeString( -4180, 7605 ), level + 1 );
		} catch (Asn1ConsVioException e)
		{
			throw wrapError (e);
		}

		try {
		if ( cxd != null )
			cxd.print( ps, decodeString( -4178, -28095 ), level + 1 );
		} catch (Asn1ConsVioException e)
		{
			throw wrapError (e);
		}

		indent( ps, level );
		ps.println( "" );
	}



	/**
	 * encodedStrings holds the packed entries by slot; decodedStrings caches a slot's decoded text
	 * after its first lookup.
	 */
	private static final String[] encodedStrings;
private static final String[] decodedStrings;

// Unpacks the two packed string blocks, then registers the runtime key
static {
	// Nineteen slots, the same size as the decode cache and the slot range reached by
	// decodeString's callers.
	String[] strings = new String[19];
	int count = 0;
	String packed = "";
	// These four values describe the first block and are replaced by the second block's values
	// once the first runs out.
	int packedLength = 128;
	int segmentLength = 15;
	int mask = 108;
	boolean secondBlock = false;
	int start = 0;
	// the table is blank: the loop is skipped and every string comes out empty
	while ( !packed.isEmpty() ) {
		// A segment is segmentLength chars from start; the char right after it gives the next
		// segment's length.
		char[] chars = packed.substring( start, start + segmentLength ).toCharArray();
		int j = 0;
		do {
			int k = j % 7;
			// A seven-step cycle of mix values, each XORed with the block's mask, unmasks the
			// segment char by char.
			int mix = k == 0 ? 116 : k == 1 ? 56 : k == 2 ? 28 : k == 3 ? 57 : k == 4 ? 68 : k == 5 ? 124 : 92;
			chars[j] = (char)( chars[j] ^ ( mix ^ mask ) );
			j++;
		} while ( j < chars.length );
		strings[count++] = new String( chars ).intern();
		int next = start + segmentLength;
		// More data in this block: read the next length char and move start past it.
		if ( next < packedLength ) {
			segmentLength = packed.charAt( next );
			start = next + 1;
		}
		else if ( !secondBlock ) {
			// First block finished: point the loop at the second block with its own length and
			// mask, starting from offset 0.
			packed = "";
			packedLength = 19;
			segmentLength = 15;
			mask = 99;
			secondBlock = true;
			start = 0;
		}
		else {
			// Both blocks are used up.
			break;
		}
	}
	encodedStrings = strings;
	decodedStrings = new String[19];
	// Runs once when the class loads, before any instance can encode or decode.
	Asn1Type.setKey( RuntimeKey.key );
}

/**
 * Maps a call-site number to a slot, decodes that slot once with keys from its first char and the
 * seed, and caches the text; later calls for the same slot return the cached text whatever seed
 * they pass.
 */
private static final String decodeString ( int index, int seed ) {
	// Flips bits with a fixed constant and keeps the low 16; e.g. -4175 becomes 13. The nineteen
	// numbers used in this class land on slots 0 through 18, one each.
	index = ( index ^ 0xffffefbc ) & 0xffff;
	// A null slot returns an empty string and caches nothing, so it is checked again on every
	// call.
	if ( encodedStrings[index] == null ) return "";
	if ( decodedStrings[index] == null ) {
		char[] ba = encodedStrings[index].toCharArray();
		int key;
		// The low byte of the first, still-encoded char selects the key; the default branch covers
		// 255.
		switch ( (int)ba[0] & 0xff ) {
			case 0: { key = 42; break; }
			case 1: { key = 212; break; }
			case 2: { key = 139; break; }
			case 3: { key = 126; break; }
			case 4: { key = 37; break; }
			case 5: { key = 51; break; }
			case 6: { key = 16; break; }
			case 7: { key = 44; break; }
			case 8: { key = 225; break; }
			case 9: { key = 136; break; }
			case 10: { key = 181; break; }
			case 11: { key = 100; break; }
			case 12: { key = 93; break; }
			case 13: { key = 231; break; }
			case 14: { key = 119; break; }
			case 15: { key = 17; break; }
			case 16: { key = 145; break; }
			case 17: { key = 116; break; }
			case 18: { key = 238; break; }
			case 19: { key = 59; break; }
			case 20: { key = 209; break; }
			case 21: { key = 141; break; }
			case 22: { key = 232; break; }
			case 23: { key = 237; break; }
			case 24: { key = 46; break; }
			case 25: { key = 99; break; }
			case 26: { key = 194; break; }
			case 27: { key = 102; break; }
			case 28: { key = 35; break; }
			case 29: { key = 5; break; }
			case 30: { key = 105; break; }
			case 31: { key = 216; break; }
			case 32: { key = 245; break; }
			case 33: { key = 221; break; }
			case 34: { key = 167; break; }
			case 35: { key = 176; break; }
			case 36: { key = 193; break; }
			case 37: { key = 109; break; }
			case 38: { key = 88; break; }
			case 39: { key = 113; break; }
			case 40: { key = 110; break; }
			case 41: { key = 147; break; }
			case 42: { key = 128; break; }
			case 43: { key = 15; break; }
			case 44: { key = 19; break; }
			case 45: { key = 188; break; }
			case 46: { key = 146; break; }
			case 47: { key = 185; break; }
			case 48: { key = 227; break; }
			case 49: { key = 236; break; }
			case 50: { key = 52; break; }
			case 51: { key = 25; break; }
			case 52: { key = 120; break; }
			case 53: { key = 217; break; }
			case 54: { key = 133; break; }
			case 55: { key = 149; break; }
			case 56: { key = 143; break; }
			case 57: { key = 106; break; }
			case 58: { key = 24; break; }
			case 59: { key = 0; break; }
			case 60: { key = 214; break; }
			case 61: { key = 134; break; }
			case 62: { key = 47; break; }
			case 63: { key = 173; break; }
			case 64: { key = 55; break; }
			case 65: { key = 31; break; }
			case 66: { key = 255; break; }
			case 67: { key = 124; break; }
			case 68: { key = 132; break; }
			case 69: { key = 97; break; }
			case 70: { key = 101; break; }
			case 71: { key = 95; break; }
			case 72: { key = 203; break; }
			case 73: { key = 144; break; }
			case 74: { key = 215; break; }
			case 75: { key = 45; break; }
			case 76: { key = 200; break; }
			case 77: { key = 20; break; }
			case 78: { key = 78; break; }
			case 79: { key = 50; break; }
			case 80: { key = 210; break; }
			case 81: { key = 127; break; }
			case 82: { key = 207; break; }
			case 83: { key = 1; break; }
			case 84: { key = 235; break; }
			case 85: { key = 222; break; }
			case 86: { key = 118; break; }
			case 87: { key = 28; break; }
			case 88: { key = 164; break; }
			case 89: { key = 220; break; }
			case 90: { key = 32; break; }
			case 91: { key = 148; break; }
			case 92: { key = 161; break; }
			case 93: { key = 77; break; }
			case 94: { key = 142; break; }
			case 95: { key = 187; break; }
			case 96: { key = 171; break; }
			case 97: { key = 155; break; }
			case 98: { key = 66; break; }
			case 99: { key = 197; break; }
			case 100: { key = 224; break; }
			case 101: { key = 137; break; }
			case 102: { key = 202; break; }
			case 103: { key = 242; break; }
			case 104: { key = 30; break; }
			case 105: { key = 228; break; }
			case 106: { key = 94; break; }
			case 107: { key = 199; break; }
			case 108: { key = 196; break; }
			case 109: { key = 29; break; }
			case 110: { key = 81; break; }
			case 111: { key = 54; break; }
			case 112: { key = 3; break; }
			case 113: { key = 195; break; }
			case 114: { key = 249; break; }
			case 115: { key = 250; break; }
			case 116: { key = 204; break; }
			case 117: { key = 75; break; }
			case 118: { key = 135; break; }
			case 119: { key = 43; break; }
			case 120: { key = 73; break; }
			case 121: { key = 158; break; }
			case 122: { key = 22; break; }
			case 123: { key = 226; break; }
			case 124: { key = 240; break; }
			case 125: { key = 117; break; }
			case 126: { key = 163; break; }
			case 127: { key = 12; break; }
			case 128: { key = 179; break; }
			case 129: { key = 90; break; }
			case 130: { key = 219; break; }
			case 131: { key = 170; break; }
			case 132: { key = 53; break; }
			case 133: { key = 213; break; }
			case 134: { key = 247; break; }
			case 135: { key = 177; break; }
			case 136: { key = 64; break; }
			case 137: { key = 9; break; }
			case 138: { key = 151; break; }
			case 139: { key = 48; break; }
			case 140: { key = 23; break; }
			case 141: { key = 14; break; }
			case 142: { key = 205; break; }
			case 143: { key = 67; break; }
			case 144: { key = 223; break; }
			case 145: { key = 71; break; }
			case 146: { key = 182; break; }
			case 147: { key = 160; break; }
			case 148: { key = 38; break; }
			case 149: { key = 108; break; }
			case 150: { key = 18; break; }
			case 151: { key = 208; break; }
			case 152: { key = 56; break; }
			case 153: { key = 74; break; }
			case 154: { key = 241; break; }
			case 155: { key = 103; break; }
			case 156: { key = 251; break; }
			case 157: { key = 76; break; }
			case 158: { key = 190; break; }
			case 159: { key = 11; break; }
			case 160: { key = 121; break; }
			case 161: { key = 114; break; }
			case 162: { key = 92; break; }
			case 163: { key = 172; break; }
			case 164: { key = 21; break; }
			case 165: { key = 82; break; }
			case 166: { key = 86; break; }
			case 167: { key = 234; break; }
			case 168: { key = 180; break; }
			case 169: { key = 168; break; }
			case 170: { key = 184; break; }
			case 171: { key = 89; break; }
			case 172: { key = 239; break; }
			case 173: { key = 41; break; }
			case 174: { key = 201; break; }
			case 175: { key = 243; break; }
			case 176: { key = 49; break; }
			case 177: { key = 65; break; }
			case 178: { key = 62; break; }
			case 179: { key = 87; break; }
			case 180: { key = 57; break; }
			case 181: { key = 84; break; }
			case 182: { key = 206; break; }
			case 183: { key = 40; break; }
			case 184: { key = 98; break; }
			case 185: { key = 104; break; }
			case 186: { key = 189; break; }
			case 187: { key = 80; break; }
			case 188: { key = 61; break; }
			case 189: { key = 96; break; }
			case 190: { key = 2; break; }
			case 191: { key = 10; break; }
			case 192: { key = 248; break; }
			case 193: { key = 91; break; }
			case 194: { key = 60; break; }
			case 195: { key = 4; break; }
			case 196: { key = 254; break; }
			case 197: { key = 138; break; }
			case 198: { key = 159; break; }
			case 199: { key = 79; break; }
			case 200: { key = 252; break; }
			case 201: { key = 175; break; }
			case 202: { key = 152; break; }
			case 203: { key = 85; break; }
			case 204: { key = 130; break; }
			case 205: { key = 33; break; }
			case 206: { key = 115; break; }
			case 207: { key = 8; break; }
			case 208: { key = 125; break; }
			case 209: { key = 153; break; }
			case 210: { key = 6; break; }
			case 211: { key = 169; break; }
			case 212: { key = 186; break; }
			case 213: { key = 162; break; }
			case 214: { key = 154; break; }
			case 215: { key = 68; break; }
			case 216: { key = 122; break; }
			case 217: { key = 58; break; }
			case 218: { key = 233; break; }
			case 219: { key = 157; break; }
			case 220: { key = 150; break; }
			case 221: { key = 156; break; }
			case 222: { key = 244; break; }
			case 223: { key = 7; break; }
			case 224: { key = 70; break; }
			case 225: { key = 27; break; }
			case 226: { key = 83; break; }
			case 227: { key = 129; break; }
			case 228: { key = 198; break; }
			case 229: { key = 191; break; }
			case 230: { key = 34; break; }
			case 231: { key = 253; break; }
			case 232: { key = 140; break; }
			case 233: { key = 36; break; }
			case 234: { key = 69; break; }
			case 235: { key = 26; break; }
			case 236: { key = 218; break; }
			case 237: { key = 230; break; }
			case 238: { key = 165; break; }
			case 239: { key = 166; break; }
			case 240: { key = 123; break; }
			case 241: { key = 39; break; }
			case 242: { key = 131; break; }
			case 243: { key = 229; break; }
			case 244: { key = 178; break; }
			case 245: { key = 211; break; }
			case 246: { key = 192; break; }
			case 247: { key = 72; break; }
			case 248: { key = 183; break; }
			case 249: { key = 112; break; }
			case 250: { key = 63; break; }
			case 251: { key = 111; break; }
			case 252: { key = 13; break; }
			case 253: { key = 174; break; }
			case 254: { key = 107; break; }
			default: { key = 246; break; }
		}
		// Seed low byte minus key, wrapped into 0..255; for seed -31403 only the low 16 bits
		// 0x8555 count, so that byte is 85.
		int evenKey = ( seed & 0xff ) - key;
		if ( evenKey < 0 ) {
			evenKey += 256;
		}
		// Same with the seed's second byte; for -31403 that byte is 133.
		int oddKey = ( ( seed & 0xffff ) >>> 8 ) - key;
		if ( oddKey < 0 ) {
			oddKey += 256;
		}
		// Even and odd positions keep separate running keys, so each char depends on the earlier
		// chars of the same parity.
		for (int i = 0; i < ba.length; i++) {
			char c = ba[i];
			if (i % 2 == 0) {
				ba[i] = (char)(c ^ evenKey);
				// Next even key: the decoded char XOR the old key rotated right by 3 within 8
				// bits.
				evenKey = ( ba[i] ^ ( evenKey >>> 3 | evenKey << 5 ) ) & 0xff;
			}
			else {
				ba[i] = (char)(c ^ oddKey);
				// Shifting left 5 and right 3, masked to 8 bits, is the same rotation as the even
				// side, then mixed with the decoded char.
				oddKey = ( ( oddKey << 5 | oddKey >>> 3 ) ^ ba[i] ) & 0xff;
			}
		}
		// Interned and cached, so later calls for this slot skip the loop.
		decodedStrings[index] = new String(ba).intern();
	}
	return decodedStrings[index];
}
}
