// Reply of user.php?action=userPowerList: the user's privilege ids.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class UserPowerJson extends PduJson<UserPower> {
}
