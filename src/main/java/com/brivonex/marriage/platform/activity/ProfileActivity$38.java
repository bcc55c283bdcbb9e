/*
 * Per-image upload listener that drives the batch. Each outcome is logged and forwarded to
 * uploadBatchResultCallBack as one success or failure. Unless the index is the last one in
 * selectedPaths, the next image is then started with the token just received, so a failure does
 * not stop the batch.
 */
package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.upload.ImageUploadListener;

class ProfileActivity$38 implements ImageUploadListener {
	final ProfileActivity activity;

	ProfileActivity$38(ProfileActivity activity) {
		this.activity = activity;
	}

	/**
	 * An upload success only logs; the success report and the next step come from
	 * onImageUpdateSuccess.
	 */
	@Override
	public void onImageUploadSuccess(int index) {
		LogLess.$e("onImageUploadSuccess:" + index);
	}

	@Override
	public void onImageUploadFailure(int index, String token,
			String message) {
		LogLess.$e("onImageUploadFailure:" + index + ", message:"
				+ message);
		// The result callback is optional; when it is null, the chain still advances.
		if (this.activity.uploadBatchResultCallBack != null)
			this.activity.uploadBatchResultCallBack.onOneFailure(index);
		// Each step passes its token to the next; with 3 paths, index 2 ends the chain.
		if (index < this.activity.selectedPaths.size() - 1)
			this.activity.uploadBatchImageToAlbum(index + 1, token);
	}

	@Override
	public void onImageUpdateSuccess(int index, String token) {
		LogLess.$e("onImageUpdateSuccess:" + index);
		if (this.activity.uploadBatchResultCallBack != null)
			this.activity.uploadBatchResultCallBack.onOneSuccess(index);
		if (index < this.activity.selectedPaths.size() - 1)
			this.activity.uploadBatchImageToAlbum(index + 1, token);
	}

	@Override
	public void onImageUpdateFaulure(int index, String token) {
		LogLess.$e("onImageUpdateFaulure:" + index);
		if (this.activity.uploadBatchResultCallBack != null)
			this.activity.uploadBatchResultCallBack.onOneFailure(index);
		if (index < this.activity.selectedPaths.size() - 1)
			this.activity.uploadBatchImageToAlbum(index + 1, token);
	}
}
