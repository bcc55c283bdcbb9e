/*
 * Builds unique media file names and reads a media file's duration in milliseconds.
 */
package com.brivonex.marriage.platform.helper;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.jayfeng.lesscode.core.EncodeLess;
import com.brivonex.marriage.platform.common.AppSession;

import java.io.File;
import java.util.UUID;

public class MediaFileUtils {

	public static String buildMediaFileName(int type, long duration) {
		// Type 2 gives .mp4; type 1 and any other value give .mp3.
		String suffix = ".mp3";
		if (type == 1) {
			suffix = ".mp3";
		} else if (type == 2) {
			suffix = ".mp4";
		}
		// The name is the user id, a dash and the MD5 of a random UUID, with _duration_ added only
		// when duration is non-zero; for example, user 42, duration 3000 and type 2 give
		// 42-<hash>_3000_.mp4.
		return AppSession.getUserId() + "-"
				+ EncodeLess.$md5(UUID.randomUUID().toString())
				+ (duration == 0 ? "" : "_" + duration + "_") + suffix;
	}

	public static long getMediaDuration(String path) {
		File audio = new File(path);
		long duration = 0;

		if (audio.exists()) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(audio.getAbsolutePath());

				String time = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				if (!TextUtils.isEmpty(time) && !"0".equals(time)) {
					// Adds 500 ms to the reported value, so 2300 becomes 2800; a missing, empty or
					// "0" value, a missing file or any exception leaves the result at 0.
					duration = Long.parseLong(time) + 500;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return duration;
	}


}
