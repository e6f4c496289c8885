package norverix.akis.cif.dataStructures;

/**
 * Fixed file identifiers (ISO/IEC 7816-4).
 */
public class FileIDs
{
	/** Master file */
	public static final byte[] MF = {0x3F, 0x00};
}
