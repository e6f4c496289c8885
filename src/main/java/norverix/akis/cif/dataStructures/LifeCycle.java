package norverix.akis.cif.dataStructures;

/**
 * TC Cepte AKIS API <br>
 * Enum LifeCycle consists the ISO 7816-4 Life Cycle bytes for all possible life cycle states <br>  
 * <br>
 * Mainly the values of (importance) :	
 * 	ACTIVATION		0x00 <br>
 * 	PRODUCTION		0x50 <br>
 *  INITIALIZATION  0x55 <br>
 *  PERSONALIZATION 0x5a <br>
 *  OPERATION 		0xa5 <br>
 *  MANAGEMENT 		0xa0 <br>
 *  DEATH 			0xaa <br>
 */

public enum LifeCycle {
	
	ACTIVATION (0x00),
	PRODUCTION (0x50),
	INITIALIZATION (0x55),
	PERSONALIZATION (0x5a),
	/**
	 * The byte casts sign-extend when stored as int, so OPERATION holds -91, not 165, and the same
	 * holds for MANAGEMENT and DEATH.
	 */
	OPERATION ((byte)0xa5),
	MANAGEMENT ((byte)0xa0),
	DEATH ((byte)0xAA);

	protected int mValue;

	LifeCycle(int value) {
			this.mValue = value;
	}

	public static LifeCycle getLifeCycle(int _id)
	{
		for(LifeCycle life : LifeCycle.values())
		{
			// Compares ints, so a lookup must pass the sign-extended byte.
			// getLifeCycle((byte)0xA5) finds OPERATION, while getLifeCycle(0xA5) returns null.
			if(life.getValue() == _id)
				return life;
		}
		return null;
	}
		
	public int getValue()
    {
        return mValue; 
    }
}
