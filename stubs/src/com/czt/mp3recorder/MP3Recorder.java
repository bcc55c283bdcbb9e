package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the MP3 recorder library (the microphone and its encoder are the device; the
 * library is not served by any registry): records 16 kHz mono 16-bit PCM through AudioRecord and
 * writes the samples, little-endian and unencoded, to the given file. Reads are paced by the
 * sample clock, so a source that answers at once still gives one second of data a second.
 */
public class MP3Recorder {

    public static final int SAMPLE_RATE = 16000;

    private final File file;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private volatile int amplitude;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Starts recording on a thread of its own; throws when the microphone or the file fails. */
    public void start() throws IOException {
        if (recording) {
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new IOException("microphone not available");
        }
        final OutputStream out = new FileOutputStream(file);
        final short[] samples = new short[bufferSize / 2];
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                long total = 0;
                byte[] bytes = new byte[samples.length * 2];
                try {
                    while (recording) {
                        int n = audioRecord.read(samples, 0, samples.length);
                        if (n <= 0) {
                            break;
                        }
                        int peak = 0;
                        for (int i = 0; i < n; i++) {
                            peak = Math.max(peak, Math.abs((int) samples[i]));
                            bytes[2 * i] = (byte) samples[i];
                            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                        }
                        amplitude = Math.min(peak, 32767);
                        out.write(bytes, 0, 2 * n);
                        total += n;
                        long ahead = total * 1000 / SAMPLE_RATE - (System.currentTimeMillis() - begin);
                        if (ahead > 0) {
                            Thread.sleep(ahead);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Peak of the latest buffer, 0 to 32767. */
    public int getAmplitude() {
        return amplitude;
    }

    /** Stops recording and waits until the file is complete. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        amplitude = 0;
    }

    public void release() {
        stop();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
