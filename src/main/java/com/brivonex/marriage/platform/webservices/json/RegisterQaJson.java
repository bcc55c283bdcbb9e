// Reply of config.php?action=getRegistCon: the register questions.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.RegisterQa;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class RegisterQaJson extends PduJson<ListJson<RegisterQa>> {
}
