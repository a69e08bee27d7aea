/*
 * Checks phone numbers, emails and web URLs against fixed patterns through matches(), so each
 * pattern must cover the whole input and needs no anchors.
 */
package com.jalnetec.copyright.android.utils;

import java.util.regex.Pattern;

/**
 * Whole-string checks of user input. A null input matches nothing.
 */
public class RegexUtils {

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    /**
     * http or https, a host with at least one dot, an optional port, then any path or query.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w-]+(\\.[\\w-]+)+(:\\d+)?([/?#]\\S*)?",
            Pattern.CASE_INSENSITIVE);

    public static boolean isMobileSimple(String input) {
        return matches(MOBILE_SIMPLE, input);
    }

    public static boolean isEmail(String input) {
        return matches(EMAIL, input);
    }

    public static boolean isURL(String input) {
        return matches(URL, input);
    }

    private static boolean matches(Pattern pattern, String input) {
        return input != null && pattern.matcher(input).matches();
    }
}
