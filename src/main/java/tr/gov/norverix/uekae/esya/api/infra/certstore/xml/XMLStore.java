package tr.gov.norverix.uekae.esya.api.infra.certstore.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;

/**
 * A certificate store kept as XML: the time it was last checked for updates, in epoch
 * milliseconds, and the trusted root certificates, each in Base64 with its security level.
 * <pre>
 * &lt;certstore updated="1700000000000"&gt;
 *   &lt;root level="YUKSEK"&gt;MIIC...&lt;/root&gt;
 * &lt;/certstore&gt;
 * </pre>
 */
public class XMLStore {

	static final String UPDATED = "updated", ROOT = "root", LEVEL = "level";

	private final long updatedTime;
	private final List<DepoKokSertifika> trustedCertificates = new ArrayList<>();

	/** Reads the store from the stream and closes it. */
	public XMLStore(InputStream is) throws ParserConfigurationException, IOException, SAXException {
		Document document;
		try (InputStream in = is) {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		Element store = document.getDocumentElement();
		String updated = store.getAttribute(UPDATED);
		updatedTime = updated.isEmpty() ? 0 : Long.parseLong(updated);
		NodeList roots = store.getElementsByTagName(ROOT);
		for (int i = 0; i < roots.getLength(); i++) {
			Element root = (Element) roots.item(i);
			trustedCertificates.add(new DepoKokSertifika(Base64.getMimeDecoder().decode(root.getTextContent()),
					GuvenlikSeviyesi.valueOf(root.getAttribute(LEVEL))));
		}
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public List<DepoKokSertifika> getTrustedCertificates() {
		return trustedCertificates;
	}

	/** The store file in the user's home directory. */
	public static String getDefaultStorePath() {
		return System.getProperty("user.home") + File.separator + "certstore.xml";
	}
}
