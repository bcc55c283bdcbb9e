package com.brivonex.marriage.platform.video.configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 录制参数：尺寸、质量、最长时长（秒）和最大文件（MB），可由 Intent 传入录制页面
 */
public class VideoCaptureConfiguration implements Parcelable {

    public final VideoResolution resolution;
    public final VideoQuality quality;
    public final int maxDurationSecs;
    public final int maxFileSizeMb;

    public VideoCaptureConfiguration(VideoResolution resolution, VideoQuality quality, int maxDurationSecs, int maxFileSizeMb) {
        this.resolution = resolution;
        this.quality = quality;
        this.maxDurationSecs = maxDurationSecs;
        this.maxFileSizeMb = maxFileSizeMb;
    }

    /** Bits per second for the video track. */
    public int getVideoBitrate() {
        return resolution.width * resolution.height * quality.bitsPerPixel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resolution.name());
        dest.writeString(quality.name());
        dest.writeInt(maxDurationSecs);
        dest.writeInt(maxFileSizeMb);
    }

    public static final Creator<VideoCaptureConfiguration> CREATOR = new Creator<VideoCaptureConfiguration>() {
        @Override
        public VideoCaptureConfiguration createFromParcel(Parcel in) {
            return new VideoCaptureConfiguration(VideoResolution.valueOf(in.readString()),
                    VideoQuality.valueOf(in.readString()), in.readInt(), in.readInt());
        }

        @Override
        public VideoCaptureConfiguration[] newArray(int size) {
            return new VideoCaptureConfiguration[size];
        }
    };
}
