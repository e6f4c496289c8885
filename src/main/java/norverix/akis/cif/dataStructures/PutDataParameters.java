package norverix.akis.cif.dataStructures;

/**
 * P1 P2 of each PUT DATA object a command set writes.
 */
public class PutDataParameters
{
	public P1P2 flag1;
	public P1P2 flag2;
	public P1P2 flag3;
	public P1P2 configuration1;
	public P1P2 configuration2;
	public P1P2 cardLabel;
	public P1P2 bacErrorInfo;
	public P1P2 userInfo;
	public P1P2 setBaudRate;
	public P1P2 company;
	public P1P2 applicationUnit;
	public P1P2 cardSerialNumber;
	public P1P2 currentDate;
	public P1P2 atrOptionalBytes;
	public P1P2 cardTag;
	public P1P2 AtsPrivateSpaceInfo;
}
