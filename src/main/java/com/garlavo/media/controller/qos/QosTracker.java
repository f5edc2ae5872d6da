/*
 * Collects playback quality metrics for a video player and reports them to a stats server over
 * HTTP. Player events arrive through trackQosEvent, which stores open time, startup time,
 * buffering count and buffering durations in the shared QosParams. trackQosPostEvent later sends
 * those values together with the current playback figures, either as a form POST or as a GET
 * query. The request builders read and update running totals in QosParams, so each report carries
 * the change since the previous one: bytes loaded on both paths, and the drop-frame count on the
 * POST path only. Completion, error or release zero those totals, and requests run synchronously
 * on the caller's thread.
 */
package com.garlavo.media.controller.qos;

import android.util.Log;

import com.garlavo.android.common.util.DeviceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * qosTracker类
 */

@Deprecated
public class QosTracker {

    private static final String TAG = "QosTracker";

    /** 编码类型:utf-8 */
    public static final String ENCODING_TYPE_UTF_8 = "utf-8";

    /** qos事件:暂停缓冲 */
    public static final int EVENT_QOS_BUFFERING = 3;
    /** qos事件:正常播放完成 */
    public static final int EVENT_QOS_COMPLETION = 4;
    /** qos事件:播放错误 */
    public static final int EVENT_QOS_ERROR = 5;
    /** qos事件:预播放完成 */
    public static final int EVENT_QOS_PREPARED = 2;
    /** qos事件:播放释放 */
    public static final int EVENT_QOS_RELEASE = 6;
    /** qos事件:打开播放器 */
    public static final int EVENT_QOS_OPEN = 1;

    /**
     * When true, getQosPostParams logs every form parameter and printHttpResponse logs the body of
     * 200 responses; the GET path logs its URL regardless of this flag.
     */
    private boolean mIsLogHttpRequest = false ;

    /**
     * Chooses the transport in trackQosPostEvent: true sends a form POST, false a GET with a query
     * string; the constructor sets it to true, so GET is used only after setHttpPost(false).
     */
    private boolean mHttpPost = false;

    /**
     * Upper bound on buffer entries kept and sent; zero or a negative value disables trimming, and
     * zero is the constructor default.
     */
    private int mBufferCountMax;

    /**
     * Charset for the POST form entity; while null, the entity is built with the library's default
     * charset. The GET path does not read it.
     */
    private String mEncodeFormat;

    /**
     * Wall-clock time in milliseconds of the last open event; startup time is measured from it,
     * and reset() sets it back to zero.
     */
    private long mOpenVideoTime;

    /**
     * Per-session state: the request fields plus the running counters (buffer count and list,
     * startup time, bytes loaded, drop frames) that this class reads and rewrites on each event
     * and report.
     */
    private QosParams mQosParams;

    private static final int VALUE_ZERO = 0;

    /** 直播 */
    private static final int DATA_SOURCE_TYPE_LIVE = 2;

    /**
     * A QosParams stream type equal to DATA_SOURCE_TYPE_LIVE is reported as "0"; any other value
     * is reported as "1".
     */
    private static final String STREAM_TYPE_LIVE = "0";

    /** 点播 */
    private static final String STREAM_TYPE_VOD = "1";

    /**
     * Values of the switchMethod parameter, chosen from isChangeline: manual when true, auto
     * otherwise.
     */
    private static final String SWITCH_TYPE_AUTO = "0";

    private static final String SWITCH_TYPE_MANUAL = "1";

    /**
     * Cap on how many bufferTime entries are sent once mBufferCountMax trimming has been applied.
     */
    private static final int MAX_BUFFERING_COUNT = 10;

    /**
     * Rejects a null params object up front, because every tracking and reporting path
     * dereferences it.
     */
    public QosTracker(QosParams params){
        if(params==null){throw new NullPointerException("qos params can not be null.");}
        mHttpPost = true;
        mBufferCountMax = 0;
        mQosParams = params;
    }

    /**
     * 跟踪QOS事件
     *
     *            事件类型: 1->EVENT_QOS_OPEN 2->EVENT_QOS_PREPARED 3->EVENT_QOS_BUFFERING
     *            4->EVENT_QOS_COMPLETION 5->EVENT_QOS_ERROR 6->EVENT_QOS_RELEASE
     *
     */
    public void trackQosEvent(int eventType) {
        // Passes -1 as the buffer time, so a buffering event through this overload only raises the
        // count and adds no entry to the buffer list.
        trackQosEvent(eventType, -1);
    }


