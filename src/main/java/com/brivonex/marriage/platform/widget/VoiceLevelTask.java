/*
 * Replaces the recording dialog's level image with the mipmap named by the level; for example,
 * level 3 looks up dialog_recording_voice_level3.
 */
package com.brivonex.marriage.platform.widget;

import com.jayfeng.lesscode.core.ResourceLess;

class VoiceLevelTask implements Runnable {
    final RecordingDialog owner;
    final int level;

    VoiceLevelTask(RecordingDialog dialog, int level) {
        owner = dialog;
        this.level = level;
    }

    @Override
    public void run() {
        int resId = ResourceLess.$id(owner.getContext(),"dialog_recording_voice_level" + level,ResourceLess.TYPE.MIPMAP);
        owner.volumeLevelView.setImageResource(resId);
    }
}
