// Reply of getRandQa: the question's answers (answer0 ... answer9).
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.RandomQa;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class RandomQaJson extends PduJson<RandomQa> {
}
