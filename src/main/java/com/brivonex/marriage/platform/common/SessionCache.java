// In-memory cache for the signed-in session; AppSession.logout clears it and drops the map.
package com.brivonex.marriage.platform.common;

import java.util.HashMap;

public class SessionCache {
    public static HashMap<String, Object> cache = new HashMap<String, Object>();
}
