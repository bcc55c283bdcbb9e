// Reply of notice.php?action=getUserNotice: the user's own personals entry.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class PersonalsJson extends PduJson<Personals> {
}
