/*
 * Java side of a native media player: it loads a native library picked from the CPU's features and
 * the SDK level, sends control calls (source, HTTP headers, prepare, play, seek, bitrate
 * switching, closed captions) to native methods, and plays decoded PCM through an AudioTrack.
 * Native code calls back into the static methods with the WeakReference given at setup, which
 * starts or stops audio and forwards events to the listener. Once audio starts, a writer thread
 * loops on writeAudio, which has native code fill mLastAudioSample, writes PCM to the track and
 * queues each chunk's pts and length. The track's periodic notifications use that queue to report
 * played time and media position back to native code. mPositionLock guards the track and these
 * counters, which the writer thread, the AudioTrack callback and the control methods all share.
 */
package garlavo.playcontrol;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;

public class GarlavoPlayer 
implements AudioTrack.OnPlaybackPositionUpdateListener, IGarlavoPlayer {
    
    /**
     * Null before the first call, false while no call has finished native init with a non-negative
     * result, true after that; once true, later calls return at once, while false lets a later
     * call try the whole probe and load again.
     */
    private static Boolean sRet = null;
    
    /**
     * Synchronized on the class so only one thread probes and loads at a time; the library name is
     * built from a clamped SDK level and an optional "_neon" suffix, and static native init then
     * gets an index from the detected CPU features.
     */
    public synchronized static boolean initLibrary(String strsdcardpath, int logoutput) {  
        if (sRet != null && sRet) return sRet;
                
        // Set to false before any work, so an exception or a failed native init below leaves false
        // as the result.
        sRet = false;
        
        // check cpu features
        boolean bneon = false;
        boolean bvfp = false;
        boolean bvfpv3 = false;
        try {
            String[] args={"/system/bin/cat","/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            
            InputStream in=process.getInputStream();
            byte[] re=new byte[1024];
            // Read errors are caught below and only printed; loading goes on with whatever flags
            // were set before the failure.
            while(in.read(re)!=-1){
                String result=new String(re);
                // cpuinfo is read in 1024-byte chunks, and each chunk is searched on its own for
                // the Features line. A chunk without it is skipped, and a line cut off by the
                // chunk's end is read up to there.
                int startfeature =result.indexOf("Features\t:");
                if (startfeature < 0)
                    continue;
                result = result.substring(startfeature);
                if(result!=null){
                    int endfeature = result.indexOf("\n");
                    if (endfeature < 0)
                        endfeature = result.length();
                    result = result.substring(0, endfeature);

                    if(result !=null){
                        // The index must be above 0 because the line starts with the "Features"
                        // label, not a feature name; the else-if chain sets only bneon when neon
                        // is listed, and tests "vfpv3" before "vfp" because "vfp" is also found
                        // inside "vfpv3".
                        if (result.indexOf("neon") > 0)
                            bneon = true;
                        else if (result.indexOf("vfpv3") > 0) 
                            bvfpv3 = true;
                        else if (result.indexOf("vfp") > 0) 
                            bvfp = true;
                    }
                }
            }
            in.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        int iver = android.os.Build.VERSION.SDK_INT;
        String strneon = bneon ? "_neon":"";
        
        try {
             
            // Clamps the level to three values: anything at or above GINGERBREAD becomes 9, FROYO
            // stays 8, and 7 or lower becomes 7; for example SDK 19 loads the "_9" library, with
            // "_neon" added when neon was seen.
            if (iver >= Build.VERSION_CODES.GINGERBREAD)
                iver = Build.VERSION_CODES.GINGERBREAD;
            else if (iver == Build.VERSION_CODES.FROYO)
                iver = Build.VERSION_CODES.FROYO;
            else if (iver <= Build.VERSION_CODES.ECLAIR_MR1)
                iver = Build.VERSION_CODES.ECLAIR_MR1;
            
            // stlport is loaded ahead of the jni library, and only for levels 7 and below.
            if (iver <= Build.VERSION_CODES.ECLAIR_MR1)
                System.loadLibrary("stlport");
            
            Log.v("main", "load library:neulionplayerjni_"+iver+strneon);
            System.loadLibrary("neulionplayerjni_"+iver+strneon);
            int indexffmpeg =0;
            // Priority is neon (0), then vfp (1), then vfpv3 (2), and 10 when no flag was set.
            if (bneon) {
                indexffmpeg = 0;
            }
            else if (bvfp) {
                indexffmpeg = 1;
            }
            else if (bvfpv3) {
                indexffmpeg =2;
            }
            else 
                indexffmpeg = 10;
            
            // The real SDK_INT is passed here, not the clamped iver used in the library name.
            if (jni_nativeinitstatic(
                    android.os.Build.VERSION.SDK_INT, 
                    logoutput, 
                    indexffmpeg, 
                    strsdcardpath)>=0) {
                sRet = true;
            }
        }
        catch(UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return sRet;
    }
    // method for natives
    private native int jni_getNativeVer();
    
    private static native int jni_nativeinitstatic(
        int iversion, int logoutput, int indexffmpeg, 
        String strsdcardpath);
    
    /**
     * Native code is given a WeakReference, so holding it does not keep the player reachable;
     * every static callback below returns early once get() yields null.
     */
    private native void jni_native_setup(int iversion, Object weak_this);
    
    private native void jni_native_finalize();
    
    private native void jni_setSurface(Object surface);
    
    /**
     * Returns nothing; getPlayInformation hands back mPlayinfo right after this call, so results
     * are read from that field.
     */
    private native void jni_getPlayInfo();
    
    private native void jni_getDownloadInfo();
    
    private native void jni_setDataSource(String strurl);
    
    private native void jni_setHttpRequsetHeader(String strkey, String strvalue);
    
    private native String jni_getHttpResponseHeader(String strkey);
    
    private native void jni_prepare(long prepareTimeout);
    private native void jni_prepareAsync();
    private native void jni_aboutPrepare();
    
    private native int jni_play();
    
    private native void jni_pause();
    
    private native void jni_resume();
    
    private native void jni_stop();
    
    private native int jni_getBitrate();
    
    /**
     * Takes microseconds: seekTo multiplies its milliseconds by 1000.
     */
    private native int jni_seekTo(long position);
    
    private native void jni_updateSeekRange();
    
    private native boolean jni_isPlaying();
    
    private native boolean jni_isPrepared();
    
    //check whether is live source
    private native boolean jni_isLiveSource();
    
    private native boolean jni_isMbrDataSource();
    private native ArrayList jni_getAvailableBitrate();
    private native long jni_getCurrentBitrate();
    private native long jni_getCurrentConfigBitrate();
    private native int jni_switchTo(long destbitrate);
    
    private native boolean jni_hasVideo();
    
    private native boolean jni_hasAudio();
    
    private native boolean jni_hasClosedCaption();
    
    private native int jni_getchannels();
    private native int jni_getsamplerate();
    private native int jni_getbitpersample();
    
    private native int jni_getVideoWidth();
    
    private native int jni_getVideoHeight();
    
    /**
     * Divided by 1000 in getDuration and getCurrentPosition before being returned.
     */
    private native long jni_getDuration();
    
    private native long jni_getCurrentPosition();
    
    /**
     * Gets the sampleData buffer of mLastAudioSample and its full length; writeAudio treats a
     * negative return as no sample, and otherwise reads sampletype, datalength and pts from that
     * object.
     */
    private native int jni_writeAudio(byte[] rawpcm, int len);
    
    /**
     * Takes played time and media pts, both in microseconds; stopAudioTrack_l sends -1 for both.
     */
    private native void jni_updatePosition(long playedtime, long pts);
    
    /**
     * Gets the notification period in microseconds, for example 46439 for 2048 frames at 44100 Hz.
     */
    private native void jni_setNotifydelta(long delta);
    
    private native void jni_selectClosedCaption(int categeory);

    /**
     * Receives native events through postEventFromNative; while null, those events are dropped.
     */
    private IGarlavoPlayer.playerNotifyIF mNotify = null;
    private int mnativeContext = 0; // accessed by native methods
    private int mnativeListener = 0; // accessed by native methods
    /**
     * Each getter returns the same instance every time, so a caller's reference shows values from
     * later refreshes.
     */
    private IGarlavoPlayer.playInfo   mPlayinfo = new IGarlavoPlayer.playInfo();
    private IGarlavoPlayer.AacImageInfo   m_aacImageInfo = new IGarlavoPlayer.AacImageInfo();
    private IGarlavoPlayer.downloadInfo mDowninfo = new IGarlavoPlayer.downloadInfo();
    /**
     * Shared buffer between the writer thread and jni_writeAudio; only that thread reads it after
     * the native call.
     */
    private IGarlavoPlayer.sampleInfo mLastAudioSample = new IGarlavoPlayer.sampleInfo();
    private IGarlavoPlayer.sampleInfo mLastPeerDataSample = new IGarlavoPlayer.sampleInfo();
    
    private AudioTrack mAudioTrack = null;
    /**
     * Negative means no volume set yet; startAudioTrack_l applies the pair only when both are zero
     * or above.
     */
    private float mleftVolume = -1.0f;
    private float mrightVolume = -1.0f;

    /**
     * Guards mAudioTrack and the counters below, which the writer thread, the AudioTrack callback
     * thread and the public control methods all touch.
     */
    private Object mPositionLock = new Object();

    private String   LOG_TAG = "GarlavoPlayer";
    
    /**
     * Format of the current track; all are zero while no track exists, which pause and
     * onPeriodicNotification use as a signal to skip position work.
     */
    private int mChannels = 0;
    private int mBitsPerSample = 0;
    private int mSampleRate = 0;
    private int mFrameSize = 0;
    private int mNotifyFrames = 0;
    /**
     * Byte offset already played into the chunk at the head of mAudioDTSList; it carries the
     * remainder when a period ends partway through a chunk.
     */
    private int mcurSampleNotified = 0;
    private long mPlayedFrames = 0;
    /**
     * Bytes written to the track since it was created; writeAudio compares it with mPlayedFrames
     * to limit how far writing runs ahead.
     */
    private long mWriteBytes = 0;
    /**
     * Loop flag of the writer thread: cleared before the thread starts and set by stopAudio_local
     * before it joins the thread.
     */
    private boolean mIsStop = true;
    private WriteAudioThread maudiothread = null;
    
    /**
     * One (pts, byte length) entry per PCM chunk, in write order, so bytes counted as played can
     * be mapped back to media timestamps.
     */
    private Queue<Pair<Long, Integer>> mAudioDTSList = new LinkedList<Pair<Long, Integer>>();
    
    /**
     * Raw range values that updateSeekRange divides by 1000 for callers.
     */
    private long mSeekRangeStart =0;
    private long mSeekRangeEnd = 0;
    private IGarlavoPlayer.seekInfo mseekInfo = new IGarlavoPlayer.seekInfo();
    
    /**
     * Caption bytes, of which only the first mCCBytes are valid; getCCTexts decodes that prefix.
     */
    private byte[] mCCTexts = new byte[4096];
    private int    mCCBytes = 0;
    
    /**
     * Stream variants appended by parserM3U8File in playlist order.
     */
    LinkedList<IGarlavoPlayer.m3u8item>    m_m3u8map = new LinkedList<IGarlavoPlayer.m3u8item>();
    
    HttpClient              mclient = null;
    
    String                  m_oriurl = null;
    boolean                 m_bIsmbr = false;
    Surface                 m_surface = null;
    
    /**
     * Makes finalize release native state once, even when it is called both explicitly and by the
     * collector.
     */
    boolean                 m_bIsfinalized = false;
    
    public GarlavoPlayer() {
        
        // Native setup runs before any other call on this object and gets the real SDK level.
        jni_native_setup(Build.VERSION.SDK_INT, new WeakReference(this));
    }
    
    @Override
    public int getNativeVer() {
        return jni_getNativeVer();
    }
    
    @Override
    public synchronized void finalize() {
        if (m_bIsfinalized) return;
        m_bIsfinalized = true;
        jni_native_finalize();
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setOnNotifyListener(IGarlavoPlayer.playerNotifyIF notify) {
        mNotify = notify;
    }

    public void setVideoSurface(Surface face) {
        m_surface = face;
        jni_setSurface(face);
    }

    public IGarlavoPlayer.playInfo getPlayInformation() {
        jni_getPlayInfo();
        return mPlayinfo;
    }
    
    public int getStreamBitrate() {
        return jni_getBitrate();
    }
    
    public void start() {
        Log.v(LOG_TAG, "play");
        // Returns without calling jni_play when native code already reports playing.
        if (jni_isPlaying()) return;
        jni_play();
    }

    public void pause() {
        // Pausing also counts all queued audio as played: each pass adds 2048 frames and drops
        // fully covered entries until the queue is empty; for example, with frame size 4 and
        // entries of 4096 and 8192 bytes, the first pass covers 8192 bytes and drops the first
        // entry, the second reaches 12288 and drops the other, leaving offset 4096 and 4096 more
        // played frames.
        synchronized (mPositionLock) {
            if (mAudioTrack!=null && AudioTrack.PLAYSTATE_PLAYING == mAudioTrack.getPlayState()) {
                mAudioTrack.pause();
                while(!mAudioDTSList.isEmpty() && mSampleRate != 0 && mFrameSize != 0) {
                    mPlayedFrames += mNotifyFrames;
                    mcurSampleNotified += (mNotifyFrames *mFrameSize);
                    while (!mAudioDTSList.isEmpty() && 
                            mcurSampleNotified >= mAudioDTSList.element().second) {
                        mcurSampleNotified -= mAudioDTSList.element().second;
                        mAudioDTSList.poll();
                    }
                }
            } 
        }
    }

    public void resume() {
        synchronized (mPositionLock) {
            // Only a paused track is restarted, so calling resume while playing or without a track
            // does nothing.
            if (mAudioTrack!=null && AudioTrack.PLAYSTATE_PAUSED == mAudioTrack.getPlayState()) {
                mAudioTrack.play();
            }
        }
    }
    
    public void stop() {
        Log.v(LOG_TAG, "stop");
        // Native stop is called only while native code reports playing.
        if(jni_isPlaying()) {
            jni_stop();
            Log.v(LOG_TAG, "stop OK");
        }
    }
    
    public int seekTo(long millis) {
        // The track state is read before the seek because jni_seekTo may change it.
        int playstate = AudioTrack.PLAYSTATE_STOPPED;
        synchronized (mPositionLock) {
            if (mAudioTrack != null)
                playstate = mAudioTrack.getPlayState();
        }

        // For example 1500 ms becomes 1500000 microseconds.
        int ret = jni_seekTo(millis * 1000);

        switch(playstate) {
        case AudioTrack.PLAYSTATE_PAUSED:
            // pause() acts only if the track is playing once the seek returns, so a player paused
            // before the seek is paused again; otherwise nothing changes.
            pause();
            break;
        default:
            break;
        }
        return ret;
    }

    public IGarlavoPlayer.seekInfo updateSeekRange() {
        jni_updateSeekRange();
        
        // Native refresh fills the two raw fields; for example 90000000 becomes 90000 in the
        // returned object, which is the same instance each call.
        mseekInfo.mSeekRangeStart = mSeekRangeStart / 1000;
        mseekInfo.mSeekRangeEnd = mSeekRangeEnd / 1000;
        
        return mseekInfo;
    }
    
    public void setUserAgentValue(String strvalue) {
        jni_setHttpRequsetHeader("User-Agent", strvalue);
    }
    
    public void setHttpRequestHeader(String strkey, String strvalue) {
        jni_setHttpRequsetHeader(strkey, strvalue);
    }
    
    public String getHttpResponseHeader(String strkey) {
        return jni_getHttpResponseHeader(strkey);
    }
    
    public int setDataSource(String strurl, int timeout) {
        // Returns 0 whatever the native call does.
        jni_setDataSource(strurl);
        return 0;
    }
    
    public boolean isMbrDataSource() {
        return jni_isMbrDataSource();
    }
    
    public ArrayList<Long> getAvailableBitrate() {
    
        return jni_getAvailableBitrate();
      
    }
    
    public long getCurrentBitrate() {
    
        return jni_getCurrentBitrate();
      
    }
    
    public long getCurrentConfigBitrate() {
        return jni_getCurrentConfigBitrate();
    }
    
    public int switchTo(long destbitrate) {
    
        return jni_switchTo(destbitrate);
      
    }
    
    public void abortSetDataSource() {
        Log.v(LOG_TAG, "abort setdatasource");
        // Shuts down the client's connection manager when a client is set; otherwise it only logs.
        if (mclient!=null){
            ClientConnectionManager man = mclient.getConnectionManager();
            man.shutdown();
        }
    }
    
    public void prepare(long iTimeout) {
        jni_prepare(iTimeout);
    }
    
    public void prepareAsync() {
        jni_prepareAsync(); 
    }
    
    public void abortPrepare(){
        jni_aboutPrepare();
    }
    
    //check whether is live source
    public boolean isLiveSource(){
        return jni_isLiveSource();
    }
    
    public IGarlavoPlayer.streamInfo getStreamInfo() {
        // A new object each call, filled from separate native queries, so the fields are not read
        // as one atomic snapshot.
        IGarlavoPlayer.streamInfo strInfo = new IGarlavoPlayer.streamInfo();
        strInfo.bHasAudio = jni_hasAudio();
        strInfo.bHasVideo = jni_hasVideo();
        strInfo.bHasClosedCaption = jni_hasClosedCaption();

        strInfo.ibitpersample= jni_getbitpersample();
        strInfo.ichannel = jni_getchannels();
        strInfo.iSamplerate = jni_getsamplerate();

        strInfo.iVideoHeight = jni_getVideoHeight();
        strInfo.iVideoWidth = jni_getVideoWidth();
        return strInfo; 
    }
   
    public int getPlayState() {
        // No track, or a track in any other state, reports PLAYSTATE_STOPPED.
        int ret = PLAYSTATE_STOPPED; // 1 playing, 2 paused, 3 stopped
        synchronized(mPositionLock) {
            if (mAudioTrack != null) {
                switch(mAudioTrack.getPlayState()) {
                case AudioTrack.PLAYSTATE_PLAYING:
                    ret = PLAYSTATE_PLAYING;
                    break;
                case AudioTrack.PLAYSTATE_PAUSED:
                    ret = PLAYSTATE_PAUSED;
                    break;
                }
            }
        }
        return ret;
    }
    
    public int getDuration() {
        // Microseconds to milliseconds, truncated to int.
        return (int)(jni_getDuration()/1000);
    }

    public long getCurrentPosition() {
        return jni_getCurrentPosition()/1000;
    }
    
    public IGarlavoPlayer.downloadInfo getDownloadInfo() {
        jni_getDownloadInfo();
        return mDowninfo;
    }
    
    /**
     * Caller must hold mPositionLock; a track is built only when none exists, so a later call
     * keeps the old track and format. The buffer size from getAudioBuffer always assumes 44100 Hz
     * stereo 16-bit, whatever arguments are given.
     */
    private void startAudioTrack_l(int channels, int bitpersample, int samplerate) {
        
        if (mAudioTrack == null) {
            assert (0 != channels);
            assert (0 != bitpersample);
            assert (0 != samplerate);
            mChannels = channels;
            mBitsPerSample = bitpersample;
            mSampleRate = samplerate;
            Log.v(LOG_TAG, "channel:" + channels + 
                    "bitpersample:" + bitpersample +
                    "samplerate:" + samplerate);
            int streamtype = AudioManager.STREAM_MUSIC;
            int audioFormat;
            if (bitpersample == 16)
                audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            else
               audioFormat = AudioFormat.ENCODING_PCM_8BIT; 
            
            int channelConfig;
            if (channels == 2)
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            else
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            // For 16-bit stereo this is 16/8*2 = 4 bytes per frame.
            mFrameSize = bitpersample/8 * channels;
            mNotifyFrames = 2048;
            // 2048*1000000/44100 = 46439 microseconds; the product just fits in an int, which
            // would overflow once mNotifyFrames passes 2147.
            int updatePeriod = mNotifyFrames * 1000000 /mSampleRate;
            jni_setNotifydelta(updatePeriod);
            
            mAudioTrack = new AudioTrack(
                    streamtype, 
                    samplerate, 
                    channelConfig, 
                    audioFormat, 
                    this.getAudioBuffer(), 
                    AudioTrack.MODE_STREAM); 
            mAudioTrack.setPlaybackPositionUpdateListener(this);
            mAudioTrack.setPositionNotificationPeriod(mNotifyFrames);
            if (mleftVolume >=0 && mrightVolume >= 0) {
                mAudioTrack.setStereoVolume(mleftVolume, mrightVolume);
            }
            // Counters are reset before play() so the first notification counts from zero.
            mPlayedFrames = 0;
            mWriteBytes = 0;
            mAudioTrack.play();
        }
        
    }
    
    private void playAudio_local() {
        
        // Runs under the lock with the fixed output format; mIsStop is cleared before the new
        // thread starts, so its loop does not exit at once.
        synchronized (mPositionLock) {
            this.startAudioTrack_l(
                    this.getOutputChannels(), 
                    this.getOutputBitPerSample(), 
                    this.getOutputSampleRate());
            mIsStop = false;
            this.maudiothread = new WriteAudioThread(this);
            this.maudiothread.start();
        }
    }
    
    /**
     * Returns how many milliseconds the writer thread sleeps next. It skips writing when the track
     * exists but is not playing, or when writing runs more than four notification periods ahead:
     * at frame size 4 with nothing played, the limit is (8192+0)*4 = 32768 bytes, and each
     * notification raises it by 8192.
     */
    private int writeAudio() {
        synchronized(this.mPositionLock) {
            if ((mAudioTrack != null && AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState())
                || ((mFrameSize > 0) && 
                    (mWriteBytes > 0) && 
                        (mWriteBytes > 
                            (mNotifyFrames * 4 + mPlayedFrames) * mFrameSize))) {
                return 10;
            }
        }
        
        // Made outside the lock, so the AudioTrack callback and control calls are not blocked
        // while native code fills the sample.
        int ret = jni_writeAudio(mLastAudioSample.sampleData, 
                mLastAudioSample.sampleData.length);
        // Nothing was produced; the thread waits 20 ms before asking again.
        if (ret < 0) return 20;

        synchronized (this.mPositionLock) {
            switch(mLastAudioSample.sampletype) {
                // Only PCM samples are written and queued; any other type is dropped here. The
                // write uses datalength, not the buffer's full length.
                case IGarlavoPlayer.sampleInfo.SAMPLETYPE_PCM: // audio sample
                    mAudioTrack.write(
                            mLastAudioSample.sampleData, 
                            0, 
                            mLastAudioSample.datalength);
                    mAudioDTSList.add(
                            new Pair<Long, Integer>(
                                    mLastAudioSample.pts, 
                                    mLastAudioSample.datalength));
                    mWriteBytes += mLastAudioSample.datalength;
                    break;
                default:
                    break;
            }
        }

        return 10;
    }
    
    private void stopAudioTrack_l() {
        Log.v(LOG_TAG, "stopAudioTrack_l");
        if (mAudioTrack != null) {
            // Pausing before flush lets flush discard the data still queued in the track before
            // release.
            mAudioTrack.pause();
            mAudioTrack.flush();
            mAudioTrack.release();
            mAudioTrack = null;
        }
        mChannels = 0;
        mBitsPerSample = 0;
        mSampleRate = 0;
        mFrameSize = 0;
        mNotifyFrames = 0;
        mPlayedFrames = 0;
        mWriteBytes = 0;
        mAudioDTSList.clear();
        // Tells native code the position is unknown after the counters and queue are reset.
        this.jni_updatePosition(-1, -1);
        mcurSampleNotified = 0;
        Log.v(LOG_TAG, "stopAudioTrack_l OK");
    }
    
    private void stopAudio_local() {
        Log.v(LOG_TAG, "stopAudio_local");
        try {
            
            // Set before stopping the track, so the writer loop ends after its current pass; a
            // stopped track also makes writeAudio skip its write.
            mIsStop = true;
            synchronized (mPositionLock) {
                if (mAudioTrack != null) {
                    mAudioTrack.stop();
                }
            }
            if (maudiothread != null) {
                // Joined outside mPositionLock because the writer thread takes that lock in
                // writeAudio; holding it here could leave both threads waiting on each other.
                maudiothread.join();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Teardown waits until the writer has exited, so no write can reach a released track.
        synchronized (mPositionLock) {
            this.stopAudioTrack_l();
        }
        
        Log.v(LOG_TAG, "stopAudio_local OK");
    }
    
    private static void postEventFromNative(
            Object mediaplayer_ref,
            int iCode,
            int arg2,
            int arg3) {
        // Events are dropped when the player was collected or no listener is set.
        GarlavoPlayer player = (GarlavoPlayer) 
                ((WeakReference) mediaplayer_ref).get();
        if (player == null) return ;
        if (player.mNotify != null){
            player.mNotify.OnNotify(iCode, arg2, arg3);
        }
    }
    
    private static int getUpdatePeriod(Object mediaplayer_ref, int samplerate) {
        // Non-positive rates give -1; otherwise 1024*2000000/44100 = 46439 microseconds, the same
        // period startAudioTrack_l sends for 2048 frames.
        if (samplerate <=0) return -1;
        return (1024*2000000)/samplerate;
    }
    
    private static int getAudioBuffer() {
        // Platform minimum for 44100 Hz stereo 16-bit, raised when needed to at least 2048 frames
        // * 4 bytes = 8192, so the buffer holds one full notification period.
        int bufferBytes = AudioTrack.getMinBufferSize(
                GarlavoPlayer.getOutputSampleRate(), 
                AudioFormat.CHANNEL_OUT_STEREO, 
                AudioFormat.ENCODING_PCM_16BIT);
        int notifyframe = 2048;
        int framesize = 4;
        if (bufferBytes < framesize * notifyframe) {
            bufferBytes = framesize * notifyframe;
        }
        return bufferBytes;
    }
    
    private static int getOutputSampleRate() {
        // Fixed output format used for every track this class creates.
        return 44100;
    }
   
    private static int getOutputChannels() {
        return 2;
    }
  
    private static int getOutputBitPerSample() {
        return 16;
    }
    
    /*CALLED BY NATIVES*/
    private static void playAudio(Object mediaplayer_ref) {
        // Runs on the native caller's thread, creating the track and the writer thread for this
        // player.
        GarlavoPlayer player = (GarlavoPlayer) 
                ((WeakReference) mediaplayer_ref).get();
        if (player == null) return ;
        player.playAudio_local();
    }
    
    /*CALLED BY NATIVES*/
    private static void stopAudio(Object mediaplayer_ref) {
        GarlavoPlayer player = (GarlavoPlayer) 
                ((WeakReference) mediaplayer_ref).get();
        if (player == null) return ;
        player.stopAudio_local();
    }

    /**
     * Holds the player explicitly and runs the write loop until mIsStop is set.
     */
    private class WriteAudioThread extends Thread {
        
        private GarlavoPlayer m_player = null;
        
        WriteAudioThread( GarlavoPlayer player) {
            m_player = player;
            setName("Audio player Thread");
        }
        
        public void run() {
            m_player.onWriteAudioThread();
            Log.v("Audio Player Thread", "audio thread out");
        }
    }
    
    /**
     * No marker position is set, so nothing is expected here.
     */
    public void onMarkerReached(AudioTrack track) {
    }
    
    /**
     * Fires every 2048 played frames. Played time is mPlayedFrames*1000000/mSampleRate, so after
     * the first period 2048 gives 46439 us; media position is the head chunk's pts plus its played
     * offset, so offset 4096 bytes at 44100 Hz and frame size 4 adds 4096000000/44100/4 = 23219
     * us. The offset used is from before this period's bytes are added.
     */
    public void onPeriodicNotification(AudioTrack track) {
        //get the position
        synchronized (mPositionLock) {
            // With nothing queued the period is not counted, so time without queued audio never
            // advances mPlayedFrames.
            if (mAudioDTSList.isEmpty() || 
                    (mSampleRate == 0) || (mFrameSize == 0))
                return;
            mPlayedFrames += mNotifyFrames;
            this.jni_updatePosition(
                    mPlayedFrames * 1000000 /mSampleRate, 
                    mAudioDTSList.element().first + mcurSampleNotified * 1000000L / mSampleRate / mFrameSize);
            // Carries the remainder across entries: 8192 new bytes on an offset of 0 over a
            // 4096-byte head drops that head and leaves 4096 into the next chunk.
            mcurSampleNotified += mNotifyFrames * mFrameSize;
            while (!mAudioDTSList.isEmpty() && 
                    mcurSampleNotified >= mAudioDTSList.element().second) {
                mcurSampleNotified -= mAudioDTSList.element().second;
                mAudioDTSList.poll();
            }
        }
        
    }
    
    public void onWriteAudioThread() {
        // Sleeps for the value writeAudio returns; an interrupt is printed and the loop goes on,
        // so only mIsStop ends it.
        while(!mIsStop) {
            int iret = writeAudio();
            assert (iret>0);
            try {
                Thread.sleep(iret, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
       }
    }

    /**
     * Always returns 0 and does nothing unless oriurl ends with "m3u8"; the base is oriurl up to
     * its last '/'. Each EXT-X-STREAM-INF tag and the line after it become one item, and m_bIsmbr
     * is set.
     */
    private int parserM3U8File(String m3u8file, String oriurl){
        
        String strfile = m3u8file;
        int strleft = strfile.length();
        if (!oriurl.endsWith("m3u8")) {
            return 0;// not an m3u8 URL, just return
        }
        int endchar = oriurl.lastIndexOf('/');
        String relativeurl = oriurl.substring(0, endchar+1);
        while(strleft>0) {
            int linesize = getLine(strfile);
            strleft-=linesize;
            String strtemp = strfile.substring(0, linesize);
            strfile = strfile.substring(linesize);
            // Lines that do not start with '#' are skipped, including URI lines not preceded by a
            // stream tag.
            if (strtemp.charAt(0) != '#') {
                continue;
            }
            
            int cutchar = subffixnum(strtemp);
            // Drops the leading '#' and the trailing line breaks counted by subffixnum.
            strtemp = strtemp.substring(1, strtemp.length()-cutchar);
            
            if (strtemp.startsWith("EXTM3U")){
                continue;
            }
            else if (strtemp.startsWith("EXT-X-STREAM-INF")) {
                int iprogramID = 0;
                int ibandwidth =0;
                // Skips the tag name and the one character after it, the ':' before the
                // attributes.
                strtemp = strtemp.substring(("EXT-X-STREAM-INF".length()+1));
                while(strtemp.length()>0) {
                    // Each attribute is removed with its comma and following spaces, then cut at
                    // the comma; "PROGRAM-ID=1, BANDWIDTH=800000" gives "PROGRAM-ID=1", then
                    // "BANDWIDTH=800000".
                    String strattr = getNextattr(strtemp);
                    strtemp = strtemp.substring(strattr.length());
                    int endchar2 = strattr.indexOf(',');
                    if (endchar2>0) 
                        strattr = strattr.substring(0, endchar2);

                    if (strattr.startsWith("PROGRAM-ID")) {
                        String strprogram = strattr.substring
                                (strattr.indexOf('=')+1);
                        // Only the leading digits after '=' are parsed, so "800000" becomes 800000
                        // and anything after the digits is ignored.
                        int iindex = 0;
                        while(iindex<strprogram.length()
                                &&(strprogram.charAt(iindex)>='0')
                                &&(strprogram.charAt(iindex)<='9'))
                            iindex++;
                        strprogram = strprogram.substring(0, iindex);
                        iprogramID = Integer.valueOf(strprogram);
                    }
                    if (strattr.startsWith("BANDWIDTH")) {
                        String strband = strattr.substring
                                (strattr.indexOf('=')+1);
                        int iindex = 0;
                        while(iindex< strband.length()
                                &&(strband.charAt(iindex)>='0')
                                &&(strband.charAt(iindex)<='9'))
                            iindex++;
                        strband = strband.substring(0, iindex);
                        ibandwidth = Integer.valueOf(strband);
                    }
                    
                    
                }
                
                // The line after the tag is taken as the variant URI and cut at its first '\r', or
                // at '\n' if it has none.
                linesize = getLine(strfile);
                strleft-= linesize;
                strtemp = strfile.substring(0, linesize);
                int endpos = strtemp.indexOf('\r');
                if (endpos <0)    
                    endpos = strtemp.indexOf('\n');
                
                if (endpos > 0) 
                    strtemp = strtemp.substring(0, endpos);    
                
                strfile = strfile.substring(linesize);
                // A URI containing "://" after its first character is stored as it stands.
                if (strtemp.indexOf("://")>0) {
                    IGarlavoPlayer.m3u8item item = new IGarlavoPlayer.m3u8item(
                            iprogramID, 
                            ibandwidth, 
                            strtemp);
                    m_m3u8map.addLast(item);
                    m_bIsmbr = true;
                    continue;
                }
                String absurl = null;
                
                if (strtemp.indexOf("/")==0) { //absolute path
                    int port = relativeurl.indexOf("://");
                    assert (-1 != port);
                    String strrelative = relativeurl.substring(port+3);
                    endchar = strrelative.indexOf("/");
                    if (-1 == endchar)
                        endchar = port+3;
                    else
                        endchar =endchar + port + 3;
                    absurl = relativeurl.substring(0,endchar)+strtemp;
                }
                else {
                    absurl = relativeurl + strtemp;
                }
                IGarlavoPlayer.m3u8item item = new IGarlavoPlayer.m3u8item(
                        iprogramID, 
                        ibandwidth, 
                        absurl);
                m_m3u8map.addLast(item);
                m_bIsmbr = true;
            } else if (strtemp.startsWith("EXT-X-TARGETDURATION")) {
                
            }else if (strtemp.startsWith("EXT-X-MEDIA-SEQUENCE")) {
                
            }else if (strtemp.startsWith("EXT-X-PROGRAM-DATE-TIME")) {
                
            }else if (strtemp.startsWith("EXTINF")) {
                
            }
        }
        
        return 0;
        
    }
    /**
     * Length of the next line plus the whole run of '\r' and '\n' after it, so blank lines join
     * the line before them; "ab\r\n\ncd" gives 5, and text with no break gives its full length.
     */
    private int getLine(String strfile) {
        int index = 0;
        boolean bgetline = false;
        while(index < strfile.length()) {
            if (bgetline&&((strfile.charAt(index) != '\r') && (strfile.charAt(index) != '\n'))) {
                return index;
            }
            if ((strfile.charAt(index) == '\r') || (strfile.charAt(index) == '\n')) {
                bgetline = true;
            }
            index++;
        }
        return strfile.length();
    }
    
    /**
     * Counts trailing '\r' and '\n' characters; "#EXTM3U\r\n" gives 2.
     */
    private int subffixnum(String strfile) {
        int index = 0;
        int size = strfile.length();
        while (size>0 && (strfile.charAt(size-1) == '\n'||strfile.charAt(size-1) == '\r')){
            size--;
            index++;
        }
        // a string made only of line breaks counts as having none
        if (size == 0) return 0;
 
        return index;
    }
    
    /**
     * Returns text up to the first comma plus any spaces and commas after it; with no comma, or a
     * comma at index 0, the whole string is returned.
     */
    private String getNextattr(String strfile) {
        int index = strfile.indexOf(',');
        if (index > 0) {
            while(strfile.charAt(index) == ' ' || strfile.charAt(index) == ',') 
                index ++;
            return strfile.substring(0, index);
        }
        return strfile;
    }
    
    @Override
    public String getCCTexts() {
        // A new String each call, decoded with the platform's default charset.
        return new String(mCCTexts, 0, mCCBytes);
    }
    
    @Override
    public void selectClosedCaption(int category) {
        jni_selectClosedCaption(category);
    }
    
    @Override
    public void setStereoVolume(float leftVolume, float rightVolume) {
        
        // Values are stored even without a track, so the next startAudioTrack_l applies them.
        synchronized (mPositionLock) {
            if (mAudioTrack!=null) {
                mAudioTrack.setStereoVolume(leftVolume, rightVolume);
            }
            mleftVolume = leftVolume;
            mrightVolume = rightVolume;
        }
    }

    @Override
    public sampleInfo getTimedMetaData() {
        // Shared instance, nothing in this class writes it, so callers see whatever it holds when
        // read.
        return mLastPeerDataSample; 
    }
    
}
