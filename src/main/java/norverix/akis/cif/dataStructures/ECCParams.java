package norverix.akis.cif.dataStructures;

/**
 *
 * TC Cepte AKIS API <br>
 * Soket Uygulama CIF referans kod (ECCParams)<br>
 * <br>
 * Ket package contains the classes which are used for ECC parameters
 * 
 * 
 */

public class ECCParams {
	/**
	 * Represents if the characteristic of prime field is binary byte
	 * characteristic is used to indicate which field type is used 
	 * if the value is odd, the field is a binary field
	 * else if the value is even and positive, fild is a prime field	
	 */
	private byte characteristic; 
	/**
	 * Represents modulus value, which is used for calculations which is positive integer greater than two
	 * prime number for Fp, 2^m for F2m  
	 */
	private byte[] modulus;
	/**
	 * byte array which represents coefficient a of elliptic curve
	 * constant which is used to draw elliptic curve over prime field or Binary field 
	 */
	private byte[] coefficientA;
	/** 
	 * byte array which represents coefficient b of elliptic curve 
	 * constant which is used to draw elliptic curve over prime field or Binary field 
	 */
	private byte[] coefficientB;
	/** 
	 * byte array which represents basepoint X  
	 * base point of Elliptic Curve 
	 */
	private byte[] basepointX;
	/** 
	 * byte array which represents basepoint Y  
	 * base point of Elliptic Curve 
	 */
	private byte[] basepointY;
	/** 
	 * byte array which represents basepoint order  
	 * order of base point, if it is n the point n*basepoint is equal to basepoint addition process is repeated n times  
	 */
	
	private byte[] basepointOrder;
	
	/**
	 * Every array stays null and characteristic stays zero until a setter runs, so getters can
	 * return null on an instance built here.
	 */
	public ECCParams() {
		this.characteristic = 0;
		this.modulus = null;
		this.coefficientA = null;
		this.coefficientB = null;
		this.basepointX = null;
		this.basepointY = null;
		this.basepointOrder = null;
	}
	
	/**
	 * 
	 * @return Base point order
	 * order of base point, if it is n the point n*basepoint is equal to basepoint addition process is repeated n times
	 * if point n*basepoint process equal to t 
	 * t + t + t ... + t  =  n*t
	 */
	public byte[] getBasepointOrder() {
		// Returns the stored array itself, so changes made by the caller show up in this object.
		return basepointOrder;
	}
	
	/**
	 * 
	 * @return Base point X byte array
	 * basepoint X is used with basepoint Y to show the exact location of Base point
	 */
	public byte[] getBasepointX() {
		return basepointX;
	}
	
	/**
	 * 
	 * @return Base point Y byte array
	 * basepoint Y is used with basepoint X to show the exact location of Base point
	 */
	public byte[] getBasepointY() {
		return basepointY;
	}
	
	/**
	 * @return the characteristic byte
	 * characteristic byte is used to indicate which field type is used 
	 * if the value is odd, the field is a binary field
	 * else the value is even and positive, fild is a prime field	
	 */
	public byte getCharacteristic() {
		return characteristic;
	}
	
	/**
	 * @return the coefficient A of elliptic curve
	 */
	
	public byte[] getCoefficientA() {
		return coefficientA;
	}
	/**
	 * @return the coefficientB of elliptic curve
	 */
	public byte[] getCoefficientB() {
		return coefficientB;
	}
	
	/**
	 * @return the modulus of ec
	 */
	public byte[] getModulus() {
		return modulus;
	}
	
	/**
	 * sets the orderOfBasepoint
	 * used to assign the basepoint order to order which is the params of ((Java Smart Card API)) java.security.spec.ECParameterSpec class <br>
	 * ((Java Smart Card API)) java.security.spec.EllipticCurve class's order<br> 
	 * the order belongs to the basepoint and ECParams class variables are in byte array form 
	 * in order to convert the byte arrays into BigInteger format the conversion is made as it is shown below:
	 * 
	 * BigInteger order = new BigInteger(1, EcParameters.getBasepointOrder()); <br>
	 * BigInteger Y = new BigInteger(1, EcParameters.getBasepointY()); <br>
	 * BigInteger X = new BigInteger(1, EcParameters.getBasepointX()); <br>
	 * BigInteger modulus = new BigInteger(1, EcParameters.getModulus()); <br>
	 *  
	 * Calculations for ((Java Smart Card API)) java.security.spec.EllipticCurve which is also one of the params of ((Java Smart Card API)) 
	 * java.security.spec.ECParameterSpec class are made as shown below
	 * 
	 * EllipticCurve ecc = new EllipticCurve(
	 * 	new ECFieldFp(modulus), <br>
	 * 	new BigInteger(1,EcParameters.getCoefficientA()), <br>
	 * 	new BigInteger(1,EcParameters.getCoefficientB())); 
	 *	 
	 * ECParameterSpec ecCure = new ECParameterSpec(ecc,new ECPoint(X, Y),order,1);<br>
	 *
	 * @param basepointOrder the basepointOrder to set
	 */
	public void setBasepointOrder(byte[] basepointOrder) {
		// Stored as given, with no padding to even length, unlike values passed to the full
		// constructor.
		this.basepointOrder = basepointOrder;
	}
	
