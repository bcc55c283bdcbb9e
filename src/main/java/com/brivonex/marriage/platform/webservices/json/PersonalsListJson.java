// Reply of notice.php?action=getUserRersonalsList: personals entries plus pager.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class PersonalsListJson extends PduJson<ListJson<Personals>> {
}
