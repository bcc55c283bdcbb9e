package com.brivonex.marriage.platform.websocket;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * A frame may arrive as a JSON string holding the escaped object ("{\"type\":...}"); that one is
 * unwrapped, any other frame is returned as it is.
 */
final class JsonUnescaper {

    private JsonUnescaper() {
    }

    static String unescape(String line) {
        String text = line.trim();
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return StringEscapeUtils.unescapeJson(text.substring(1, text.length() - 1));
        }
        return text;
    }
}
