package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

/**
 * TC Cepte AKIS API <br>
 * Soket Crypto Interface Reference Codes (FDB)<br>
 * <br>
 * Table 4 — Coding of file descriptor byte (second byte of Tag '82') 1)  <br>
 *	b8     b7     b6     b5     b4     b3     b2     b1			Meaning
 *	0      0      0      1      1      0      d      1			DF <br>
 *	0      0      0      0      0      0      0      1			Internal EF with transparent structure <br>
 *	0      0      0      0      0      0      1      0			Internal EF with record structure, fixed-length records <br>
 *	0      0      0      0      0      1      0      0			Internal EF with record structure, variable-length records <br>
 *	0      0      0      0      0      1      1      0			Internal EF with record structure, cyclic mode <br>
 *  Notes: <br>
 *	1) This table describes a sub-set of values specified in ISO/IEC 7816-4 for reasons of interindustry interoperability. <br> 
 *  2) The use of proprietary values is subject to conditions, see lean files Structure (6.4). <br>
 * <br>
 * The following codes are used: <br>
 * - either the DF is characterized by the absence of internal file structure (transparent Structure) or <br>
 * - the EF with transparent structure; <br>
 * - either the file with record structure is internal data organized by one or more records; <br>
 * Internal EF time of delay is determined by the specific settings for the file.  <br>
 * 
 */


 
public class FDB {
	/**
	 * FileDescriptor Type 
	 * Possible values are displayed in the table below.
	 * 1 byte long field denoted with Tag '82' gives information about type of the file.
	 * Different types of files are addressed  
	 */
	private FileDescriptor fd;
	/**
	 * Data Coding Byte
	 * Possible values are displayed in the table below.
	 * 1 byte long field denoted with Tag '82' gives information about type of the file.
	 * Different types of files are addressed  
	 */
	private byte dataCodingByte = 0;
	/**
	 * Second Byte specifies the record length
	 * Possible values are displayed in the table below.
	 */
	private int recordLength = -1;
	/**
	 * First Byte -- Specifies the number of records in the file
	 * Possible values are displayed in the table below.
	 */
	private int recordNumber = -1;
	
	/**
	 * Converts the value into one byte if it is below 256, otherwise into two bytes
	 * @param val
	 * @return value as byte array
	 */
	protected byte[] intToByteArray(int val) {
		// Values under 256, including negatives, become one byte. Larger values become two
		// big-endian bytes, for example 300 gives {0x01,0x2C}. Bits above 16 are dropped.
		byte[] ret;
		if (val < 256)  {
			ret = new byte[1];
			ret[0] = (byte)val;
		} else {
			ret = new byte[2];
			ret[0] = (byte)(val >> 8 );
			ret[1] = (byte)val;
		}

		return ret;
	}
	
	/**
	 * Returns the FDB as byte Array
	 * @return FDB as ByteArray
	 */
	public byte[] toByteArray()
	{
	  // The output is 1 byte with the descriptor only. With a record length it is 2 plus 1 or 2
	  // bytes. With a record number too, it is 4 plus 1 or 2 bytes.
	  int lenAr = 1;
	  if (recordLength > 0) {
		  lenAr = 2 + intToByteArray(recordLength).length;
		  if (recordNumber > 0) {
			  lenAr = 4 + intToByteArray(recordNumber).length;
		  }
	  }
	
	  byte[] ret = new byte[lenAr];
	  
	  // The descriptor always comes first. A null fd throws here.
	  ret[0] = fd.getValue();
	 
	  if (recordLength > 0) {
		  ret[1]=dataCodingByte;
		  byte[] tmp = intToByteArray(recordLength);
		  System.arraycopy(tmp, 0, ret, 2, tmp.length);		  
		  if (recordNumber > 0) {
			  // With a record number, the length always takes two bytes at indexes 2 and 3 so the
			  // number starts at index 4. For example, length 20 and number 5 give {fd, dcb, 0x00,
			  // 0x14, 0x05}.
			  tmp = intToByteArray(recordLength);
			  if (tmp.length == 1) {
				  ret[2] = 0x00;
				  ret[3] = (byte)tmp[0];				  
			  }
			  else
			    System.arraycopy(tmp, 0, ret, 2, tmp.length);		  		  
			  
		      tmp=intToByteArray(recordNumber);
		      System.arraycopy(tmp, 0, ret, 4, tmp.length);		  
		  }
	  }
	
	  return ret;
	}
	
	/**
	 * File Descriptor Types with default data coding byte
	 * @param fd
	 */
	public FDB(FileDescriptor fd){
		// Fixed and cyclic record files need length parameters, so they are rejected here.
		if(fd == FileDescriptor.FixedRecord || fd == FileDescriptor.FixedCycRecord)
			throw new AkisRuntimeException("Requires more parameters.");
		
		this.fd = fd;
	}

	/**
	 * FixedLength record len
	 * @param fd
	 * @param recordLength
	 */
	public FDB(FileDescriptor fd, int recordLength){
		// Only fixed records are accepted with a length alone. Cyclic files need the
		// three-argument form.
		if(fd == FileDescriptor.FixedRecord)
			this.fd = fd;
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		// Zero or negative lengths are rejected, because toByteArray writes the length only when
		// it is above zero.
		if(recordLength > 0)
			this.recordLength = recordLength;
		else
			throw new AkisRuntimeException("Invalid parameter");
	}
	
	/**
	 * Fixed or cyclic record with number of records in file
	 * @param fd
	 * @param recordLength
	 * @param recordNumber
	 */
	public FDB(FileDescriptor fd, int recordLength, int recordNumber){
		// Variable-record and binary descriptors are rejected here.
		if(fd == FileDescriptor.FixedRecord || fd == FileDescriptor.FixedCycRecord)
			this.fd = fd;
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		if(recordLength > 0)
			this.recordLength = recordLength;
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		// Both the length and the count must be positive, otherwise toByteArray would leave them
		// out.
		if(recordNumber > 0)
			this.recordNumber = recordNumber;
		else
			throw new AkisRuntimeException("Invalid parameter");
	}
}
