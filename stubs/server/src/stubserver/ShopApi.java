/*
 * Replacement for the app's PHP API: gifts, tasks, settings and update check.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class ShopApi {

    private ShopApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        return false;
    }
}
