/*
 * Builds the list of trusted root certificates from an XML certificate store, caching the result
 * per parameter set. _findTrustedCertificate resolves the store path and reference URL from the
 * parameters. If a local store file is missing, it downloads the file from the reference URL, then
 * reads the store and, for local paths, syncs it with the reference store at most once every six
 * hours. It keeps only certificates whose trust level is allowed and whose stored hash verifies. A
 * static lock guards a static cache shared by all instances, and every log and parameter text
 * comes from decodeString.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ConnectionUtil;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.FileUtil;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;
import tr.gov.norverix.uekae.esya.api.infra.cache.FixedSizedCache;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.xml.XMLStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.xml.XMLStoreOps;

public class TrustedCertificateFinderFromXml extends TrustedCertificateFinder {

	private static final Logger logger = LoggerFactory.getLogger(TrustedCertificateFinderFromXml.class);
	//6 saatte bir guncellemeyi kontrol et
	private static final long UPDATE_TIMEOUT = 1000L * 60 * 60 * 6;

	/**
	 * Referans adresteki store ile yerel store'u karsilastirir; eksik kok sertifikalari
	 * yerel store'a ekler, referansta olmayanlari siler.
	 */
	private XMLStore syncTrustedCertificates(XMLStore xmlStore, String storePath, String refUrl)
			throws ESYAException, CertStoreException, ParserConfigurationException, IOException, SAXException {
		// When the store and the reference point to the same place there is nothing to compare, so
		// the loaded store is returned unchanged.
		if (storePath.equals(refUrl)) {
			logger.warn(decodeString(10859, 15880));
			return xmlStore;
		}
		long simdikiZaman = System.currentTimeMillis();
		// UPDATE_TIMEOUT is 1000*60*60*6 = 21,600,000 ms. If the store's recorded update time is
		// newer than that, no network access happens and the already parsed store is reused.
		if (simdikiZaman - xmlStore.getUpdatedTime() < UPDATE_TIMEOUT) {
			return xmlStore;
		}
		// An unreachable reference is not an error. The local store is kept as is, and its control
		// time is not reset, so the next call tries again.
		InputStream is = ConnectionUtil.urldenStreamOku(refUrl);
		if (is == null) {
			logger.warn(refUrl + decodeString(10876, -3777));
			return xmlStore;
		}
		XMLStore refXmlStore = new XMLStore(is);
		List<DepoKokSertifika> xmlTrustedCertList = xmlStore.getTrustedCertificates();
		List<DepoKokSertifika> refXmlTrustedCertList = refXmlStore.getTrustedCertificates();
		// Both differences rely on DepoKokSertifika equality in removeAll. This one is the set of
		// reference entries absent locally. For example, reference {A,B,C} and local {B,D} give
		// {A,C} to add here, and {D} to delete below.
		List<DepoKokSertifika> fileCerts = new ArrayList<DepoKokSertifika>(refXmlTrustedCertList);
		fileCerts.removeAll(xmlTrustedCertList);
		if (!fileCerts.isEmpty()) {
			logger.info(refUrl + decodeString(10875, 12420));
			logger.info(decodeString(10863, 32045) + fileCerts.size());
			try {
				// A failure partway through is only logged. Certificates written before it stay in
				// the file, and the deletion step and the time update still run.
				for (DepoKokSertifika ksert : fileCerts) {
					XMLStoreOps.writeRootCertificate(storePath, ksert);
				}
				logger.info(decodeString(10870, -29415));
			} catch (Exception e) {
				logger.error(decodeString(10860, 3188), e);
			}
		}
		// Local entries absent from the reference are removed from the file by building an
		// ECertificate from each entry's stored value.
		List<DepoKokSertifika> xmlCerts = new ArrayList<DepoKokSertifika>(xmlTrustedCertList);
		xmlCerts.removeAll(refXmlTrustedCertList);
		if (!xmlCerts.isEmpty()) {
			logger.info(refUrl + decodeString(10866, 4148));
			logger.info(decodeString(10849, 22471) + xmlCerts.size());
			try {
				for (DepoKokSertifika ksert : xmlCerts) {
					XMLStoreOps.deleteCertificate(storePath, new ECertificate(ksert.getValue()), true);
				}
				logger.info(decodeString(10857, 5455));
			} catch (Exception e) {
				logger.error(decodeString(10867, -1968), e);
			}
		}
		// The control time is stamped even if adding or deleting failed. That means the next sync
		// attempt waits another six hours.
		XMLStoreOps.setUpdateControlTime(storePath, simdikiZaman);
		// The result is reparsed from the file on disk, so it reflects the writes and deletes
		// above rather than the stale in-memory store.
		return new XMLStore(Files.newInputStream(Paths.get(storePath)));
	}

	/**
	 * Creates any missing parent directories of storePath, then copies the reference content over
	 * the file, replacing an existing one. If the reference yields no stream, nothing is written,
	 * but the info message is still logged. An IOException is wrapped in an ESYAException that
	 * names the path.
	 */
	private void downloadFile(String storePath, String refUrl) throws ESYAException {
		try {
			Path storePathFile = Paths.get(storePath);
			Path parent = storePathFile.getParent();
			// A bare file name has no parent, so directory creation is skipped for it.
			if (parent != null) {
				if (!Files.exists(parent)) {
					Files.createDirectories(parent);
				}
			}
			InputStream is = ConnectionUtil.urldenStreamOku(refUrl);
			if (is != null) {
				Files.copy(is, storePathFile, StandardCopyOption.REPLACE_EXISTING);
			} else {
				logger.warn(refUrl + decodeString(10873, -6823));
			}
			logger.info(decodeString(10864, -17714) + storePath);
		} catch (IOException e) {
			throw new ESYAException(decodeString(10856, 1730) + storePath, e);
		}
	}

	/**
	 * Returns true only for a non-empty path whose lower-cased form starts with none of the four
	 * decoded prefixes. Null and empty paths return false, so the download and sync steps are
	 * skipped for them.
	 */
	private boolean isAllowedSource(String storePath) {
		boolean allowedSource = false;
		if (storePath != null && !storePath.isEmpty()) {
			String s = storePath.toLowerCase();
			if (!(s.startsWith(decodeString(10872, 31261))
					|| s.startsWith(decodeString(10861, 4485))
					|| s.startsWith(decodeString(10848, 24633))
					|| s.startsWith(decodeString(10862, 13597)))) {
				allowedSource = true;
			}
		}
		return allowedSource;
	}

	/**
	 * It is static, so all instances serialize cache lookups and store loading through one
	 * monitor, not just calls on the same object.
	 */
	private static Object lock = new Object();

	//parametrelere gore islenmis sertifika listesini tutuyor
	private static FixedSizedCache<String, List<ECertificate>> certificateCache = new FixedSizedCache<String, List<ECertificate>>(20, Duration.ofHours(6));

	/**
	 * Returns the filtered trusted certificates for the current parameters. It returns an empty
	 * list when the store cannot be found or read. When an exception is caught, it returns
	 * whatever was collected before it.
	 */
	@Override
	protected List<ECertificate> _findTrustedCertificate() {

		// The cache key is the parameters' string form. Two parameter objects that print the same
		// share one cached list, holding up to 20 keys for six hours.
		String param = getParameters().toString();
		synchronized (lock) {
			List<ECertificate> trustedCertificates = certificateCache.getItem(param);
			// An empty cached list counts as a miss. Empty results are therefore rebuilt on every
			// call instead of being served from the cache.
			if (trustedCertificates != null && trustedCertificates.size() != 0) {
				return trustedCertificates;
			}
			trustedCertificates = new ArrayList<>();

			try {
				// A missing store-path parameter falls back to the store's default path. A present
				// value is trimmed and converted by PathUtil.getRawPath before use.
				String storePath = mParameters.getParameterAsString(decodeString(10868, 5770));
				if (storePath == null) {
					storePath = XMLStore.getDefaultStorePath();
				}
				if (storePath != null && storePath.length() > 0) {
					storePath = PathUtil.getRawPath(storePath.trim());
				}
				String refUrl = mParameters.getParameterAsString(decodeString(10874, 31020));

				//yerel store dosyasi yoksa refUrl adresinden indir
				if (isAllowedSource(storePath)) {
					// Only allowed-source paths are checked on the file system. Other paths go
					// straight to the stream reader below.
					if (!FileUtil.exists(storePath)) {
						if (refUrl != null) {
							downloadFile(storePath, refUrl);
						} else {
							logger.warn(storePath + decodeString(10871, 13660));
							// This early return skips the cache put, so the next call repeats the
							// existence check.
							return trustedCertificates;
						}
					}
				}
				logger.info(storePath + decodeString(10858, -20467));
				// Both downloaded local files and other sources are opened through the same URL
				// stream reader.
				InputStream is = ConnectionUtil.urldenStreamOku(storePath);
				if (is == null) {
					logger.warn(storePath + decodeString(10878, -1633));
					return trustedCertificates;
				}
				XMLStore xmlStore = new XMLStore(is);
				// Syncing with the reference needs both a local path and a reference URL.
				// Otherwise the store is used exactly as read.
				if (isAllowedSource(storePath) && refUrl != null) {
					xmlStore = syncTrustedCertificates(xmlStore, storePath, refUrl);
				}
				List<DepoKokSertifika> certificates = xmlStore.getTrustedCertificates();
				// Verilen Guvenlik Seviyesine gore filtrelenmis sertifikalar
				List<GuvenlikSeviyesi> allowedLevels = getGuvenlikSeviyesi();
				// The hash parameter is passed to CertStoreUtil.verifyDepoKokSertifika for every
				// entry. A null value is passed through unchanged.
				String hashSiralama = mParameters.getParameterAsString(decodeString(10869, -27703));
				for (DepoKokSertifika depoCert : certificates) {
					// An entry is kept only if its root trust level is in the allowed levels and
					// its stored data verifies. Both conditions must hold.
					if (allowedLevels.contains(depoCert.getKokGuvenSeviyesi()) && CertStoreUtil.verifyDepoKokSertifika(depoCert, hashSiralama)) {
						trustedCertificates.add(new ECertificate(depoCert.getValue()));
					}
				}
				// The list is cached only after the loop finishes. When an exception aborts the
				// loop, the partial list is returned but never cached.
				certificateCache.put(param, trustedCertificates);
			} catch (ESYAException e) {
				logger.error(decodeString(10879, 4314), e);
			} catch (CertStoreException e) {
				logger.error(decodeString(10865, 16384), e);
			} catch (ParserConfigurationException | IOException | SAXException e) {
				logger.error(decodeString(10877, -7418), e);
			}

			// Every path inside the synchronized block returns a fresh list or the cached one.
			// Callers share the cached instance with later callers.
			return trustedCertificates;
		}
	}

	//sifrelenmis metinleri coz
	static {
		// Fills encodedStrings by reading consecutive chunks from data. Each chunk's length comes
		// from the character that follows it. A second pass then starts over with new limits.
		String[] strings = new String[26];
		String data = "";
		int n = 911;
		int length = 7;
		int start = -1;
		int i = 0;
		boolean lastPart = false;
		while (!data.isEmpty()) {
			// A chunk starts one character after the previous length marker and spans length
			// characters.
			char[] d = data.substring(start + 1, start + 1 + length).toCharArray();
			for (int k = 0; k < d.length; k++) {
				// Each chunk character is XORed with a mask from a fixed 7-value cycle selected by
				// k % 7. Position 7 reuses the mask of position 0.
				int mask = k % 7 == 0 ? 67
					: k % 7 == 1 ? 15
					: k % 7 == 2 ? 98
					: k % 7 == 3 ? 114
					: k % 7 == 4 ? 19
					: k % 7 == 5 ? 90
					: 18;
				d[k] = (char) (mask ^ d[k]);
			}
			// Strings are stored in read order, so their index in encodedStrings is the order of
			// their chunks.
			strings[i++] = new String(d).intern();
			start += length + 1;
			// While the next marker is still before n, its character value becomes the next chunk
			// length. Otherwise the current pass ends.
			if (start < n) {
				length = data.charAt(start);
				continue;
			}
			// After the second pass runs out of markers, reading stops.
			if (lastPart) {
				break;
			}
			lastPart = true;
			data = "";
			n = 86;
			length = 6;
			start = -1;
		}
		// decodedStrings starts all null and is filled lazily by decodeString. It has the same 26
		// slots as encodedStrings.
		encodedStrings = strings;
		decodedStrings = new String[26];
	}

	/**
	 * Indexed by (code ^ 10872) & 0xffff. Both arrays must hold at least as many slots as the
	 * largest index used by the callers.
	 */
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	/**
	 * Maps a code to an array index, decodes that entry once, and interns and caches it. Later
	 * calls return the cached String. pos supplies the two starting keys.
	 */
	private static String decodeString(int code, int pos) {
		// XOR with 10872 turns the call-site code into an index. For example, 10872 maps to 0, and
		// 10859 (0x2A6B) ^ 0x2A78 = 0x13 = 19.
		code ^= 10872;
		code &= 0xffff;

		// The lazy check is not synchronized. Concurrent first calls may both decode, but each
		// decodes the same entry with the same code and pos.
		if (decodedStrings[code] == null) {
			char[] d = encodedStrings[code].toCharArray();
			// The low byte of the entry's first character selects a key from a fixed 256-entry
			// substitution. Every byte value maps to exactly one entry.
			int key = (d[0] & 0xff) == 0 ? 124
				: (d[0] & 0xff) == 1 ? 148
				: (d[0] & 0xff) == 2 ? 215
				: (d[0] & 0xff) == 3 ? 110
				: (d[0] & 0xff) == 4 ? 105
				: (d[0] & 0xff) == 5 ? 37
				: (d[0] & 0xff) == 6 ? 192
				: (d[0] & 0xff) == 7 ? 50
				: (d[0] & 0xff) == 8 ? 28
				: (d[0] & 0xff) == 9 ? 127
				: (d[0] & 0xff) == 10 ? 190
				: (d[0] & 0xff) == 11 ? 23
				: (d[0] & 0xff) == 12 ? 249
				: (d[0] & 0xff) == 13 ? 234
				: (d[0] & 0xff) == 14 ? 32
				: (d[0] & 0xff) == 15 ? 60
				: (d[0] & 0xff) == 16 ? 14
				: (d[0] & 0xff) == 17 ? 236
				: (d[0] & 0xff) == 18 ? 126
				: (d[0] & 0xff) == 19 ? 244
				: (d[0] & 0xff) == 20 ? 132
				: (d[0] & 0xff) == 21 ? 199
				: (d[0] & 0xff) == 22 ? 163
				: (d[0] & 0xff) == 23 ? 36
				: (d[0] & 0xff) == 24 ? 122
				: (d[0] & 0xff) == 25 ? 205
				: (d[0] & 0xff) == 26 ? 211
				: (d[0] & 0xff) == 27 ? 46
				: (d[0] & 0xff) == 28 ? 146
				: (d[0] & 0xff) == 29 ? 230
				: (d[0] & 0xff) == 30 ? 165
				: (d[0] & 0xff) == 31 ? 141
				: (d[0] & 0xff) == 32 ? 172
				: (d[0] & 0xff) == 33 ? 225
				: (d[0] & 0xff) == 34 ? 113
				: (d[0] & 0xff) == 35 ? 63
				: (d[0] & 0xff) == 36 ? 253
				: (d[0] & 0xff) == 37 ? 84
				: (d[0] & 0xff) == 38 ? 193
				: (d[0] & 0xff) == 39 ? 139
				: (d[0] & 0xff) == 40 ? 237
				: (d[0] & 0xff) == 41 ? 16
				: (d[0] & 0xff) == 42 ? 11
				: (d[0] & 0xff) == 43 ? 160
				: (d[0] & 0xff) == 44 ? 239
				: (d[0] & 0xff) == 45 ? 65
				: (d[0] & 0xff) == 46 ? 15
				: (d[0] & 0xff) == 47 ? 41
				: (d[0] & 0xff) == 48 ? 7
				: (d[0] & 0xff) == 49 ? 173
				: (d[0] & 0xff) == 50 ? 129
				: (d[0] & 0xff) == 51 ? 42
				: (d[0] & 0xff) == 52 ? 97
				: (d[0] & 0xff) == 53 ? 93
				: (d[0] & 0xff) == 54 ? 183
				: (d[0] & 0xff) == 55 ? 78
				: (d[0] & 0xff) == 56 ? 214
				: (d[0] & 0xff) == 57 ? 130
				: (d[0] & 0xff) == 58 ? 67
				: (d[0] & 0xff) == 59 ? 140
				: (d[0] & 0xff) == 60 ? 212
				: (d[0] & 0xff) == 61 ? 177
				: (d[0] & 0xff) == 62 ? 201
				: (d[0] & 0xff) == 63 ? 34
				: (d[0] & 0xff) == 64 ? 25
				: (d[0] & 0xff) == 65 ? 75
				: (d[0] & 0xff) == 66 ? 137
				: (d[0] & 0xff) == 67 ? 83
				: (d[0] & 0xff) == 68 ? 100
				: (d[0] & 0xff) == 69 ? 162
				: (d[0] & 0xff) == 70 ? 200
				: (d[0] & 0xff) == 71 ? 187
				: (d[0] & 0xff) == 72 ? 51
				: (d[0] & 0xff) == 73 ? 12
				: (d[0] & 0xff) == 74 ? 189
				: (d[0] & 0xff) == 75 ? 138
				: (d[0] & 0xff) == 76 ? 220
				: (d[0] & 0xff) == 77 ? 231
				: (d[0] & 0xff) == 78 ? 217
				: (d[0] & 0xff) == 79 ? 6
				: (d[0] & 0xff) == 80 ? 66
				: (d[0] & 0xff) == 81 ? 91
				: (d[0] & 0xff) == 82 ? 171
				: (d[0] & 0xff) == 83 ? 180
				: (d[0] & 0xff) == 84 ? 31
				: (d[0] & 0xff) == 85 ? 85
				: (d[0] & 0xff) == 86 ? 191
				: (d[0] & 0xff) == 87 ? 158
				: (d[0] & 0xff) == 88 ? 241
				: (d[0] & 0xff) == 89 ? 167
				: (d[0] & 0xff) == 90 ? 35
				: (d[0] & 0xff) == 91 ? 77
				: (d[0] & 0xff) == 92 ? 197
				: (d[0] & 0xff) == 93 ? 135
				: (d[0] & 0xff) == 94 ? 119
				: (d[0] & 0xff) == 95 ? 208
				: (d[0] & 0xff) == 96 ? 155
				: (d[0] & 0xff) == 97 ? 123
				: (d[0] & 0xff) == 98 ? 44
				: (d[0] & 0xff) == 99 ? 13
				: (d[0] & 0xff) == 100 ? 182
				: (d[0] & 0xff) == 101 ? 4
				: (d[0] & 0xff) == 102 ? 19
				: (d[0] & 0xff) == 103 ? 161
				: (d[0] & 0xff) == 104 ? 219
				: (d[0] & 0xff) == 105 ? 68
				: (d[0] & 0xff) == 106 ? 71
				: (d[0] & 0xff) == 107 ? 254
				: (d[0] & 0xff) == 108 ? 227
				: (d[0] & 0xff) == 109 ? 112
				: (d[0] & 0xff) == 110 ? 79
				: (d[0] & 0xff) == 111 ? 210
				: (d[0] & 0xff) == 112 ? 43
				: (d[0] & 0xff) == 113 ? 202
				: (d[0] & 0xff) == 114 ? 213
				: (d[0] & 0xff) == 115 ? 188
				: (d[0] & 0xff) == 116 ? 24
				: (d[0] & 0xff) == 117 ? 223
				: (d[0] & 0xff) == 118 ? 121
				: (d[0] & 0xff) == 119 ? 251
				: (d[0] & 0xff) == 120 ? 195
				: (d[0] & 0xff) == 121 ? 70
				: (d[0] & 0xff) == 122 ? 27
				: (d[0] & 0xff) == 123 ? 89
				: (d[0] & 0xff) == 124 ? 153
				: (d[0] & 0xff) == 125 ? 54
				: (d[0] & 0xff) == 126 ? 179
				: (d[0] & 0xff) == 127 ? 186
				: (d[0] & 0xff) == 128 ? 76
				: (d[0] & 0xff) == 129 ? 224
				: (d[0] & 0xff) == 130 ? 2
				: (d[0] & 0xff) == 131 ? 17
				: (d[0] & 0xff) == 132 ? 107
				: (d[0] & 0xff) == 133 ? 101
				: (d[0] & 0xff) == 134 ? 81
				: (d[0] & 0xff) == 135 ? 0
				: (d[0] & 0xff) == 136 ? 38
				: (d[0] & 0xff) == 137 ? 194
				: (d[0] & 0xff) == 138 ? 131
				: (d[0] & 0xff) == 139 ? 181
				: (d[0] & 0xff) == 140 ? 209
				: (d[0] & 0xff) == 141 ? 61
				: (d[0] & 0xff) == 142 ? 8
				: (d[0] & 0xff) == 143 ? 73
				: (d[0] & 0xff) == 144 ? 248
				: (d[0] & 0xff) == 145 ? 86
				: (d[0] & 0xff) == 146 ? 133
				: (d[0] & 0xff) == 147 ? 174
				: (d[0] & 0xff) == 148 ? 145
				: (d[0] & 0xff) == 149 ? 176
				: (d[0] & 0xff) == 150 ? 58
				: (d[0] & 0xff) == 151 ? 154
				: (d[0] & 0xff) == 152 ? 52
				: (d[0] & 0xff) == 153 ? 142
				: (d[0] & 0xff) == 154 ? 147
				: (d[0] & 0xff) == 155 ? 168
				: (d[0] & 0xff) == 156 ? 222
				: (d[0] & 0xff) == 157 ? 117
				: (d[0] & 0xff) == 158 ? 87
				: (d[0] & 0xff) == 159 ? 114
				: (d[0] & 0xff) == 160 ? 33
				: (d[0] & 0xff) == 161 ? 170
				: (d[0] & 0xff) == 162 ? 125
				: (d[0] & 0xff) == 163 ? 30
				: (d[0] & 0xff) == 164 ? 226
				: (d[0] & 0xff) == 165 ? 20
				: (d[0] & 0xff) == 166 ? 82
				: (d[0] & 0xff) == 167 ? 62
				: (d[0] & 0xff) == 168 ? 164
				: (d[0] & 0xff) == 169 ? 115
				: (d[0] & 0xff) == 170 ? 94
				: (d[0] & 0xff) == 171 ? 57
				: (d[0] & 0xff) == 172 ? 53
				: (d[0] & 0xff) == 173 ? 116
				: (d[0] & 0xff) == 174 ? 232
				: (d[0] & 0xff) == 175 ? 88
				: (d[0] & 0xff) == 176 ? 102
				: (d[0] & 0xff) == 177 ? 252
				: (d[0] & 0xff) == 178 ? 39
				: (d[0] & 0xff) == 179 ? 1
				: (d[0] & 0xff) == 180 ? 175
				: (d[0] & 0xff) == 181 ? 233
				: (d[0] & 0xff) == 182 ? 111
				: (d[0] & 0xff) == 183 ? 159
				: (d[0] & 0xff) == 184 ? 178
				: (d[0] & 0xff) == 185 ? 96
				: (d[0] & 0xff) == 186 ? 150
				: (d[0] & 0xff) == 187 ? 74
				: (d[0] & 0xff) == 188 ? 235
				: (d[0] & 0xff) == 189 ? 69
				: (d[0] & 0xff) == 190 ? 203
				: (d[0] & 0xff) == 191 ? 136
				: (d[0] & 0xff) == 192 ? 26
				: (d[0] & 0xff) == 193 ? 10
				: (d[0] & 0xff) == 194 ? 48
				: (d[0] & 0xff) == 195 ? 185
				: (d[0] & 0xff) == 196 ? 56
				: (d[0] & 0xff) == 197 ? 40
				: (d[0] & 0xff) == 198 ? 184
				: (d[0] & 0xff) == 199 ? 103
				: (d[0] & 0xff) == 200 ? 92
				: (d[0] & 0xff) == 201 ? 255
				: (d[0] & 0xff) == 202 ? 157
				: (d[0] & 0xff) == 203 ? 149
				: (d[0] & 0xff) == 204 ? 108
				: (d[0] & 0xff) == 205 ? 49
				: (d[0] & 0xff) == 206 ? 238
				: (d[0] & 0xff) == 207 ? 118
				: (d[0] & 0xff) == 208 ? 21
				: (d[0] & 0xff) == 209 ? 198
				: (d[0] & 0xff) == 210 ? 246
				: (d[0] & 0xff) == 211 ? 218
				: (d[0] & 0xff) == 212 ? 216
				: (d[0] & 0xff) == 213 ? 143
				: (d[0] & 0xff) == 214 ? 229
				: (d[0] & 0xff) == 215 ? 59
				: (d[0] & 0xff) == 216 ? 5
				: (d[0] & 0xff) == 217 ? 206
				: (d[0] & 0xff) == 218 ? 169
				: (d[0] & 0xff) == 219 ? 245
				: (d[0] & 0xff) == 220 ? 64
				: (d[0] & 0xff) == 221 ? 80
				: (d[0] & 0xff) == 222 ? 99
				: (d[0] & 0xff) == 223 ? 250
				: (d[0] & 0xff) == 224 ? 45
				: (d[0] & 0xff) == 225 ? 243
				: (d[0] & 0xff) == 226 ? 204
				: (d[0] & 0xff) == 227 ? 22
				: (d[0] & 0xff) == 228 ? 98
				: (d[0] & 0xff) == 229 ? 109
				: (d[0] & 0xff) == 230 ? 9
				: (d[0] & 0xff) == 231 ? 128
				: (d[0] & 0xff) == 232 ? 18
				: (d[0] & 0xff) == 233 ? 221
				: (d[0] & 0xff) == 234 ? 240
				: (d[0] & 0xff) == 235 ? 196
				: (d[0] & 0xff) == 236 ? 144
				: (d[0] & 0xff) == 237 ? 166
				: (d[0] & 0xff) == 238 ? 95
				: (d[0] & 0xff) == 239 ? 72
				: (d[0] & 0xff) == 240 ? 247
				: (d[0] & 0xff) == 241 ? 242
				: (d[0] & 0xff) == 242 ? 90
				: (d[0] & 0xff) == 243 ? 106
				: (d[0] & 0xff) == 244 ? 29
				: (d[0] & 0xff) == 245 ? 152
				: (d[0] & 0xff) == 246 ? 120
				: (d[0] & 0xff) == 247 ? 104
				: (d[0] & 0xff) == 248 ? 47
				: (d[0] & 0xff) == 249 ? 3
				: (d[0] & 0xff) == 250 ? 151
				: (d[0] & 0xff) == 251 ? 134
				: (d[0] & 0xff) == 252 ? 156
				: (d[0] & 0xff) == 253 ? 207
				: (d[0] & 0xff) == 254 ? 228
				: 55;

			// The starting key for even positions is the low byte of pos minus key, wrapped into
			// 0..255. For example, pos 15880 = 0x3E08 gives 8 - key, with 256 added if that is
			// negative.
			int kpi = (pos & 0xff) - key;
			if (kpi < 0) {
				kpi += 256;
			}
			// The starting key for odd positions is the high byte of pos minus key, wrapped the
			// same way. For pos 15880 the high byte is 0x3E = 62. A negative pos such as -3777
			// masks to 0xF13F, giving 241 here and 63 for the low byte.
			int crp = ((pos & 0xffff) >>> 8) - key;
			if (crp < 0) {
				crp += 256;
			}
			// Even and odd positions use separate running keys. After each character, its key is
			// rotated by 3 bits within a byte and XORed with the character just produced. Each
			// output therefore depends on every earlier character in the same parity chain.
			for (int i = 0; i < d.length; ++i) {
				if (i % 2 == 0) {
					d[i] = (char) (d[i] ^ kpi);
					kpi = (d[i] ^ (kpi >>> 3 | kpi << 5)) & 0xff;
				} else {
					d[i] = (char) (d[i] ^ crp);
					crp = ((crp << 5 | crp >>> 3) ^ d[i]) & 0xff;
				}
			}
			// Interning makes repeated lookups of the same code yield the identical String
			// instance.
			decodedStrings[code] = new String(d).intern();
		}

		return decodedStrings[code];
	}
}
