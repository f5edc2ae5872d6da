package com.garlavo.android.framework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.garlavo.android.common.util.ReflectUtil;
import com.garlavo.android.framework.config.ConfigManager;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * You can use the initial <code>BaseSplashActivity</code> class to get the configuration information.
 * When you finished download the configure information, please invoke the
 * method {@link #notifyInitializeCompleted(com.garlavo.android.framework.config.ConfigManager,
 * com.garlavo.android.framework.activity.BaseApplication.ICustomData)} to initialize the
 * <code>BaseApplication</code> and finish the initializing work. After that the splash is finished and
 * {@link #openMainActivity()} is called to jump to the main Activity.
 */
public abstract class BaseSplashActivity extends Activity {

    public static final long DEFAULT_SPLASH_TIME = 1000;

    public static final long MIN_REST_TIME = 10;

    private long splashTime = DEFAULT_SPLASH_TIME;

    private long mStartTime;

    /**
     * Initialize the components when the splash is created(Before starting to download the configure information
     * according to the method invoked order).
     */
    protected abstract void initComponents();

    /**
     * Initlize the server config when the loacal config parse finished.
     *
     * @param configManager the config manager to initlize the config.
     */
    protected abstract void initServerConfig(ConfigManager configManager);

    protected abstract void openMainActivity();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLocalConfig();
    }

    private void initLocalConfig() {
        ConfigManager configManager = new ConfigManager();
        configManager.initialize(this);
        fillValues(configManager);
        initComponents();
        // The start time is taken after initComponents, so the splash time counts from the start
        // of server configuration, not from onCreate.
        mStartTime = System.currentTimeMillis();
        initServerConfig(configManager);
    }

    /**
     * fill values to the class with the default values .
     *
     * @param configManager the <code>ConfigManager<code/>
     */
    private void fillValues(ConfigManager configManager) {
        HashMap<String, String> configs = configManager.getParams();
        Class<?> clazz = this.getClass();
        while (true) {
            // Walks from the concrete class up to, but not including, Activity. Every declared
            // field whose name matches a config key is set from it, so a "splashTime" key
            // overrides the splash duration. Fields that fail to set are skipped silently.
            if (clazz == Activity.class) {
                break;
            }
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    String name = field.getName();
                    String defaultValue = configManager.getValue(name, configs);
                    if (defaultValue != null) {
                        ReflectUtil.setField(this, field, defaultValue);
                    }
                } catch (Exception e) {
                    // ignore me
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Merge the server default config values to the Local <code>ConfigManager</code> config values.
     *
     * @param configManager the local <code>ConfigManager</code>
     * @param configs       the Server Config values
     */
    protected final void mergeServerConfig(ConfigManager configManager, HashMap<String, String> configs) {
        configManager.putParams(configs);
    }

    /**
     * The final method to notify the framework that we have finished the initializing work. Before it calls the
     * method <code>openMainActivity()</code>, the splash Activity waits until <code>splashTime</code> has passed
     * since the start, but at least MIN_REST_TIME ms.<br>
     *
     * @param configManager the final <code>ConfigManager<code/>
     * @param customData    the custom data passed to the application
     */
    protected final void notifyInitializeCompleted(ConfigManager configManager, BaseApplication.ICustomData customData) {
        //initialize application.
        ((BaseApplication) getApplication()).initialize(configManager, customData);
        long elapsedTime = System.currentTimeMillis() - mStartTime;
        // Waits out the rest of splashTime, but at least MIN_REST_TIME. With splashTime 1000 and
        // 300 ms elapsed the delay is 700 ms; with 1500 ms elapsed it is 10 ms.
        long delay = splashTime - elapsedTime;
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The splash finishes before the main activity is opened.
                finish();
                openMainActivity();
            }
        };
        if (delay < MIN_REST_TIME) {
            delay = MIN_REST_TIME;
        }
        handler.postDelayed(runnable, delay);
    }
}
