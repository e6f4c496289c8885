package norverix.akis.cif.dataStructures;

/**
 * The parts of an RSA key as they are written to the card.
 */
public class RSAKeyFields
{
	public byte[] modBytes;
	public byte[] public_Exponent;
	public byte[] prime_1;
	public byte[] prime_2;
	public byte[] exponent_1;
	public byte[] exponent_2;
	public byte[] coefficient;
}
