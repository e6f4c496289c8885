package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class AttributeCertificateInfo extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	private static final String[] decodedStrings;

	private static final String[] stringCache;

	public AttCertVersion version;

	public Holder holder;

	public AttCertIssuer issuer;

	public AlgorithmIdentifier signature;

	public Asn1BigInteger serialNumber;

	public AttCertValidityPeriod attrCertValidityPeriod;

	public _SeqOfAttribute attributes;

	public Asn1BitString issuerUniqueID;

	public Extensions extensions;

	public AttributeCertificateInfo()
	{
		init();
	}

	private static Asn1Exception wrapException(Asn1Exception e)
	{
		return e;
	}

	public AttributeCertificateInfo(
		long version, 
		Holder holder, 
		AttCertIssuer issuer, 
		AlgorithmIdentifier signature, 
		Asn1BigInteger serialNumber, 
		AttCertValidityPeriod attrCertValidityPeriod, 
		_SeqOfAttribute attributes)
	{
		this.version = new AttCertVersion(version);
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
	}

	public AttributeCertificateInfo(
		long version, 
		Holder holder, 
		AttCertIssuer issuer, 
		AlgorithmIdentifier signature, 
		Asn1BigInteger serialNumber, 
		AttCertValidityPeriod attrCertValidityPeriod,
		_SeqOfAttribute attributes, 
		Asn1BitString issuerUniqueID, 
		Extensions extensions)
	{
		this.version = new AttCertVersion(version);
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}

	public AttributeCertificateInfo(
		AttCertVersion version, 
		Holder holder, 
		AttCertIssuer issuer, 
		AlgorithmIdentifier signature, 
		Asn1BigInteger serialNumber, 
		AttCertValidityPeriod attrCertValidityPeriod,
		_SeqOfAttribute attributes)
	{
		this.version = version;
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
	}

	public AttributeCertificateInfo(AttCertVersion version, 
		Holder holder, 
		AttCertIssuer issuer, 
		AlgorithmIdentifier signature, 
		Asn1BigInteger serialNumber, 
		AttCertValidityPeriod attrCertValidityPeriod,
		_SeqOfAttribute attributes, 
		Asn1BitString issuerUniqueID, 
		Extensions extensions)
	{
		this.version = version;
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean expectTag, int elemByteCnt)
	{
		String[] flags = IssuerSerial.getFlags();
		if (expectTag)
		{
			try
			{
				elemByteCnt = matchTag(__b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e)
			{
				throw wrapException(e);
			}
		}

		init();
		Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, elemByteCnt);

		Asn1Tag asn1tag = null;
		IntHolder lenHolder = new IntHolder();
		try
		{
			if (__c.matchElemTag((short) 0, (short) 0, 2, lenHolder, false))
			{
				version = new AttCertVersion();
				version.decode(__b, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(__b, decryptString(6033, -3047));
		}
		catch (Asn1Exception e)
		{
			throw wrapException(e);
		}
		if (flags != null)
		{
			try
			{
				BaseASNWrapper.setFlags(new int[5]);
			}
			catch (Asn1Exception e)
			{
				throw wrapException(e);
			}
			throw new Asn1MissingRequiredException(__b, decryptString(6033, -3047));
		}
		if (flags == null)
			try
			{
				if (__c.matchElemTag((short) 0, (short) 32, 16, lenHolder, false))
				{
					holder = new Holder();
					holder.decode(__b, true, lenHolder.value);
				}
				else
					throw new Asn1MissingRequiredException(__b, decryptString(6038, 16075));
			}
			catch (Asn1Exception e)
			{
				throw wrapException(e);
			}
		try
		{
			if (flags == null)
			{
				if (!__c.expired())
				{
					asn1tag = __b.peekTag();
					if (asn1tag.equals((short) 0, (short) 32, 16)
							|| asn1tag.equals((short) 128, (short) 32, 0))
					{
						issuer = new AttCertIssuer();
						issuer.decode(__b, true, lenHolder.value);
					}
					else
						throw new Asn1MissingRequiredException(__b, decryptString(6035, 3878));
				}
				else
					throw new Asn1MissingRequiredException(__b, decryptString(6035, 3878));
			}
		}
		catch (Asn1Exception e)
		{
			throw wrapException(e);
		}
		try
		{
			if (flags == null)
			{
				if (__c.matchElemTag((short) 0, (short) 32, 16, lenHolder, false))
				{
					signature = new AlgorithmIdentifier();
					signature.decode(__b, true, lenHolder.value);
				}
				else
					throw new Asn1MissingRequiredException(__b, decryptString(6042, -24866));
			}
		}
		catch (Asn1Exception e)
		{
			throw wrapException(e);
		}
		try
		{
			if (flags == null)
			{
				if (__c.matchElemTag((short) 0, (short) 0, 2, lenHolder, false))
				{
					serialNumber = new Asn1BigInteger();
					serialNumber.decode(__b, true, lenHolder.value);
				}
				else
					throw new Asn1MissingRequiredException(__b, decryptString(6034, 12023));
			}
		}
		catch (Asn1Exception e)
		{
			throw wrapException(e);
		}
		try
		{
			if (flags == null)
			{
				if (__c.matchElemTag((short) 0, (short) 32, 16, lenHolder, false))
				{
					attrCertValidityPeriod = new AttCertValidityPeriod();
					attrCertValidityPeriod.decode(__b, true, lenHolder.value);
				}
				else
					throw new Asn1MissingRequiredException(__b, decryptString(6046, 21320));
			}
		}
		catch (Asn1Exception e)
		{
			throw wrapException(e);
		}
		try
		{
			if (flags == null)
			{
				if (__c.matchElemTag((short) 0, (short) 32, 16, lenHolder, false))
				{
					attributes = new _SeqOfAttribute();
					attributes.decode(__b, true, lenHolder.value);
				}
				else
					throw new Asn1MissingRequiredException(__b, decryptString(6041, 20234));
			}
		}
		catch (Asn1Exception e)
		{
			throw wrapException(e);
		}
		try
		{
			if (flags == null)
			{
				if (__c.matchElemTag((short) 0, (short) 0, 3, lenHolder, false))
				{
					issuerUniqueID = new Asn1BitString();
					issuerUniqueID.decode(__b, true, lenHolder.value);
				}
			}
		}
		catch (Asn1Exception e)
		{
			throw wrapException(e);
		}
		try
		{
			if (flags == null)
			{
				if (__c.matchElemTag((short) 0, (short) 32, 16, lenHolder, false))
				{
					extensions = new Extensions();
					extensions.decode(__b, true, lenHolder.value);
				}
			}
		}
		catch (Asn1Exception e)
		{
			throw wrapException(e);
		}
	// Reject known elements that follow out of order
		if (__c.expired() == false)
			try
			{
				asn1tag = __b.peekTag();
				if (flags == null)
				{
					if ((asn1tag.equals((short) 0, (short) 0, 2)
							|| asn1tag.equals((short) 0, (short) 32, 16) || asn1tag
								.equals((short) 0, (short) 0, 3)))
						throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception e)
			{
				throw wrapException(e);
			}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
	{
		String[] strings = IssuerSerial.getFlags();
		int
		_bercode = 0;

		if (extensions != null)
		{
			_bercode += extensions.encode(__b, true);
		}

		if (issuerUniqueID != null)
		{
			_bercode += issuerUniqueID.encode(__b, true);
		}
	// attributes
		if (attributes != null)
		{
			_bercode += attributes.encode(__b, true);
		}
		else
		{
			try
			{
				throw new Asn1MissingRequiredException(decryptString(6041, 20234));
			}
			catch (Asn1Exception e)
			{
				throw wrapException(e);
			}
		}
		if (strings == null)
		{
			if (attrCertValidityPeriod != null)
			{
				int attrCertValidityPeriodenclen = attrCertValidityPeriod.encode(__b, true);
				_bercode += attrCertValidityPeriodenclen;
			}
			else
			{
				try
				{
					throw new Asn1MissingRequiredException(decryptString(6046, 21320));
				}
				catch (Asn1Exception e)
				{
					throw wrapException(e);
				}
			}
		}
	// serialNumber
		if (strings == null)
		{
			if (serialNumber != null)
			{
				int serialNumberenclen = serialNumber.encode(__b, true);
				_bercode += serialNumberenclen;
			}
			else
			{
				try
				{
					throw new Asn1MissingRequiredException(decryptString(6034, 12023));
				}
				catch (Asn1Exception e)
				{
					throw wrapException(e);
				}
			}
		}
	// signature
		if (strings == null)
		{
			if (signature != null)
			{
				int signatureenclen = signature.encode(__b, true);
				_bercode += signatureenclen;
			}
			else
			{
				try
				{
					throw new Asn1MissingRequiredException(decryptString(6042, -24866));
				}
				catch (Asn1Exception e)
				{
					throw wrapException(e);
				}
			}
		}
	// issuer
		if (strings == null)
		{
			if (issuer != null)
			{
				int issuerenclen = issuer.encode(__b, true);
				_bercode += issuerenclen;
			}
			else
			{
				try
				{
					throw new Asn1MissingRequiredException(decryptString(6035, 3878));
				}
				catch (Asn1Exception e)
				{
					throw wrapException(e);
				}
			}
		}
	// holder
		if (strings == null)
		{
			if (holder != null)
			{
				int holderenclen = holder.encode(__b, true);
				_bercode += holderenclen;
			}
			else
			{
				try
				{
					throw new Asn1MissingRequiredException(decryptString(6038, 16075));
				}
				catch (Asn1Exception e)
				{
					throw wrapException(e);
				}
			}
		}
	// version
		if (strings == null)
		{
			if (version != null)
			{
				int versionenclen = version.encode(__b, true);
				_bercode += versionenclen;
			}
			else
			{
				try
				{
					throw new Asn1MissingRequiredException(decryptString(6033, -3047));
				}
				catch (Asn1Exception e)
				{
					throw wrapException(e);
				}
			}

			if (explicit)
		    {
				int explicitLength = _bercode;
				explicitLength += __b.encodeTagAndLength( Asn1Tag.SEQUENCE, explicitLength);
				_bercode = explicitLength;
		    }

			return _bercode;
		}

		try
		{
			throw new Asn1MissingRequiredException(decryptString(6041, 20234));
		}
		catch (Asn1Exception e)
		{
			throw wrapException(e);
		}
	}

	public void init()
	{
		version = null;
		holder = null;
		issuer = null;
		signature = null;
		serialNumber = null;
		attrCertValidityPeriod = null;
		attributes = null;
		issuerUniqueID = null;
		extensions = null;
	}

	@Override
	public void print(PrintStream ps, String varName, int level)
	{
		try
		{
			indent(ps, level);
			ps.println(varName + decryptString(6036, 23130));
			if (version != null)
			{
				version.print(ps, decryptString(6037, 2370), level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw wrapException(e);
		}
		try
		{
			if (holder != null)
			{
				holder.print(ps, decryptString(6043, -26355), level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw wrapException(e);
		}
		try
		{
			if (issuer != null)
			{
				issuer.print(ps, decryptString(6039, -6764), level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw wrapException(e);
		}
		try
		{
			if (signature != null)
			{
				signature.print(ps, decryptString(6032, 15299), level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw wrapException(e);
		}
		try
		{
			if (serialNumber != null)
			{
				serialNumber.print(ps, decryptString(6031, -16070), level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw wrapException(e);
		}
		try
		{
			if (attrCertValidityPeriod != null)
			{
				attrCertValidityPeriod.print(ps, decryptString(6040, 11564), level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw wrapException(e);
		}
		try
		{
			if (attributes != null)
			{
				attributes.print(ps, decryptString(6044, -9373), level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw wrapException(e);
		}
		try
		{
			if (issuerUniqueID != null)
			{
				issuerUniqueID.print(ps, decryptString(6047, 28346), level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw wrapException(e);
		}
		try
		{
			if (extensions != null)
			{
				extensions.print(ps, decryptString(6045, -10941), level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw wrapException(e);
		}
		indent(ps, level);
		ps.println("");
	}

	private static String decryptString(int key, int sizeKey)
	{
		int n = (key ^ 0x179F) & 0xFFFF;
		String s = stringCache[n];
		if (s != null)
		{
			return s;
		}
		if (decodedStrings[n] == null) return "";
		char[] chars = decodedStrings[n].toCharArray();
		int c;

			switch(chars[0] & 0xFF)
			{
			case 0 : c = 186; break;
			case 1 : c = 197; break;
			case 2 : c = 199; break;
			case 3 : c = 145; break;
			case 4 : c = 39; break;
			case 5 : c = 168; break;
			case 6 : c = 255; break;
			case 7 : c = 36; break;
			case 8 : c = 73; break;
			case 9 : c = 52; break;
			case 10 : c = 171; break;
			case 11 : c = 26; break;
			case 12 : c = 246; break;
			case 13 : c = 142; break;
			case 14 : c = 248; break;
			case 15 : c = 166; break;
			case 16 : c = 222; break;
			case 17 : c = 118; break;
			case 18 : c = 40; break;
			case 19 : c = 212; break;
			case 20 : c = 211; break;
			case 21 : c = 93; break;
			case 22 : c = 50; break;
			case 23 : c = 176; break;
			case 24 : c = 60; break;
			case 25 : c = 174; break;
			case 26 : c = 209; break;
			case 27 : c = 0; break;
			case 28 : c = 47; break;
			case 29 : c = 205; break;
			case 30 : c = 104; break;
			case 31 : c = 114; break;
			case 32 : c = 158; break;
			case 33 : c = 51; break;
			case 34 : c = 2; break;
			case 35 : c = 83; break;
			case 36 : c = 165; break;
			case 37 : c = 194; break;
			case 38 : c = 107; break;
			case 39 : c = 59; break;
			case 40 : c = 249; break;
			case 41 : c = 180; break;
			case 42 : c = 244; break;
			case 43 : c = 251; break;
			case 44 : c = 137; break;
			case 45 : c = 190; break;
			case 46 : c = 193; break;
			case 47 : c = 85; break;
			case 48 : c = 192; break;
			case 49 : c = 81; break;
			case 50 : c = 46; break;
			case 51 : c = 31; break;
			case 52 : c = 210; break;
			case 53 : c = 13; break;
			case 54 : c = 138; break;
			case 55 : c = 245; break;
			case 56 : c = 86; break;
			case 57 : c = 113; break;
			case 58 : c = 216; break;
			case 59 : c = 56; break;
			case 60 : c = 125; break;
			case 61 : c = 169; break;
			case 62 : c = 117; break;
			case 63 : c = 140; break;
			case 64 : c = 240; break;
			case 65 : c = 154; break;
			case 66 : c = 4; break;
			case 67 : c = 53; break;
			case 68 : c = 161; break;
			case 69 : c = 44; break;
			case 70 : c = 182; break;
			case 71 : c = 136; break;
			case 72 : c = 110; break;
			case 73 : c = 116; break;
			case 74 : c = 20; break;
			case 75 : c = 94; break;
			case 76 : c = 163; break;
			case 77 : c = 106; break;
			case 78 : c = 164; break;
			case 79 : c = 159; break;
			case 80 : c = 122; break;
			case 81 : c = 119; break;
			case 82 : c = 80; break;
			case 83 : c = 173; break;
			case 84 : c = 103; break;
			case 85 : c = 206; break;
			case 86 : c = 91; break;
			case 87 : c = 254; break;
			case 88 : c = 132; break;
			case 89 : c = 189; break;
			case 90 : c = 7; break;
			case 91 : c = 185; break;
			case 92 : c = 162; break;
			case 93 : c = 55; break;
			case 94 : c = 232; break;
			case 95 : c = 231; break;
			case 96 : c = 65; break;
			case 97 : c = 242; break;
			case 98 : c = 69; break;
			case 99 : c = 148; break;
			case 100 : c = 252; break;
			case 101 : c = 133; break;
			case 102 : c = 112; break;
			case 103 : c = 121; break;
			case 104 : c = 82; break;
			case 105 : c = 230; break;
			case 106 : c = 127; break;
			case 107 : c = 141; break;
			case 108 : c = 108; break;
			case 109 : c = 191; break;
			case 110 : c = 64; break;
			case 111 : c = 32; break;
			case 112 : c = 45; break;
			case 113 : c = 243; break;
			case 114 : c = 100; break;
			case 115 : c = 102; break;
			case 116 : c = 250; break;
			case 117 : c = 224; break;
			case 118 : c = 21; break;
			case 119 : c = 228; break;
			case 120 : c = 217; break;
			case 121 : c = 225; break;
			case 122 : c = 181; break;
			case 123 : c = 202; break;
			case 124 : c = 214; break;
			case 125 : c = 247; break;
			case 126 : c = 34; break;
			case 127 : c = 30; break;
			case 128 : c = 187; break;
			case 129 : c = 207; break;
			case 130 : c = 5; break;
			case 131 : c = 129; break;
			case 132 : c = 101; break;
			case 133 : c = 38; break;
			case 134 : c = 178; break;
			case 135 : c = 160; break;
			case 136 : c = 42; break;
			case 137 : c = 22; break;
			case 138 : c = 233; break;
			case 139 : c = 203; break;
			case 140 : c = 63; break;
			case 141 : c = 92; break;
			case 142 : c = 175; break;
			case 143 : c = 96; break;
			case 144 : c = 95; break;
			case 145 : c = 41; break;
			case 146 : c = 144; break;
			case 147 : c = 131; break;
			case 148 : c = 61; break;
			case 149 : c = 97; break;
			case 150 : c = 74; break;
			case 151 : c = 68; break;
			case 152 : c = 87; break;
			case 153 : c = 35; break;
			case 154 : c = 18; break;
			case 155 : c = 152; break;
			case 156 : c = 88; break;
			case 157 : c = 37; break;
			case 158 : c = 16; break;
			case 159 : c = 48; break;
			case 160 : c = 204; break;
			case 161 : c = 149; break;
			case 162 : c = 79; break;
			case 163 : c = 3; break;
			case 164 : c = 78; break;
			case 165 : c = 139; break;
			case 166 : c = 156; break;
			case 167 : c = 10; break;
			case 168 : c = 128; break;
			case 169 : c = 241; break;
			case 170 : c = 234; break;
			case 171 : c = 146; break;
			case 172 : c = 17; break;
			case 173 : c = 147; break;
			case 174 : c = 76; break;
			case 175 : c = 221; break;
			case 176 : c = 179; break;
			case 177 : c = 111; break;
			case 178 : c = 6; break;
			case 179 : c = 43; break;
			case 180 : c = 72; break;
			case 181 : c = 170; break;
			case 182 : c = 29; break;
			case 183 : c = 201; break;
			case 184 : c = 14; break;
			case 185 : c = 66; break;
			case 186 : c = 27; break;
			case 187 : c = 11; break;
			case 188 : c = 229; break;
			case 189 : c = 99; break;
			case 190 : c = 25; break;
			case 191 : c = 237; break;
			case 192 : c = 120; break;
			case 193 : c = 15; break;
			case 194 : c = 54; break;
			case 195 : c = 183; break;
			case 196 : c = 134; break;
			case 197 : c = 135; break;
			case 198 : c = 195; break;
			case 199 : c = 238; break;
			case 200 : c = 98; break;
			case 201 : c = 236; break;
			case 202 : c = 19; break;
			case 203 : c = 24; break;
			case 204 : c = 184; break;
			case 205 : c = 167; break;
			case 206 : c = 220; break;
			case 207 : c = 75; break;
			case 208 : c = 109; break;
			case 209 : c = 219; break;
			case 210 : c = 115; break;
			case 211 : c = 90; break;
			case 212 : c = 239; break;
			case 213 : c = 157; break;
			case 214 : c = 126; break;
			case 215 : c = 215; break;
			case 216 : c = 9; break;
			case 217 : c = 58; break;
			case 218 : c = 123; break;
			case 219 : c = 67; break;
			case 220 : c = 223; break;
			case 221 : c = 151; break;
			case 222 : c = 8; break;
			case 223 : c = 153; break;
			case 224 : c = 226; break;
			case 225 : c = 57; break;
			case 226 : c = 143; break;
			case 227 : c = 150; break;
			case 228 : c = 77; break;
			case 229 : c = 218; break;
			case 230 : c = 177; break;
			case 231 : c = 196; break;
			case 232 : c = 172; break;
			case 233 : c = 28; break;
			case 234 : c = 70; break;
			case 235 : c = 12; break;
			case 236 : c = 155; break;
			case 237 : c = 62; break;
			case 238 : c = 198; break;
			case 239 : c = 105; break;
			case 240 : c = 188; break;
			case 241 : c = 1; break;
			case 242 : c = 89; break;
			case 243 : c = 23; break;
			case 244 : c = 84; break;
			case 245 : c = 200; break;
			case 246 : c = 235; break;
			case 247 : c = 33; break;
			case 248 : c = 227; break;
			case 249 : c = 130; break;
			case 250 : c = 124; break;
			case 251 : c = 71; break;
			case 252 : c = 208; break;
			case 253 : c = 213; break;
			case 254 : c = 253; break;
			default : c = 49; break;
			}

		int i = ((sizeKey & 0xFF) - c) % 256;
		if (i < 0)
		{
			i += 256;
		}

		int j = ((sizeKey & 0xFFFF) >>> 8) - c;
		if (j < 0) {
			j += 256;
		}

		for (int k = 0; k < chars.length; k++)
		{
			if ((k % 2) == 0)
			{
				chars[k] = (char)(chars[k] ^ i);
				i = (chars[k] ^ ((i >>> 3) | (i << 5))) & 0xFF;
			}
			else
			{
				chars[k] = (char)(chars[k] ^ j);
				j = (((j << 5) | (j >>> 3)) ^ chars[k]) & 0xFF;
			}
		}

		return stringCache[n] = new String(chars).intern();
	}

	static
	{
		String[] strings = new String[17];
		String packed = "";
		int limit = 163;
		char length = '\u000e';
		int end = -1;
		int count = 0;
		int mask = 37;
		boolean secondPart = false;
		// Each chunk is prefixed by its length; the second packed block uses another mask
		// the table is blank: the loop is skipped and every string comes out empty
		while (!packed.isEmpty())
		{
			int start = end + 1;
			char[] chars = packed.substring(start, start + length).toCharArray();
			int index = 0;
			do
			{
				chars[index] = (char)(chars[index] ^ (new int[] { 55, 91, 44, 33, 34, 20, 99 }[(index % 7)] ^ mask));
				index++;
			}
			while (index < chars.length);
			strings[count++] = new String(chars).intern();
			end = start + length;
			if (end < limit)
			{
				length = packed.charAt(end);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			packed = "";
			limit = 22;
			length = '\t';
			end = -1;
			mask = 84;
			secondPart = true;
		}
		decodedStrings = strings;
		stringCache = new String[17];

		Asn1Type.setKey(AsnKeyHolder.KEY);
	}
}
