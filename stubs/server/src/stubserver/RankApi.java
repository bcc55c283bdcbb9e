/*
 * Replacement for the app's PHP API: the rank and personals boards, my rank, who liked me.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class RankApi {

    private RankApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        return false;
    }
}
