/*
 * Drives SmartCardManager end to end under Robolectric. Each test plugs a simulated USB reader
 * that holds a personalised card into the shadowed UsbManager. It then runs the manager's
 * suspending detectAndInitialize through runBlocking and checks the reader info, the certificate
 * list or a CMS signature. setUp gives every test a fresh card with one RSA certificate, while the
 * issuer is static and is built only on the first setUp. Signing needs a detection run first,
 * because the CertificateInfo passed to sign comes from getCertificates.
 */
package tr.com.obtavex.imza.smartcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AkisCard;
import standin.CardIssuer;
import standin.UsbCardReader;
import tr.com.obtavex.imza.UsbHost;
import tr.gov.norverix.uekae.esya.api.smartcard.android.reader.atlantis.AtlantisReader;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/** The card jobs behind the licence, through SmartCardManager as the module joins it. */
@RunWith(RobolectricTestRunner.class)
public class SmartCardManagerTest {

	/**
	 * Static so it outlives the test instance, which JUnit creates anew for each test; the null
	 * check means later setUp calls reuse it.
	 */
	private static CardIssuer issuer;

	private Application app;
	private Activity activity;
	private SmartCardManager manager;
	private AkisCard card;
	private X509Certificate rsa;

	@Before
	public void setUp() throws Exception {
		if (issuer == null) {
			issuer = new CardIssuer("Test CA");
		}
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The manager asks this supplier for the current activity; a supplier returning null makes
		// detection give null, as the second detect test shows.
		manager = new SmartCardManager(() -> activity);
		// PIN "123456" with 3 tries; tests read getPinTriesLeft to show whether a PIN ever reached
		// the card.
		card = new AkisCard("123456", 3);
		// With the last flag true this certificate reports isQualified, and the pair -1, 365 gives
		// one that is not expired; the expired-certificate test passes -30, -1 instead.
		rsa = issuer.personalise(card, "RSA", 2048, "AYŞE YILMAZ", "12345678901", -1, 365, true);
	}

	/** A call of a suspending function of the manager. */
	private interface Suspending {
		/**
		 * Matches the JVM shape of a Kotlin suspend function, whose continuation is the last
		 * argument, so manager::detectAndInitialize or a lambda forwarding c fits.
		 */
		Object invoke(Continuation<Object> continuation);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <T> T run(Suspending call) throws InterruptedException {
		// runBlocking holds the test thread until the coroutine ends; the unchecked cast hands the
		// result back as whatever type the caller assigns, so a wrong target type fails only at
		// that assignment.
		return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke((Continuation) continuation));
	}

	private void plug(int vendorId, int productId, boolean ccid) {
		// Known vendor/product pairs are detected as ACS or Atlantis even with ccid false, but the
		// unknown pair 0x1234/0x0001 is found only when ccid is true.
		UsbHost.plug(app, "/dev/bus/usb/001/002", vendorId, productId, "Maker", "Reader", ccid, new UsbCardReader("Reader", card));
	}

	private SmartCardManager.SignOutcome sign(CertificateInfo info, String pin, String algorithm) throws Exception {
		// The same fixed text is hashed again in the CAdES test to compare with the signed message
		// digest.
		byte[] hash = MessageDigest.getInstance(algorithm).digest("belge".getBytes());
		String hashBase64 = Base64.encodeToString(hash, Base64.NO_WRAP);
		// The digest travels as Base64 without line breaks; the algorithm name chosen here must
		// suit the certificate's key or sign throws IllegalArgumentException.
		return run(c -> manager.sign(info, pin, hashBase64, algorithm, "imza", "belge-1", c));
	}

	@Test
	public void detectFindsEachReaderType() throws Exception {
		// Each row is vendor ID, product ID and a 1/0 ccid flag, and row i must be detected as
		// types[i].
		int[][] readers = {{0x1234, 0x0001, 1}, {0x072F, 0x90CC, 0}, {AtlantisReader.VENDOR_ID, AtlantisReader.PRODUCT_ID, 0}};
		SmartCardManager.ReaderType[] types = {SmartCardManager.ReaderType.CCID, SmartCardManager.ReaderType.ACS,
				SmartCardManager.ReaderType.ATLANTIS};
		for (int i = 0; i < readers.length; i++) {
			plug(readers[i][0], readers[i][1], readers[i][2] == 1);
			SmartCardManager.ReaderInfo info = run(manager::detectAndInitialize);
			assertEquals(types[i], info.getType());
			// The reader name is the manufacturer and product strings joined by one space.
			assertEquals("Maker Reader", info.getName());
			assertTrue(info.getCardPresent());
		}
	}

