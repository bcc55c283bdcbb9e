// Reply whose result is a single string: {"code":200,"message":"...","result":{"success":"..."}}.
// result.success carries an upload token, a server time, a present upid, points and so on.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class StringJson extends PduJson<OString> {
}
