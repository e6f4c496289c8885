package norverix.akis.cif.dataStructures;

/**
 * TC Cepte AKIS API <br>
 * Soket Crypto Interface Reference Codes (Z file file)<br>
 * <br>
 *	Information about the files and directories requires a certain amount of space on EEPROM 
 *	and the total capacity of memory should be fixed in collaboration with the card manufacturer. 
 *	In the User manual between the card manufacturer and the application provider the size of EF CIF 
 *	should be agreed. 
 *
 *	The EF CIF contains the access rules data object with tag '81', which define the other file types 
 *	that can be used in communication between the application provider and issuer. <br>
 * <br>
 * 
 *	                              Table 2 — Access rules in EF CIF (file type '83') <br>
 *								                  Byte       # Option   Explanation  <br>
 *                                                #0       '00'       Public file <br>
 *                                                #1        01        Security is required prior to access <br>
 *                                                        02        Security on command/response level required <br>
 *                                                        03        Security on command/response level required prior access <br>
 * <br>
 * The EF CIF may not contain one of these access conditions. <br>
 * <br>
 * Note:                                                                                                                        
 * The length of access rule data field is dependent on the option #1, see [2] regarding the mentioned options.      
 * At application issuer's consent CIF must not contain access rules data object '81' '00 02 xx',            
 * which instructs the terminal that no cryptographic mechanisms are supported for special files.        

 */
public class FileAccessRules {
	
	/**
	 * A non-static inner class, so each rule belongs to an enclosing FileAccessRules instance. Its
	 * value stays public and mutable.
	 */
	public class FileAccessRule {public byte value;}
	
	/**
	 * #0       '00'  EF CIF can be opened up (details are dependent on the application provider). 
	 * #0       'ff'  No use for this value of security status
	 */
	public FileAccessRule PUBLIC_FILE = new FileAccessRule();
	/**
	 * #0       '80'  EF CIF can be opened up in connection with successful fabrication data authentication. 
	 * #0       'FF'  No user for this value of security status. 
	 */
	public FileAccessRule PRIVATE_FILE = new FileAccessRule();
	/**
	 * #0       '84'  EF CIF can be deleted   <br>
	 * #0       '86'  EF CIF can be deleted in connection with successful fabrication data authentication. 
	 */
	public FileAccessRule UNDELETABLE_FILE = new FileAccessRule();
	/**
	 * #0       'FF'  Application provider extension with additional fields active 
	 */
	public FileAccessRule OTHER = new FileAccessRule();
	
	/**
	 * 
	 * Constructor sets the public file, private file, undeletable and other values to the user input values
	 * @param publicFile
	 * @param privateFile
	 * @param undeletableFile
	 * @param other
	 */
	public FileAccessRules(byte publicFile, byte privateFile, byte undeletableFile, byte other){
		// The bytes are stored unchecked. Because the fields are public, holders can change them
		// after construction.
		PUBLIC_FILE.value = publicFile;
		PRIVATE_FILE.value = privateFile;
		UNDELETABLE_FILE.value = undeletableFile;
		OTHER.value = other;
	}
}
