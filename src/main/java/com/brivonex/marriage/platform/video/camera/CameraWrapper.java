package com.brivonex.marriage.platform.video.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 包装 android.hardware.Camera：按朝向打开、预览、交给 MediaRecorder 录制、释放
 */
public class CameraWrapper {

    private Camera camera;
    private int facing;

    /** Opens the first camera with the given facing, or camera 0 when none has it. */
    public void openCamera(int facing) {
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        this.facing = facing;
        camera = Camera.open(id);
    }

    public Camera getCamera() {
        return camera;
    }

    /** Portrait: the sensor's picture turns 90 degrees, mirrored the other way for the front camera. */
    public int getOrientationHint() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }

    public void startPreview(SurfaceHolder holder) throws IOException {
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    /** Hands the camera to a MediaRecorder. */
    public void unlockForRecording() {
        camera.unlock();
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
