/*
 * Replacement for the app's PHP API: profiles, visits, favorites, blocking, reports and albums.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class ProfileApi {

    private ProfileApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        return false;
    }
}
