// Reply of user.php?action=getUserAuthList: the user's certification states and credit level.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Certification;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class CertificationJson extends PduJson<Certification> {
}