    /**
     * 跟踪QOS事件
     *
     * @param eventType
     *            事件类型: 1->EVENT_QOS_OPEN 2->EVENT_QOS_PREPARED 3->EVENT_QOS_BUFFERING
     *            4->EVENT_QOS_COMPLETION 5->EVENT_QOS_ERROR 6->EVENT_QOS_RELEASE
     * @param bufferTime
     *            当前缓冲时间
     */
    public void trackQosEvent(int eventType, int bufferTime) {
        switch (eventType) {
            case EVENT_QOS_OPEN:
                // Open and prepared are expected in that order, since the prepared event measures
                // startup time against the time stored by the open event.
                recordQosTime(EVENT_QOS_OPEN);
                break;
            case EVENT_QOS_PREPARED:
                recordQosTime(EVENT_QOS_PREPARED);
                break;
            case EVENT_QOS_BUFFERING:
                // The GET report uses this count only when the buffer list is empty; a
                // non-positive bufferTime is counted but not listed.
                mQosParams.setBufferCount(mQosParams.getBufferCount() + 1);
                if (bufferTime > 0) {
                    mQosParams.getBufferList().add(bufferTime);
                }
                break;
            case EVENT_QOS_COMPLETION:
            case EVENT_QOS_ERROR:
            case EVENT_QOS_RELEASE:
                // The three end events clear the open time and the bytes-loaded and drop-frame
                // baselines, so the next session's first deltas start from zero. The buffer count,
                // buffer list and startup time in QosParams are not touched here.
                reset();
                break;
            default:
                break;
        }
    }

    /**
     * 发送QOS统计请求
     *
     * @param curDuration curDuration 当前播放位置
     * @param isFullScreen 是否全屏
     * @param bitRate bitRate 当前码率
     * @param dropFrameNum dropFrameNum 总丢帧数
     * @param loadedSize loadedSize 总缓冲大小
     * @param isAutoSwitch 是否切换
     * @param isChangeline 是否手动切换
     */
    public void trackQosPostEvent(final int curDuration,
        final boolean isFullScreen, final int bitRate, final int dropFrameNum,
        final int loadedSize, final boolean isAutoSwitch,
        final boolean isChangeline) {
        // POST sends the absolute values of bitrate, dropped frames and bytes loaded, while GET
        // passes them as given. For example, a bitRate of -800 is sent as 800 over POST and as
        // -800 over GET.
        if (mHttpPost) {
            innerTrackQosPostEvent(curDuration, isFullScreen,
                Math.abs(bitRate), Math.abs(dropFrameNum),
                Math.abs(loadedSize), isAutoSwitch, isChangeline);
        } else {
            innerTrackQosGetEvent(curDuration, isFullScreen, bitRate,
                dropFrameNum, loadedSize, isAutoSwitch, isChangeline);
        }
    }

    /**
     * 缓冲记录长度限制
     *
     * @param bufferCountMax
     *            bufferCountMax
     */
    public void setBufferCountMax(int bufferCountMax) {
        // Takes effect at the next report, where the buffer list is trimmed in place to its newest
        // bufferCountMax entries; zero leaves it untrimmed.
        mBufferCountMax = bufferCountMax;
    }

    /**
     * 设置编码格式
     * @param type type
     */
    public void setEncodeFormat(String type) {
        mEncodeFormat = type;
    }

    /**
     * 设置是否打印http请求日志
     *
     * @param isPrintLog
     *            isPrintLog
     */
    public void setLogHttpRequest(boolean isPrintLog) {
        mIsLogHttpRequest = isPrintLog;
    }

    public void setHttpPost(boolean httpPost) {
        mHttpPost = httpPost;
    }

    public int getUpdateInterval() {
        // The constructor rejects null and nothing else assigns the field, so in practice the
        // QosParams interval is returned rather than -1.
        return mQosParams != null ? mQosParams.getUpdateInterval() : -1;
    }

    private void reset(){
        mOpenVideoTime = 0L;
        if(mQosParams != null ){
            mQosParams.setBytesLoaded(VALUE_ZERO);
            mQosParams.setDropFrameCount(VALUE_ZERO);
        }
    }

