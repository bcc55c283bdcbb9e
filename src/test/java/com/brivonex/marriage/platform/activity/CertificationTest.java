package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.model.Certification;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.CertificationJson;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The certification hub and its ID card, head photo and phone screens. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest {

    private CertificationActivity hub;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        assertNotNull(AppHost.loginNewUser());
        hub = AppHost.launch(CertificationActivity.class, new Intent()).get();
        waitForButton(R.id.phone_certification, R.string.certification);
    }

    private void waitForButton(final int id, final int text) {
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return hub.getString(text).equals(((Button) hub.findViewById(id)).getText().toString());
            }
        }, 20000));
    }

    /** Taps the hub's button and opens the screen it starts. */
    private <T extends Activity> T openFromHub(int button, Class<T> cls) {
        hub.findViewById(button).performClick();
        Intent next = AppHost.nextStarted(5000);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppHost.launch(cls, next).get();
    }

    private static void waitFinished(final Activity activity) {
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return activity.isFinishing();
            }
        }, 20000));
    }

    private static void type(Activity activity, int form, String text) {
        ((EditText) activity.findViewById(form).findViewById(R.id.form_value)).setText(text);
    }

    @Test
    public void idCardIsSubmittedForReview() {
        CertificationIDActivity id = openFromHub(R.id.identity_card_certification, CertificationIDActivity.class);
        type(id, R.id.name_edit, "张三");
        type(id, R.id.id_edit, "11010519491231002X");
        id.findViewById(R.id.submit_butn).performClick();
        waitFinished(id);
        assertEquals(2f, serverStates().getIdcard_pass(), 0f);
    }

    @Test
    public void invalidOrMissingIdIsRefused() {
        CertificationIDActivity id = openFromHub(R.id.identity_card_certification, CertificationIDActivity.class);
        type(id, R.id.id_edit, "11010519491231002X");
        id.findViewById(R.id.submit_butn).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(id, R.id.name_edit, "张三");
        type(id, R.id.id_edit, "110105194912310021");
        id.findViewById(R.id.submit_butn).performClick();
        AppHost.idle();
        assertEquals("身份证不合符法", ShadowToast.getTextOfLatestToast());
        assertFalse(id.isFinishing());
    }

    @Test
    public void headPhotoIsUploadedAndShowsInReview() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff66aa33);
        FileOutputStream out = new FileOutputStream(new File(dir, "face.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        CertificationHeaderPhotoActivity photo = openFromHub(R.id.avatar_certification, CertificationHeaderPhotoActivity.class);
        photo.findViewById(R.id.submit_butn).performClick();
        Intent pick = AppHost.nextStarted(5000);
        MultiImageSelectorActivity picker = AppHost.launch(MultiImageSelectorActivity.class, pick).get();
        ListView list = (ListView) find(picker.getWindow().getDecorView(), ListView.class, null);
        list.performItemClick(null, 0, 0);
        find(picker.getWindow().getDecorView(), Button.class, "完成").performClick();
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFinished(photo);
        waitForButton(R.id.avatar_certification, R.string.certificationing);
    }

    /** The first view of the class (with the text, when given) under view. */
    private static View find(View view, Class<?> cls, String text) {
        if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The certification states as the server reports them to the app. */
    private static Certification serverStates() {
        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        JsonRequest<CertificationJson> request = new JsonRequest<>(CertificationJson.class);
        request.setUrl(ApiUrls.getUserAuthListUrl());
        final Certification[] states = new Certification[1];
        spiceManager.execute(request, new RequestListener<CertificationJson>() {
            public void onRequestFailure(SpiceException e) {
            }

            public void onRequestSuccess(CertificationJson json) {
                states[0] = json.getResult();
            }
        });
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return states[0] != null;
            }
        }, 20000);
        spiceManager.shouldStop();
        return states[0];
    }

    @Test
    public void phoneIsBoundWithTheSentCode() {
        CertificationPhoneActivity phone = openFromHub(R.id.phone_certification, CertificationPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.phone_edit)).setText("13800138000");
        PrintStream console = System.out;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            phone.findViewById(R.id.send_code_butn).performClick();
            AppHost.runUntil(new AppHost.Condition() {
                public boolean holds() {
                    return log.toString().contains("验证码");
                }
            }, 20000);
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("13800138000.*验证码 (\\d{6})").matcher(log.toString());
        assertTrue(code.find());
        ((EditText) phone.findViewById(R.id.code_edit)).setText(code.group(1));
        phone.findViewById(R.id.submit_butn).performClick();
        waitFinished(phone);
        waitForButton(R.id.phone_certification, R.string.already_certification);
    }
}
