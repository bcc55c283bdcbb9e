// Reply of user.php?action=getUserVisitList: a page of favorites or visits.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class FavoriteListJson extends PduJson<ListJson<Favorite>> {
}
