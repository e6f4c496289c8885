package norverix.akis.cif.dataStructures;

import java.util.List;

//AKIS karti uzerinde Folder bilgilerinin tutuldugu class dir.

public class DF extends DF_EF
{	
	/**
	 * FID and name start as two and sixteen zero bytes. The three lists start null, and the
	 * getters return them as they are.
	 */
	public byte[] FID=new byte[2];
	public byte[] name=new byte[16];
	public byte erisimKosulu=(byte)0;//Dosyaya erisim kosulu
	private List<AkisKey> keyList=null; // Bulunduğu klasördeki keyler
	private List<EF> fileList=null; // Bulunduğu klasördeki dosyalar
	private List<DF> folderList=null; // Bulunduğu klasördeki klasorler
	public boolean isSecure = false;
	
	/**
	 * @return the folderList
	 */
	public List<DF> getDFs()
	{
		return folderList;
	}
	
	/**
	 * @return the fileList
	 */
	public List<EF> getEFs()
	{
		return fileList;
	}
	
	/**
	 * @return the keyList
	 */
	public List<AkisKey> getKeys()
	{
		return keyList;
	}
}
