/*
 * Declares the hook that shows the upgrade dialog over a given activity, built from the app's
 * configuration.
 */
package com.garlavo.android.framework.providers;

import com.garlavo.android.framework.activity.BaseActivity;
import com.garlavo.android.framework.config.ConfigManager;

public interface IDialogProvider {
    void showUpgradeDialog(BaseActivity activity, ConfigManager configManager);
}
