package com.brivonex.marriage.platform;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brivonex.marriage.platform.activity.BoyRegisterActivity;
import com.brivonex.marriage.platform.activity.GirlRegisterActivity;
import com.brivonex.marriage.platform.activity.RegisterActivity;
import com.brivonex.marriage.platform.activity.RegisterAudioActivity;
import com.brivonex.marriage.platform.activity.StartActivity;
import com.brivonex.marriage.platform.activity.UserGuideActivity;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.RegisterBoy;
import com.brivonex.marriage.platform.model.RegisterBoyQaModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register, questionnaire and voice clip: from the first start, a new man and a new woman reach the main screen. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterFlowTest {

    /** qa_type -> the answer tapped, as the screens went. */
    private final Map<String, String> answers = new LinkedHashMap<>();

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        AppSession.setToken("");
    }

    private static String className(int classString) {
        return RuntimeEnvironment.getApplication().getString(classString);
    }

    /** The register screen as the guide's Enter opens it. */
    private static RegisterActivity registerScreen() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className(R.string.class_regist_activity));
        return AppHost.launch(RegisterActivity.class, intent).get();
    }

    /** The register screen as a first start opens it: splash, the guide paged to its end, Enter. */
    private static RegisterActivity registerScreenFromStart() {
        AppHost.launch(StartActivity.class, new Intent());
        UserGuideActivity guide = AppHost.launch(UserGuideActivity.class, AppHost.nextStarted(20000)).get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppHost.idle();
        AppHost.visibleEnter(pager).performClick();
        return AppHost.launch(RegisterActivity.class, AppHost.nextStarted(5000)).get();
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return AppHost.nextStarted(20000);
    }

    /** Answers each question screen with its first answer; returns the screen after the last. */
    private Intent answerQuestions(Intent next) {
        while (BoyRegisterActivity.class.getName().equals(next.getComponent().getClassName())) {
            RegisterBoy model = (RegisterBoy) next.getSerializableExtra("model");
            RegisterBoyQaModel question = model.getList().get(model.getIndex());
            BoyRegisterActivity screen = AppHost.launch(BoyRegisterActivity.class, next).get();
            Button first = (Button) ((ViewGroup) screen.findViewById(R.id.register_boy_layout)).getChildAt(0);
            answers.put(question.getQa_type(), first.getText().toString());
            first.performClick();
            next = AppHost.nextStarted(20000);
        }
        return next;
    }

    static JSONObject serverUser(String id) throws Exception {
        Scanner scanner = new Scanner(new URL(ApiUrls.baseUrl + "user.php?action=getUserInfo&userid=" + id).openStream(), "UTF-8");
        return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("result");
    }

    private void assertMainWithAnswersStored(Intent next) throws Exception {
        assertEquals(className(R.string.class_main_activity), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("main", 0));
        JSONObject user = serverUser(AppSession.getUserId());
        assertFalse(answers.isEmpty());
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            assertEquals(answer.getValue(), user.getString(answer.getKey()));
        }
    }

    @Test
    public void manRegistersAnswersEachQuestionAndReachesMain() throws Exception {
        RegisterActivity register = registerScreenFromStart();
        register.findViewById(R.id.sex_man).performClick();
        Intent next = tap(register, R.id.submit);

        assertEquals(BoyRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", serverUser(AppSession.getUserId()).getString("sex"));
        assertEquals("25", serverUser(AppSession.getUserId()).getString("age"));
        assertMainWithAnswersStored(answerQuestions(next));
        assertTrue(register.isFinishing());
    }

    @Test
    public void womanPicksNicknameAnswersRecordsUploadsAndReachesMain() throws Exception {
        RegisterActivity register = registerScreenFromStart();
        register.findViewById(R.id.sex_woman).performClick();
        Intent next = tap(register, R.id.submit);

        GirlRegisterActivity girl = AppHost.launch(GirlRegisterActivity.class, next).get();
        girl.findViewById(R.id.change_nickname).performClick();
        String nickname = ((EditText) girl.findViewById(R.id.nickname)).getText().toString();
        assertTrue(nickname.length() >= 2);
        next = answerQuestions(tap(girl, R.id.next));

        RegisterAudioActivity audio = AppHost.launch(RegisterAudioActivity.class, next).get();
        audio.findViewById(R.id.audio_record).performClick();
        final long until = System.currentTimeMillis() + 2600;
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return System.currentTimeMillis() > until;
            }
        }, 5000);
        audio.findViewById(R.id.audio_record).performClick();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.audio_upload_container).getVisibility());
        next = tap(audio, R.id.audio_record_upload);

        assertMainWithAnswersStored(next);
        JSONObject user = serverUser(AppSession.getUserId());
        assertEquals(nickname, user.getString("user_name"));
        assertTrue(user.getString("audio_url").length() > 0);
    }

    @Test
    public void withoutASexNothingIsRegistered() {
        RegisterActivity register = registerScreen();
        register.findViewById(R.id.submit).performClick();
        assertNull(AppHost.nextStarted(1000));
        assertEquals("", AppSession.getToken());
    }

    @Test
    public void oneCharacterNicknameIsRefused() {
        RegisterActivity register = registerScreen();
        register.findViewById(R.id.sex_woman).performClick();
        GirlRegisterActivity girl = AppHost.launch(GirlRegisterActivity.class, tap(register, R.id.submit)).get();
        ((EditText) girl.findViewById(R.id.nickname)).setText("花");
        girl.findViewById(R.id.next).performClick();

        assertEquals(girl.getString(R.string.toast_nick_tooshor_text), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted(500));
    }

    @Test
    public void savedLoginOpensTheLoginScreen() {
        AppSession.setToken("a-saved-token");
        registerScreen();
        assertEquals(className(R.string.class_login_activity), AppHost.nextStarted(1000).getComponent().getClassName());
    }

    /** Registers a man, answers his first question and opens the second one. */
    private BoyRegisterActivity secondQuestionAfterAnsweringTheFirst() {
        RegisterActivity register = registerScreen();
        register.findViewById(R.id.sex_man).performClick();
        Intent next = tap(register, R.id.submit);
        RegisterBoy model = (RegisterBoy) next.getSerializableExtra("model");
        BoyRegisterActivity first = AppHost.launch(BoyRegisterActivity.class, next).get();
        Button answer = (Button) ((ViewGroup) first.findViewById(R.id.register_boy_layout)).getChildAt(0);
        answers.put(model.getList().get(0).getQa_type(), answer.getText().toString());
        answer.performClick();
        return AppHost.launch(BoyRegisterActivity.class, AppHost.nextStarted(20000)).get();
    }

    @Test
    public void skipOnALaterQuestionSavesTheAnswersSoFar() throws Exception {
        BoyRegisterActivity second = secondQuestionAfterAnsweringTheFirst();
        RegisterBoy model = (RegisterBoy) second.getIntent().getSerializableExtra("model");
        second.findViewById(R.id.header_right_text).performClick();
        assertMainWithAnswersStored(AppHost.nextStarted(20000));
        assertFalse(serverUser(AppSession.getUserId()).has(model.getList().get(1).getQa_type()));
    }

    @Test
    public void backOnAQuestionSavesTheAnswersSoFarAndTheReplyOpensMain() throws Exception {
        BoyRegisterActivity second = secondQuestionAfterAnsweringTheFirst();
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(second.isFinishing());
        assertMainWithAnswersStored(AppHost.nextStarted(20000));
        assertTrue(second.isFinishing());
    }

    @Test
    public void backOnTheNicknameScreenSubmitsAndTheReplyOpensMain() {
        RegisterActivity register = registerScreen();
        register.findViewById(R.id.sex_woman).performClick();
        GirlRegisterActivity girl = AppHost.launch(GirlRegisterActivity.class, tap(register, R.id.submit)).get();
        girl.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        girl.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(girl.isFinishing());
        assertEquals(className(R.string.class_main_activity), AppHost.nextStarted(20000).getComponent().getClassName());
        assertTrue(girl.isFinishing());
    }

    @Test
    public void ageWheelStopsAtSeventy() throws Exception {
        RegisterActivity register = registerScreen();
        View wheel = register.findViewById(R.id.age_wheel);
        long now = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 0, 0));
        register.findViewById(R.id.sex_man).performClick();
        tap(register, R.id.submit);
        assertEquals("70", serverUser(AppSession.getUserId()).getString("age"));
    }

    @Test
    public void clipUnderTwoSecondsIsRefused() {
        AppHost.loginNewUser();
        RegisterBoy model = new RegisterBoy();
        model.setList(new java.util.ArrayList<RegisterBoyQaModel>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterAudioActivity.class).putExtra("model", model);
        RegisterAudioActivity audio = AppHost.launch(RegisterAudioActivity.class, intent).get();
        audio.findViewById(R.id.audio_record).performClick();
        audio.findViewById(R.id.audio_record).performClick();

        assertEquals(audio.getString(R.string.sound_time_to_short), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, audio.findViewById(R.id.audio_upload_container).getVisibility());
    }
}
