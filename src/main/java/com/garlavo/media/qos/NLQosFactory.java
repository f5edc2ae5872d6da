/*
 * Builds QoS trackers from one process-wide factory that holds a fixed config plus session details
 * set through chained setters. getInstance logs an error and returns null until initialize has run
 * with a non-null config. create copies the config map, then the session info map, then the window
 * mode into one map. It passes that map, the next tracker ID and the current player to a new
 * NLQosTracker. Values set on the factory carry over to later trackers; clearInfo resets only the
 * session info, not the player or fullscreen flag.
 */
package com.garlavo.media.qos;

import android.content.Context;

import com.garlavo.media.controller.widget.neu.INeuPlayer;
import com.garlavo.media.qos.bean.CONST;
import com.garlavo.media.qos.bean.QosConfig;
import com.garlavo.media.qos.bean.QosInfo;
import com.garlavo.media.qos.common.QosHelpUtil;
import com.garlavo.media.qos.common.QosLogger;

import java.net.URI;
import java.util.HashMap;

public class NLQosFactory {
    /**
     * Static and shared by every tracker: the first create gets 100, the next 101, and so on.
     */
    private static int sTrackerID = 100;
    private static NLQosFactory sQosFactory;

    private INeuPlayer mNeuPlayerProvider;

    private final QosInfo mQosInfo;
    public final QosConfig mConfig;
    private boolean mFullscreen;

    private NLQosFactory(QosConfig config) {
        mConfig = config;
        mQosInfo = new QosInfo();
    }

    public static void initialize(Context context, String fileName) {
        // If parsing yields null, the overload below logs the error and no factory is made.
        QosConfig config = QosConfig.QosConfigParser.parser(context, fileName);
        initialize(config);
    }

    public static void initialize(QosConfig config) {
        if (config == null) {
            QosLogger.e("QosConfig can not be null.");
            return;
        }

        // Only the first initialize with a config takes effect; later calls, even with a different
        // config, keep the existing factory.
        if (sQosFactory == null) {
            sQosFactory = new NLQosFactory(config);
        }
    }

    public static void setDebugMode(boolean debugMode) {
        QosLogger.setDebugMode(debugMode);
    }

    public static NLQosFactory getInstance() {
        if (sQosFactory == null) {
            QosLogger.e("you must call initialize(Context context)/initialize(Context context,QosConfig config) first");
        }
        return sQosFactory;
    }

    public NLQosTracker create() {
        // Runs before the info map is read, so whatever it changes is in this tracker's map.
        mQosInfo.setViewID();

        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(mConfig.getMaps());
        // Copied after the config, so on an equal key the session info value replaces the config
        // value.
        maps.putAll(mQosInfo.getMaps());
        // Written as "true" or "false", using the flag as it stands when create runs.
        maps.put("windowMode", String.valueOf(mFullscreen));
        return new NLQosTracker(sTrackerID++, mNeuPlayerProvider, maps);
    }

    /**
     * Clears only the session info; the player and the fullscreen flag stay as set.
     */
    public void clearInfo() {
        mQosInfo.clear();
    }

    public NLQosFactory setNeuPlayer(INeuPlayer neuPlayerProvider) {
        mNeuPlayerProvider = neuPlayerProvider;
        return this;
    }

    public NLQosFactory setUserID(String userID) {
        // If the encrypted result is null or empty, the earlier user ID is kept.
        String id = QosHelpUtil.encryptUserID(userID);

        if (id != null && id.length() > 0) {
            mQosInfo.setUserID(id);
        }

        return this;
    }

    public NLQosFactory setStreamURL(String streamURL) {
        if (streamURL != null) {
            int end = streamURL.indexOf("?");
            if (end <= 0) {
                end = streamURL.length();
            }
            mQosInfo.setStreamURL(streamURL.substring(0, end));

            try {
                // The host comes from the full URL, query included. A parse error or a missing
                // host is caught here, so the CDN name keeps its earlier value while the trimmed
                // stream URL is already stored.
                URI uri = new URI(streamURL);
                setCdnName(uri.getHost().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    // live streams are type 0, everything else type 1
    public NLQosFactory setStreamType(boolean isLiveGame) {
        mQosInfo.setStreamType(isLiveGame ? CONST.STREAM_TYPE_LIVE : CONST.STREAM_TYPE_VOD);
        return this;
    }

    public NLQosFactory setStreamType(int videoType) {
        mQosInfo.setStreamType(videoType);
        return this;
    }

    /**
     * @param streamDescription the details of the stream.
     */
    public NLQosFactory setStreamDescription(String streamDescription) {
        mQosInfo.setStreamDescription(streamDescription);
        return this;
    }

    @Deprecated
    public NLQosFactory setCdnName(String cdnName) {
        mQosInfo.setCdnName(cdnName);
        return this;
    }

    public NLQosFactory setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        return this;
    }

    public NLQosFactory setGameID(String gameID) {
        mQosInfo.setGameID(gameID);
        return this;
    }

    public NLQosFactory setHomeTeam(String homeTeam) {
        mQosInfo.setHomeTeam(homeTeam);
        return this;
    }

    public NLQosFactory setAwayTeam(String awayTeam) {
        mQosInfo.setAwayTeam(awayTeam);
        return this;
    }

    public NLQosFactory setGameDate(String gameDate) {
        mQosInfo.setGameDate(gameDate);
        return this;
    }

    public NLQosFactory setProgID(String progID) {
        mQosInfo.setProgID(progID);
        return this;
    }

    public NLQosFactory setProgType(String progType) {
        // A null leaves the earlier program type; the other setters pass null straight through.
        if (progType != null) {
            mQosInfo.setProgType(progType);
        }
        return this;
    }

    public NLQosFactory setProductID(String productID) {
        mQosInfo.setProductID(productID);
        return this;
    }
}
