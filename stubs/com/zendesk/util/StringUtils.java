/*
 * Stand-in for the one member of Zendesk's com.zendesk.util.StringUtils that the app calls; the
 * library is served by no registry reachable here. Written from its caller, not from the library.
 */
package com.zendesk.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for a non-empty text of decimal digits only. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
