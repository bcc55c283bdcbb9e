// Reply whose result is a single string: {"code":200,"message":"...","result":{"success":"..."}}.
// result.success carries an upload token, a server time, a present upid, points and so on.
// error, msg and qiniuToken are the older reply keys that ProfileActivity still reads.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;
import com.google.api.client.util.Key;

public class StringJson extends PduJson<OString> {
    @Key
    private int error;
    @Key
    private String msg;
    @Key
    private String qiniuToken;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getQiniuToken() {
        return qiniuToken;
    }
}
