package norverix.akis.cif.dataStructures;

/**
 * TC Cepte AKIS API <br>
 * Soket Crypto Interface Reference Codes (File Level)<br>
 * <br>
 * Before a file is opened in order to read data from file, the existence of file in address space of current 
 * directory should be checked.  <br>
 * Currently opened file is considered as parent.
 * Other valid values can be seen on the 7816-4 Standard
 * 
 */
public enum FileLevel {
	/**
	 * Directory File
	 */
	DF(0)  ,
	
	/**
	 * Elementary File
	 */
	EF(1);
	/**
	 * Integer value of file level
	 */
	protected int mValue;
	/**
	 * Sets the value of file level
	 * @param value
	 */
	FileLevel(int value) {
		// DF maps to 0 and EF to 1. There is no reverse lookup from an int.
		this.mValue = value;
	}
	/**
	 * Returns the internal value of file level as int;
	 * @return file level as int
	 */
	public int getValue()
    {
        // Returns the fixed int assigned to the constant.
        return mValue; 
    }

}
