// Reply of getBlackUserList: the users this user has blocked.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Black;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class BlackListJson extends PduJson<ListJson<Black>> {
}
