package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.form.FormView;
import com.octo.android.robospice.SpiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile and my friend condition: saved on the server, shown again. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeEditTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        assertNotNull(AppHost.loginNewUser());
    }

    /** Opens the screen and waits until it has reloaded the user from the server. */
    private static <T extends Activity> T open(Class<T> cls) {
        final User cached = AppSession.getCurrentUser();
        T activity = AppHost.launch(cls, new Intent()).get();
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return AppSession.getCurrentUser() != cached;
            }
        }, 20000);
        return activity;
    }

    private static FormView form(Activity activity, int id) {
        return (FormView) activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) form(activity, id).findViewById(R.id.form_value)).setText(text);
    }

    /** Taps the field and picks the item at index in the list that opens. */
    private static String pick(Activity activity, int id, int index) {
        form(activity, id).findViewById(R.id.form_value).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String item = dialog.getListView().getAdapter().getItem(index).toString();
        shadowOf(dialog).clickOnItem(index);
        return item;
    }

    private static void saveAndWait(final Activity activity) {
        activity.findViewById(R.id.header_right_text).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return activity.isFinishing();
            }
        }, 20000));
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() {
        MeEditActivity edit = open(MeEditActivity.class);
        type(edit, R.id.name, "小林");
        String edu = pick(edit, R.id.edu, 2);
        saveAndWait(edit);

        User saved = AppHost.serverUser();
        assertEquals("小林", saved.getUser_name());
        assertEquals(edu, saved.getEdu());
        MeEditActivity again = open(MeEditActivity.class);
        assertEquals("小林", form(again, R.id.name).getFormValue());
        assertEquals(edu, form(again, R.id.edu).getFormValue());
    }

    @Test
    public void friendConditionIsSavedAndShownAgain() {
        MeEditFriendConditionActivity edit = open(MeEditFriendConditionActivity.class);
        type(edit, R.id.friend_addr, "杭州");
        String income = pick(edit, R.id.friend_income, 1);
        saveAndWait(edit);

        final MeEditFriendConditionActivity again = open(MeEditFriendConditionActivity.class);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return "杭州".equals(form(again, R.id.friend_addr).getFormValue());
            }
        }, 20000));
        assertEquals(income, form(again, R.id.friend_income).getFormValue());
    }

    /** Only fields changed on this screen are sent: a value changed elsewhere meanwhile stays. */
    @Test
    public void onlyChangedFieldsAreSaved() {
        MeEditActivity edit = open(MeEditActivity.class);
        HashMap<String, String> elsewhere = new HashMap<String, String>();
        elsewhere.put("weight", "66");
        final boolean[] done = new boolean[1];
        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        WebApi.getInstance().updateUserInfo(spiceManager, new RequestCallback<OString>() {
            public void onSuccess(OString obj) {
                done[0] = true;
            }

            public void onError(int code, String msg) {
            }
        }, elsewhere);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return done[0];
            }
        }, 20000);

        type(edit, R.id.name, "阿杰");
        saveAndWait(edit);
        User saved = AppHost.serverUser();
        assertEquals("阿杰", saved.getUser_name());
        assertEquals("66", saved.getWeight());
    }

    @Test
    public void hometownTypedButNotSavedStaysOutOfTheSession() {
        MeEditActivity edit = open(MeEditActivity.class);
        String saved = AppSession.getCurrentUser().getAddr();
        type(edit, R.id.addr, "杭州");
        edit.finish();
        assertEquals(saved, AppSession.loadCurrentUser(true).getAddr());
    }

    @Test
    public void saveWithoutChangesSendsNothingAndStays() {
        MeEditActivity edit = open(MeEditActivity.class);
        edit.findViewById(R.id.header_right_text).performClick();
        AppHost.idle();
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.toast_not_edit_data_text), ShadowToast.getTextOfLatestToast());
    }
}
