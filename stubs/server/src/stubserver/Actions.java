/*
 * Replacement for the app's PHP API: the actions of each part of the app, one class a part, tried
 * in turn for what Web itself does not answer. Each answers through Web.reply and returns true when
 * the action is its own.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class Actions {

    private Actions() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        return HomeApi.handle(ex, file, action, params, form, me)
                || AccountApi.handle(ex, file, action, params, form, me)
                || RankApi.handle(ex, file, action, params, form, me)
                || ChatApi.handle(ex, file, action, params, form, me)
                || ProfileApi.handle(ex, file, action, params, form, me)
                || MeApi.handle(ex, file, action, params, form, me)
                || ShopApi.handle(ex, file, action, params, form, me);
    }
}
