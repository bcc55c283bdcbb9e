// Reply of config.php?action=getRecommendCon&recommendid=1: the splash images.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Start;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class StartJson extends PduJson<ListJson<Start>> {
}
