/*
 * Shows one user's album as a grid of thumbnails, loaded through a RoboSpice manager that runs
 * only between onStart and onStop. When the intent's album_from is "me", an upload button opens
 * the multi-image picker and the chosen paths are stored in selectedPaths. The activity then
 * fetches an upload token and uploads the images one at a time: each MediaUploader callback starts
 * the next index, until the last path is done. Per-image outcomes go through
 * uploadBatchResultCallBack, which updates the progress dialog and refreshes the list. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy, and a DeleteImageEvent
 * reloads the whole grid.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.event.DeleteImageEvent;
import com.brivonex.marriage.platform.model.Album;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.BatchUploadCallback;
import com.brivonex.marriage.platform.upload.ImageUploadListener;
import com.brivonex.marriage.platform.upload.MediaUploader;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.AlbumListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OtherAlbumActivity extends ExtendBaseActivity {
	GridView gridView;
	EmptyView emptyView;

	List<Album> listData;
	BaseAdapter adapter;
	/**
	 * Requests only run while this manager is started; onStart starts it and onStop stops it, so
	 * every execute below depends on the activity being visible.
	 */
	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);
	String userId;
	private String title;
	String from;

	/**
	 * Compared with album.getAudit() in the grid item binder. Any other value leaves the badge's
	 * visibility as the recycled item view already had it.
	 */
	private static final String AUDIT_ING = "0";
	private static final String AUDIT_PASS = "1";
	private static final int ALBUM_REQUEST_CODE = 8333;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_other_album);

		// If this is missing, initListData shows a toast and closes the dialog instead of sending
		// a request.
		userId = getIntent().getStringExtra("user_id");
		title = getIntent().getStringExtra("title");

		if (title != null) {
			initHeaderView(title, true);
		} else {
			initHeaderView(R.string.title_activity_profile_album, true);
		}

		// 相册来源，决定是否显示上传按钮
		from = getIntent().getStringExtra("album_from");

		EventBus.getDefault().register(this);

		// Only the user's own album gets the upload action; other values of album_from, or none,
		// show a read-only grid.
		if ("me".equals(from)){
			headerView.setActionButton("上传", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(OtherAlbumActivity.this,
							MultiImageSelectorActivity.class);
					startActivityForResult(intent, ALBUM_REQUEST_CODE);
				}
			});
		}

		gridView = ViewLess.$(this, R.id.gridview);
		emptyView = (EmptyView) ViewLess.$(this, R.id.empty);
		emptyView.setEmptyText(R.string.empty_album_list);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OtherAlbumActivity.this,
						MeAlbumGalleryActivity.class);
				intent.putExtra(MeAlbumGalleryActivity.KEY_POSITION, position);

				// The two lists are filled in listData order, so the clicked grid position indexes
				// the matching URL and id in the gallery.
				ArrayList<String> urls = new ArrayList<String>(), ids = new ArrayList<String>();
				for (Album album : listData) {
					urls.add(album.getImg_url());
					ids.add(album.getId());
				}
				intent.putStringArrayListExtra(MeAlbumGalleryActivity.KEY_PICTURES_LIST, urls);
				intent.putStringArrayListExtra("album_list_ids", ids);
				intent.putExtra("user_id", userId);
				intent.putExtra("fromMeblum", true);
				intent.putExtras(new Bundle());

				startActivity(intent);
			}
		});

		initLoadingDialog();
		// The dialog cannot be dismissed by the user. Each branch of initListData cancels it,
		// whether the user id is missing, the request fails or it succeeds.
		loadingDialog.setCancelable(false);
		showLoadingDialog(getStringByIds(R.string.dialog_loading_text) + "...");
		initListData();
	}

	private void initListData() {
		if (TextUtils.isEmpty(userId)) {
			ToastLess.$(this, "Not found the user.");
			cancelLoadingDialog();
		} else {
			JsonRequest<AlbumListJson> request = new JsonRequest<AlbumListJson>(
					AlbumListJson.class);
			request.setUrl(ApiUrls.getUserImageListUrl(userId));
			spiceManager.execute(request, new RequestListener<AlbumListJson>() {
				@Override
				public void onRequestFailure(SpiceException e) {
					toast(getStringByIds(R.string.toast_imag_load_failure_text));
					e.printStackTrace();
					cancelLoadingDialog();

					// After a failure, attaching the empty view makes the grid show the
					// empty-album text instead of a blank screen.
					gridView.setEmptyView(emptyView);
				}

				@Override
				public void onRequestSuccess(AlbumListJson resultJson) {
					// This replaces listData with the server's list, and the adapter is built over
					// that same instance, so updateListData later changes it in place.
					listData = resultJson.getResult().getData();
					adapter = AdapterLess.$base(OtherAlbumActivity.this,
							listData, R.layout.activity_profile_album_grid_item,
							new AdapterLess.CallBack<Album>() {
								@Override
								public View getView(int position,
										View convertView, AdapterLess.ViewHolder holder,
										Album album) {
									ImageView img = (ImageView) holder.$view(
											convertView, R.id.img);
									TextView audit = (TextView) holder.$view(
											convertView, R.id.audit);

									// Thumbnails are requested at one third of the screen width,
									// for example 360 px on a 1080 px wide display.
									String url = ApiUrls.getThumbnailUrl(
											ApiUrls.imageBaseUrl
													+ album.getImg_url(),
											DisplayLess
													.$width((OtherAlbumActivity.this)) / 3);

									ImageLoader.getInstance().displayImage(url,
											img);

									if (AUDIT_ING.equals(album.getAudit())) {
										audit.setVisibility(View.VISIBLE);
									} else if (AUDIT_PASS.equals(album
											.getAudit())) {
										audit.setVisibility(View.GONE);
									}
									return convertView;
								}
							});
					gridView.setAdapter(adapter);

					if (listData.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					}
					gridView.setEmptyView(emptyView);
					cancelLoadingDialog();
				}
			});
		}
	}

	/**
	 * Reloads the list without rebuilding the adapter. If the adapter was never built, for example
	 * because the first load failed, it falls back to the full initListData path.
	 */
	final void updateListData() {
		JsonRequest<AlbumListJson> request = new JsonRequest<AlbumListJson>(AlbumListJson.class);
		request.setUrl(ApiUrls.getUserImageListUrl(userId));
		spiceManager.execute(request, new RequestListener<AlbumListJson>() {
			@Override
			public void onRequestFailure(SpiceException e) {
				toast(getStringByIds(R.string.updata, R.string.data,R.string.faiture));
				e.printStackTrace();
			}

			@Override
			public void onRequestSuccess(AlbumListJson resultJson) {
				if (adapter == null) {
					initListData();
					return;
				}
				if (listData == null) {
					listData = new ArrayList<>();
				}

				// Clearing and refilling the same list object keeps the adapter's reference valid,
				// so notifyDataSetChanged is enough to redraw.
				listData.clear();
				listData.addAll(resultJson.getResult().getData());
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a confirmed pick is handled, and the picker returns its paths under
		// "select_result". An empty selection starts no upload and shows no dialog.
		if (resultCode == RESULT_OK) {
			selectedPaths = data
					.getStringArrayListExtra("select_result");

			if (selectedPaths.size() > 0) {
				requestTokenAndUpload();

				showLoadingDialog(getStringByIds(R.string.dialog_upload_imag_ing_text));
			}
		}
	}

	private void requestTokenAndUpload() {
		JsonRequest<StringJson> request = new JsonRequest<StringJson>(StringJson.class);
		request.setUrl(ApiUrls
				.getQiniuUploadTokenUrl("muai-image"));
		spiceManager.execute(request, new RequestListener<StringJson>() {
			@Override
			public void onRequestFailure(SpiceException e) {
				e.printStackTrace();
				ToastLess
						.$(OtherAlbumActivity.this, getStringByIds(R.string.toast_upload_failure_try_later_text));
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onRequestSuccess(StringJson resultJson) {
				// Code 200 carries the token in result.success. The batch starts at index 0, and
				// the same token is passed along to every later index.
				if (resultJson.getCode() == 200) {
					uploadBatchImageToAlbum(0, resultJson.getResult()
							.getSuccess());
				} else {
					ToastLess
							.$(OtherAlbumActivity.this, getStringByIds(R.string.toast_upload_failure_try_later_text));
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Uploads the single path at index. The listener below calls this again with index + 1, which
	 * chains the batch one image at a time.
	 */
	public void uploadBatchImageToAlbum(int index, String token) {
		MediaUploader.uploadImageList(spiceManager, token, selectedPaths,
				index, uploadBatchCallBack);
	}

	ArrayList<String> selectedPaths;
	/**
	 * Reports each finished image. For example, index 1 of 3 paths sets the message to "2/3" and
	 * refreshes the grid. The dialog closes when the last index (size - 1) reports.
	 */
	BatchUploadCallback uploadBatchResultCallBack = new BatchUploadCallback() {
		@Override
		public void onOneSuccess(int index) {
			loadingDialog.setMessage(String.format(getString(R.string.dialog_already_upload_text),
					(index + 1) + "/" + selectedPaths.size()));
			updateListData();
			if (index == selectedPaths.size() - 1) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}

		@Override
		public void onOneFailure(int index) {
			ToastLess
					.$(OtherAlbumActivity.this, String.format(getString(R.string.dialog_upload_image_failure_text), (index + 1)));
			if (index == selectedPaths.size() - 1) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				updateListData();
			}
		}

	};

	/**
	 * Receives MediaUploader events and drives the chain. Each terminal outcome forwards to
	 * uploadBatchResultCallBack and starts the next index while listIndex < size - 1; with 3
	 * paths, indexes 0 and 1 each start the next and index 2 ends the batch.
	 */
	private ImageUploadListener uploadBatchCallBack = new ImageUploadListener() {
		@Override
		public void onImageUploadSuccess(int index) {
			// Only logged. The chain advances from the update and failure callbacks, so this event
			// neither reports progress nor starts the next image.
			LogLess.$e("onImageUploadSuccess:" + index);
		}

		@Override
		public void onImageUploadFailure(int listIndex, String token,
				String message) {
			LogLess.$e("onImageUploadFailure:" + listIndex + ", message:"
					+ message);

			if (uploadBatchResultCallBack != null) {
				uploadBatchResultCallBack.onOneFailure(listIndex);
			}
			if (listIndex < selectedPaths.size() - 1) {
				uploadBatchImageToAlbum(listIndex + 1, token);
			}
		}

		@Override
		public void onImageUpdateSuccess(int listIndex, String token) {
			LogLess.$e("onImageUpdateSuccess:" + listIndex);

			if (uploadBatchResultCallBack != null) {
				uploadBatchResultCallBack.onOneSuccess(listIndex);
			}

			if (listIndex < selectedPaths.size() - 1) {
				uploadBatchImageToAlbum(listIndex + 1, token);
			}
		}

		@Override
		public void onImageUpdateFaulure(int listIndex, String token) {
			LogLess.$e("onImageUpdateFaulure:" + listIndex);

			if (uploadBatchResultCallBack != null) {
				uploadBatchResultCallBack.onOneFailure(listIndex);
			}

			if (listIndex < selectedPaths.size() - 1) {
				uploadBatchImageToAlbum(listIndex + 1, token);
			}
		}
	};

	@Override
	protected void onStop() {
		// Stopping is guarded so that a manager that was never started is left alone.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * A deleted image triggers a full reload, which rebuilds the adapter over a freshly fetched
	 * list.
	 */
	public void onEvent(DeleteImageEvent event) {
		initListData();
	}
}
