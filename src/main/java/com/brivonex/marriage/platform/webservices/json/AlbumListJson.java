// Reply of user.php?action=getUserImageList: {"code":200,"result":{"data":[{id,img_url,audit}]}}.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Album;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class AlbumListJson extends PduJson<ListJson<Album>> {
}
