// Reply of the present lists (presentMallList, getUserReceivePresentList): presents plus pager.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class PresentListJson extends PduJson<ListJson<Present>> {
}