	/**
	 * sets the basepointX
	 * used with basepointY to build the base point given to ((Java Smart Card API)) java.security.spec.ECParameterSpec class <br>
	 * the ECParams class variables are in byte array form 
	 * in order to convert the byte arrays into BigInteger format the conversion is made as it is shown below:
	 * 
	 * BigInteger order = new BigInteger(1, EcParameters.getBasepointOrder()); <br>
	 * BigInteger Y = new BigInteger(1, EcParameters.getBasepointY()); <br>
	 * BigInteger X = new BigInteger(1, EcParameters.getBasepointX()); <br>
	 * BigInteger modulus = new BigInteger(1, EcParameters.getModulus()); <br>
	 *  
	 * Calculations for ((Java Smart Card API)) java.security.spec.EllipticCurve which is also one of the params of ((Java Smart Card API)) 
	 * java.security.spec.ECParameterSpec class are made as shown below
	 * 
	 * EllipticCurve ecc = new EllipticCurve(
	 * 	new ECFieldFp(modulus), <br>
	 * 	new BigInteger(1,EcParameters.getCoefficientA()), <br>
	 * 	new BigInteger(1,EcParameters.getCoefficientB())); 
	 *	 
	 * ECParameterSpec ecCure = new ECParameterSpec(ecc,new ECPoint(X, Y),order,1);<br>
	 *
	 *@param basepointX the basepointX to set
	 */
	public void setBasepointX(byte[] basepointX) {
		// Stored as given, with no padding to even length, unlike values passed to the full
		// constructor.
		this.basepointX = basepointX;
	}
	
	/**
	 * sets the basepointY
	 * used with basepointX to build the base point given to ((Java Smart Card API)) java.security.spec.ECParameterSpec class <br>
	 * the ECParams class variables are in byte array form 
	 * in order to convert the byte arrays into BigInteger format the conversion is made as it is shown below:
	 * 
	 * BigInteger order = new BigInteger(1, EcParameters.getBasepointOrder()); <br>
	 * BigInteger Y = new BigInteger(1, EcParameters.getBasepointY()); <br>
	 * BigInteger X = new BigInteger(1, EcParameters.getBasepointX()); <br>
	 * BigInteger modulus = new BigInteger(1, EcParameters.getModulus()); <br>
	 *  
	 * Calculations for ((Java Smart Card API)) java.security.spec.EllipticCurve which is also one of the params of ((Java Smart Card API)) 
	 * java.security.spec.ECParameterSpec class are made as shown below
	 * 
	 * EllipticCurve ecc = new EllipticCurve(
	 * 	new ECFieldFp(modulus), <br>
	 * 	new BigInteger(1,EcParameters.getCoefficientA()), <br>
	 * 	new BigInteger(1,EcParameters.getCoefficientB())); 
	 *	 
	 * ECParameterSpec ecCure = new ECParameterSpec(ecc,new ECPoint(X, Y),order,1);<br>
	 *
	 * @param basepointY the basepointY to set
	 */
	public void setBasepointY(byte[] basepointY) {
		// Stored as given, with no padding to even length, unlike values passed to the full
		// constructor.
		this.basepointY = basepointY;
	}
	
	/**
	 * sets the characteristic
	 * characteristic is used to indicate which field type is used 
	 * if the value is odd, the field is a binary field
	 * else if the value is even and positive, fild is a prime field
	 *
	 *@param characteristic the characteristic to set
	 */
	public void setCharacteristic(byte characteristic) {
		// Not checked, so nothing here enforces the odd or even rule described above.
		this.characteristic = characteristic;
	}
	
	/**
	 * sets the coefficientA of EC
	 * used to assign the coefficientA to a which is the params of ((Java Smart Card API)) java.security.spec.EllipticCurve class <br>
	 * decision for the type of param to be sent (each byte array) when creating the curve may change from crypto card to crypto card <br>
	 * it is advised to look at the documentation of crypto card <br>
	 * @param coefficientA the coefficientA to set
	 */
	public void setCoefficientA(byte[] coefficientA) {
		this.coefficientA = coefficientA;
	}
	
