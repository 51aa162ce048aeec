/*
 * Drives sign-in through the real activities under Robolectric: the code screen, then the password
 * screen, then the main screen. The result is checked through the static MainActivity.ksession,
 * whose stored suid must parse back to the signed-in code. The tests also cover a password screen
 * restored in a fresh process, a profile parsed with missing texts, an unknown code and a wrong
 * password. Each step waits on a screen finishing or an error text appearing before it reads
 * anything.
 */
package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;

import kModel.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends PortalTestSupport {

    /**
     * Reaches the code screen the way a user does: MainActivity starts LoginActivity itself, and
     * nothing here launches LoginActivity directly.
     */
    private LoginActivity openLogin() {
        MainActivity main = launch(MainActivity.class);
        return next(main, LoginActivity.class);
    }

    @Test
    public void signsInWithCodeAndPassword_thenShowsMainScreen() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_UserNameEditText)).setText("nv01");
        click(login, R.id.login_NextButton);
        // The code screen finishes once the code is accepted, so waiting on that keeps the test
        // from looking for the password screen too early.
        waitFor("the password screen", () -> login.isFinishing());

        LoginPassActivity pass = next(login, LoginPassActivity.class);
        // The greeting carries the code typed on the previous screen.
        assertEquals("Xin chào nv01!", text(pass, R.id.loginp_UserNameTextView));
        ((EditText) pass.findViewById(R.id.loginp_PwdEditText)).setText(PASSWORD);
        click(pass, R.id.loginp_LoginButton);
        waitFor("the main screen", () -> pass.isFinishing());

        next(pass, MainActivity.class);
        // The session lives in a static on MainActivity, so it outlives the screens that filled
        // it.
        assertTrue(MainActivity.ksession.checkLogin());
        assertEquals("nv01", UserModel.tryParse(MainActivity.ksession.getSuid()).getCode());
    }

    @Test
    public void aNewProcessBroughtBackOnThePasswordScreen_signsIn() {
        // Android starts the process anew and restores this screen without MainActivity.
        MainActivity.ksession = null;
        // Clearing the static session and rerunning the application's onCreate stands for the new
        // process. The password screen is then built from an Intent that carries only the
        // "username" extra, so sign-in has to work without anything MainActivity would have set
        // up.
        RuntimeEnvironment.getApplication().onCreate();
        LoginPassActivity pass = Robolectric.buildActivity(LoginPassActivity.class, new Intent().putExtra("username", "nv01")).setup().get();
        ((EditText) pass.findViewById(R.id.loginp_PwdEditText)).setText(PASSWORD);
        click(pass, R.id.loginp_LoginButton);
        waitFor("the main screen", () -> pass.isFinishing());
        assertEquals("nv01", UserModel.tryParse(MainActivity.ksession.getSuid()).getCode());
    }

    @Test
    public void aProfileThatLacksSomeTexts_isSavedWithTheDefaults() {
        // The JSON leaves out logoname and other texts. The round trip through toString and
        // tryParse must fill those in with defaults, such as logoname "logo_app", and keep given
        // ones, such as token "t1".
        UserModel answer = new Gson().fromJson("{\"id\":111,\"idcompany\":1,\"code\":\"nv01\",\"name\":\"An\",\"token\":\"t1\"}", UserModel.class);
        UserModel saved = UserModel.tryParse(answer.toString());
        assertEquals("t1", saved.getToken());
        assertEquals("logo_app", saved.getLogoname());
    }

    @Test
    public void unknownUser_isTold() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_UserNameEditText)).setText("nobody");
        click(login, R.id.login_NextButton);
        // The error text stays empty until the answer comes, so its becoming non-empty marks the
        // end of the check.
        waitFor("the answer", () -> !text(login, R.id.login_errorTextView).isEmpty());
        assertEquals("Tài khoản không tồn tại hay chưa được kích hoạt!", text(login, R.id.login_errorTextView));
    }

    @Test
    public void wrongPassword_isTold_andChangeUserGoesBack() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_UserNameEditText)).setText("nv01");
        click(login, R.id.login_NextButton);
        waitFor("the password screen", () -> login.isFinishing());

        LoginPassActivity pass = next(login, LoginPassActivity.class);
        ((EditText) pass.findViewById(R.id.loginp_PwdEditText)).setText("wrong");
        click(pass, R.id.loginp_LoginButton);
        waitFor("the answer", () -> !text(pass, R.id.loginp_errorTextView).isEmpty());
        assertEquals("Mật khẩu không chính xác!", text(pass, R.id.loginp_errorTextView));

        // Change user has to lead back to the code screen so a different code can be entered.
        click(pass, R.id.loginp_ChangeUserButton);
        next(pass, LoginActivity.class);
    }
}
