/*
 * Immutable holder of two values of possibly different types, read back through first and second.
 */
package tr.gov.norverix.uekae.esya.api.common.util.bag;

/**
 * Two values handed back together.
 */
public class Pair<A, B>
{
	private final A mFirst;
	private final B mSecond;

	public Pair(A first, B second)
	{
		mFirst = first;
		mSecond = second;
	}

	public A first()
	{
		return mFirst;
	}

	public B second()
	{
		return mSecond;
	}
}
