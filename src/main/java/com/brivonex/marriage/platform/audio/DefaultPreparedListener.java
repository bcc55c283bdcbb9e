package com.brivonex.marriage.platform.audio;

import android.media.MediaPlayer;

import com.jayfeng.lesscode.core.LogLess;

/**
 * 默认的准备完成回调：play() 在 prepare 之后自己 start，这里只记录时长
 */
class DefaultPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogLess.$d("audio prepared, duration:" + mp.getDuration());
    }
}
