package com.brivonex.marriage.platform;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivonex.marriage.platform.activity.AccountActivity;
import com.brivonex.marriage.platform.activity.LoginActivity;
import com.brivonex.marriage.platform.activity.ModfityPasswordActivity;
import com.brivonex.marriage.platform.common.AppSession;
import com.jayfeng.lesscode.core.EncodeLess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account binding, password change and log-in with the bound account. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountFlowTest {

    private static int count = 0;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
    }

    private static String newName() {
        return "acct" + (System.nanoTime() % 1000000) + (++count);
    }

    /** The account screen as settings opens it, once the bound account has been asked for. */
    private static AccountActivity accountScreen() {
        final AccountActivity account = AppHost.launch(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).get();
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return account.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE;
            }
        }, 20000);
        return account;
    }

    /** Types the account name and leaves the field, as a user moving on to the password. */
    private static void enterAccountName(final AccountActivity account, String name, boolean waitForCheck) {
        EditText field = (EditText) account.findViewById(R.id.account_edit);
        field.requestFocus();
        field.setText(name);
        account.findViewById(R.id.password_edit).requestFocus();
        if (waitForCheck) {
            AppHost.runUntil(new AppHost.Condition() {
                public boolean holds() {
                    return account.findViewById(R.id.submit_butn).isEnabled()
                            || account.findViewById(R.id.acount_tip).getVisibility() == View.VISIBLE;
                }
            }, 20000);
        }
    }

    private static void bind(String name, String password) {
        final AccountActivity account = accountScreen();
        enterAccountName(account, name, true);
        ((EditText) account.findViewById(R.id.password_edit)).setText(password);
        ((EditText) account.findViewById(R.id.repassword_edit)).setText(password);
        account.findViewById(R.id.submit_butn).performClick();
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return account.isFinishing();
            }
        }, 20000);
        assertTrue(account.isFinishing());
    }

    /** Logs in on the login screen; returns the screen it opens, or null. */
    private static Intent logIn(String name, String password) {
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent()).get();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return AppHost.nextStarted(5000);
    }

    @Test
    public void userBindsAnAccountAndLogsInWithItAgain() {
        String userId = AppHost.loginNewUser();
        assertNotNull(userId);
        String name = newName();
        bind(name, "secret1");
        assertEquals(EncodeLess.$md5("secret1"), AppSession.getLoginPwd());

        AppSession.setToken("");
        Intent next = logIn(name, "secret1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.class_main_activity), next.getComponent().getClassName());
        assertEquals(userId, AppSession.getUserId());
        assertFalse(AppSession.getToken().isEmpty());
    }

    @Test
    public void boundAccountIsShownAndItsPasswordChanged() {
        assertNotNull(AppHost.loginNewUser());
        String name = newName();
        bind(name, "secret1");

        AccountActivity account = accountScreen();
        assertEquals(name, ((TextView) account.findViewById(R.id.myaccount_texv)).getText().toString());
        account.findViewById(R.id.modtify_container).performClick();
        Intent modify = AppHost.nextStarted(1000);
        assertEquals(ModfityPasswordActivity.class.getName(), modify.getComponent().getClassName());

        final ModfityPasswordActivity screen = AppHost.launch(ModfityPasswordActivity.class, modify).get();
        ((EditText) screen.findViewById(R.id.old_password)).setText("secret1");
        ((EditText) screen.findViewById(R.id.new_password)).setText("secret2");
        screen.findViewById(R.id.submit).performClick();
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return screen.isFinishing();
            }
        }, 20000);

        assertNull(logIn(name, "secret1"));
        assertNotNull(logIn(name, "secret2"));
    }

    @Test
    public void takenAccountNameShowsTheTipAndKeepsSubmitOff() {
        assertNotNull(AppHost.loginNewUser());
        String name = newName();
        bind(name, "secret1");

        assertNotNull(AppHost.loginNewUser());
        AccountActivity account = accountScreen();
        enterAccountName(account, name, true);
        assertEquals(View.VISIBLE, account.findViewById(R.id.acount_tip).getVisibility());
        assertFalse(account.findViewById(R.id.submit_butn).isEnabled());
    }

    @Test
    public void accountNameOutsideTheRulesIsRefusedOnLeavingTheField() {
        assertNotNull(AppHost.loginNewUser());
        AccountActivity account = accountScreen();
        enterAccountName(account, "abc12", false);
        assertEquals(account.getString(R.string.account_account_tooshort_text), ShadowToast.getTextOfLatestToast());
        enterAccountName(account, "账号abc123", false);
        assertEquals(account.getString(R.string.account_account_rule_text), ShadowToast.getTextOfLatestToast());
        enterAccountName(account, "abcdefghijklmnopq", false);
        assertEquals(account.getString(R.string.account_account_toolong_text), ShadowToast.getTextOfLatestToast());
        assertFalse(account.findViewById(R.id.submit_butn).isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        String userId = AppHost.loginNewUser();
        AppSession.setToken("");
        assertNull(logIn(userId, "not-the-password"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppSession.getToken());
    }
}
