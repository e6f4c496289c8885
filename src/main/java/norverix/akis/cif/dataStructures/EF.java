package norverix.akis.cif.dataStructures;

import norverix.akis.cif.functions.TLVParser;

/**
 * TC Cepte AKIS API <br>
 * Soket Crypto Interface Referance Codes (EF)<br>
 * <br>
 * This package is used to represent the file properties used in 7816-4 Socket Crypto Interface Reference Codes
 */

public class EF extends DF_EF {
	/**
	 * @return the fileLength
	 */
	public int getFileLength() {
		return fileLength;
	}
	public static byte FILE_LENGTH_TAG = (byte) 0x80;
	public static byte MAIN_TAG = 0x6F;
	/**
	 * 1 byte long field gives information about type of the file. 
	 */
	public byte type;

	/**
	 * FID is two bytes long.
	 * In a working environment every FID is registered in the parent directory. 
	 */
	public byte [] FID = new byte[2];
	/**
	 * name of DF or EF
	 */
	public byte [] name = new byte[16];
	/**
	 * Access conditions of EF/DF. Default value set to zero
	 */
	public byte erisimKosulu = 0;
	/**
	 * 2 byte long field denoted with Tag '80' indicates the number of 
	 * bytes allocated for the file.
	 */
	public int fileLength;
	public EF(byte[] msg)
	{
		// A null or empty message leaves fileLength at 0.
		if(msg != null && msg.length > 0){
			byte [] tmp1Byte = TLVParser.getTagData(msg, MAIN_TAG);
			if((tmp1Byte = TLVParser.getTagData(tmp1Byte, FILE_LENGTH_TAG)) != null){
				// Tag 80 is read as a big-endian length from its first two bytes, for example
				// {0x01,0x2C} gives 300.
				fileLength = (tmp1Byte[0] & 0xff) << 8 
						| (tmp1Byte[1] & 0xff) ;
			}
		}
	}

}
