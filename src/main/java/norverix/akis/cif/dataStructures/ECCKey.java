package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

public class ECCKey {
	public SDOHeader header;
	protected byte[] private_ecc; // private key
	protected ECCParams eccParams;

	/**
	 * private_ecc starts as null, so CreateSDOHeaderList without values throws until a key is
	 * supplied.
	 */
	public ECCKey() {
		header = new SDOHeader();
		private_ecc = null;
		eccParams = new ECCParams();
	}

	/**
	 * Builds the SDO header list of the key. Without values, only tags and
	 * lengths are written, wrapped in a 0x4D template.
	 */
	public byte[] CreateSDOHeaderList(KeyType keyType, boolean bHasValues) {

		// All lengths below are written as a single byte into a fixed 256-byte buffer.
		byte[] ptrPt = null, bTmp = null;
		byte[] rc = null;
		int iPt = 0;
		int iLastLenTag;
		byte bTmpLen = 0;
		int iAccessLen = 0;
		int iHeaderListLen = 256;

		iLastLenTag = 0;
		ptrPt = new byte[iHeaderListLen];

		/* Validate passed parameters */
		if (header.access == null)/* Access rules should be specified */
			throw (new AkisRuntimeException("Invalid parameter"));

		/* Add template start if values are not requested */
		if (!bHasValues) {
			ptrPt[iPt] = 0x4D;
			iPt++;
			// Offsets 0-1 are fixed when there are no values. The list tag then sits at 2-3, the
			// id at 4 and the list length at 5, which the final length step relies on.
			ptrPt[iPt] = 0; // length place holder, will be filled later
			iPt++;
		}

		/* Add List start tags */
		if (keyType == KeyType.PRIVATE_ECC) {
			ptrPt[iPt++] = (byte) 0xBF;
			ptrPt[iPt++] = (byte) 0x91;
		} else
			throw (new AkisRuntimeException("Invalid parameter"));

		/* Add SDO_ID */
		{
			ptrPt[iPt] = header.keyID;
			iPt++; // id
		}
		{
			ptrPt[iPt] = 0;
			iPt++; // length place holder of the list
		}

		/* Add header template */
		ptrPt[iPt] = (byte) 0xA0;
		iPt++;
		{
			iLastLenTag = iPt;
			ptrPt[iPt] = 0;
			iPt++; // length field of header template
		}

		/* Add Human Readable Name */
		if (header.name != null) {
			ptrPt[iPt] = (byte) 0x84;
			iPt += 2; // length field of name tag

			bTmpLen = (byte) header.name.length;
			ptrPt[iPt - 1] = bTmpLen; // set length

			if (bHasValues) {
				System.arraycopy(header.name, 0, ptrPt, iPt, header.name.length);
				iPt += header.name.length;
			} // end of if(bHasValues)
		} // end of name TLV

		/* Maximum usage count is specified */
		if (header.maxUsageCount != -1) // maxUsageCount exist?
		{
			{
				ptrPt[iPt] = (byte) 0x9C;

				iPt++;
			}
			{
				ptrPt[iPt] = 2; // constant length
				iPt++;
			}
			if (bHasValues) {
				{
					ptrPt[iPt] = (byte) (header.maxUsageCount >> 8);

					iPt++;
				}
				{
					ptrPt[iPt] = (byte) (header.maxUsageCount);
					iPt++;
				}
			} // end of if(bHasValues)
		} // end of if(maxUsageCount)

		/* Non Repudiation Flag */
		if (keyType == KeyType.PRIVATE_ECC) {
			// A private key must carry a non-repudiation flag; -1 is rejected instead of being
			// omitted.
			if (header.nonRepFlag == -1)
				throw (new AkisRuntimeException("Invalid parameter"));
			{
				ptrPt[iPt] = (byte) 0x9E;

				iPt++;
			}
			{
				ptrPt[iPt] = 1; // constant length
				iPt++;
			}
			if (bHasValues) {
				{
					ptrPt[iPt] = (byte) header.nonRepFlag;
					iPt++;
				}
			} // end of if(bHasValues)

		} // end of nonRepFlag TLV

		/* Add length of the key */
		if (header.len != -1) // Is length specified
		{
			{
				ptrPt[iPt] = (byte) 0x80;
				iPt++;
			}
			{
				ptrPt[iPt] = 2; // constant length
				iPt++;
			}
			if (bHasValues) {
				{
					ptrPt[iPt] = (byte) (header.len >> 8);
					iPt++;
				}
				{
					ptrPt[iPt] = (byte) (header.len);
					iPt++;
				}
			} // end of if(bHasValues)
		} // end of len TLV

		/* Add access rules field */
		{
			ptrPt[iPt] = (byte) 0xA1;
			iPt++;
		}

		if (bHasValues) {
			{
				iAccessLen = header.access.toByteArray().length;
				ptrPt[iPt] = (byte) iAccessLen; // access rule length
				iPt++;
			}

			System.arraycopy(header.access.toByteArray(), 0, ptrPt, iPt, iAccessLen);
			iPt += iAccessLen;
		}

		/* Add access rules to enable operations */
		else {
			// Without values, only an access rule body is written. A 5-byte access array
			// contributes its first byte; any other size gets a fixed CB/CC body.
			if (header.access.toByteArray().length == 5)
			{
				ptrPt[iPt++] = 2;
				ptrPt[iPt++] = header.access.toByteArray()[0];
				ptrPt[iPt++] = 3;
			} else {
				ptrPt[iPt++] = 4;
				ptrPt[iPt++] = (byte) 0xCB;
				ptrPt[iPt++] = 3;
				ptrPt[iPt++] = (byte) 0xCC;
				ptrPt[iPt++] = 3;
			}
		} // end of else of if(bHasValues)

		/* Human Readable Information */
		if (header.info != null) {
			ptrPt[iPt++] = (byte) 0x85;
			ptrPt[iPt++] = (byte) header.info.length;

			if (bHasValues) {
				System.arraycopy(header.info, 0, ptrPt, iPt, header.info.length);
				iPt += header.info.length;
			}
		}

		/* Set length of header template */
		{
			// This must be written before iLastLenTag is reused for the 0x7F48 template below.
			// Otherwise the header template length would be lost.
			ptrPt[iLastLenTag] = (byte) (iPt - iLastLenTag - 1);
		}

		/* Add Key specific tags if values are not requested */
		if ((keyType == KeyType.PRIVATE_ECC) && !bHasValues) {
			// The key template needs the private part and every curve parameter, and the
			// characteristic must be 0x00 or 0x01. The key values are not needed here; only their
			// lengths are emitted.
			if ((private_ecc == null) || (eccParams == null) || // must have a
																	// private
																	// part
					(!(eccParams.getCharacteristic() == 0x00) && !(eccParams.getCharacteristic() == 0x01))
					|| (eccParams.getModulus() == null) || (eccParams.getCoefficientA() == null) || (eccParams.getCoefficientB() == null)
					|| (eccParams.getBasepointX() == null) || (eccParams.getBasepointY() == null)
					|| (eccParams.getBasepointOrder() == null)) {
				throw (new AkisRuntimeException("Invalid parameter"));
			}

			byte[] bytModulus = null;
			byte[] bytCoefA = null;
			byte[] bytCoefB = null;
			byte[] bytBasepointX = null;
			byte[] bytBasepointY = null;
			byte[] bytBasepointOrder = null;

			bytModulus = eccParams.getModulus();
			bytCoefA = eccParams.getCoefficientA();
			bytCoefB = eccParams.getCoefficientB();
			bytBasepointX = eccParams.getBasepointX();
			bytBasepointY = eccParams.getBasepointY();
			bytBasepointOrder = eccParams.getBasepointOrder();

			ptrPt[iPt++] = (byte) 0x7F;
			ptrPt[iPt++] = (byte) 0x48;
			iLastLenTag = iPt;

			ptrPt[iPt++] = 0; // length place holder

			ptrPt[iPt++] = (byte) 0x92;
			// private key
			bTmp = Conversions.GetBerLen(private_ecc.length);
			System.arraycopy(bTmp, 0, ptrPt, iPt, bTmp.length);
			iPt += bTmp.length;

			// characteristic, tag and length only
			ptrPt[iPt++] = (byte) 0xC7;
			bTmpLen = 1;
			ptrPt[iPt++] = bTmpLen;

			ptrPt[iPt++] = (byte) 0x93;
			// modulus
			bTmp = Conversions.GetBerLen(bytModulus.length);
			System.arraycopy(bTmp, 0, ptrPt, iPt, bTmp.length);
			iPt += bTmp.length;

			ptrPt[iPt++] = (byte) 0x94;
			// Coefficient A
			bTmp = Conversions.GetBerLen(bytCoefA.length);
			System.arraycopy(bTmp, 0, ptrPt, iPt, bTmp.length);
			iPt += bTmp.length;

			ptrPt[iPt++] = (byte) 0x95;
			// Coefficient B
			bTmp = Conversions.GetBerLen(bytCoefB.length);
			System.arraycopy(bTmp, 0, ptrPt, iPt, bTmp.length);
			iPt += bTmp.length;

			ptrPt[iPt++] = (byte) 0xC3;
			// baseX
			bTmp = Conversions.GetBerLen(bytBasepointX.length);
			System.arraycopy(bTmp, 0, ptrPt, iPt, bTmp.length);
			iPt += bTmp.length;

			ptrPt[iPt++] = (byte) 0xC4;
			// baseY
			bTmp = Conversions.GetBerLen(bytBasepointY.length);
			System.arraycopy(bTmp, 0, ptrPt, iPt, bTmp.length);
			iPt += bTmp.length;

			ptrPt[iPt++] = (byte) 0x97;
			// baseOrder
			bTmp = Conversions.GetBerLen(bytBasepointOrder.length);
			System.arraycopy(bTmp, 0, ptrPt, iPt, bTmp.length);
			iPt += bTmp.length;

			ptrPt[iLastLenTag] = (byte) (iPt - iLastLenTag - 1);
		} // end of if((keyType == KeyType.PRIVATE_ECC) && !bHasValues)

		/* Update total length of List or header */
		if (!bHasValues) {
			// The template length counts everything after the two 0x4D header bytes. The list
			// length excludes the four bytes BF 91, id and its own length byte. For example, iPt =
			// 40 gives 38 and 34.
			ptrPt[1] = (byte) (iPt - 2); // length of template

			ptrPt[5] = (byte) (ptrPt[1] - 4); // length of list

		} else
			ptrPt[3] = (byte) (iPt - 4);

		/* Copy bytes into return value */
		rc = new byte[iPt];
		System.arraycopy(ptrPt, 0, rc, 0, iPt);

		return (rc);
	}

