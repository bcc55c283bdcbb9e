// Reply of the user list endpoints (getUserInfoList, rankList, getRecommend): users plus pager.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class UserListJson extends PduJson<ListJson<User>> {
}
