/*
 * Replacement for the app's PHP API: chat-side API actions (horn, recommend, burn photos, random Q&A, black list).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class ChatApi {

    private ChatApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        return false;
    }
}
