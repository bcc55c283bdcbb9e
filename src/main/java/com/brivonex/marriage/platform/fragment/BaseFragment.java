/*
 * Supplies shared helpers for fragments: analytics events sent through EventTracker with the host
 * activity, a lazily built non-cancelable loading dialog, a pull-to-refresh header that subclasses
 * create once and reuse, toasts, and joining of string resources. The dialog and header fields
 * must be initialised before use, because the show and cancel methods silently do nothing while
 * the dialog is null. On destruction the fragment is handed to the application's reference
 * watcher.
 */
package com.brivonex.marriage.platform.fragment;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.BaseApplication;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.EventTracker;
import com.brivonex.marriage.platform.widget.LoadingDialog;
import com.brivonex.marriage.platform.widget.RefreshHeaderView;

public class BaseFragment extends Fragment {

    protected LoadingDialog loadingDialog;
    protected RefreshHeaderView listViewPullHeader;

    protected void event(String eventLabel) {
        EventTracker.trackEvent(getActivity(), eventLabel);
    }

    protected void event(String eventId, String param, String value) {
        EventTracker.trackEventWithParam(getActivity(), eventId, param, value);
    }

    /**
     * Builds the dialog only on the first call and keeps that instance afterwards. Back presses
     * and outside touches cannot dismiss it, so code has to call cancelLoadingDialog to close it.
     */
    protected void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    protected void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The message is updated even when the dialog is already showing; only the show() call is
     * skipped in that case.
     */
    protected void showLoadingDialog(String message) {
    	if (loadingDialog != null) {
			loadingDialog.setMessage(message);
		}
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    protected void initListViewPullHeader() {
		if (listViewPullHeader == null) {
			listViewPullHeader = new RefreshHeaderView(getActivity());
		}
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Runs after super.onDestroy, so the watcher is given the fragment once its own teardown
    	// has finished.
    	BaseApplication.getRefWatcher(getActivity()).watch(this);
    }

    protected void toast(final String text) {
        ToastLess.$(getActivity(), text);
    }

    protected void toastCenter(String message) {
    	Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.show();
    }

    /**
     * Concatenates the resource strings in argument order with no separator, e.g.
     * (R.string.cancel, R.string.profile_tab_favorite_text) gives the two texts back to back;
     * passing no ids yields an empty string.
     */
    protected String getStringByIds(int... ids) {
    	StringBuffer sb = new StringBuffer();
    	for (int id : ids) {
    		sb.append(getString(id));
    	}
       return sb.toString();
    }    

    /**
     * Type 1 shows the message passed in, type 2 shows a generic load-failure text, and any other
     * type shows nothing.
     */
    protected void errorToast(int type, String errorMsg) {
        if (type == 1) {
            toast(errorMsg);
        } else if (type == 2) {
            toast(getStringByIds(R.string.load_data_faiture));
        }
    }
}
