/*
 * Edits the XML certificate store file in place. Each public operation parses the whole file into
 * a DOM, changes the tree, and writes the whole document back to the same path. Calls keep no
 * state between them; each one starts from the file as the last write left it. Any read or write
 * failure comes out as CertStoreException.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.xml;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;

/**
 * Changes to the XML store file (see {@link XMLStore} for its form).
 */
public class XMLStoreOps {

	public static void writeRootCertificate(String storePath, DepoKokSertifika kokSertifika) throws CertStoreException {
		// The file must already exist and hold a root element; otherwise read fails.
		Document document = read(storePath);
		Element root = document.createElement(XMLStore.ROOT);
		root.setAttribute(XMLStore.LEVEL, kokSertifika.getKokGuvenSeviyesi().name());
		// Written with the plain Base64 encoder, with no line breaks. The MIME decoder used for
		// reading also accepts line-wrapped text.
		root.setTextContent(Base64.getEncoder().encodeToString(kokSertifika.getValue()));
		// Added after any existing entries, without looking for the same certificate.
		// deleteCertificate removes every entry with matching bytes, so duplicates go too.
		document.getDocumentElement().appendChild(root);
		write(document, storePath);
	}

	/**
	 * Deletes the store's entries of the certificate; with mustExist, a certificate the store does
	 * not hold is an error.
	 */
	public static void deleteCertificate(String storePath, ECertificate certificate, boolean mustExist)
			throws CertStoreException {
		Document document = read(storePath);
		byte[] encoded = certificate.getEncoded();
		NodeList roots = document.getDocumentElement().getElementsByTagName(XMLStore.ROOT);
		boolean found = false;
		// Walks backwards because getElementsByTagName returns a live list. Removing item i shifts
		// later items down, so a forward loop would skip the entry after each removal.
		for (int i = roots.getLength() - 1; i >= 0; i--) {
			Element root = (Element) roots.item(i);
			// Matches on the DER bytes alone, so the stored security level plays no part.
			if (Arrays.equals(encoded, Base64.getMimeDecoder().decode(root.getTextContent()))) {
				root.getParentNode().removeChild(root);
				found = true;
			}
		}
		// Without mustExist, a certificate the store does not hold is not an error, and the file
		// is still rewritten unchanged.
		if (mustExist && !found)
			throw new CertStoreException("The store " + storePath + " does not hold the certificate " + certificate);
		write(document, storePath);
	}

	/** Records the time, in epoch milliseconds, that the store was last checked for updates. */
	public static void setUpdateControlTime(String storePath, long time) throws CertStoreException {
		Document document = read(storePath);
		// Overwrites any earlier value of the attribute.
		document.getDocumentElement().setAttribute(XMLStore.UPDATED, Long.toString(time));
		write(document, storePath);
	}

	private static Document read(String storePath) throws CertStoreException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(storePath));
		} catch (Exception e) {
			throw new CertStoreException("The store " + storePath + " can't be read", e);
		}
	}

	private static void write(Document document, String storePath) throws CertStoreException {
		try {
			// The default transformer writes the tree as it is, replacing the file's previous
			// content.
			TransformerFactory.newInstance().newTransformer()
					.transform(new DOMSource(document), new StreamResult(new File(storePath)));
		} catch (Exception e) {
			throw new CertStoreException("The store " + storePath + " can't be written", e);
		}
	}
}
