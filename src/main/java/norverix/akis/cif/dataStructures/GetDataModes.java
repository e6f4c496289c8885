package norverix.akis.cif.dataStructures;

/**
 *
 * TC Cepte AKIS API <br>
 * Soket Data Mode class(GetDataModes)<br>
 * <br>
 * 
 * Get Data command is employed for information retrieving,
 * it is used to obtain one byte of information about the card, the parameters of which are 
 * specified in the implementation options field of the APDU header. 
 * The data field of the APDU command is empty. The Get Data information enables the IFD 
 * to review the capabilities of the IC card. Each information element contains only one byte of data.
 * 
 */

public class GetDataModes {
	/**
	 * atr
	 */
	public static byte atr = 0x03;

	/**
	 * atr optional bytes.
	 */
	public static byte atrOptionalBytes = 0x11;

	/**
	 * Chip
	 */
	public static byte chip = 0x02;
	/**
	 * Company
	 */
	public static byte company = 0x0d;
	/**
	 * copyright
	 */
	public static byte copyright = 0x01;
	/**
	 * Gem Key seeds for 3_DES
	 */
	public static byte gemKeySeeds = 0x12;
	/**
	 * MAC over ROM checksum
	 */
	public static byte macRomCheckSum = 0x08;
	/**
	 * Memory
	 */
	public static byte memory = 0x04;
	/**
	 * OAOAPublicKey
	 */
	public static byte oaoaPublicKey = 0x0c;
	/**
	 * ROM checksum
	 */
	public static byte romCheckSum = 0x07;
	/**
	 * serialNumber
	 */
	public static byte serialNumber = 0x0b;
	/**
	 * system Info
	 */
	public static byte system = 0x06;
	/**
	 * User info
	 */
	public static byte userInfo = 0x09;
	/**
	 * userRole
	 */
	public static byte cardRole = 0x08;
	/**
	 * cardType
	 */
	public static byte cardType = 0x05;
	/**
	 * cardLabel
	 */
	public static byte cardLabel = 0x06;
	/**
	 * applicationUnit
	 */
	public static byte applicationUnit = 0x0e;
	/**
	 * cardSerialNumber
	 */
	public static byte cardSerialNumber = 0x0f;
	/**
	 * versionInfo
	 */
	public static byte versionInfo = 0x0a;
	/**
	 * current date
	 */
	public static byte currentDate = 0x10;
	
}
