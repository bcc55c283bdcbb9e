// Content of the asset nickname.json: the nickname parts.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Nickname;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class NicknameJson extends PduJson<Nickname> {
}
