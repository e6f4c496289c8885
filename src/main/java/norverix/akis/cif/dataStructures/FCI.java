package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.TLVParser;

/**
 * TC Cepte AKIS API <br>
 * Soket Crypto Interface Reference Codes (FCI)<br>
 * <br>
 * This package is used to represent the file properties used in 7816-4 Socket Crypto Interface Reference Codes
 */

public class FCI {
	
	/**
	 * if Card Manufacturer prefers to divide FCI into two parts,
	 * FCI would have an outer tag '6F' and it will have one ore more data elements.
	 * FCI might contain File Control Parameters denoted with outer Tag '62' 
	 */
	public static byte FCI_6F = 0x6f;
	/**
	 * the FCP contains no information element,
	 * The FCI Template can be taken as the FCP
	 */
	public static byte FCP_62 = 0x62;
	
	/**
	 * 2 byte long field denoted with Tag '80' indicates the number of
	 * bytes allocated for the file.
	 */
	protected int fileLength = -1;
							
	
	/**
	 * File Descriptor Byte,
	 * Possible values are displayed in the table.
	 * 1 byte long field denoted with Tag '82' gives information about type of the file.
	 * Different types of files are addressed in following sections.
	 */
	protected byte [] FDB = null;
	
	/**
	 * 2 byte long field denoted with Tag '83' is for file identification. 
	 * It is not allowed to have more than one file with the same file identifier under the same directory.
	 * That is why if the parent does not contain a file identifier value, a value must be specified in FCP. 
	 * In EFs for the proprietary operating systems the file identifiers of '0000' and 'FFFF' are not allowed. 
	 */
	protected byte[] FID = null;
	
	/**
	 * 1 to 16 byte long field denoted with Tag '84' is given to address the files through coded names. 
	 * For the elementary files that do not possess a special hierarchical structure a file name is not allocated.
	 */
	protected byte[] DFName = null;
	
	/**
	 * 2 byte long field denoted with Tag '87' is for file identification.
	 * It is not allowed to have more than one file with the same file identifier under the same directory.
	 * That is why if the parent does not contain a file identifier value, a value must be specified in FCP.
	 * In EFs for the proprietary operating systems the file identifiers of '0000' and 'FFFF' are not allowed.
	 */
	protected byte[] FCI_FID = null;
	
	/**
	 * 1 byte long field denoted with Tag '88' is the SFI specifying the file to be selected.
	 * If an SFI is assigned to a EF, all read and update commands allow selection of the file.
	 * That file is selected with parameter P2 that is obtained from SFI with a 3 bit shift to the left.
	 * SFI designates a file in a file system environment.
	 * The files forming an application and having unique identifiers should be allocated unique SFIs within the master file.
	 */
	public byte SFI = 0;
	
	/**
	 * extensive security attribute ARR Tag is 0xA1.
	 * The extension security attributes depend on the application.
	 * See (user manual) for relational details
	 */
	protected ARR ARR = null;
	
	/**
	 * Holds the file control properties
	 */
	protected byte[] fileProperties = null;
	
	/**
	 * fileLength stays -1 and SFI stays 0 until a parse or setter fills them.
	 */
	public FCI() {
		this.fileProperties = null;
	}
	
	/**
	 * Returns the file security attributes
	 * @return ARR of the file
	 */
	public ARR getARR() {
		return ARR;
	}
	
	/**
	 * Returns DFName value as byte Array
	 * @return DFName value as byte Array
	 */
	public byte[] getDFName() {
		return DFName;
	}

	/**
	 * @return file control parameter file identifier
	 */
	
	public byte[] getFCI_FID() {
		return FCI_FID;
	}
	/**
	 * Returns the file description
	 * @return Byte Array of file description
	 */
	public byte[] getFDB() {
		return FDB;
	}
	
	/**
	 * Returns the file ID
	 * @return file ID as Byte Array
	 */
	public byte[] getFID() {
		return FID;
	}
	
	/**
	 * Returns the file length
	 * @return file length as int
	 */
	public int getFileLength() {
		return fileLength;
	}
	
	/**
	 * Returns the SFI stored in FCI
	 * @return Byte of SFI
	 */
	public byte getSFI() {
		return SFI;
	}
	
	/**
	 * Returns the tag value provided as a parameter 
	 * @param tagValue
	 * @return tag value as Byte Array
	 */
	public byte[] getTagValue(byte tagValue)
	{
		// Searches only the inner 6F or 62 template that was kept in fileProperties, not the whole
		// response. Before any parse, fileProperties is null.
		return TLVParser.getTagData(this.fileProperties, tagValue);
	}
	
	/**
	 * Sets ARR
	 * @param ARR value
	 */
	public void setARR(ARR ARR) {
		this.ARR = ARR;
	}
	