	/**
	 * sets the coefficientB of EC
	 * used to assign the coefficientB to b which is the params of ((Java Smart Card API)) java.security.spec.EllipticCurve class <br>
	 * decision for the type of param to be sent (each byte array) when creating the curve may change from crypto card to crypto card <br>
	 * it is advised to look at the documentation of crypto card <br>
	 * @param coefficientB the coefficientB to set
	 */
	public void setCoefficientB(byte[] coefficientB) {
		this.coefficientB = coefficientB;
	}
	
	/**
	 * sets the modulus of EC
	 * used to assign the modulus to field which is the params of ((Java Smart Card API)) java.security.spec.EllipticCurve class <br>
	 * decision for the type of param to be sent (each ECField) when creating the curve may change from crypto card to crypto card <br>
	 * it is advised to look at the documentation of crypto card <br>
	 * @param modulus the modulus to set
	 */
	public void setModulus(byte[] modulus) {
		this.modulus = modulus;
	}
	
	/**
	 * Odd-length values are padded with a leading zero byte.
	 * 
	 * @param characteristic
	 * characteristic is used to indicate which field type is used 
	 * if the value is odd, the field is a binary field
	 * else if the value is even and positive, fild is a prime field	
	 * @param modulus
	 * used to represent the field type field
	 * prime number for Fp, 2^m for F2m  
	 * @param coefficientA
	 * constant which is used to draw elliptic curve over prime field or Binary field 
	 * @param coefficientB
	 * constant which is used to draw elliptic curve over prime field or Binary field 
	 * @param basepointX
	 * base point of Elliptic Curve  
	 * @param basepointY
	 * base point of Elliptic Curve  
	 * @param basepointOrder
	 * order of base point, if it is n the point n*basepoint is equal to basepoint addition process is repeated n times   
	 */
	public ECCParams(byte characteristic, byte[] modulus, byte[] coefficientA,
			byte[] coefficientB, byte[] basepointX, byte[] basepointY,
			byte[] basepointOrder) {

		// The characteristic is stored as passed, with no range or parity check.
		this.characteristic = characteristic;
		
		// Odd-length values get one leading zero byte, so every array stored by this constructor
		// has even length. The unsigned value read back with new BigInteger(1, ...) does not
		// change. For example, {0x01,0x02,0x03} becomes {0x00,0x01,0x02,0x03}, and both read as
		// 66051. An even-length or empty array is kept by reference, not copied. A null argument
		// throws NullPointerException at .length.
		if(modulus.length % 2 != 0){
			this.modulus = new byte[modulus.length+1];
			this.modulus[0] = 0;
			System.arraycopy(modulus, 0, this.modulus, 1, modulus.length);
		}else{
			this.modulus = modulus;
		}
		// Same even-length padding as the modulus. A null coefficient throws here.
		if(coefficientA.length % 2 != 0){
			this.coefficientA = new byte[coefficientA.length+1];
			this.coefficientA[0] = 0;
			System.arraycopy(coefficientA, 0, this.coefficientA, 1, coefficientA.length);
		}else{
			this.coefficientA = coefficientA;
		}
		// Same even-length padding. A null coefficient throws here.
		if(coefficientB.length % 2 != 0){
			this.coefficientB = new byte[coefficientB.length+1];
			this.coefficientB[0] = 0;
			System.arraycopy(coefficientB, 0, this.coefficientB, 1, coefficientB.length);
		}else{
			this.coefficientB = coefficientB;
		}
		// Same padding as the other fields, so X and Y can end up with different lengths when only
		// one of them was odd.
		if(basepointX.length % 2 != 0){
			this.basepointX = new byte[basepointX.length+1];
			this.basepointX[0] = 0;
			System.arraycopy(basepointX, 0, this.basepointX, 1, basepointX.length);
		}else{
			this.basepointX = basepointX;
		}
		// Same padding. A null Y throws here.
		if(basepointY.length % 2 != 0){
			this.basepointY = new byte[basepointY.length+1];
			this.basepointY[0] = 0;
			System.arraycopy(basepointY, 0, this.basepointY, 1, basepointY.length);
		}else{
			this.basepointY = basepointY;
		}
		// Same padding. A null order throws here.
		if(basepointOrder.length % 2 != 0){
			this.basepointOrder = new byte[basepointOrder.length+1];
			this.basepointOrder[0] = 0;
			System.arraycopy(basepointOrder, 0, this.basepointOrder, 1, basepointOrder.length);
		}else{
			this.basepointOrder = basepointOrder;
		}
		
	}
}
