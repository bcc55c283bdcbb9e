// One entry of TagDict's boy/girl tag lists. No code reads its content.
package com.brivonex.marriage.platform.model;

public class Tag {
}
