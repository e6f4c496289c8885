/*
 * Checks how CardErrorClassifier sorts failures into categories and reads the remaining PIN tries.
 * The inputs are card status words, card exception types and message text, reached through an
 * exception's causes, including a chain that loops back on itself.
 */
package tr.com.obtavex.imza.smartcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cardreader.CardNotPresentException;
import cardreader.CardRemovedException;
import cardreader.NoCardException;
import cardreader.UnsupportedCardException;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.com.obtavex.imza.smartcard.CardErrorClassifier.Category;

@RunWith(RobolectricTestRunner.class)
public class CardErrorClassifierTest {
    private final CardErrorClassifier classifier = CardErrorClassifier.INSTANCE;

    /**
     * Wraps a status word in an AkisSWException and classifies it.
     */
    private Category sw(long statusWord) {
        return classifier.category(new AkisSWException(statusWord));
    }

    @Test
    public void statusWordsMapToTheirGroups() {
        // Following ISO 7816-4 counters, 63C0 means zero tries left and counts as locked, while
        // 63C1 to 63CF mean a wrong PIN with tries remaining.
        assertEquals(Category.PIN_LOCKED, sw(0x63C0));
        assertEquals(Category.PIN_LOCKED, sw(0x6983));
        assertEquals(Category.PIN_LOCKED, sw(0x6984));
        assertEquals(Category.WRONG_PIN, sw(0x63C1));
        assertEquals(Category.WRONG_PIN, sw(0x63CF));
        assertEquals(Category.PIN_NOT_VERIFIED, sw(0x6982));
        assertEquals(Category.EMPTY_CARD, sw(0x6A82));
        assertEquals(Category.UNSUPPORTED_CARD, sw(0x6420));
        assertEquals(Category.UNSUPPORTED_CARD, sw(0x6A81));
        assertEquals(Category.UNREADABLE_CARD, sw(0x6410));
        // 63D0 lies just past the 63Cx range and falls to UNREADABLE_CARD.
        assertEquals(Category.UNREADABLE_CARD, sw(0x63D0));
    }

    @Test
    public void cardExceptionTypesMapBeforeText() {
        // These exceptions carry no message, so the type alone decides the category.
        assertEquals(Category.NO_CARD, classifier.category(new NoCardException()));
        assertEquals(Category.NO_CARD, classifier.category(new CardRemovedException()));
        assertEquals(Category.NO_CARD, classifier.category(new CardNotPresentException()));
        assertEquals(Category.UNSUPPORTED_CARD, classifier.category(new UnsupportedCardException()));
        assertEquals(Category.UNSUPPORTED_CARD, classifier.category(new UnrecognizedCardException()));
    }

    @Test
    public void remainingAttemptsOnlyInside63C1To63CF() {
        // The count is the low nibble of 63Cx: 63C1 gives 1 and 63CF gives 15.
        assertEquals(Integer.valueOf(1), classifier.remainingAttempts(new AkisSWException(0x63C1)));
        assertEquals(Integer.valueOf(15), classifier.remainingAttempts(new AkisSWException(0x63CF)));
        // 63C0, 63D0 and an exception with no status word all give null.
        assertNull(classifier.remainingAttempts(new AkisSWException(0x63C0)));
        assertNull(classifier.remainingAttempts(new AkisSWException(0x63D0)));
        assertNull(classifier.remainingAttempts(new IllegalStateException("x")));
    }

    @Test
    public void textFallbackFirstMatchWins() {
        // With no status word or known type, the message decides, from CKR_ codes and English or
        // Turkish phrases, and text that matches nothing gives GENERIC.
        assertEquals(Category.WRONG_PIN, classifier.category(new RuntimeException("CKR_PIN_INCORRECT")));
        assertEquals(Category.PIN_LOCKED, classifier.category(new RuntimeException("CKR_PIN_LOCKED")));
        assertEquals(Category.PIN_NOT_VERIFIED, classifier.category(new RuntimeException("CKR_USER_NOT_LOGGED_IN")));
        assertEquals(Category.NO_CARD, classifier.category(new RuntimeException("Card was Removed, cancelled")));
        assertEquals(Category.UNSUPPORTED_CARD, classifier.category(new RuntimeException("unsupported token")));
        assertEquals(Category.EMPTY_CARD, classifier.category(new RuntimeException("Sertifika bulunamadı")));
        assertEquals(Category.CANCELLED, classifier.category(new RuntimeException("İşlem iptal edildi")));
        assertEquals(Category.GENERIC, classifier.category(new RuntimeException("boom")));
    }

    @Test
    public void causeChainIsSearchedOutermostFirst() {
        // The search reaches the status word 63C2 two levels down, which gives WRONG_PIN with 2
        // tries.
        Exception wrapped = new RuntimeException("outer", new IllegalStateException(new AkisSWException(0x63C2)));
        assertEquals(Category.WRONG_PIN, classifier.category(wrapped));
        assertEquals(Integer.valueOf(2), classifier.remainingAttempts(wrapped));

        NoCardException noCard = new NoCardException();
        // The outer NoCardException decides the category, so the 63C2 cause under it is not used.
        noCard.initCause(new AkisSWException(0x63C2));
        assertEquals(Category.NO_CARD, classifier.category(noCard));

        // The message "not present" in the inner cause is enough for NO_CARD.
        assertEquals(Category.NO_CARD, classifier.category(new RuntimeException("x", new RuntimeException("not present"))));
    }

    @Test
    public void cyclicChainEnds() {
        Exception first = new Exception("first");
        Exception second = new Exception("token removed");
        first.initCause(second);
        // Each exception is now the other's cause. The classifier still ends, finding "token
        // removed" for NO_CARD and no status word for attempts.
        second.initCause(first);
        assertEquals(Category.NO_CARD, classifier.category(first));
        assertNull(classifier.remainingAttempts(first));
    }
}
