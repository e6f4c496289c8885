package norverix.akis.cif.dataStructures;

/**
 * TC Cepte AKIS API <br>
 * Soket Crypto Interface Reference Codes (FileTypes)<br>
 * <br>
 * Information content of the files is treated according to the following structures: <br>
 * 1- The data of the file is organized in a single unit of information of any length. In this case, the file has a transparent <br>
 *    data structure. That is, the file is defined as a sequence of transparent bytes where individual byte and byte sequence <br>
 *    of the file is accessible. This type of file is typically intended for keys, IDs, certificates etc. <br>
 * 2- The data of the file is organized in individual records of a constant length, which are accessible to applications <br> 
 *    with the help of record numbers. <br>
 * 3- The data of the file is organized into individual records of variable length. Each new record added to this type of <br>
 *    file is automatically numbered and the maximum record size is fixed. <br>
 * <br>
 * File Types: <br>
 * <br>
 *  	Table 2 - File type values specified for Socket Cryptographic Interface <br>
 *  										Byte          113 	Value        [di rofi] <br>
 *  												02 		Binary        1000 0001 <br> 
 *  												03 		Record        1000 0010 <br> 
 *  												05 		Record Ring   1000 0100 <br> 
 *  												06 		Record TLV    1000 0110 <br> 
 * <br>
 * The values in the table above are used only 7 bits. Some means of security policy require the use of the last significant bit for the protection.  <br>
 * In this case, the last significant bit indicates whether an operation is allowed to read and write the file whether. <br> 
 * <br>
 * 	File Types values are limited to several special cases which are needed by the card applications. They are as follows: <br>
 * <br>
 * Anax III supports the following types Files: <br>
 * 	- No file structure <br>
 *  - Fixed Record <br>
 *  - Variable Record <br>
 *  - Cyclic Record <br>
 *  The coding of the file description byte can be taken from the section 'FileDescriptor' class <br>
 *  
 * 
 */


public class FileTypes {
	/**
	 * A non-static inner class, so each type is tied to a FileTypes instance. Its value is public
	 * and mutable.
	 */
	public class FileType{
		public byte value;
	}

	/**
	 * Transparent sequence
	 */
	public FileType binary = new FileType();
	/**
	 * Records, ( fixed length )
	 */
	public FileType record = new FileType();
	/**
	 * Ring of records, ( fixed length )
	 */
	public FileType recordRing = new FileType();
	/**
	 * TLV , ( variable length )
	 */
	public FileType recordTLV = new FileType();
	
	/**
	 * 
	 * Constructor sets the binary, record, recordRing, recordTLV fields to the user input values
	 * @param binary
	 * @param record
	 * @param recordRing
	 * @param recordTLV
	 */
	public FileTypes(byte binary, byte record, byte recordRing, byte recordTLV){
		// The bytes are stored unchecked. Because the fields are public, they can be changed after
		// construction.
		this.binary.value = binary;
		this.record.value = record;
		this.recordRing.value = recordRing;
		this.recordTLV.value = recordTLV;
	}
}
