package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads validation data from where an address points.
 */
public class ConnectionUtil
{
	private static final Logger logger = LoggerFactory.getLogger(ConnectionUtil.class);
	private static final int TIMEOUT_MS = 15000;

	/**
	 * Opens a stream on the URL (http, https, file...) or, when it names no scheme, on the file path; null when it
	 * can't be read.
	 */
	public static InputStream urldenStreamOku(String aAddress)
	{
		try
		{
			URI uri = toURI(aAddress);
			if (uri == null || uri.getScheme() == null || uri.getScheme().length() == 1)
				return new FileInputStream(aAddress);
			URLConnection connection = uri.toURL().openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			return connection.getInputStream();
		}
		catch (Exception e)
		{
			logger.warn("Can't read " + aAddress, e);
			return null;
		}
	}

	private static URI toURI(String aAddress)
	{
		try
		{
			return new URI(aAddress);
		}
		catch (URISyntaxException e)
		{
			return null;
		}
	}
}
