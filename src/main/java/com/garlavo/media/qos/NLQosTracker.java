/*
 * Turns player lifecycle events into QoS reports sent by HTTP POST. onEvent first passes each
 * state to a VideoCounter, then drives a Handler-based Timer: PREPARED starts periodic heartbeats
 * at the configured updateInterval, activity pause and resume keep the time left until the next
 * heartbeat, and COMPLETION, RELEASE and ERROR send a one-off stop or error report and then stop
 * the timer. Heartbeats write into the shared parameter map mMaps and send its entries, while stop
 * and error reports send a small separate map built from it. Every request runs on a fixed thread
 * pool sized from the factory config, and ACTIVITY_DESTROY stops the timer, shuts the pool down
 * and clears the map and counter.
 */
package com.garlavo.media.qos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garlavo.media.controller.widget.neu.INeuPlayer;
import com.garlavo.media.qos.bean.CONST;
import com.garlavo.media.qos.common.QosHelpUtil;
import com.garlavo.media.qos.common.QosLogger;
import com.garlavo.media.qos.common.VideoCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NLQosTracker {

    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * builds the tracker, and every heartbeat runs on that thread.
     */
    private final Timer mTimer;
    private final VideoCounter mCounter;
    private final QosExecutorService mNLQosService;
    private final int mTrackerID;
    private final String mServerUrl;
    /**
     * The map passed to the constructor is stored and written to directly, so heartbeat values
     * also appear in the caller's map, and onDestroy empties it.
     */
    private final HashMap<String, String> mMaps;
    private INeuPlayer mNeuPlayer;

    /**
     * maps must be non-null, or reading serverUrl throws; a missing windowMode becomes false
     * through Boolean.valueOf(null).
     */
    protected NLQosTracker(int trackerID, INeuPlayer neuPlayer, HashMap<String, String> maps) {
        this.mMaps = maps;
        this.mTrackerID = trackerID;
        this.mNeuPlayer = neuPlayer;
        this.mServerUrl = this.mMaps.get("serverUrl");
        String windowModeString = this.mMaps.get("windowMode");
        this.mTimer = new Timer();
        this.mCounter = new VideoCounter(Boolean.valueOf(windowModeString));
        this.mNLQosService = new QosExecutorService();

        if (mNeuPlayer == null) {
            QosLogger.e("qos can not find INeuPlayer Provider.");
        }
    }

    /**
     * Call this method when player status change.*
     *
     * @param state The player state:@see {@link CONST.STATUS}
     * @param args This parameter as below:<p/>
     *             <ul>
     *             <li><b class="heading">ERROR:</b>
     *             if Once your system provides extra values,you must put these values here. :</li>
     *             </ul>
     */
    public void onEvent(CONST.STATUS state, int... args) {
        QosLogger.log("onEvent: " + state.name());
        // The counter sees the event before the switch, so isVideoRestored on OPEN already
        // reflects this event.
        mCounter.onEvent(state, args);

        switch (state) {

            case OPEN:
                //A new view ID is generated for each open, unless the video is being restored.
                if (!mCounter.isVideoRestored()) {
                    generateNewViewID();
                }
                break;

            case PREPARED:
                start();
                break;

            case RELEASE:
            case COMPLETION:
                // The stop report is built before stop() because trackStopEvent checks the timer
                // state; after stop() a running timer reads STATE_STOP and no report would be
                // sent.
                trackEvent(CONST.EVENTTYPE.STOP, mNeuPlayer, args);
                stop();
                break;

            case ERROR:
                trackEvent(CONST.EVENTTYPE.ERROR, mNeuPlayer, args);
                stop();
                break;

            case ACTIVITY_RESUME:
                onResume();
                break;

            case ACTIVITY_PAUSE:
                onPause();
                break;

            case ACTIVITY_DESTROY:
                onDestroy();
                break;

            default:
                break;
        }
    }

    /**
     * Whether the current service is running
     *
     * @return If the current service is running, return true, else false.
     */
    public boolean isRunning() {
        // A paused timer counts as not running.
        return mTimer.state == Timer.STATE_RUNNING;
    }

    /**
     * Gets the current tracker ID
     *
     * @return tracker ID
     */
    public int getTrackerID() {
        return mTrackerID;
    }

    /**
     * Stop the timer.
     */
    public void stop() {
        mTimer.stopTimer();
    }

    private void trackEvent(CONST.EVENTTYPE eventType, INeuPlayer player, int... args) {
        switch (eventType) {
            case HEARTBEAT:
                trackHeartbeatEvent(player);
                break;

            case STOP:
                trackStopEvent(player, args);
                break;

            case ERROR:
                trackErrorEvent(args);
                break;

            default:
                break;
        }
    }

    /**
     * Returns early only when mMaps is null; otherwise each heartbeat overwrites its fields in
     * mMaps, so values persist into the next heartbeat unless overwritten.
     */
    private void trackHeartbeatEvent(INeuPlayer player) {
        if (mMaps == null) {
            return;
        }

        Context context = NLQosFactory.getInstance().mConfig.getContext();

        mMaps.put("eventType", CONST.EVENTTYPE.HEARTBEAT.name());
        mMaps.put("networkType", QosHelpUtil.getNetworkType(context));
        // Bytes loaded is read once so the delta and the total come from the same reading.
        long byteLoaded = player != null ? player.getBytesLoaded() : 0;
        mMaps.put("msgID", mCounter.getAndIncrement());
        mMaps.put("playTime", String.valueOf(player != null ? player.getPlayTime() : 0));

        /**
         * Open different types of streams produce different value
         * */
        if (mMaps.containsKey("streamType")) {
            // Live streams get a fixed length constant, other types get the player's length, and
            // if streamType is absent any earlier streamLength is left as it is.
            if (mMaps.get("streamType").equalsIgnoreCase(String.valueOf(CONST.STREAM_TYPE_LIVE))) {
                mMaps.put("streamLength", String.valueOf(CONST.LIVE_STREAM_LENGTH));
            } else {
                mMaps.put("streamLength", String.valueOf(player != null ? player.getStreamLength() : 0));
            }
        }

        mMaps.put("bitrate", getVideoBitrate(player));
        mMaps.put("dropFrameCount", mCounter.getDropFrame(player != null ? player.getDropFrame() : 0));
        mMaps.put("bytesLoadedDelta", String.valueOf(mCounter.getBytesLoadedDelta(byteLoaded)));
        mMaps.put("bytesLoaded", String.valueOf(byteLoaded));
        mMaps.put("startupTime", String.valueOf(mCounter.getStartupTime()));
        mMaps.put("windowMode", mCounter.isFullscreen() ? CONST.WINDOWS_MODE_FULLSCREEN : CONST.WINDOWS_MODE_NORMAL);

        String bufferLength = mMaps.get("bufferLength");
        // Defaults bufferLength to "0" only when it is missing or empty; an existing value is
        // kept.
        if (bufferLength == null || bufferLength.length() == 0) {
            mMaps.put("bufferLength", String.valueOf(0));
        }

        mMaps.put("bandwidth", String.valueOf(0));

        //check currently using whether is "automatic" or "manual" for the bitrate values.
        CONST.BITRATE status = mCounter.getBitrateStatus();
        if (status != CONST.BITRATE.UNKNOWN) {
            mMaps.put("switchMethod", status == CONST.BITRATE.AUTO ? CONST.SWITCH_TYPE_AUTO : CONST.SWITCH_TYPE_MANUAL);
        } else if (mMaps.containsKey("switchMethod")) {
            mMaps.remove("switchMethod");
        }

        // The parameter list is built here on the timer thread, with the counter's buffer times
        // appended as repeated bufferTime pairs.
        mNLQosService.submit(mNLQosService
                .new HttpRunnable(mServerUrl, createNameValuePair(mMaps, mCounter.getBufferList())));
    }

    private void trackStopEvent(INeuPlayer player, int... args) {
        int position = player != null ? player.getPlayTime() : 0;
        // Falls back to the extra value only when the player reports 0 and exactly one arg is
        // given, dividing by 1000, so 125000 becomes 125.
        if (position == 0 && args != null && args.length == 1) {
            //if we can not get the right play position,try to get it from extra value.
            position = args[0] / 1000;
        }

        int status = mTimer.getTimerStatus();
        // Reports only from RUNNING or PAUSE, or from PAUSE_STOP while the pool is still open;
        // after a plain STOP or before any start nothing is sent.
        if (status == Timer.STATE_RUNNING || status == Timer.STATE_PAUSE
                || (status == Timer.STATE_PAUSE_STOP && !mNLQosService.isShutDown())) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("eventType", CONST.EVENTTYPE.STOP.name());
            maps.put("serverUrl", mMaps.get("serverUrl"));
            maps.put("siteID", mMaps.get("siteID"));
            maps.put("clientID", mMaps.get("clientID"));
            maps.put("viewID", mMaps.get("viewID"));
            maps.put("msgID", mCounter.getAndIncrement());
            maps.put("playTime", String.valueOf(position));
            maps.put("deviceType", mMaps.get("deviceType"));
            maps.put("appType", mMaps.get("appType"));
            maps.put("updateInterval", mMaps.get("updateInterval"));
            mNLQosService.submit(mNLQosService.new HttpRunnable(mServerUrl, createNameValuePair(maps)));
        }

        // The message ID is reset after every stop event, whether a report was sent or not.
        mCounter.resetMsgID();
    }

    private void trackErrorEvent(int... args) {
        int position = -1;
        // Exactly three args are expected: args[0] is the position (divided by 1000) and args[1]
        // the error code; otherwise playTime is -1 and no code is sent.
        if (args != null && args.length == 3) {
            position = args[0] / 1000;
        }

        // Sent only if the counter recorded an error message and the pool has not been shut down.
        if (mCounter.hasErrorMessage() && !mNLQosService.isShutDown()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("eventType", CONST.EVENTTYPE.ERROR.name());
            maps.put("serverUrl", mMaps.get("serverUrl"));
            maps.put("siteID", mMaps.get("siteID"));
            maps.put("clientID", mMaps.get("clientID"));
            maps.put("viewID", mMaps.get("viewID"));
            maps.put("msgID", mCounter.getAndIncrement());
            maps.put("playTime", String.valueOf(position));
            maps.put("deviceType", mMaps.get("deviceType"));
            maps.put("appType", mMaps.get("appType"));
            maps.put("updateInterval", mMaps.get("updateInterval"));
            maps.put("streamURL", mMaps.get("streamURL"));
            maps.put("streamDescription", mMaps.get("streamDescription"));
            maps.put("streamType", mMaps.get("streamType"));
            if (args != null && args.length == 3) {
                maps.put("code", String.valueOf(args[1]));
            }
            mNLQosService.submit(mNLQosService.new HttpRunnable(mServerUrl, createNameValuePair(maps)));
        }

        mCounter.resetMsgID();
    }

    @SuppressLint("HandlerLeak")
    private class Timer extends Handler {

        public static final int STATE_UNKNOWN = 0x00; //Initial state, the timer has not been started yet.
        public static final int STATE_RUNNING = 0x01; //The timer is running.
        public static final int STATE_PAUSE = 0x02; //The timer is is pause state.
        public static final int STATE_PAUSE_STOP = 0x03; //The timer is stopped state and it is in a pause state when stopped.
        public static final int STATE_STOP = 0x04; //The timer is stopped state and it is not in a pause state when stopped.

        private final int MESSAGE_UPDATE = 0x64; //Message type.
        private int state = STATE_UNKNOWN;
        private int duration = 0;
        private long nextDelay = 0L;
        private long lastUpdateTime = 0L;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE:
                    if (state == STATE_RUNNING) {
                        QosLogger.d("qos timer update,next time: " + duration + "(ms)");
                        //save current position time.
                        lastUpdateTime = System.currentTimeMillis();
                        //heart beat
                        trackEvent(CONST.EVENTTYPE.HEARTBEAT, mNeuPlayer);
                        sendEmptyMessageDelayed(MESSAGE_UPDATE, duration);
                    }
                    break;
            }
        }

        private void startTimer(int period) {
            startTimer(0, period);
        }

        /**
         * Ignored while running. A period of 30 gives a duration of 30000 ms and a first heartbeat
         * after delay; a period of zero or less leaves the state unchanged and posts nothing.
         */
        private void startTimer(int delay, int period) {
            if (state != STATE_RUNNING) {
                duration = formatDuration(period);
                //save current position time.
                lastUpdateTime = System.currentTimeMillis();
                if (period > 0) {
                    state = STATE_RUNNING;//run
                    // Clears any leftover update so only one heartbeat chain exists.
                    removeMessages(MESSAGE_UPDATE);
                    sendEmptyMessageDelayed(MESSAGE_UPDATE, delay);
                } else {
                    QosLogger.log("qos will not start, if period timer is less or equals zero.");
                }
            }
        }

        private void stopTimer() {
            // Stopping from PAUSE records PAUSE_STOP, which resume still accepts; a stop from any
            // other state gives STOP, which resume ignores.
            if (hasMessages(MESSAGE_UPDATE)) {
                QosLogger.log("stop");
                removeMessages(MESSAGE_UPDATE);
            }
            //set stopt state
            state = (state == STATE_PAUSE) ? STATE_PAUSE_STOP : STATE_STOP;
        }

        private void pause() {
            if (state == STATE_RUNNING) {
                QosLogger.log("pause");
                //set pause state
                state = STATE_PAUSE;
                //next heartbeat after
                nextDelay = duration - (System.currentTimeMillis() - lastUpdateTime);
                nextDelay = (nextDelay >= 0) ? nextDelay : 0;
                //release current message.
                removeMessages(MESSAGE_UPDATE);
                QosLogger.d("next time: " + nextDelay + "(ms)");
            }
        }

        private void resume() {
            // Restarts the chain with the nextDelay saved by the last pause, so the interval in
            // progress is not restarted from zero.
            if (state == STATE_PAUSE || state == STATE_PAUSE_STOP) {
                QosLogger.log("resume");
                //set run state
                state = STATE_RUNNING;
                //next heartbeat
                sendEmptyMessageDelayed(MESSAGE_UPDATE, nextDelay);
            }
        }

        private int getTimerStatus() {
            return state;
        }

        /**
         * Values under 1000 are taken as seconds and scaled, so 15 becomes 15000 ms; 1000 and
         * above stay as they are, and negatives become 0.
         */
        private int formatDuration(int duration) {
            if (duration < 0) {
                duration = 0;
            } else if (duration < 1000) {
                duration *= 1000;
            }
            return duration;
        }
    }

    /**
     * Wraps a fixed thread pool; once shut down it rejects further tasks, which is why callers
     * check isShutDown before submitting stop and error reports.
     */
    private class QosExecutorService {
        private ExecutorService mExecutorService;

        public QosExecutorService() {
            initialize();
        }

        public void submit(HttpRunnable taskRunnable) {
            mExecutorService.execute(taskRunnable);
        }

        public void shutDown() {
            mExecutorService.shutdown();
        }

        public boolean isShutDown() {
            return mExecutorService.isShutdown();
        }

        private void initialize() {
            if (mExecutorService == null || mExecutorService.isShutdown()) {
                //init the max thread count.
                int maxCount = NLQosFactory.getInstance().mConfig.getThreadMax();
                // The pool size and the thread priority below both come from the factory config,
                // which must be set before a tracker is created.
                mExecutorService = Executors.newFixedThreadPool(maxCount, new QosThreadFactory());
            }
        }

        private class QosThreadFactory implements ThreadFactory {

            private final String NAME = "qos_thread_";
            private int count = 1;

            @Override
            public Thread newThread(Runnable r) {
                // Threads are named qos_thread_1, qos_thread_2 and so on, counted per factory.
                String name = NAME + (count++);
                QosLogger.log("Factory new thread: " + name);
                Thread thread = new Thread(r, name);
                //set thread priority...
                thread.setPriority(NLQosFactory.getInstance().mConfig.getThreadPriority());
                return thread;
            }
        }

        /**
         * Carries one request's URL and already-built form parameters, so the worker thread does
         * not read the shared map.
         */
        private class HttpRunnable implements Runnable {

            private final String mServerUrl;
            private final List<NameValuePair> mHttpPostParams;
            private final String mHttpEncoderFormat;

            public HttpRunnable(String serverUrl, List<NameValuePair> params) {
                this.mServerUrl = serverUrl;
                this.mHttpPostParams = params;
                // The encoding is read once when the task is built; run() skips the request if it,
                // the URL or the parameters are null.
                this.mHttpEncoderFormat = NLQosFactory.getInstance().mConfig.getHttpEncodeFormat();

                if (mServerUrl == null) QosLogger.e("can not get qos server url.");
                if (mHttpPostParams == null) QosLogger.e("can not get post params.");
            }

            @Override
            public void run() {
                if (mServerUrl != null && mHttpEncoderFormat != null && mHttpPostParams != null) {
                    httpPost();
                }
            }

            private void httpPost() {
                // A new client per request; its connection manager is shut down after the try
                // block, which is reached on success and after any caught exception.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost(mServerUrl);
                    post.setEntity(mHttpEncoderFormat != null ?
                            new UrlEncodedFormEntity(mHttpPostParams, mHttpEncoderFormat) :
                            new UrlEncodedFormEntity(mHttpPostParams));

                    QosLogger.d("/**********httpClient execute. request: " + mHttpPostParams.size() + "**********/");
                    QosLogger.d(logHttpRequest());

                    long time = System.currentTimeMillis();
                    HttpResponse response = httpClient.execute(post);
                    int code = response.getStatusLine().getStatusCode();
                    // The response body is read fully even when only logged, consuming the entity
                    // before the client is shut down.
                    String entity = EntityUtils.toString(response.getEntity());

                    if (code != HttpStatus.SC_OK) {
                        QosLogger.e("HttpRunnable: unsuccess");
                    } else {
                        QosLogger.d("Response:" + code + " Entity:" + entity + " time:" + (System.currentTimeMillis() - time) + "(ms)");
                    }
                    QosLogger.d("/*********************************************/");
                } catch (Exception e) {
                    // Failures are only printed; there is no retry and the report is dropped.
                    e.printStackTrace();
                }
                httpClient.getConnectionManager().shutdown();
            }

            private String logHttpRequest() {
                StringBuilder b = new StringBuilder();
                int len = mHttpPostParams.size();
                // Logs the parameters in reverse list order, one per line.
                for (int i = len - 1; i >= 0; i--) {
                    NameValuePair p = mHttpPostParams.get(i);
                    b.append("\n" + p.getName() + ": " + p.getValue());
                }
                return b.toString();
            }
        }
    }

    private void onPause() {
        mTimer.pause();
    }

    private void onResume() {
        // Resumes only when the counter reports a restored video; otherwise a paused timer stays
        // paused.
        if (mCounter.isVideoRestored()) {
            mTimer.resume();
        }
    }

    private void start() {
        String enabled = mMaps.get("enabled");
        // A missing enabled key counts as enabled; only a value that does not parse as true
        // disables reporting.
        if (enabled != null && !Boolean.parseBoolean(enabled)) {
            QosLogger.e("qos service is disabled.");
        } else if (mTimer.state != Timer.STATE_RUNNING) {
            // updateInterval must be present and numeric, or Integer.valueOf throws.
            mTimer.startTimer(Integer.valueOf(mMaps.get("updateInterval")));
        }
    }

    private void onDestroy() {
        // The timer is stopped before the pool is shut down, so no further heartbeat tries to
        // submit to a closed pool.
        stop();
        mNLQosService.shutDown();
        mNeuPlayer = null;
        mMaps.clear();
        mCounter.clear();
    }

    private void generateNewViewID() {
        // Each call gives a new random UUID, which every later report carries as viewID.
        mMaps.put("viewID", UUID.randomUUID().toString());
    }

    private String getVideoBitrate(INeuPlayer player) {
        return String.valueOf(player != null ? player.getBitrate() : 0);
    }

    private List<NameValuePair> createNameValuePair(HashMap<String, String> maps) {
        return createNameValuePair(maps, null);
    }

    private List<NameValuePair> createNameValuePair(HashMap<String, String> maps, List<Long> list) {
        final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        Set<String> keys = maps.keySet();
        for (String key : keys) {
            // serverUrl and enabled are configuration only and are never posted; other keys come
            // out in HashMap order, which is unspecified.
            if (!key.equals("serverUrl") && !key.equals("enabled")) {
                pairs.add(new BasicNameValuePair(key, maps.get(key)));
            }
        }

        if (list != null) {
            for (int i = 0, j = list.size(); i < j; i++) {
                //buffer times are only added to the request, not to the map.
                pairs.add(new BasicNameValuePair("bufferTime", String.valueOf(list.get(i))));
            }
        }
        return pairs;
    }
}
