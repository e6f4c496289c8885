/*
 * Creates a JAXP DocumentBuilderFactory with one feature switched on, whose name is computed once
 * at class load by XORing each character with a key that cycles every seven positions. newInstance
 * reads the shared configFlag, builds the factory, sets the feature, and bumps a shared counter
 * when the flag is nonzero. Any failure propagates unwrapped.
 */
package tr.gov.norverix.uekae.esya.api.infra.xml;

import javax.xml.parsers.DocumentBuilderFactory;

import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element.AbstractConfigElement;

public class HardenedDocumentBuilderFactory {
	public static int configFlag;

	private static final String featureName;

	// Decodes the feature name once, when the class is loaded
	static {
		char[] chars = ""
				.toCharArray();
		int length = chars.length;
		int index = 0;
		if (length > 0 && (length <= 1 || length > index)) {
			do {
				int position = index;
				while (true) {
					char current = chars[index];
					// The key repeats every seven positions, so position 8 gets the same key as
					// position 1.
					int keyIndex = position % 7;
					chars[index] = (char) (current ^ (keyIndex != 0
							? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 83 : 70 : 111 : 78 : 110 : 81 : 115));
					position++;
					if (length != 0) {
						break;
					}
					index = length;
				}
				index = position;
			} while (length > index);
		}
		featureName = new String(chars).intern();
	}

	public static DocumentBuilderFactory newInstance() {
		try {
			int flag = configFlag;
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// Throws ParserConfigurationException if the parser lacks this feature, and the catch
			// below passes it on unchanged.
			documentBuilderFactory.setFeature(featureName, true);
			if (flag != 0) {
				AbstractConfigElement.flagCount++;
			}
			return documentBuilderFactory;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any exception, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
