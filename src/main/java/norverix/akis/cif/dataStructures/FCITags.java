package norverix.akis.cif.dataStructures;

/**
 * TC Cepte AKIS API, Soket File Control Information Tags <br>
 * <br>
 * Within the FCI and FCP various data elements are available. <br>
 * Each data element has a Tag that describes its type. <br>
 * This package contains the most frequently  used or necessary Tags specified in the ISO 7816-4
 */
public class FCITags {
	/**
	 * Tag (80) Number of bytes in the data field 
	 */
	public final static byte EFLength_80 = (byte)0x80;
	/**
	 * Tag (81) Number of bytes, including structural information, if any. mandatory for DF 
	 */
	public final static byte EFLength_81 = (byte)0x81;
	/**
	 * Tag (82) File Descriptor Byte 
	 */
	public final static byte FDB_82 = (byte)0x82;
	/**
	 * Tag (83) File Identifier 
	 */
	public final static byte FID_83 = (byte)0x83;
	/**
	 * Tag (84) Element which points to an exectable file, eg, a card operating system or an application. 
	 * not to be used for elementary files
	 */
	public final static byte DFName_84 = (byte)0x84;
	/**
	 * Tag (86) Access information
	 */
	public final static byte AccessInfo_86 = (byte)0x86;
	/**
	 * Tag (87) Identifies the MFMF_FID, DF or EF whose FCI or FCP have been selected. 
	 * mandatory if 'DFName' element is not present in FCI.		
	 */
	public final static byte FCI_FID_87 = (byte)0x87;
	/**
	 * Tag (88) Short EF Identifier 
	 */
	public final static byte SFI_88 = (byte)0x88;
	/**
	 * Tag (8A) Life Cycle state 	
	 */
	public final static byte LCS_8A= (byte)0x8A;
	/**
	 * Tag (81B 8B) Security attribute expanded
	 * Tag (8B 8C) Security attribute expanded by referencing another record in EF SE
	 * Tag (8B 8D) Security attribute expanded by reference or explicit data
	 */
	public final static byte SAExp_8B= (byte)0x8B;
	/**
	 * Tag (A1 A1) Security attribute proprietary
	 * Tag (A1 A2) Security attribute referenced
	 * Tag (A1 AB) Security attribute expanded
	 *  
	 * to be used for efiles
	 */
	public final static byte ARR_A1= (byte)0xA1;
	
}
