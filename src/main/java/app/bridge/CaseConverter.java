/*
 * Converts underscore-separated text to camel case, for example "USER_name_id" becomes
 * "userNameId": toCamelCase splits the input, lower-cases the first word with Locale.ROOT and
 * passes each later word to capitalizeFirst before joining them with no separator.
 */
package app.bridge;

import kotlin.text.CharsKt;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public final class CaseConverter {
    public static final CaseConverter instance = new CaseConverter();

    private CaseConverter() {
    }

    // Splits on underscores, lower-cases the first word and capitalises the rest.
    public final String toCamelCase(String str) {
        String result;
        if (str == null) {
            result = null;
        } else {
            // Empty pieces are kept, so "a__b" gives "a", "" and "b". Each empty piece passes
            // through capitalizeFirst unchanged, which yields "aB".
            Iterable words = StringsKt.split(str, new String[]{"_"}, false, 0);
            Collection<String> parts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(words, 10));
            int index = 0;
            for (Object item : words) {
                String word = (String) item;
                if (index == 0) {
                    parts.add(word.toLowerCase(Locale.ROOT));
                } else {
                    parts.add(CaseConverter.instance.capitalizeFirst(word));
                }
                index++;
            }
            result = CollectionsKt.joinToString(parts, "", "", "", -1, "...", null);
        }
        return result;
    }

    /**
     * Changes only the first character, and only when it is lower case, using the default locale.
     * "ID" therefore stays "ID" and "nAME" becomes "NAME". The argument must not be null.
     */
    public final String capitalizeFirst(String string) {
        if (string.length() <= 0) {
            return string;
        }
        StringBuilder sb = new StringBuilder();
        char first = string.charAt(0);
        sb.append(Character.isLowerCase(first) ? CharsKt.titlecase(first, Locale.getDefault()) : String.valueOf(first));
        String rest = string.substring(1);
        sb.append(rest);
        return sb.toString();
    }
}
