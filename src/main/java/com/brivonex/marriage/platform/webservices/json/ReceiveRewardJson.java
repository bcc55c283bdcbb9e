// Reply of receiveReward: {reward_type, reward_info}; 302 when the phone is to be bound first.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.ReceiveReward;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class ReceiveRewardJson extends PduJson<ReceiveReward> {
}
