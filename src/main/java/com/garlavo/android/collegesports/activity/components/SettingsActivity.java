/*
 * Builds the settings tab. onCreate sets the layout, initView looks up the buttons and text
 * panels, and initSettings colours them for dark mode, wires their clicks and fills in the device
 * id and app version. The terms and FAQ buttons open their configured URLs, and the email button
 * composes a message to emailURL. The dark-mode button opens a single-choice dialog; choosing a
 * different mode stores it, repaints the container background and reruns refreshSettingView so
 * every panel picks up the new colours. onResume calls resetAccountButton each time the screen
 * comes back.
 */
package com.garlavo.android.collegesports.activity.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.util.DarkModeUtil;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * responsible for context of "Settings" tab.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Button to let user choose a different dark mode.
     */
    private Button darkModeButton;
    /**
     * Button to open the term of services.
     */
    private Button tosButton;
    /**
     * Button to open the FAQ info.
     */
    private Button faqButton;
    /**
     * Button to open a email to contact the team.
     */
    private Button emailButton;
    /**
     * Panel to display the device id.
     */
    private TextView deviceIdText;
    /**
     * Panel to display the current application version.
     */
    private TextView appVersionText;

    private View accountPanel;

    private Button mAccountButton;

    /**
     * These strings are read inside the click handlers at click time, not when the listeners are
     * attached.
     */
    private String settingTosURL;
    private String settingFaqURL;
    private String emailURL;
    private String emailSubject;

    /**
     * initializes the UI to the whole page.
     */
    public void onCreate() {
        setContentView(R.layout.settings);
        initView();
        initSettings();
    }

    protected void onResume() {
        super.onResume();
        resetAccountButton();
    }

    /**
     * Retrieves the UI from XML file.
     */
    private void initView() {
        darkModeButton = (Button) findViewById(R.id.Settings_DarkModeButton);
        tosButton = (Button) findViewById(R.id.Settings_TOSButton);
        faqButton = (Button) findViewById(R.id.Settings_FAQButton);
        emailButton = (Button) findViewById(R.id.Settings_EmailButton);
        appVersionText = (TextView) findViewById(R.id.Settings_Version);
        deviceIdText = (TextView) findViewById(R.id.Settings_DeviceId);
    }

    /**
     * function is responsible for reset the color of each components in
     * settings activity.
     */
    private void refreshSettingView() {
        // Each button is recoloured together with its parent, which is cast to LinearLayout. The
        // layout must therefore keep each button directly inside a LinearLayout, and, unlike
        // initSettings, nothing here checks the views for null.
        RelativeLayout setting_deviceId = (RelativeLayout) findViewById(R.id.setting_deviceId_layout);
        RelativeLayout setting_version = (RelativeLayout) findViewById(R.id.setting_version_layout);
        TextView name_deviceId = (TextView) findViewById(R.id.setting_deviceId_name);
        TextView name_version = (TextView) findViewById(R.id.setting_version_name);
        setTextViewByDarkMode(name_deviceId);
        setTextViewByDarkMode(name_version);
        setViewBgByDarkMode(setting_deviceId);
        setViewBgByDarkMode(setting_version);
        setViewBgByDarkMode((LinearLayout) darkModeButton.getParent());
        setTextColorByDarkMode(darkModeButton);
        setViewBgByDarkMode((LinearLayout) tosButton.getParent());
        setTextColorByDarkMode(tosButton);
        setViewBgByDarkMode((LinearLayout) faqButton.getParent());
        setTextColorByDarkMode(faqButton);
        setViewBgByDarkMode((LinearLayout) emailButton.getParent());
        setTextColorByDarkMode(emailButton);
        setTextColorByDarkMode(appVersionText);
        setTextColorByDarkMode(deviceIdText);
    }

    /**
     * Sets up the button actions, the device id and the application version.
     */
    private void initSettings() {
        // Colours are applied once at start. Later mode changes recolour through the dark-mode
        // dialog, which calls this again.
        refreshSettingView();
        if (darkModeButton != null) {
            darkModeButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    initDarkModeDialog();
                }
            });
        }
        if (tosButton != null) {
            tosButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openLink(settingTosURL);
                }
            });
        }
        if (faqButton != null) {
            faqButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    openLink(settingFaqURL);
                }
            });
        }
        if (emailButton != null) {
            emailButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // A non-null subject from getEmailSubject replaces the stored one and is kept
                    // for later clicks. A null result reuses the previous subject.
                    String subject = getEmailSubject();
                    if (subject != null) {
                        emailSubject = subject;
                    }
                    sendEmail(new String[] { emailURL }, emailSubject, null,
                            getString(R.string.EMAIL_CHOOSER_TEXT));

                }
            });
        }

        if (deviceIdText != null) {
            // Shows the telephony device id, read each time the settings are built.
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceIdText.setText(tManager.getDeviceId());
        }

        if (appVersionText != null) {
            // If the package info cannot be found, the version text is left as the layout defines
            // it.
            try {
                PackageManager pm = getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
                appVersionText.setText(pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

    }

    private void resetAccountButton() {

    }

    /**
     * Adds the pair only when StringUtil.hasBlankSpace(key, value) returns false. Otherwise params
     * is left unchanged.
     */
    private void addNVP(ArrayList<NameValuePair> params, String key, String value) {
        if (!StringUtil.hasBlankSpace(key, value)) {
            params.add(new BasicNameValuePair(key, value));
        }
    }

    /**
     * initiate the dark mode dialog.
     */
    private void initDarkModeDialog() {
        // Each choice's list position is used directly as the dark-mode value. The checked index
        // comes from getDarkModeValue and the clicked index is stored as is, so this order must
        // match DarkModeUtil's enabled and disabled constants.
        String[] darkModeOption = { "Enabled", "Disabled" };
        AlertDialog.Builder darkModeBuilder = new AlertDialog.Builder(this);

        darkModeBuilder.setTitle(R.string.SETTINGS_TITLE_DARKMODE);
        int darkModeValue = getDarkModeValue();
        // Value 2 is shown as the "Disabled" choice
        darkModeValue = darkModeValue == DarkModeUtil.DARK_MODE_INVALID_VALUE ? DarkModeUtil.DARK_MODE_DISABLED
                : darkModeValue;
        darkModeBuilder.setSingleChoiceItems(darkModeOption, darkModeValue,
                new DialogInterface.OnClickListener() {
                    private Context context = SettingsActivity.this;

                    // Repaints the shared container background at once from the holder's black or
                    // white resource. A missing container, or any value other than enabled or
                    // disabled, leaves it untouched.
                    private void refreshBg(int darkMode) {
                        View view = DarkModeUtil.getContainerBg(context);
                        if (view != null) {
                            DarkModeUtil.DarkModeValueHolder holder = DarkModeUtil.getHolder(context);
                            if (darkMode == DarkModeUtil.DARK_MODE_ENABLED) {
                                view.setBackgroundResource(holder.getmBgBlackResource());
                            } else if (darkMode == DarkModeUtil.DARK_MODE_DISABLED) {
                                view.setBackgroundResource(holder.getmBgWhiteResource());
                            }
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Compares against the stored value, not the preselected index. Picking
                        // the mode already in force only dismisses the dialog.
                        int current = getDarkModeValue();
                        if (current != which) {
                            // Only on a real change are the background repainted, the new value
                            // saved and the panels recoloured, in that order.
                            refreshBg(which);
                            DarkModeUtil.setDarkModeValue(context, which);
                            refreshSettingView();
                        }
                        dialog.dismiss();
                    }
                });
        darkModeBuilder.show();
    }
}