	/**
	 * Builds the update data for a single ECC key component, selected by its
	 * tag. An unknown tag yields an empty 0x7F48 template.
	 */
	public byte[] SDOUpdate(KeyType keyType, int iTagToBeUpdated) {
		byte[] rc = null;
		byte[] ptrPt = null, bTmpLen = null;
		int iImportPinReplySize = 0, iPt = 0;

		int iValueLength;

		byte bytCharacteristic;
		byte[] bytModulus = null;
		byte[] bytCoefA = null;
		byte[] bytCoefB = null;
		byte[] bytBasepointX = null;
		byte[] bytBasepointY = null;
		byte[] bytBasepointOrder = null;

		bytCharacteristic = eccParams.getCharacteristic();
		bytModulus = eccParams.getModulus();
		bytCoefA = eccParams.getCoefficientA();
		bytCoefB = eccParams.getCoefficientB();
		bytBasepointX = eccParams.getBasepointX();
		bytBasepointY = eccParams.getBasepointY();
		bytBasepointOrder = eccParams.getBasepointOrder();

		// Both buffers are fixed at 512 bytes; the value plus its headers must fit.
		ptrPt = new byte[512];
		rc = new byte[512];

		{ // RECORD_ID
			rc[0] = (byte) 0xBF;
			// The result starts with BF 91, then the key id. From offset 3 comes the BER length of
			// the 0x7F48 template, then the template itself.
			rc[2] = header.keyID;
		}

		{ // KEY value
			if (keyType == KeyType.PRIVATE_ECC) {
				rc[1] = (byte) 0x91;
				ptrPt[0] = (byte) 0x7F;
				ptrPt[1] = (byte) 0x48;
				iPt = 2;
			} else
				throw (new AkisRuntimeException("Invalid parameter"));
		}

		switch (iTagToBeUpdated) {
		case 0x92: {

			iValueLength = private_ecc.length;

			// The +2 covers the inner tag byte and a one-byte inner length, which holds only while
			// the value is under 128 bytes. For example, a 32-byte key gives 7F 48 22 92 20
			// followed by the key, so iPt = 37. The result is then BF 91 id 25 followed by that
			// template, 41 bytes in all.
			bTmpLen = Conversions.GetBerLen(iValueLength + 2);

			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;
			ptrPt[iPt++] = (byte) 0x92;

			bTmpLen = Conversions.GetBerLen(iValueLength);
			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;

			System.arraycopy(private_ecc, 0, ptrPt, iPt, private_ecc.length);
			iPt += private_ecc.length;

			break;
		}

		case 0xC7: {

			// 3 = tag + length + one characteristic byte.
			ptrPt[iPt++] = 3;
			ptrPt[iPt++] = (byte) 0xC7;
			ptrPt[iPt++] = 1;
			ptrPt[iPt++] = bytCharacteristic;
			break;
		}

		case 0x93: {

			iValueLength = bytModulus.length;

			bTmpLen = Conversions.GetBerLen(iValueLength + 2);

			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;
			ptrPt[iPt++] = (byte) 0x93;

			bTmpLen = Conversions.GetBerLen(iValueLength);
			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;

			System.arraycopy(bytModulus, 0, ptrPt, iPt, bytModulus.length);
			iPt += bytModulus.length;

			break;
		}

		case 0x94: {

			iValueLength = bytCoefA.length;

			bTmpLen = Conversions.GetBerLen(iValueLength + 2);

			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;
			ptrPt[iPt++] = (byte) 0x94;

			bTmpLen = Conversions.GetBerLen(iValueLength);
			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;

			System.arraycopy(bytCoefA, 0, ptrPt, iPt, bytCoefA.length);
			iPt += bytCoefA.length;

			break;
		}

		case 0x95: {

			iValueLength = bytCoefB.length;

			bTmpLen = Conversions.GetBerLen(iValueLength + 2);

			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;
			ptrPt[iPt++] = (byte) 0x95;

			bTmpLen = Conversions.GetBerLen(iValueLength);
			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;

			System.arraycopy(bytCoefB, 0, ptrPt, iPt, bytCoefB.length);
			iPt += bytCoefB.length;

			break;
		}

		case 0xC3: {

			iValueLength = bytBasepointX.length;

			bTmpLen = Conversions.GetBerLen(iValueLength + 2);

			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;
			ptrPt[iPt++] = (byte) 0xC3;

			bTmpLen = Conversions.GetBerLen(iValueLength);
			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;

			System.arraycopy(bytBasepointX, 0, ptrPt, iPt, bytBasepointX.length);
			iPt += bytBasepointX.length;

			break;
		}

		case 0xC4: {

			iValueLength = bytBasepointY.length;

			bTmpLen = Conversions.GetBerLen(iValueLength + 2);

			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;
			ptrPt[iPt++] = (byte) 0xC4;

			bTmpLen = Conversions.GetBerLen(iValueLength);
			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;

			System.arraycopy(bytBasepointY, 0, ptrPt, iPt, bytBasepointY.length);
			iPt += bytBasepointY.length;

			break;
		}

		case 0x97: {

			iValueLength = bytBasepointOrder.length;

			bTmpLen = Conversions.GetBerLen(iValueLength + 2);

			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;
			ptrPt[iPt++] = (byte) 0x97;

			bTmpLen = Conversions.GetBerLen(iValueLength);
			System.arraycopy(bTmpLen, 0, ptrPt, iPt, bTmpLen.length);
			iPt += bTmpLen.length;

			System.arraycopy(bytBasepointOrder, 0, ptrPt, iPt, bytBasepointOrder.length);
			iPt += bytBasepointOrder.length;

			break;
		}

		default: {

			// empty template, zero length
			ptrPt[iPt++] = 0;
			break;
		}

		}

		/* Wrap the key template into the list with its BER length */
		bTmpLen = Conversions.GetBerLen(iPt);
		System.arraycopy(bTmpLen, 0, rc, 3, bTmpLen.length);

		System.arraycopy(ptrPt, 0, rc, bTmpLen.length + 3, iPt);

		// Only the bytes actually written are returned, out of the 512-byte work buffer.
		iImportPinReplySize = iPt + bTmpLen.length + 3;

		byte[] tmp = new byte[iImportPinReplySize];
		System.arraycopy(rc, 0, tmp, 0, iImportPinReplySize);

		return (tmp);
	}

	public ECCKey(SDOHeader header, byte[] private_ecc, ECCParams eccParams) {
		this.header = header;

		// An odd-length private key gets one leading zero byte so it always has an even length.
		// For example, 31 bytes become 32, with byte 0 set to 0. An even-length array is stored as
		// passed, not copied. A null array throws NullPointerException here.
		if (private_ecc.length % 2 != 0) {
			this.private_ecc = new byte[private_ecc.length + 1];
			this.private_ecc[0] = 0;
			System.arraycopy(private_ecc, 0, this.private_ecc, 1, private_ecc.length);
		}

		else
			this.private_ecc = private_ecc;

		// A new ECCParams is built from the getter values, rather than keeping a reference to the
		// passed object.
		this.eccParams = new ECCParams(eccParams.getCharacteristic(), eccParams.getModulus(), eccParams.getCoefficientA(),
				eccParams.getCoefficientB(), eccParams.getBasepointX(), eccParams.getBasepointY(), eccParams.getBasepointOrder());

	}

}
