/*
 * Runs the splash startup sequence in two background steps. initServerConfig starts ConfigTask,
 * which parses the config feed whose URL is held by the ConfigManager. On success it copies the
 * results into the manager and rebuilds the tab layouts. It then either stops with an invalid-app
 * dialog, shows a system alert, or goes straight to CustomTask. CustomTask fetches sports and ads
 * and hands them, with the custom tabs ConfigTask saved, to notifyInitializeCompleted. Any failure
 * ends in an offline error dialog whose Exit button finishes the activity.
 */
package com.garlavo.android.collegesports.activity.components;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.Config;
import com.garlavo.android.collegesports.bean.CustomData;
import com.garlavo.android.collegesports.bean.CustomTab;
import com.garlavo.android.collegesports.bean.Sport;
import com.garlavo.android.collegesports.bean.ad.Ads;
import com.garlavo.android.collegesports.parser.ConfigParser;
import com.garlavo.android.collegesports.parser.SportsParser;
import com.garlavo.android.collegesports.util.SettingsUtil;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.parser.CommonParser;
import com.garlavo.android.common.util.ResourceUtil;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseSplashActivity;
import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.android.framework.config.Page;
import com.garlavo.android.framework.config.TabItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplashActivity extends BaseSplashActivity {

	/**
	 * Drawable resource name, resolved to an id at runtime in initComponents.
	 */
	private String splashBackground;
	/**
	 * Set in onDestroy and checked first in both tasks' onPostExecute, so no dialog or navigation
	 * is attempted once the activity is gone.
	 */
	private boolean mDestroyed;
	/**
	 * Written by ConfigTask only when the server sends custom tabs, and read when CustomTask
	 * completes; stays null otherwise.
	 */
	private CustomTab[] mCustomTabs;

	@Override
	protected void initServerConfig(ConfigManager configManager) {
		new ConfigTask(configManager).execute();
	}

	@Override
	protected void initComponents() {
		mDestroyed=false;
		setContentView(R.layout.splash);
		View backgroundView = findViewById(R.id.Splash_Bg);
		backgroundView.setBackgroundResource(ResourceUtil.getResourceIdByName(getPackageName(), "drawable",
				splashBackground));
	}

	@Override
	protected void onDestroy() {
		mDestroyed =true;
		super.onDestroy();
	}
	
	

	@Override
	protected void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	private class ConfigTask extends AsyncTask<Void, Void, Config> {

		private ConfigManager mConfigManager;

		public ConfigTask(ConfigManager manager) {
			mConfigManager = manager;
		}

		@Override
		protected Config doInBackground(Void... params) {
			// Stays null if the URL lookup or the parse throws one of the caught exceptions;
			// onPostExecute treats null as offline.
			Config config = null;

			try {
				String configFeedUrl = mConfigManager.getValue("configFeedUrl");

				config = ConfigParser.parse(configFeedUrl);

			} catch (NotFoundException | ParserException | ConnectionException e) {
			}

			return config;
		}

		@Override
		protected void onPostExecute(Config config) {
			if (mDestroyed) {
				return;
			}
			if (config != null) {
				// The first group of keys is put even when a getter returns null, while later
				// values are added only when present.
				HashMap<String, String> serverConfig = new HashMap<String, String>();
				serverConfig.put("locServer", config.getLocServer());
				serverConfig.put("imageCacheServer", config.getImageCacheServer());
				serverConfig.put("tosURL", config.getTosURL());
				serverConfig.put("faqURL", config.getFaqURL());
				serverConfig.put("isValid", config.getIsValid());
				serverConfig.put("invalidTitle", config.getInvalidTitle());
				serverConfig.put("invalidMessage", config.getInvalidMessage());
				serverConfig.put("sysAlertMsg", config.getSysAlertMsg());
				serverConfig.put("upgradeAvailable", config.getUpgradeAvailable());
				serverConfig.put("upgradeLink", config.getUpgradeLink());
				serverConfig.put("gaa", config.getGaa());
				serverConfig.put("logging", config.getLogging());
				serverConfig.put("isQos", config.getIsQos());
				serverConfig.put("qosServer", config.getQosServer());
				serverConfig.put("oem_id", config.getOemId());
				
				// The tab lists are added only when they hold non-blank text.
				if(!StringUtil.isBlankSpace(config.getTabsAll())){
					serverConfig.put("tabsAll", config.getTabsAll());
				}
				
				if(!StringUtil.isBlankSpace(config.getTabsSports())){
					serverConfig.put("tabsSports", config.getTabsSports());
				}
				
				CustomTab[] customTabs = config.getCustomTabs();
				if(customTabs!=null){
					mCustomTabs = customTabs;
				}
				
				// These two flags go straight into the manager's params map instead of through
				// mergeServerConfig.
				if(config.getIsSupportFreeVideo()!=null){
					mConfigManager.getParams().put("isSupportFreeVideo", config.getIsSupportFreeVideo());
				}
				
				if(config.getFreeOnly() != null){
					mConfigManager.getParams().put("freeOnly", config.getFreeOnly());
				}
				
				// for custom config
				String tempValue = config.getStatsServer();
				if(tempValue != null) {
					serverConfig.put("statsServer", tempValue);
				}
				tempValue = config.getIsConf();
				if(tempValue != null) {
					serverConfig.put("isConf", tempValue);
				}
				tempValue = config.getUpgradeTitle();
				if(tempValue != null) {
					serverConfig.put("upgradeTitle", tempValue);
				}
				tempValue = config.getUpgradeMessage();
				if(tempValue != null) {
					serverConfig.put("upgradeMessage", tempValue);
				}
				tempValue = config.getTwitterName();
				if(tempValue != null) {
					serverConfig.put("twitterName", tempValue);
				}
				tempValue = config.getQosInterval();
				if(tempValue != null) {
					serverConfig.put("qosInterval", tempValue);
				}
				tempValue = config.getTwitterfeedUrl();
				if(tempValue != null) {
					serverConfig.put("TwitterfeedUrl", tempValue);
				}
				tempValue = config.getEmailSubject();
				if(tempValue != null) {
					serverConfig.put("emailSubject", tempValue);
				}
				tempValue = config.getGarlavoPlayerSupportSDK();
				if(tempValue != null){
					serverConfig.put("GarlavoPlayerSupportSDK",tempValue);
				}
				
				// The merge must come first, because resetTabsFromServer reads tabsAll and
				// tabsSports back from the manager.
				mergeServerConfig(mConfigManager, serverConfig);
				resetTabsFromServer(mConfigManager);
				// parseBoolean is true only for "true" in any letter case, so null or any other
				// text leads to the invalid dialog and no sports fetch.
				boolean isValid = Boolean.parseBoolean(config.getIsValid());
				String invalidTitle = config.getInvalidTitle();
				String invalidMessage = config.getInvalidMessage();
				String sysAlertMsg = config.getSysAlertMsg();
				if (!isValid) {
					new AlertDialog.Builder(SplashActivity.this).setTitle(invalidTitle).setMessage(invalidMessage)
							.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									SplashActivity.this.finish();
								}
							}).show();
				} else {
					// A non-empty system alert holds back the sports fetch until the user taps OK.
					if (sysAlertMsg != null && !sysAlertMsg.equalsIgnoreCase("")) {
						new AlertDialog.Builder(SplashActivity.this).setTitle("Alert").setMessage(sysAlertMsg)
								.setNegativeButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										fetchSports();
									}
								}).show();

					} else {
						fetchSports();
					}
				}
			} else {
				new AlertDialog.Builder(SplashActivity.this).setTitle("Error").setMessage(getString(R.string.APP_OFF_LINE_ERROR))
						.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								SplashActivity.this.finish();
							}
						}).show();
			}
		}

		private void fetchSports() {
			// Each call starts a new CustomTask on the same ConfigManager.
			new CustomTask(mConfigManager).execute((Void) null);
		}
	}

	private class CustomTask extends AsyncTask<Void, Void, CustomData> {

		private ConfigManager mConfigManager;

		public CustomTask(ConfigManager manager) {
			mConfigManager = manager;
		}

		@Override
		public CustomData doInBackground(Void... params) {
			try {
				// A two-thread pool runs the account and sports lookups at the same time. shutdown
				// only refuses new work, and each get blocks until its callable ends. A callable's
				// exception is rethrown and caught below, giving a null result.
				ExecutorService pool = Executors.newFixedThreadPool(2);
				Future<Integer> authFuture = pool.submit(new AccountCallable());
				Future<ArrayList<Sport>> sportFuture = pool.submit(new SportCallable());
				pool.shutdown();

				Integer authInt = authFuture.get();
				ArrayList<Sport> sports = sportFuture.get();
				// An ad feed failure is swallowed and leaves this empty Ads object, so ads never
				// block startup.
				Ads ads = new Ads();
				try{
					String url = mConfigManager.getValue("adFeedUrl");
					ads =  CommonParser.parse(url, ads);
				} catch (Exception e){
					
				}
				// AccountCallable always returns null, so this branch runs every time: media
				// permission becomes 0 and the stored token is cleared.
				if (authInt == null) {
					authInt = 0;
					
					// no token available
					SettingsUtil.setToken(SplashActivity.this,null);
				}
				// Sports are required; without them null is returned and onPostExecute shows the
				// offline dialog.
				if (sports != null) {
					CustomData data = new CustomData();
					data.setSports(sports);
					data.setMediaPermission(authInt);
					data.setAds(ads);
					return data;
				}
			} catch (Exception e) {

			}
			return null;

		}

		@Override
		public void onPostExecute(CustomData customData) {
			if (mDestroyed) {
				return;
			}
			if (customData != null) {
				// The custom tabs are attached on the UI thread here and may be null.
				customData.setmCustomTabs(mCustomTabs);
				notifyInitializeCompleted(mConfigManager, customData);
			} else {

				new AlertDialog.Builder(SplashActivity.this).setTitle("Error").setMessage(getString(R.string.APP_OFF_LINE_ERROR))
						.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								SplashActivity.this.finish();
							}
						}).show();
			}
		}

		private class SportCallable implements Callable<ArrayList<Sport>> {
			@Override
			public ArrayList<Sport> call() throws Exception {
				// A synthetic "All Sports" entry is inserted at index 0 so it lists first. Every
				// sport, including it, is then initialized with the package name. If the parser
				// returns null, add throws and the future fails.
				ArrayList<Sport> sports = SportsParser.parse(mConfigManager.getValue("sportsFeedUrl"));
				Sport sport = new Sport();
				sport.setName("All Sports");
				sport.setAbbr("All");
				sport.setOemId("");
				sport.setSportId("");
				sport.setTinyAbbr("All");
				sport.setMaleFemale("male");
				sports.add(0, sport);
				String packageName = getPackageName();
				for (Sport tempSport : sports) {
					tempSport.initialize(packageName);
				}
				return sports;
			}
		}

		private class AccountCallable implements Callable<Integer> {

			@Override
			public Integer call() throws Exception {
				return null;
			}

			private String getDeviceTime() {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss'Z'");
				df.setTimeZone(TimeZone.getTimeZone("GMT"));

				return df.format(new Date());
			}

			// add name value pair util method.
			private void addNVP(ArrayList<NameValuePair> nameValuePairs, String name, String value) {
				// A pair is added only when StringUtil.hasBlankSpace reports false for the name
				// and value.
				if (!StringUtil.hasBlankSpace(name, value)) {
					nameValuePairs.add(new BasicNameValuePair(name, value));
				}
			}
		}
	}

	/**
	 * Builds both tab sets from the local tabs of set 0: key 1 from tabsAll and key 0 from
	 * tabsSports, each capped at 5 slots. The manager's tabs are replaced only when both lists
	 * were built; otherwise the local tabs stay.
	 */
	private void resetTabsFromServer(ConfigManager configmanager) {
		HashMap<Integer, ArrayList<TabItem>> tabs = new HashMap<Integer, ArrayList<TabItem>>();
		ArrayList<TabItem> tabsList = configmanager.getTabs(0);
		String tabsAll = configmanager.getValue("tabsAll");
		String tabsSports = configmanager.getValue("tabsSports");
		ArrayList<TabItem> tabs1 = loadTabsList(tabsAll, tabsList, 5);
		ArrayList<TabItem> tabs2 = loadTabsList(tabsSports, tabsList, 5);
		tabs.put(1, tabs1);
		tabs.put(0, tabs2);
		if (tabs1 != null && tabs2 != null){
			configmanager.setTabs(tabs);
		}
	}

	/**
	 * Maps server tab names to local TabItems by their text. With count 5 and "A,B,C,D,E,F" all
	 * known, A to D become tabs and E and F add their first page to More, giving 5 tabs. An
	 * unknown name is skipped but still uses up its position. A string with no comma returns null.
	 */
	private ArrayList<TabItem> loadTabsList(String tabsServer, ArrayList<TabItem> tabsLocal,int count) {
		ArrayList<TabItem> tabs = null;
		if (tabsServer != null && tabsServer.lastIndexOf(",") != -1) {
			String tabsServerStr[] = tabsServer.split(",");
			int i = 0;
			int tabsCount = tabsServerStr.length;
			HashMap<String, TabItem> tabsMap = new HashMap<String, TabItem>();
			for(TabItem localTab :tabsLocal){
				tabsMap.put(localTab.getText(), localTab);
			}
			
			tabs = new ArrayList<TabItem>();
			ArrayList<Page> morePages = new ArrayList<Page>();
			
			for (i = 0; i < tabsCount; i++) {
				String tabStr = tabsServerStr[i];
				TabItem tabitem = tabsMap.get(tabStr);
				// Only count-1 direct slots are filled, because the last slot is always the More
				// tab.
				if (i < count-1 && tabitem != null) {
					tabs.add(tabitem);
				} else if (tabitem != null){
					// later tabs are collected into the "More" tab
					Page myPage = tabitem.getPages().get(0);
					if(myPage != null){
						morePages.add(myPage);
					}
				}
			}
			// More is appended even when morePages is empty.
			TabItem moreTab = new TabItem();
			moreTab.setText("More");
			moreTab.setBackground("tab_more_state");
			moreTab.setPages(morePages);
			tabs.add(moreTab);
			
		}
		return tabs;
		
	}
}
