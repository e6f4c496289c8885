package norverix.akis.cif.dataStructures;

/**
 * TC Cepte AKIS API <br>
 * Soket Crypto Interface Reference Codes (File Descriptor)<br>
 * <br>
 * Tag '82' Data Coding Byte
 */
public enum FileDescriptor {
	/**
	 * Dedicated file (DF)
	 */
	DedicatedFile ((byte)0x38),
	/**
		 * 1 byte long field denoted with Tag '82' gives information about type of the file.
		 * Internal EF with transparent structure.  
		 */
	Binary ((byte)0x01),
	/**
		 * 1 byte long field denoted with Tag '82' gives information about type of the file.
		 * Internal EF with record structure, fixed-length records.  
	 */
	FixedRecord ((byte)0x02),
	/**
		 * 1 byte long field denoted with Tag '82' gives information about type of the file.
		 * Internal EF with record structure, variable-length records.  
	 */
	VarRecord ((byte)0x04),
	/**
		 * 1 byte long field denoted with Tag '82' gives information about type of the file.
		 * Internal EF with record structure, cyclic mode.
	 */
	FixedCycRecord ((byte)0x06);
	/**
	 * Represents the value of the file descriptor
	 */
	protected byte mValue;
	/**
	 * Stores the value of the file descriptor
	 * @param value
	 */
	FileDescriptor(byte value) {
		this.mValue = value;
	}
	/**
	 * Returns the file descriptor for the given value, if available
	 * @param FD
	 * @return File Descriptor 
	 */
	public static FileDescriptor getFileDescriptor(byte FD) {
    // A linear search over the constants that returns the first match. A byte matching no constant
    // gives null, so callers must check.
    for(FileDescriptor fileDes : FileDescriptor.values()) {
        if(fileDes.getValue() == FD)
                return fileDes;
    }
    return null;
	}
	/**
	 * returns the internal value of file descriptor
	 * @return byte value of file descriptor
	 */
	public byte getValue()
    {
        // This is the raw byte written as the first byte of an encoded FDB.
        return mValue; 
    }
}
