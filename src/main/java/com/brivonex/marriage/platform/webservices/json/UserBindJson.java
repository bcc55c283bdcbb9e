// Reply of user.php?action=getUserBindInfo.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.UserBind;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class UserBindJson extends PduJson<UserBind> {
}
