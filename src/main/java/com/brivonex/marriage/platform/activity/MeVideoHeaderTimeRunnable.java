/*
 * One tick of the recording timer. It shows whole seconds since timeStart as the title, grows the
 * progress bar so it fills the screen width at 10 seconds, and schedules the next tick.
 */
package com.brivonex.marriage.platform.activity;

import android.widget.LinearLayout;

import com.jayfeng.lesscode.core.DisplayLess;

class MeVideoHeaderTimeRunnable implements Runnable{
	final MeVideoCaptureActivity activity;
	MeVideoHeaderTimeRunnable(MeVideoCaptureActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		long time = System.currentTimeMillis() - activity.timeStart;
		long second = time / 1000;
		// Pads to two digits: 7400ms gives "00:07" and 12000ms gives "00:12".
		if(second < 10){
			activity.headerView.setTitle("00:0" + second);
		}else{
			activity.headerView.setTitle("00:" + second);
		}

		// Scales elapsed time against 10 seconds. For example, 5000ms on a 1080px screen gives
		// 540px. The multiplication is done in long before the int cast.
		int width = (int) (time * DisplayLess.$width(activity) / (10 * 1000));
		activity.progressView.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.MATCH_PARENT));
		activity.updateHeaderTime();
	}
}
