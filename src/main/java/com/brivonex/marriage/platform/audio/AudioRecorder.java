/*
 * Records microphone audio into a new MP3 file through one shared instance. start makes a randomly
 * named file in the record directory and begins recording. stop ends the recording but keeps the
 * recorder and the file, so getOutputFile can still hand the file on. release also frees the
 * recorder.
 */
package com.brivonex.marriage.platform.audio;

import android.os.Environment;

import com.czt.mp3recorder.MP3Recorder;
import com.jayfeng.lesscode.core.EncodeLess;
import com.brivonex.marriage.platform.common.AppSession;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {

    private static AudioRecorder instance;
    private MP3Recorder recorder;
    private File outputFile;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }

        return instance;
    }

    public void start() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(),
                    AppSession.recordDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is the MD5 of a random UUID plus ".mp3", so each start writes to a new
            // file.
            outputFile = new File(dir, EncodeLess
                    .$md5(UUID.randomUUID().toString()) + ".mp3");
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }

            recorder = new MP3Recorder(outputFile);
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            recorder = null;
            // After a failed start, getOutputFile returns null and isRecording returns false.
            if (outputFile != null) {
                outputFile.delete();
                outputFile = null;
            }
        }
    }

    public boolean isRecording() {
        return recorder != null ? recorder.isRecording() : false;
    }

    /**
     * Volume level from 1 to maxLevel - 1, scaled from the recorder's latest peak; 1 when idle.
     */
    public int getVoiceLevel(int maxLevel) {
        if (isRecording()) {
            // The peak is scaled against 32768, the 16-bit sample range. With maxLevel 7 and
            // amplitude 16384 this gives 7 * 16384 / 32768 = 3, and a near-full peak of 32767
            // gives 6.
            return Math.max(1, maxLevel * recorder.getAmplitude() / 32768);
        }
        return 1;
    }

    public void stop() {
        if (recorder != null && recorder.isRecording()) {
            recorder.stop();
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    public File getOutputFile() {
        return outputFile;
    }
}
