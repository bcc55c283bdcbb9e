package com.brivonex.marriage.platform.video.configuration;

import android.hardware.Camera;

/**
 * 当前使用的摄像头朝向（Camera.CameraInfo 的 facing 值），切换摄像头后在重建的页面中保留
 */
public class CameraFacing {

    public static int current = Camera.CameraInfo.CAMERA_FACING_FRONT;
}
