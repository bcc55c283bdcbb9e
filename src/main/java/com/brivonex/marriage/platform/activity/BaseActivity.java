/*
 * Common parent for activities. It reports each resume and pause to the Umeng and Baidu analytics
 * agents and offers helpers for analytics events, the header bar, a lazily created loading dialog,
 * a pull-to-refresh header and toasts.
 */
package com.brivonex.marriage.platform.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.EventTracker;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.brivonex.marriage.platform.widget.LoadingDialog;
import com.brivonex.marriage.platform.widget.RefreshHeaderView;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    protected HeaderView headerView;
    protected RefreshHeaderView listViewPullHeader;
    protected LoadingDialog loadingDialog;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void event(String event) {
		EventTracker.trackEvent(this, event);
	}

	protected void event(String event, String key, String value) {
		EventTracker.trackEventWithParam(this, event, key, value);
	}
	
	protected void initHeaderView(int titleId, boolean isShowLeft) {
		initHeaderView(getString(titleId), isShowLeft);
	}	
	
	/**
	 * Looks up R.id.header in the current content view, so it must be called after setContentView.
	 */
	protected void initHeaderView(String title, boolean isShowLeft) {
		headerView = ViewLess.$(this, R.id.header);
		headerView.setTitle(title);
		headerView.setLeftVisible(isShowLeft);
	}
	
	protected void initHeaderView(String title) {
	    headerView = ViewLess.$(this, R.id.header);
	    headerView.setTitle(title);
	}
	
	/**
	 * Creates the dialog only once; later calls keep the same instance. The show and cancel
	 * helpers do nothing until this has run.
	 */
	protected void initLoadingDialog() {
	    if (loadingDialog == null) {
	        loadingDialog = new LoadingDialog(this);
	        loadingDialog.setCanceledOnTouchOutside(false);
	    }
	 }
	
	protected void showLoadingDialog() {
        if(loadingDialog != null && !loadingDialog.isShowing()){
	        loadingDialog.show();
        }
    }
	
	protected void showLoadingDialog(String message){
	    if(loadingDialog != null){
	        loadingDialog.setMessage(message);
        }
	    // The message is updated even when showing is skipped, and showing is also skipped while
	    // the activity is finishing.
	    if(loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()){
            loadingDialog.show();
        }
	}

	 protected void cancelLoadingDialog() {
	    if(loadingDialog != null && loadingDialog.isShowing()){
	        loadingDialog.dismiss();
	    }
	 }

	protected void initListViewPullHeader() {
	    if(listViewPullHeader == null){
            listViewPullHeader = new RefreshHeaderView(this);
        }
	}

	protected void toast(String tip){
	    ToastLess.$(this, tip);
	}

	protected void toastCenter(String tip){
	    Toast toast = Toast.makeText(this, tip,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}
	
	/**
	 * Joins the strings in argument order with no separator; passing no ids gives an empty string.
	 */
	protected String getStringByIds(int... values) {
	    StringBuffer buffer = new StringBuffer(); 
	    for (int id : values) {
	        buffer.append(getString(id));
        }
	    return buffer.toString();
	}

	/**
	 * Code 1 shows the given tips, code 2 shows the generic load-failure text, and any other code
	 * shows nothing.
	 */
	protected void errorToast(int errorCode, String tips) {
		if(errorCode == 1){
	        toast(tips);
		}else if(errorCode == 2){
			toast(getString(R.string.load_data_faiture));
		}
	}
	
	/**
	 * Uses the same codes, but the caller supplies both messages: failureTips for 1 and tips for
	 * 2.
	 */
	protected void errorToast(int errorCode, String failureTips,String tips) {
        if(errorCode == 1){
            toast(failureTips);
        }else if(errorCode == 2){
            toast(tips);
        }
    }

}
