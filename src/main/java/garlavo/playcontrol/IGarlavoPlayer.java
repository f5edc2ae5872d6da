/*
 * Declares the operations of a media player: loading a source, preparing, playback control,
 * seeking, bitrate switching, volume, captions and statistics. It also declares the plain data
 * holders that its getters return. A listener passed to setOnNotifyListener implements the single
 * OnNotify method, which takes an int command and two int arguments. Nested classes in an
 * interface are implicitly static, so the holders can be created without any player instance.
 */
package garlavo.playcontrol;

import android.view.Surface;

import java.util.ArrayList;

public interface IGarlavoPlayer
{
	/**
	 * Interface fields are implicitly public, static and final, so these are constants;
	 * getPlayState also returns an int.
	 */
	static final int PLAYSTATE_PLAYING = 0x01;
	static final int PLAYSTATE_PAUSED = 0x02;
	static final int PLAYSTATE_STOPPED = 0x03;

    public class streamInfo
    {
        public int iVideoWidth;
        public int iVideoHeight;
        public boolean bHasVideo;
        public boolean bHasAudio;
        public boolean bHasClosedCaption;
        public int ichannel;
        public int iSamplerate;
        public int ibitpersample;
    }

    public class sampleInfo
    {
        static final int SAMPLETYPE_UNKNOWN = 0;
        static final int SAMPLETYPE_PCM = 4;
        static final int SAMPLETYPE_DISCONTINUITY = 8;
        static final int SAMPLETYPE_SKIP = 7;
        static final int SAMPLETYPE_PEERDATA = 0x0C;

        public int sampletype = SAMPLETYPE_UNKNOWN;
        public long pts = 0;
        /**
         * Each instance allocates a 32768-byte buffer up front, whatever datalength later holds.
         */
        public byte[] sampleData = new byte[32768];
        public int datalength = 0;
        public int channels = 0;
        public int samplerate = 0;
        public int bitpersample = 0;
        public int frameTag = 0;
    }

    public class seekInfo
    {
        public long mSeekRangeStart;
        public long mSeekRangeEnd;
    }

    public class downloadInfo
    {
        public int downloadID;
        public int totalnumber;
    }

    public class playInfo
    {
        public int convertdroppedframe;
        public int streambitrate;
        public int playedsample;
        public int dropedsample;
        public int parsedSample;
        public long playingtime;
        public long downloaddatasize;
        public int downloadspeed;
        public int downloadid;
        public int parseID;
        public int videoSource_Length;
        public int audioSource_Length;
        public int rgbList_length;
        public int pcmList_length;
        public long lastAudioPTS;
        public long lastVideoPTS;
        public long audioposition;
    }
    
    
    public interface playerNotifyIF
    {
        /**
         * Codes run from 0 to 13 without gaps, all ints like the cmd parameter of OnNotify.
         */
        static final int PLAYING = 0;
        static final int BUFFERING = 1;
        static final int PREPARED = 2;
        static final int PREPAREFAILED = 3;
        static final int NOVIDEODISP = 4;
        static final int NOAUDIODISP = 5;
        static final int HAVEVIDEODISP = 6;
        static final int HAVEAUDIODISP = 7;
        static final int REACHEND = 8;
        static final int ERROROCER = 9;
        static final int SETSURFACE = 10;
        static final int RENDERCC = 11;
        static final int CLOSEDCAPTION = 12;
        static final int PEERDATA = 13;

        public void OnNotify(int cmd, int classID, int param);
    }
    
    
    public class AacImageInfo
    {
        public int imageType;
        public int imageSize;
        public byte[] imageData;
    }

    public class m3u8item   
    {
        public int programid = 0;
        public int bandwidth = 0;
        public String absurl = null;
      
        /**
         * The only constructor takes all three values, so the class has no no-argument form.
         */
        public m3u8item(int program_id, int band_width, String url)
        {
            programid = program_id;
            bandwidth = band_width;
            absurl = url;
        }
    }

	public void abortPrepare();
	/**
	 * Object.finalize is protected, so declaring it here forces every implementing class to
	 * override it as public.
	 */
	public void finalize();
	public String getHttpResponseHeader(String key);
	public void setHttpRequestHeader(String key, String value);
	public void setUserAgentValue(String user_agent);
	public void setOnNotifyListener(playerNotifyIF notify);
	public int setDataSource(String path, int type);
	public void prepareAsync();
	public void prepare(long pos);
	public void start();
	public void pause();
	public void resume();
	public void stop();
	/**
	 * seekTo and getCurrentPosition use long positions, while getDuration returns an int.
	 */
	public int seekTo(long posMs);
	public long getCurrentPosition();
	public int getDuration();
	public boolean isMbrDataSource();
	public void abortSetDataSource();
	public playInfo getPlayInformation();
	public long getCurrentBitrate();
	public long getCurrentConfigBitrate();
	/**
	 * Bitrates come back boxed in an ArrayList of Long, while switchTo and getCurrentBitrate use
	 * primitive long.
	 */
	public ArrayList<Long> getAvailableBitrate();
	public int getStreamBitrate();
	public int getPlayState();
	public int switchTo(long bandWidth);
	public void setStereoVolume(float leftVol, float rightVol);
	public boolean isLiveSource();
	public seekInfo updateSeekRange();
	public downloadInfo getDownloadInfo();
	public streamInfo getStreamInfo();
	public sampleInfo getTimedMetaData();
	public void selectClosedCaption(int bSelect);
	public String getCCTexts();
	public int getNativeVer();
	public void setVideoSurface(Surface surface);
}
