package norverix.akis.cif.dataStructures;

/**
 * One entry of a directory listing: a DF or an EF.
 */
public class DF_EF
{
	public byte type;
	public byte[] FID = new byte[2];
	public byte[] name = new byte[16];
	public byte erisimKosulu = 0;//Dosyaya erisim kosulu
}
