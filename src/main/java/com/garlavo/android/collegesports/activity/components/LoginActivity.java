/*
 * Reads a username and password from the form, checks that neither is blank, and posts them as
 * form pairs through LoginTask. LoginTask opens a progress dialog, then asks TokenParser and
 * AuthenticationParser with the same pairs and packs both answers into a LoginResult. The progress
 * dialog is the one piece of state the page and the task share: the task opens it, and
 * dismissProgress closes it on success, on error or when the page is destroyed.
 */
package com.garlavo.android.collegesports.activity.components;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CustomData;
import com.garlavo.android.collegesports.parser.AuthenticationParser;
import com.garlavo.android.collegesports.parser.TokenParser;
import com.garlavo.android.collegesports.util.SettingsUtil;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.task.TaskError;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The page "LoginPage": signs the user in at loginUrl. A successful login stores the token and the
 * user's media permissions, then closes the page.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The sign-in endpoint, from the config.
     */
    private String loginUrl;

    private EditText mUsernameText;

    private EditText mPasswordText;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate() {
        // The layout must supply the four views looked up below, with these types, because the
        // casts and the listener calls rely on them.
        setContentView(R.layout.login_blank);
        mUsernameText = (EditText) findViewById(R.id.usernameText);
        mPasswordText = (EditText) findViewById(R.id.passwordText);
        Button loginButton = (Button) findViewById(R.id.loginButton);
        Button cancelButton = (Button) findViewById(R.id.cancelButton);

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel leaves the page without sending anything or storing a token.
                finishThoroughly();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still open when the page goes away, for example when the user
        // leaves while the request runs.
        dismissProgress();
        super.onDestroy();
    }

    private void login() {
        // Only the username is trimmed, so "  jo " is sent as "jo", while leading or trailing
        // spaces in the password are sent as typed.
        String username = mUsernameText.getText().toString().trim();
        String password = mPasswordText.getText().toString();
        // One message per attempt: a blank username is reported and returns before the password is
        // checked.
        if (StringUtil.isBlankSpace(username)) {
            showMessage(null, getString(R.string.LOGIN_ERROR_USERNAME));
            return;
        }
        if (StringUtil.isBlankSpace(password)) {
            showMessage(null, getString(R.string.LOGIN_ERROR_PASSWORD));
            return;
        }
        // The same list goes to both parsers in doInBackground.
        final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("username", username));
        nameValuePairs.add(new BasicNameValuePair("password", password));
        new LoginTask(nameValuePairs).execute();
    }

    private void showMessage(String title, String message) {
        // A null title gives a dialog with the message only, and OK simply closes it.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setNegativeButton("OK", null).show();
    }

    private void dismissProgress() {
        // Setting the field to null makes a second call do nothing, as when an error has closed
        // the dialog and the page is later destroyed.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Carries the two answers of one sign-in from the background step to onPostExecute.
     */
    private static class LoginResult {
        private final String token;
        private final int permission;

        private LoginResult(String token, int permission) {
            this.token = token;
            this.permission = permission;
        }
    }

    private class LoginTask extends Task<LoginResult> {

        private final ArrayList<NameValuePair> mNameValuePairs;

        private LoginTask(ArrayList<NameValuePair> nameValuePairs) {
            mNameValuePairs = nameValuePairs;
        }

        @Override
        protected boolean onPreExecute(boolean isFromRefresh) {
            // Opens the dialog that dismissProgress closes on every later path.
            mProgressDialog = ProgressDialog.show(LoginActivity.this, null, getString(R.string.LOGIN_LOGINING));
            return true;
        }

        @Override
        protected LoginResult doInBackground() throws ConnectionException {
            // Both parsers read the same sign-in answer: the token, and the user's package.
            String token = TokenParser.parse(loginUrl, mNameValuePairs);
            // Without a token the permission request is never made, and the null result fails
            // validate.
            if (token == null) {
                return null;
            }
            // A missing permission is stored as 0, so a login that returns a token always stores
            // some permission value.
            Integer permission = AuthenticationParser.parse(loginUrl, mNameValuePairs);
            return new LoginResult(token, permission != null ? permission : 0);
        }

        @Override
        protected boolean validate(LoginResult result) {
            // Only a null result, meaning no token was returned, is rejected here.
            return result != null;
        }

        @Override
        protected void onPostExecute(LoginResult result, boolean isFromRefresh) {
            // getCustomData must return a CustomData, or the cast below fails. The token and the
            // permission are both stored before the page closes.
            dismissProgress();
            SettingsUtil.setToken(LoginActivity.this, result.token);
            ((CustomData) getCustomData()).setMediaPermission(result.permission);
            finishThoroughly();
        }

        @Override
        protected void onError(TaskError error, boolean isFromRefresh) {
            dismissProgress();
            // A connection error gets its own message; every other error gets the general
            // login-failed message.
            if (error == TaskError.CONNECTION_ERROR) {
                showMessage(getString(R.string.LOGIN_FAILED_TITLE), getString(R.string.CONNECTION_ERROR));
            } else {
                showMessage(getString(R.string.LOGIN_FAILED_TITLE), getString(R.string.LOGIN_FAILED_MESSAGE));
            }
        }
    }
}