	@Test
	public void detectGivesNullWithoutAReaderOrAnActivity() throws Exception {
		plug(0x1234, 0x0001, false);
		// No type fits an unknown vendor/product pair without the CCID flag, so no ReaderInfo is
		// returned.
		assertNull(run(manager::detectAndInitialize));
		plug(0x072F, 0x90CC, true);
		SmartCardManager noActivity = new SmartCardManager(() -> null);
		// A recognised reader still gives null when no activity is available.
		assertNull(run(noActivity::detectAndInitialize));
	}

	@Test
	public void detectReportsAReaderWithoutPermissionOrCardAsHavingNoCard() throws Exception {
		UsbDevice device = UsbHost.plug(app, "/dev/bus/usb/001/002", 0x072F, 0x90CC, "ACS", "ACR39U", true,
				new UsbCardReader("ACR39U", null));
		SmartCardManager.ReaderInfo empty = run(manager::detectAndInitialize);
		assertFalse(empty.getCardPresent());
		assertTrue(manager.getCertificates().isEmpty());

		// Inserting the card and detecting again fills the list with the one RSA certificate from
		// setUp.
		UsbCardReader.at(device).insert(card);
		run(manager::detectAndInitialize);
		assertEquals(1, manager.getCertificates().size());
		// After permission is revoked the reader is still named, but it reports no card and the
		// earlier certificate list is emptied rather than kept.
		shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).revokePermission(device, app.getPackageName());
		SmartCardManager.ReaderInfo denied = run(manager::detectAndInitialize);
		assertEquals("ACS ACR39U", denied.getName());
		assertFalse(denied.getCardPresent());
		assertTrue(manager.getCertificates().isEmpty());
	}

	@Test
	public void detectListsTheCardsCertificates() throws Exception {
		// A second, non-qualified EC certificate; the list follows personalisation order, so the
		// RSA one stays at index 0.
		issuer.personalise(card, "EC", 384, "EC KULLANICI", "98765432109", -1, 365, false);
		plug(0x072F, 0x90CC, true);
		run(manager::detectAndInitialize);
		List<CertificateInfo> certificates = manager.getCertificates();
		assertEquals(2, certificates.size());

		CertificateInfo first = certificates.get(0);
		// The serial is upper-case hex from BigInteger.toString(16), so a serial of 0x1000 would
		// read "1000".
		assertEquals(rsa.getSerialNumber().toString(16).toUpperCase(), first.getSerialNumber());
		assertEquals("AYŞE YILMAZ", first.getCommonName());
		assertEquals("RSA", first.getKeyAlgorithm());
		assertEquals(2048, first.getKeySize());
		assertEquals(Arrays.asList("Dijital İmzalama", "Reddedilemezlik"), first.getKeyUsage());
		assertTrue(first.isQualified());
		assertFalse(first.isExpired());
		// The subject DN is exposed as JSON; JSONObject.isNull is true both for a missing key and
		// for a JSON null, so either form satisfies the email check.
		JSONObject subject = new JSONObject(first.getSubjectDN().toJson());
		assertEquals("12345678901", subject.getString("serialNumber"));
		assertEquals("TR", subject.getString("country"));
		assertTrue(subject.isNull("email"));

		CertificateInfo second = certificates.get(1);
		assertEquals("ECDSA", second.getKeyAlgorithm());
		assertEquals(384, second.getKeySize());
		// A 384-bit EC key demands SHA-384, which is why signing it with SHA-256 is refused in the
		// test below.
		assertEquals("SHA-384", second.getRequiredDigestAlgorithm());
		assertFalse(second.isQualified());
	}

	@Test
	public void signGivesACadesBesSignatureThatVerifiesAgainstTheCertificate() throws Exception {
		plug(0x072F, 0x90CC, true);
		run(manager::detectAndInitialize);
		SmartCardManager.SignOutcome outcome = sign(manager.getCertificates().get(0), "123456", "SHA-256");
		assertEquals("SHA256withRSA", outcome.getSigningAlgorithm());

		ContentInfo contentInfo = new ContentInfo();
		// The signature is Base64 of a DER ContentInfo whose type must be the CMS signed-data OID.
		contentInfo.decode(new Asn1BerDecodeBuffer(Base64.decode(outcome.getSignature(), Base64.DEFAULT)), true, 0);
		assertArrayEquals(new int[] {1, 2, 840, 113549, 1, 7, 2}, contentInfo.contentType.value);
		SignedData signedData = new SignedData();
		signedData.decode(new Asn1BerDecodeBuffer(contentInfo.content.value), true, 0);
		// No encapsulated content: the signature is detached and covers only the supplied hash.
		assertNull(signedData.encapContentInfo.eContent);
		SignerInfo signerInfo = signedData.signerInfos.elements[0];

		Asn1DerEncodeBuffer signedAttrs = new Asn1DerEncodeBuffer();
		// CMS signs the DER of the signed attributes encoded as a SET, so verifying these bytes
		// with the certificate's public key shows the card's key produced the signature.
		signerInfo.signedAttrs.encode(signedAttrs, true);
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(rsa);
		verifier.update(signedAttrs.getMsgCopy());
		assertTrue(verifier.verify(signerInfo.signature.value));

		byte[] hash = MessageDigest.getInstance("SHA-256").digest("belge".getBytes());
		List<int[]> types = new ArrayList<>();
		for (Attribute attribute : signerInfo.signedAttrs.elements) {
			types.add(attribute.type.value);
			if (Arrays.equals(attribute.type.value, new int[] {1, 2, 840, 113549, 1, 9, 4})) {
				// The attribute value holds an OCTET STRING header of 2 bytes (tag and length 32),
				// so bytes 2 to 34 are exactly the 32-byte SHA-256 hash.
				assertArrayEquals(hash, Arrays.copyOfRange(attribute.values.elements[0].value, 2, 34));
			}
		}
		// Six signed attributes in all, one of which must carry the signing-certificate-v2 OID.
		assertEquals(6, types.size());
		assertTrue(types.stream().anyMatch(t -> Arrays.equals(t, new int[] {1, 2, 840, 113549, 1, 9, 16, 2, 47})));
		// A correct PIN leaves all three tries.
		assertEquals(3, card.getPinTriesLeft());
	}

	@Test
	public void signRefusesAnExpiredCertificateOrAnEcDigestMismatchBeforeThePin() throws Exception {
		// The -30, -1 pair gives an already expired certificate at list index 1, and the EC one
		// lands at index 2.
		issuer.personalise(card, "RSA", 2048, "ESKİ SERTİFİKA", "1", -30, -1, false);
		issuer.personalise(card, "EC", 384, "EC KULLANICI", "2", -1, 365, false);
		plug(0x072F, 0x90CC, true);
		run(manager::detectAndInitialize);
		// subList(1, 3) takes the expired RSA certificate and the EC certificate, skipping the
		// valid one at index 0.
		for (CertificateInfo info : manager.getCertificates().subList(1, 3)) {
			try {
				sign(info, "000000", "SHA-256");
				fail();
			} catch (IllegalArgumentException expected) {
				// The wrong PIN "000000" would cost a try if it reached the card, so three tries
				// left shows both refusals happen before PIN verification.
				assertEquals(3, card.getPinTriesLeft());
			}
		}
	}

	@Test
	public void signWithAWrongPinFailsWithTheCardsStatusWord() throws Exception {
		plug(0x072F, 0x90CC, true);
		run(manager::detectAndInitialize);
		try {
			sign(manager.getCertificates().get(0), "000000", "SHA-256");
			fail();
		} catch (Exception e) {
			// The classifier reads the failure's card status word: WRONG_PIN with 2 tries left,
			// one less than the 3 set in setUp.
			assertEquals(CardErrorClassifier.Category.WRONG_PIN, CardErrorClassifier.INSTANCE.category(e));
			assertEquals(Integer.valueOf(2), CardErrorClassifier.INSTANCE.remainingAttempts(e));
		}
	}
}
