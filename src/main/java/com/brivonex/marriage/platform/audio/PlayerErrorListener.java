package com.brivonex.marriage.platform.audio;

import android.media.MediaPlayer;

import com.jayfeng.lesscode.core.LogLess;

/**
 * 播放出错时记录错误；返回 false 让完成回调照常收尾，下次 play 会先 reset 这个播放器
 */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogLess.$e("audio play error:" + what + "," + extra);
        return false;
    }
}