	/**
	 * 1 to 16 byte long field denoted with Tag '84' is given to address the files through coded names.
	 * For the elementary files that do not possess a special hierarchical structure a file name is not allocated.
	 */
	public void setDFName(byte[] DFName) {
		// The array is copied, so later changes to the caller's array do not reach this object. A
		// null argument throws NullPointerException.
		this.DFName = new byte[DFName.length];
		System.arraycopy(DFName, 0, this.DFName, 0, DFName.length);
	}
	/**
	 * @param fci the fci to set
	 * 
	 * FCI is extracted from CIF(FCI) and set to class variables
	 */
	public void setFCI(byte[] fci) {
		// A 6F template is preferred, and the 62 template is read only when no 6F is found.
		if(fci != null && fci.length > 0){
			this.fileProperties = TLVParser.getTagData(fci, FCI_6F);
			if(this.fileProperties == null)
				this.fileProperties = TLVParser.getTagData(fci, FCP_62);
			
			if(this.fileProperties != null)
			{
				byte [] tmp1Byte = TLVParser.getTagData(this.fileProperties, FCITags.EFLength_80);
				if(tmp1Byte != null){
					// Big-endian two-byte length, for example {0x00,0x80} gives 128.
					this.fileLength = (tmp1Byte[0] & 0xff) << 8 
							| (tmp1Byte[1] & 0xff) ;
				}
	
				// These four fields are always overwritten with the lookup result. Length, SFI and
				// ARR change only when their tag is found, so on a reused object they keep earlier
				// values.
				this.FDB = TLVParser.getTagData(this.fileProperties, FCITags.FDB_82);
				this.FID = TLVParser.getTagData(this.fileProperties, FCITags.FID_83);
				this.DFName = TLVParser.getTagData(this.fileProperties, FCITags.DFName_84);
				this.FCI_FID = TLVParser.getTagData(this.fileProperties, FCITags.FCI_FID_87);
				
				// The tag 88 byte is shifted down by 3 and masked to 5 bits, for example 0x40
				// gives 8. The mask drops sign bits that >> carries in from a negative byte, so
				// 0xF8 gives 31 rather than -1.
				tmp1Byte = TLVParser.getTagData(this.fileProperties, FCITags.SFI_88);
				if(tmp1Byte != null)
					this.SFI = (byte) ((tmp1Byte[0] >> 3) & 0x1f);
				
				tmp1Byte = TLVParser.getTagData(this.fileProperties, FCITags.ARR_A1);
				if(tmp1Byte != null)
					this.ARR = new ARR(tmp1Byte);	
			}
		}
	}
	/**
	 * 2 byte long field denoted with Tag '87' is for file identification.
	 * It is not allowed to have more than one file with the same file identifier under the same directory.
	 * That is why if the parent does not contain a file identifier value, a value must be specified in FCP.
	 * In EFs for the proprietary operating systems the file identifiers of '0000' and 'FFFF' are not allowed.
	 */
	public void setFCI_FID(byte[] FCI_FID) {
		// Copied for the same reason as the other array setters.
		this.FCI_FID = new byte[FCI_FID.length];
		System.arraycopy(FCI_FID, 0, this.FCI_FID, 0, FCI_FID.length);
	}
	
	/**
	 * File Descriptor Byte,
	 * Possible values are displayed on the table in FDB file.
	 * 1 byte long field denoted with Tag '82' gives information about type of the file.
	 * Different types of files are addressed in following sections.
	 * @param fDB the fDB to set
	 */
	public void setFDB(FDB fDB){
		// Stores the encoded bytes, not the FDB object. A null argument throws
		// NullPointerException.
		this.FDB = fDB.toByteArray();
	}

	/**
	 * 2 byte long field denoted with Tag '83' is for file identification.
	 * It is not allowed to have more than one file with the same file identifier under the same directory.
	 * That is why if the parent does not contain a file identifier value, a value must be specified in FCP.
	 * In EFs for the proprietary operating systems the file identifiers of '0000' and 'FFFF' are not allowed.
	 */
	public void setFID(byte[] FID) {
		this.FID = new byte[FID.length];
		System.arraycopy(FID, 0, this.FID, 0, FID.length);
	}

	/**
	 * 2 byte long field denoted with Tag '80' indicates the number of
	 * bytes allocated for the file.
	 */
	public void setFileLength(int fileLength) {
		// No range check, so any int is stored, including negatives.
		this.fileLength = fileLength;
	}

