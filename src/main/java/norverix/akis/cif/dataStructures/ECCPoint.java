package norverix.akis.cif.dataStructures;

/**
 *
 * TC Cepte AKIS API <br>
 * Soket Uygulama CIF referans kod (ECPoint) <br>
 * <br>
 * Ket class is used to retrieve the value stored in the index of point place
 */

public class ECCPoint {
	
	/**
	 * Represents the value of ECPoint's x value in byte array form 
	 */
	private byte[] x;
	/**
	 * Represents the value of ECPoint's y value in byte array form 
	 */
	private byte[] y;
	/**
	 * Odd-length coordinates are padded with a leading zero byte.
	 * 
	 * @param x x value of ECPoint which is used to represent the location of point on curve
	 * @param y y value of ECPoint which is used to represent the location of point on curve
	 */
	public ECCPoint(byte[] x, byte[] y) {
		
		// Odd-length coordinates get one leading zero byte, for example 3 bytes become 4, and the
		// unsigned value is unchanged. Even-length arrays are kept by reference. A null x or y
		// throws NullPointerException.
		if(x.length % 2 != 0){
			this.x = new byte[x.length+1];
			this.x[0] = 0;
			System.arraycopy(x, 0, this.x, 1, x.length);
		}else{
			this.x = x;
		}
		if(y.length % 2 != 0){
			this.y = new byte[y.length+1];
			this.y[0] = 0;
			System.arraycopy(y, 0, this.y, 1, y.length);
		}else{
			this.y = y;
		}
	}
	
	/**
	 * to get the x value of ECPoint
	 * 
	 * @return x value of ECPoint in Byte Array form 
	 */
	
	public byte[] getX() {
		return x;
	}
	/**
	 * to get the y value of ECPoint
	 * 
	 * @return y value of ECPoint in Byte Array form 
	 */
	public byte[] getY() {
		return y;
	}

	/**
	 * sets the x value of ECPoint  
	 * @param x the x to set
	 */
	public void setX(byte[] x) {
		// Stored without padding, so a coordinate set here may have odd length.
		this.x = x;
	}

	/**
	 * sets the y value of ECPoint  
	 * @param y the y to set
	 */
	public void setY(byte[] y) {
		this.y = y;
	}
}
