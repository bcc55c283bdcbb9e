/*
 * Lets the user write a report of up to COUNT_MAX (100) characters about the user given by the
 * "user_id" extra and submit it. A text watcher cuts input past the limit, updates the "n/100"
 * counter and enables the submit button only while there is text. On submit, text that is blank
 * after trimming is rejected with a toast. Otherwise report() sends it with the current and
 * reported user ids through the request manager started in onStart, and a 200 response closes the
 * screen.
 */
package com.brivonex.marriage.platform.activity;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * 举报行为
 * @(#)ProfileReportActivity
 *
 */
public class ProfileReportActivity extends ExtendBaseActivity {
    /**
     * Maximum report length in characters; it is used both to cut input and as the counter's
     * denominator.
     */
    private static final int COUNT_MAX = 100;

    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    EditText editText;
    Button submitView;
    private TextView countView;
    private String reportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_report);

        // Id of the user being reported; null if the extra is missing, and passed as it is into
        // the report URL.
        reportId = getIntent().getStringExtra("user_id");

        initHeaderView(getTitle().toString(), true);
        editText = $(this, R.id.content);
        countView = $(this, R.id.count);
        submitView = $(this, R.id.submit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Longer input, such as 120 pasted characters, is cut to the first 100. setText
                // notifies this watcher again, and that second pass finds 100 characters and cuts
                // nothing.
                if(editText.length() > COUNT_MAX) {
                    String str = editText.getText().toString().substring(0, COUNT_MAX);
                    editText.setText(str);
                }

                int cnt = editText.length();

                updateCount(cnt);
                // The button follows the raw length, so whitespace-only text such as "   " enables
                // it; the click handler catches that case.
                if (cnt == 0) {
                    submitView.setEnabled(false);
                } else {
                    submitView.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event("report_submit");
                // Trimmed check: blank text shows a toast built from string resources instead of
                // sending anything.
                if(TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastLess.$(ProfileReportActivity.this,
                            getStringByIds(R.string.action_report, R.string.message_is_empty));
                }else {
                    report();
                }
            }
        });

        // Shows "0/100" before any typing, because the watcher only fires on a change.
        updateCount(0);

    }

    /**
     * Builds the report URL from the logged-in user id, reportId and the untrimmed text, then runs
     * it asynchronously; results arrive in the listener below.
     */
    final void report() {
        String currentUserId = AppSession.getUserId();
        JsonRequest<StringJson> request = new JsonRequest<StringJson>(StringJson.class);
        request.setUrl(ApiUrls.getUserReportUrl(currentUserId, reportId,
                editText.getText().toString()));
        spiceManager.execute(request, new RequestListener<StringJson>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                    // On failure, a toast built from several string resources is shown and the
                    // stack trace is printed; the text stays for another try.
                    ToastLess.$(getApplicationContext(),
                            getStringByIds(R.string.submit, R.string.action_report,
                                    R.string.message, R.string.faiture));
                spiceException.printStackTrace();
            }

            @Override
            public void onRequestSuccess(StringJson result) {
                // Only code 200 leads to the toast, the cleared input and finish(). Any other code
                // is ignored and the screen stays as it is.
                if(result.getCode() == 200) {
                    ToastLess.$(ProfileReportActivity.this,
                            getStringByIds(R.string.already_submit, R.string.action_report,
                                    R.string.message));
                    editText.setText("");
                    finish();
                }
            }
        });

    }

    final void updateCount(int cnt) {
        // Example: cnt 37 gives "37/100".
        countView.setText(cnt + "/" + COUNT_MAX);
    }

    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops the manager only if it is running; it was started before super.onStart in onStart.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
