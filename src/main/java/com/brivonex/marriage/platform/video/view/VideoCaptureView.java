package com.brivonex.marriage.platform.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivonex.marriage.platform.R;

/**
 * 录制页面的主体：预览画面放在 video_capture_container 的最底层，其余控件由布局给出
 */
public class VideoCaptureView extends LinearLayout {

    private SurfaceView previewView;

    public VideoCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewView = new SurfaceView(getContext());
        ((ViewGroup) findViewById(R.id.video_capture_container)).addView(previewView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SurfaceHolder getPreviewSurfaceHolder() {
        return previewView.getHolder();
    }
}
