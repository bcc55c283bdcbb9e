package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.upload.ImageUploadListener;

/**
 * Moves the upload chain forward. Every callback except onImageUploadSuccess calls the next index
 * until the last of selectedPaths.
 */
class ProfileActivity$38 implements ImageUploadListener {
	final ProfileActivity this$0;

	ProfileActivity$38(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onImageUploadSuccess(int index) {
		// Only logs; it neither reports to the callback nor advances the chain.
		LogLess.$e("onImageUploadSuccess:" + index);
	}

	@Override
	public void onImageUploadFailure(int index, String uploadResult,
			String message) {
		LogLess.$e("onImageUploadFailure:" + index + ", message:"
				+ message);
		// If uploadBatchResultCallBack is null, reporting is skipped but the chain still advances.
		if (this.this$0.uploadBatchResultCallBack != null)
			this.this$0.uploadBatchResultCallBack.onOneFailure(index);
		// Each step passes its uploadResult to the next; with 3 paths, index 2 ends the chain.
		if (index < this.this$0.selectedPaths.size() - 1)
			this.this$0.uploadBatchImageToAlbum(index + 1, uploadResult);
	}

	@Override
	public void onImageUpdateSuccess(int index, String uploadResult) {
		LogLess.$e("onImageUpdateSuccess:" + index);
		if (this.this$0.uploadBatchResultCallBack != null)
			this.this$0.uploadBatchResultCallBack.onOneSuccess(index);
		if (index < this.this$0.selectedPaths.size() - 1)
			this.this$0.uploadBatchImageToAlbum(index + 1, uploadResult);
	}

	@Override
	public void onImageUpdateFaulure(int index, String uploadResult) {
		LogLess.$e("onImageUpdateFaulure:" + index);
		if (this.this$0.uploadBatchResultCallBack != null)
			this.this$0.uploadBatchResultCallBack.onOneFailure(index);
		if (index < this.this$0.selectedPaths.size() - 1)
			this.this$0.uploadBatchImageToAlbum(index + 1, uploadResult);
	}
}
