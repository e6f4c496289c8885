package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.File;
import java.net.URI;

public class PathUtil
{
	/**
	 * The file-system path of a path given either plainly or as a file: URI.
	 */
	public static String getRawPath(String path)
	{
		if (path.regionMatches(true, 0, "file:", 0, 5))
			return new File(URI.create(path)).getPath();
		return path;
	}
}
