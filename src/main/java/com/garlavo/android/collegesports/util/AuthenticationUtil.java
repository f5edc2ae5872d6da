/*
 * Checks whether the user may open gated content: it sends a user with no stored token to the
 * login page, and it shows an alert to a logged-in user who lacks the permission. It returns true
 * only when no block applies.
 */
package com.garlavo.android.collegesports.util;

import android.app.AlertDialog;
import android.text.Html;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CustomData;
import com.garlavo.android.framework.activity.BaseActivity;

public class AuthenticationUtil {
    public static boolean check(final BaseActivity activity, int permission ,boolean isFreeOnlyMode) {
        // Because isFreeOnlyMode is also tested inside the parentheses, this test is true exactly
        // when isFreeOnlyMode is true, whatever the permission value.
        if (isFreeOnlyMode && (permission == 1 || permission == 2 || isFreeOnlyMode)) {
            String token = SettingsUtil.getToken(activity);
            if (token == null) {
                activity.startActivity("LoginPage", null, true);
                return false;
            }

            if (!((CustomData) activity.getCustomData()).hasPermission(permission)) {
                String loginText1 = activity.getString(R.string.LOGIN_TEXT_1);
                String loginText2 = activity.getString(R.string.LOGIN_TEXT_2);
                new AlertDialog.Builder(activity).setTitle("Alert").setMessage(Html.fromHtml("<p><b>" + loginText1 + "</b></p><i>" + loginText2 + "</i>")).setNegativeButton("OK", null).show();
                return false;
            }
        }

        return true;
    }
}
