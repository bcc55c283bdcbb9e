// Reply of checkUpdateConfig: the released versions, newest first.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Update;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class UpdateListJson extends PduJson<ListJson<Update>> {
}
