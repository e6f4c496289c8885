package norverix.akis.cif.dataStructures;

/**
 * Life Cycle Status Byte for EF & DF Files <br>
 * 
 * Possible values are displayed in the table  <br>
 * The possible LCS coding possibilities are explained in ISO/IEC 7816-4 <br>
 * 'NO_INFORILATION' and 'TERMINATION' values are not applicable for MF, DF  <br>
 * and files of Application Issuer. Special value ‚ 09' is intended for  <br>
 * temporarily deactivating the file and making it inaccessible. Other cases  <br>
 * are not defined in the standard. <br>
 * <br>
 * <br>
 * For more information see table on 7816-4 and EN-14890 <br>
 * 
 * 
 */
public enum FileLifeCycle {
	
	/**
	 * No information given
	 */
	NO_INFORMATION ((byte)0x00),
	/**
	 * Creation state
	 */
	CREATION ((byte)0x01),
	/**
	 * Initialisation state
	 */
	INITIALIZATION ((byte)0x03),
	/**
	 * 7816-4 coding for operational state activated
	 */
	OPERATION_ACTIVE ((byte)0x05),
	/**
	 *  7816-4 coding for operational state deactivated
	 */
	OPERATION_DEACTIVE ((byte)0x04),
	/**
	 * Termination state
	 */
	TERMINATION ((byte)0x09);
	/**
	 * Value of life cycle
	 */
	protected byte mValue;
	/**
	 * Sets the value of life cycle
	 * @param value
	 */
	FileLifeCycle(byte value) {
		// The values follow the declared bytes, and OPERATION_DEACTIVE (0x04) sorts below
		// OPERATION_ACTIVE (0x05).
		this.mValue = value;
	}
	/**
	 * Returns the life cycle with respect to the given values from File
	 * @param LIFC
	 * @return life cycle
	 */
	public static FileLifeCycle getLifeCycle(byte LIFC) {
		// An exact byte match is required. A byte outside the listed values, for example 0x02,
		// returns null.
		for(FileLifeCycle life : FileLifeCycle.values())
		{
			if(life.getValue() == LIFC)
				return life;
		}
		return null;
	}
	
	/**
	 * Returns the internal value of life cycle
	 * @return byte value of life cycle
	 */
	public byte getValue()
    {
        return mValue; 
    }
}
