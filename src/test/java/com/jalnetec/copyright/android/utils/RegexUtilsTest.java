/*
 * Pins the account and URL patterns. An 11-digit number with second digit 2 fails, and so does a
 * 10-digit number. An email needs a dotted domain, and null is simply false. A capture URL needs a
 * scheme and a dotted host with no spaces, and a port is allowed.
 */
package com.jalnetec.copyright.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexUtilsTest {

    @Test
    public void accountIsMobileOrEmail() {
        assertTrue(RegexUtils.isMobileSimple("13912345678"));
        assertFalse(RegexUtils.isMobileSimple("12912345678"));
        assertFalse(RegexUtils.isMobileSimple("1391234567"));
        assertTrue(RegexUtils.isEmail("user.name@mail.example.com"));
        assertFalse(RegexUtils.isEmail("user@localhost"));
        assertFalse(RegexUtils.isEmail(null));
    }

    @Test
    public void captureUrlNeedsSchemeAndDottedHost() {
        assertTrue(RegexUtils.isURL("https://www.example.com/page?id=1"));
        assertTrue(RegexUtils.isURL("http://example.cn:8080"));
        assertFalse(RegexUtils.isURL("https://example"));
        assertFalse(RegexUtils.isURL("https://exa mple.com"));
    }
}
