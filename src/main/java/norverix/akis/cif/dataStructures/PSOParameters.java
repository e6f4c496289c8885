package norverix.akis.cif.dataStructures;

/**
 * P1 P2 of each PERFORM SECURITY OPERATION a command set sends.
 */
public class PSOParameters
{
	/** compute digital signature */
	public P1P2 cds;
	/** verify digital signature */
	public P1P2 vds;
	/** encipher */
	public P1P2 enc;
	/** decipher */
	public P1P2 dec;
	/** compute cryptographic checksum */
	public P1P2 ccc;
	/** verify cryptographic checksum */
	public P1P2 vcc;
	/** verify certificate */
	public P1P2 cer;
	/** hash */
	public P1P2 hash;
}