    /**
     * 以get方式发http请求
     *
     * @param curDuration
     *            curDuration
     * @param isFullScreen
     *            isFullScreen
     * @param bitRate
     *            bitRate
     * @param dropFrameNum
     *            dropFrameNum
     * @param loadedSize
     *            loadedSize
     * @param isAutoSwitch
     *            isAutoSwitch
     * @param isChangeline
     *            isChangeline
     */
    private void innerTrackQosGetEvent(int curDuration,
        boolean isFullScreen, int bitRate, int dropFrameNum,
        int loadedSize, boolean isAutoSwitch, boolean isChangeline) {
        // Built outside the try block, so an exception while assembling the query, such as
        // URLEncoder.encode receiving a null field, propagates to the caller of trackQosPostEvent.
        String params = getQosGetParams( curDuration, isFullScreen, bitRate,
            dropFrameNum, loadedSize, isAutoSwitch, isChangeline);
        // The query is appended after a literal "?", so the server URL is expected to carry no
        // query string of its own.
        StringBuilder requestUrl = new StringBuilder()
                .append(mQosParams.getServerUrl()).append("?").append(params);
        HttpGet httpGet = new HttpGet(requestUrl.toString());
        HttpClient httpClient = new DefaultHttpClient();

        try {
            // Runs synchronously on the calling thread; the URL is logged only after execute
            // returns, and any exception is printed and swallowed.
            HttpResponse response = httpClient.execute(httpGet);
            Log.i(TAG, requestUrl.toString());
            printHttpResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block whether or not the request failed, releasing the connections of
        // this one-shot client.
        httpClient.getConnectionManager().shutdown();
    }

    /**
     * 以post方式发http请求
     *
     * @param curDuration
     *            curDuration
     * @param isFullScreen
     *            isFullScreen
     * @param bitRate
     *            bitRate
     * @param dropFrameNum
     *            dropFrameNum
     * @param loadedSize
     *            loadedSize
     * @param isAutoSwitch
     *            isAutoSwitch
     * @param isChangeline
     *            isChangeline
     */
    private void innerTrackQosPostEvent(int curDuration,
        boolean isFullScreen, int bitRate, int dropFrameNum,
        int loadedSize, boolean isAutoSwitch, boolean isChangeline) {
        // Only the POST path turns the cumulative drop-frame total into a per-report delta. With a
        // stored 10 and a new total of 25, it sends 15 and stores 25; after reset() the stored
        // value is 0, so the first report sends the full total.
        int dropFrameNumLast = mQosParams.getDropFrameCount();
        int dropFrameCount = Math.abs((dropFrameNum - dropFrameNumLast));
        mQosParams.setDropFrameCount(dropFrameNum);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            List<NameValuePair> params = getQosPostParams( curDuration,
                isFullScreen, bitRate, dropFrameCount, loadedSize,
                isAutoSwitch, isChangeline);
            UrlEncodedFormEntity formEntity = null;
            // A charset name unknown to the JVM raises UnsupportedEncodingException here, which
            // the catch below prints.
            if(mEncodeFormat!=null){
                formEntity = new UrlEncodedFormEntity(params, mEncodeFormat);
            }else{
                formEntity = new UrlEncodedFormEntity(params);
            }
            HttpPost httpPost = new HttpPost(mQosParams.getServerUrl());
            httpPost.setEntity(formEntity);
            HttpResponse response = httpClient.execute(httpPost);
            printHttpResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();
    }

    /**
     * 获取启动时间
     *
     * @param type
     *            type
     */
    private void recordQosTime(final int type){
        if(type == EVENT_QOS_OPEN){
            mOpenVideoTime = System.currentTimeMillis();
        }else if(type == EVENT_QOS_PREPARED){
            // The difference from the open time in milliseconds, cast to int: an open at 1000 and
            // a prepared event at 3500 give 2500. A negative result is stored as zero.
            int startupTime = (int)(System.currentTimeMillis() - mOpenVideoTime);
            mQosParams.setStartupTime((startupTime<0||startupTime>Integer.MAX_VALUE)?VALUE_ZERO:startupTime);
        }
    }

    private String getQosGetParams(int curDuration,
        boolean isFullScreen, int bitRate, int dropFrameNum,
        int loadedSize, boolean isAutoSwitch, boolean isChangeline) {
        StringBuffer preparedUrl = new StringBuffer();
        // String values are URL-encoded with the platform default charset through the one-argument
        // URLEncoder.encode; numeric values are appended as they are.
        preparedUrl.append("msgID=" + mQosParams.getMsgID());
        preparedUrl.append("&updateInterval=" + mQosParams.getUpdateInterval());
        preparedUrl.append("&appType=" + URLEncoder.encode(mQosParams.getAppType()));
        preparedUrl.append("&deviceType=" + URLEncoder.encode(DeviceUtil.getDeviceType()));
        preparedUrl.append("&os=" + URLEncoder.encode(DeviceUtil.getOS()));
        preparedUrl.append("&clientID=" + URLEncoder.encode(mQosParams.getClientID()));
        preparedUrl.append("&networkType=" + URLEncoder.encode(mQosParams.getNetworkType()));
        preparedUrl.append("&siteID=" + URLEncoder.encode(mQosParams.getSiteID()));
        preparedUrl.append("&productID=" + URLEncoder.encode(mQosParams.getProductID()));
        preparedUrl.append("&cdnName=" + URLEncoder.encode(mQosParams.getCdnName()));
        preparedUrl.append("&eventType=" + URLEncoder.encode(mQosParams.getEventType()));
        // Drops everything from the first "?" so only the path is reported; for example,
        // "a/b.m3u8?t=1" becomes "a/b.m3u8".
        String streamURL = mQosParams.getStreamURL();
        if(streamURL.contains("?")){
            streamURL = streamURL.substring(0,streamURL.indexOf("?"));
        }
        preparedUrl.append("&viewID=" + URLEncoder.encode(mQosParams.getViewID()));
        preparedUrl.append("&streamURL=" + URLEncoder.encode(streamURL));
        preparedUrl.append("&streamType=" + ((mQosParams.getStreamType() == DATA_SOURCE_TYPE_LIVE) ? STREAM_TYPE_LIVE : STREAM_TYPE_VOD));
        preparedUrl.append("&streamDescription=" + URLEncoder.encode(mQosParams.getStreamDescription()));
        preparedUrl.append("&switchMethod=" + (isChangeline ? SWITCH_TYPE_MANUAL : SWITCH_TYPE_AUTO));
        // Computes the bytes loaded since the previous report, then stores the new total as the
        // next baseline: a previous 4000 and a current 9000 give 5000. The GET and POST builders
        // update the same baseline.
        long bytesLoadedDelta = Math.abs((loadedSize - mQosParams.getBytesLoaded()));
        mQosParams.setBytesLoaded(loadedSize);
        preparedUrl.append("&windowMode=" + (isFullScreen ? "fullscreen" : "normal"));
        preparedUrl.append("&startupTime=" + mQosParams.getStartupTime());
        preparedUrl.append("&playTime=" + curDuration);
        preparedUrl.append("&bitrate=" + bitRate);
        preparedUrl.append("&bytesLoaded=" + loadedSize);
        preparedUrl.append("&bytesLoadedDelta=" + bytesLoadedDelta);
        preparedUrl.append("&dropFrameCount=" + dropFrameNum);
        preparedUrl.append("&bufferLength=" + 0);

        // With recorded durations, the count is the list size; without any, it falls back to the
        // number of buffering events, and zeros are sent in place of durations.
        ArrayList<Integer> bufferList = mQosParams.getBufferList();
        boolean isLimitBufferTime = bufferList.size() > 0;
        int bufferCount = isLimitBufferTime ?
                bufferList.size() : mQosParams.getBufferCount();
        // Trimming applies only when a positive limit is set and exceeded. With limit 5 and 8
        // listed durations, the 3 oldest are removed and 5 are sent; with limit 5, an empty list
        // and 12 buffering events, MAX_BUFFERING_COUNT, that is 10, zeros are sent.
        boolean isBufferCountLimited = mBufferCountMax > 0 && bufferCount > mBufferCountMax;
        if (isBufferCountLimited) {
            if (isLimitBufferTime) {
                // drop the oldest entries
                for(int j = 0 ; j < (bufferCount-mBufferCountMax); j++){bufferList.remove(0);}
            }
            bufferCount = isLimitBufferTime ?
                    Math.min(MAX_BUFFERING_COUNT, bufferList.size()) : MAX_BUFFERING_COUNT;
        }
        // Each duration is sent as a repeated bufferTime parameter. The list is left intact
        // afterwards, so the same entries are sent again on the next report.
        for (int i = 0; i < bufferCount; i++) {
            String bufferTime = isLimitBufferTime ? String.valueOf(bufferList.get(i)) : String.valueOf(VALUE_ZERO) ;
            preparedUrl.append("&bufferTime=" + bufferTime);
        }

        // Optional fields are added only when set; null ones are left out of the request entirely.
        if(mQosParams.getGameID()!=null)
            preparedUrl.append("&gameID=" + URLEncoder.encode(mQosParams.getGameID()));
        if(mQosParams.getProgID()!=null)
            preparedUrl.append("&progID=" + URLEncoder.encode(mQosParams.getProgID()));
        if(mQosParams.getHomeTeam()!=null)
            preparedUrl.append("&homeTeam=" + URLEncoder.encode(mQosParams.getHomeTeam()));
        if(mQosParams.getAwayTeam()!=null)
            preparedUrl.append("&awayTeam=" + URLEncoder.encode(mQosParams.getAwayTeam()));
        if(mQosParams.getGameDate()!=null)
            preparedUrl.append("&gameDate=" + URLEncoder.encode(mQosParams.getGameDate()));

        // The user ID goes out as returned by QoSEncryptUtils.encryptUserID, and in this query it
        // is appended without URL encoding.
        if(mQosParams.getUserID()!=null){
            String userID = QoSEncryptUtils.encryptUserID(mQosParams.getUserID());
            preparedUrl.append("&userID=" + userID);
        }
        return preparedUrl.toString();
    }

    /**
     * 组装post请求参数
     */
    private List<NameValuePair> getQosPostParams(int curDuration,
        boolean isFullScreen, int bitRate, int dropFrameNum,
        int loadedSize, boolean isAutoSwitch, boolean isChangeline)
        throws MalformedURLException, UnsupportedEncodingException {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("msgID", String.valueOf(mQosParams.getMsgID())));
        nvps.add(new BasicNameValuePair("updateInterval", String.valueOf(mQosParams.getUpdateInterval())));
        nvps.add(new BasicNameValuePair("appType", mQosParams.getAppType()));
        nvps.add(new BasicNameValuePair("deviceType", DeviceUtil.getDeviceType()));
        nvps.add(new BasicNameValuePair("os", DeviceUtil.getOS()));
        nvps.add(new BasicNameValuePair("clientID", mQosParams.getClientID()));
        nvps.add(new BasicNameValuePair("networkType", mQosParams.getNetworkType()));
        nvps.add(new BasicNameValuePair("siteID", mQosParams.getSiteID()));
        nvps.add(new BasicNameValuePair("productID", mQosParams.getProductID()));
        nvps.add(new BasicNameValuePair("cdnName", mQosParams.getCdnName()));
        nvps.add(new BasicNameValuePair("eventType", mQosParams.getEventType()));
        String streamURL = mQosParams.getStreamURL();
        if(streamURL.contains("?")){
            streamURL = streamURL.substring(0,streamURL.indexOf("?"));
        }
        nvps.add(new BasicNameValuePair("viewID", mQosParams.getViewID()));
        nvps.add(new BasicNameValuePair("streamURL", streamURL));
        nvps.add(new BasicNameValuePair("streamType", (mQosParams.getStreamType() == DATA_SOURCE_TYPE_LIVE) ? STREAM_TYPE_LIVE : STREAM_TYPE_VOD));
        nvps.add(new BasicNameValuePair("streamDescription", mQosParams.getStreamDescription()));

        // Unlike the GET builder, this one sends switchMethod only when isAutoSwitch is true.
        if(isAutoSwitch){
            nvps.add(new BasicNameValuePair("switchMethod", (isChangeline ? SWITCH_TYPE_MANUAL : SWITCH_TYPE_AUTO)));
        }
        long bytesLoadedDelta = Math.abs((loadedSize - mQosParams.getBytesLoaded()));
        mQosParams.setBytesLoaded(loadedSize);
        nvps.add(new BasicNameValuePair("windowMode", (isFullScreen ? "fullscreen" : "normal")));
        nvps.add(new BasicNameValuePair("startupTime", String.valueOf(mQosParams.getStartupTime())));
        nvps.add(new BasicNameValuePair("playTime", String.valueOf(curDuration)));
        nvps.add(new BasicNameValuePair("bitrate", String.valueOf(bitRate)));
        nvps.add(new BasicNameValuePair("bytesLoaded", String.valueOf(loadedSize)));
        nvps.add(new BasicNameValuePair("bytesLoadedDelta", String.valueOf(bytesLoadedDelta)));
        nvps.add(new BasicNameValuePair("dropFrameCount", String.valueOf(dropFrameNum)));
        nvps.add(new BasicNameValuePair("bufferLength", String.valueOf(0)));

        ArrayList<Integer> bufferList = mQosParams.getBufferList();
        boolean isLimitBufferTime = bufferList.size() > 0;
        // Buffering events without a recorded duration are not reported here: an empty list gives
        // a count of zero, so no bufferTime entries are added and the trim below cannot trigger.
        int bufferCount = isLimitBufferTime ?
                bufferList.size() : 0;
        boolean isBufferCountLimited = mBufferCountMax > 0 && bufferCount > mBufferCountMax;
        if (isBufferCountLimited) {
            if (isLimitBufferTime) {
                // drop the oldest entries
                for(int j = 0 ; j < (bufferCount-mBufferCountMax); j++){
                    bufferList.remove(0);
                }
            }
            bufferCount = isLimitBufferTime ?
                    Math.min(MAX_BUFFERING_COUNT, bufferList.size()) : MAX_BUFFERING_COUNT;
        }
        for (int i = 0; isLimitBufferTime && i < bufferCount; i++) {
            String bufferTime = String.valueOf(bufferList.get(i));
            nvps.add(new BasicNameValuePair("bufferTime", bufferTime));
        }

        if(mQosParams.getGameID()!=null)
            nvps.add(new BasicNameValuePair("gameID", mQosParams.getGameID()));
        if(mQosParams.getProgID()!=null)
            nvps.add(new BasicNameValuePair("progID", mQosParams.getProgID()));
        if(mQosParams.getHomeTeam()!=null)
            nvps.add(new BasicNameValuePair("homeTeam", mQosParams.getHomeTeam()));
        if(mQosParams.getAwayTeam()!=null)
            nvps.add(new BasicNameValuePair("awayTeam", mQosParams.getAwayTeam()));
        if(mQosParams.getGameDate()!=null)
            nvps.add(new BasicNameValuePair("gameDate", mQosParams.getGameDate()));

        if(mQosParams.getUserID()!=null){
            String userID = QoSEncryptUtils.encryptUserID(mQosParams.getUserID());
            nvps.add(new BasicNameValuePair("userID", userID));
        }

        // When request logging is on, dumps the constants and each name -> value pair.
        if(mIsLogHttpRequest){
            int paramsCount = nvps.size();
            Log.v(TAG, "HttpRequest parms count: " + paramsCount);
            Log.v(TAG, "SWITCH_TYPE_AUTO: " + SWITCH_TYPE_AUTO);
            Log.v(TAG, "SWITCH_TYPE_MANUAL: " + SWITCH_TYPE_MANUAL);
            Log.v(TAG, "STREAM_TYPE_LIVE: " + STREAM_TYPE_LIVE);
            Log.v(TAG, "STREAM_TYPE_VOD: " + STREAM_TYPE_VOD);
            Log.v(TAG, "***************************************");
            for(int k = 0; k < paramsCount; k++){
                String name = nvps.get(k).getName();
                Log.i(TAG+"_HttpRequest", "  " + name + " -> " + nvps.get(k).getValue());
            }
        }
        return nvps ;
    }

    /**
     * 打印http请求日志
     *
     * @throws IOException
     * @throws ParseException
     */
    private void printHttpResponse(HttpResponse response)
        throws ParseException, IOException {
        // Without the flag or a response, this returns at once and leaves the entity unread.
        if(!mIsLogHttpRequest || response == null){
            return;
        }
        int code = response.getStatusLine().getStatusCode();
        // Only a 200 response has its body read into a string and logged; other status codes
        // produce no log.
        if (code == 200) {
            String entity = EntityUtils.toString(response.getEntity());
            Log.d(TAG + "_HttpResponse", "HttpResponse_Code: " + code + " -> Entity: " + entity);
        }
    }

}
