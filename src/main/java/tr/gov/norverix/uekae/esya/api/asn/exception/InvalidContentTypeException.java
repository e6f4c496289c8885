/*
 * Signals an invalid content type with a message and an optional cause, and keeps a single static
 * checked flag for the class.
 */
package tr.gov.norverix.uekae.esya.api.asn.exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class InvalidContentTypeException extends ESYAException
{
    public InvalidContentTypeException(String string)
    {
        super(string);
    }

    public static void setChecked(boolean flag)
    {
        checked = flag;
    }

    public InvalidContentTypeException(String string, Throwable throwable)
    {
        super(string, throwable);
    }

    public static boolean getChecked()
    {
        return checked;
    }

    public static boolean isUnchecked()
    {
        return !getChecked();
    }

    private static boolean checked;

    /**
     * The flag starts false, so class initialization always sets it to true.
     */
    static 
    {
        if(isUnchecked())
            setChecked(true);
    }
}
