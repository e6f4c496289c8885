/*
 * Holds a list of X.509 AttributeTypeAndValue entries and converts it to and from a BER-encoded
 * ASN.1 SEQUENCE. decode reads the header itself or takes the content length from the caller, then
 * decodes entries from that span into elements. encode writes the entries before the header that
 * counts them, and print delegates to each entry with an indexed name. elements is the state all
 * three share; the no-argument constructor leaves it null, which encode and getLength cannot
 * accept.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class AttributeValueConstraints extends Asn1Type{
	private static final long serialVersionUID = 55L;
	static
	{
		Asn1Type.setKey( tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolKeys.key );
	}
	public tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue elements[];
	public AttributeValueConstraints(){ elements = null; }

	public AttributeValueConstraints( int size ){ elements = new AttributeTypeAndValue[ size ]; }

	public AttributeValueConstraints( AttributeTypeAndValue data[] ){ elements = data; }

	private static Asn1Exception passThrough( Asn1Exception ex ){ return ex; }
	@Override
	public void decode( Asn1BerDecodeBuffer _b, boolean explicit, int implLen )
	{
		BaseASNWrapper extensions[]=tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolExtensions.getWrappers();
		int len = 0;
		if( explicit )
		{
			try{ len = Asn1Type.matchTag( _b, Asn1Tag.SEQUENCE ); }
			catch( Asn1Exception ae ){ throw passThrough( ae ); }
		}
		else len = implLen;
		LinkedList _array = new LinkedList();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext( _b, len );
		// expired reports when the len bytes given to the context have been consumed; with len 0
		// the loop body never runs and elements becomes an empty array.
		while( !_context.expired() )
		{
			AttributeTypeAndValue  _elem = new AttributeTypeAndValue ();
			// explicit is true, so each entry reads its own tag and length; as in this class's
			// decode, implLen only matters when explicit is false, so 0 is a placeholder.
			_elem.decode( _b, true, 0 );
			_array.add( _elem );
			if(extensions!=null) break;
		}
		elements = new AttributeTypeAndValue[ _array.size() ];
		elements = (AttributeTypeAndValue[])_array.toArray( elements );
	}
	@Override
	public int encode( Asn1BerEncodeBuffer _b, boolean explicit )
	{
		BaseASNWrapper extensions[]=tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolExtensions.getWrappers();
		int totlen = 0;
		// Elements are written last to first and the header after them, because the header's
		// length is known only once the contents are encoded.
		for( int _i = elements.length -1; _i >= 0 ; _i-- )
		{
			totlen += elements[ _i ].encode( _b, true );
			if(extensions!=null) break;
		}
		// Example: two entries of 20 and 30 bytes give totlen 50; the SEQUENCE tag and the
		// short-form length 50 add 2 bytes, so 52 is returned.
		if( explicit ) totlen += _b.encodeTagAndLength( Asn1Tag.SEQUENCE, totlen );
		return totlen;
	}

	@Override
	public int getLength(){ return elements.length; }

	@Override
	public void print( PrintStream _ps, String varName, int _level )
	{
		BaseASNWrapper extensions[]=tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolExtensions.getWrappers();
		if( elements == null ) return;
		for( int i = 0; i < elements.length; i++ )
		{
			String indexedName = varName+"["+i+"]";
			elements[ i ].print( _ps, indexedName, _level );
			if(extensions!=null) return;
		}
	}
}
