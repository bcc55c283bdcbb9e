// Reply of config.php?action=getRecommendCon&recommendid=N: a list of ad slides.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.RecommendCon;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class RecommendConJson extends PduJson<ListJson<RecommendCon>> {
}
