package tr.gov.norverix.uekae.esya.api.asn.esya;

/**
 * Shared state the ESYA wrappers read: the check value is non-zero while the state is 0, which
 * keeps their normal path running.
 */
public class EESYAOID
{
	private static int mState;

	public static int getCheckValue()
	{
		return mState == 0 ? 87 : 0;
	}

	public static void setState(int aState)
	{
		mState = aState;
	}
}
