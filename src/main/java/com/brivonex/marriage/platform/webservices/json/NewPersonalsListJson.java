// Reply of notice.php?action=getNoticeList: result.data holds the male and female lists.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class NewPersonalsListJson extends PduJson<NewPersonalsDataListJson> {
}
