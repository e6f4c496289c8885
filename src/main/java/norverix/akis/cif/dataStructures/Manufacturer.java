package norverix.akis.cif.dataStructures;

/**
 * TC Cepte AKIS API <br>
 * Soket Crypto Interface Reference Codes (Enum Manufacturer)<br>
 * <br>
 * This Enumeration keeps the known Manufacturers.
 * This class consists of an enum, a constructor and a method that finds the manufacturer of a version. 
 * 
 */

public enum Manufacturer {
	/**
	 * NXP manufacturer
	 */
	NXP ("NXP"),
	/**
	 * Inf Maufacturer
	 */
	INF ("INF"),
	/**
	 * Yital manufacturer
	 */
	YITAL ("YITAL"),
	/**
	 * HHNec manufacturer
	 */
	HHNEC ("HHNEC"),
	/**
	 * SMIC manufacturer
	 */
	SMIC  ("SMIC");
	/**
	 *  Internal value of manufacturer
	 */
	protected String mValue;
	/**
	 * Sets the value of manufacturer
	 * @param mValue
	 */
	Manufacturer(String mValue) {
		this.mValue = mValue;
	}
	/**
	 * Returns the manufacturer whose value is contained in the name of the version
	 * @param version
	 * @return	Manufacturer
	 */
	public static Manufacturer getManufacturer(Version version) {
		for(Manufacturer man : Manufacturer.values())
		{
			// A case-sensitive substring test on the Version constant's name. The first match in
			// declaration order wins, a null version throws, and no match returns null.
			if(version.name().contains(man.getValue()))
				return man;
		}
		return null;
	}
	/**
	 * Returns the internal value of Manufacturer
	 * @return 	String value of Manufacturer
	 */
	public String getValue()
    {
        return mValue; 
    }

}
