// Reply of user.php?action=getUserVisitCount: {"code":200,"result":{"favorite":"..","favorited":"..","visit":".."}}.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.FavoriteCount;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class FavoriteCountJson extends PduJson<FavoriteCount> {
}