	/**
	 * 1 byte long field denoted with Tag '88' is the SFI specifying the file to be selected.
	 * If an SFI is assigned to a EF, all read and update commands allow selection of the file.
	 * That file is selected with parameter P2 that is obtained from SFI with a 3 bit shift to the left.
	 * SFI designates a file in a file system environment.
	 * The files forming an application and having unique identifiers should be allocated unique SFIs within the master file.
	 */
	public void setSFI(byte sFI) {
		// Stores the value shifted left by 3, the P2 form, for example 8 becomes 0x40. Bits
		// shifted past the byte are lost. Parsing, by contrast, stores the unshifted 5-bit value.
		SFI = (byte) (sFI << 3);
	}
	/**
	 * Tag 80 described file length
	 * Tag 82 described file descriptor byte
	 * Tag 83 described file FID
	 * Tag 84 described file DFName
	 * Tag 87 described fci FID (same as tag 83)
	 * Tag 88 described short filed identifier recated with file security attributes
	 * Tag A1 described file ARR values	 
	 *  
	 * @param data
	 * @param tagValue
	 * @return byte[] - Raw data 
	 */
	public byte[] getTagValue(byte[] data, byte tagValue)
	{
		// Parses the given data, not fileProperties.
		return TLVParser.getTagData(data, tagValue);
	}
	/**
	 * Same parsing as setFCI. A null or empty input keeps the defaults of -1 length and SFI 0.
	 */
	public FCI(byte[] fci) {
		super();
		if(fci != null && fci.length > 0){
			this.fileProperties = TLVParser.getTagData(fci, FCI_6F);
			if(this.fileProperties == null)
				this.fileProperties = TLVParser.getTagData(fci, FCP_62);
			
			if(this.fileProperties != null)
			{
				byte [] tmp1Byte = TLVParser.getTagData(this.fileProperties, FCITags.EFLength_80);
				if(tmp1Byte != null){
					this.fileLength = (tmp1Byte[0] & 0xff) << 8 
							| (tmp1Byte[1] & 0xff) ;
				}
	
				this.FDB = TLVParser.getTagData(this.fileProperties, FCITags.FDB_82);
				this.FID = TLVParser.getTagData(this.fileProperties, FCITags.FID_83);
				this.DFName = TLVParser.getTagData(this.fileProperties, FCITags.DFName_84);
				this.FCI_FID = TLVParser.getTagData(this.fileProperties, FCITags.FCI_FID_87);
				
				tmp1Byte = TLVParser.getTagData(this.fileProperties, FCITags.SFI_88);
				if(tmp1Byte != null)
					this.SFI = (byte) ((tmp1Byte[0] >> 3) & 0x1f);
				
				tmp1Byte = TLVParser.getTagData(this.fileProperties, FCITags.ARR_A1);
				if(tmp1Byte != null)
					this.ARR = new ARR(tmp1Byte);	
			}
		}
	}

	/**
	 * 
	 * @param fileLength
	 * length of CIF file
	 * @param FDB
	 * File Descriptor Byte for CIF file
	 * @param FID
	 * File ID for CIF file
	 * @param DFName
	 * DFName of CIF file 
	 * @param FCI_FID
	 * FCI FID of CIF file
	 * @param SFI
	 * Short File Identifier for CIF file
	 * @param ARR
	 * File security attributes for CIF
	 */
	public FCI(int fileLength, FDB FDB, byte[] FID, byte[] DFName,
			byte[] FCI_FID, byte SFI, ARR ARR) {

		super();

		// && binds tighter than ||, so this throws when FID is null and either DFName is null or
		// SFI is 0. A non-null FID alone passes. A fileLength of 0 or less leaves the default -1.
		if(DFName == null && FID == null || SFI == 0 && FID == null )
			throw new AkisRuntimeException("Invalid parameter");
		else if(fileLength > 0)
			this.fileLength = fileLength;
		
		// A null FDB throws NullPointerException before any field is checked.
		if(FDB.toByteArray() != null)
			this.FDB = FDB.toByteArray();
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		// The identifiers are copied, so the caller's arrays stay separate from this object.
		if(FID != null){
			this.FID = new byte[FID.length];
			System.arraycopy(FID, 0, this.FID, 0, FID.length);
		}else{
			this.FID = null;
		}
		if(DFName != null){
			this.DFName =  new byte[DFName.length];
			System.arraycopy(DFName, 0, this.DFName, 0, DFName.length);
		}else{
			this.DFName = null;
		}
		if(FCI_FID != null){
			this.FCI_FID= new byte[FCI_FID.length];
			System.arraycopy(FCI_FID, 0, this.FCI_FID, 0, FCI_FID.length);
		}else{
			this.FCI_FID = null;
		}
		// SFI is stored in shifted P2 form, for example 8 becomes 0x40. A zero SFI leaves the
		// field at 0.
		if(SFI != 0)
			this.SFI = (byte) (SFI << 3);
		
		// A null ARR throws NullPointerException. A valid ARR is kept by reference, not copied.
		if(ARR.toByteArray() != null){
			this.ARR = ARR;
		}
		else {
			throw new AkisRuntimeException("Invalid parameter");
		}

	}
}
