// Reply of config.php?action=getReconmendConfig (and the asset global_dict.json): the global Dict.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class DictJson extends PduJson<Dict> {
}
