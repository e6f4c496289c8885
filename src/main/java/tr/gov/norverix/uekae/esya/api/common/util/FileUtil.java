/*
 * Tells whether a path names an existing file or directory, giving false for null.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.File;

public class FileUtil
{
	public static boolean exists(String path)
	{
		return path != null && new File(path).exists();
	}
}
