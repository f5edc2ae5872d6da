/*
 * Shows a debug overlay in a TextView with stream information, play position and duration,
 * playback counters, device details and CPU details. The on or off flag is a boolean in the app's
 * package-named shared preferences. The constructor finds the TextView, routes its touches through
 * a GestureDetector and sets its starting visibility from that flag. A caller is expected to poll
 * canUpdate, which lets every second call through while the view is shown, and then call update,
 * which rebuilds the whole styled text each time. Tapping the view forwards the tap to a
 * registered listener. Double-tapping copies a URL to the clipboard, and a long press copies all
 * of the text.
 */
package com.garlavo.media.controller.widget.neu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garlavo.media.core.bean.MediaStatus;
import com.garlavo.media.core.widget.VideoView;
import com.garlavo.media.qos.common.QosHelpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * debug模式的辅助工具，控制整体debug模式的显示和隐藏，
 * 具体参考 {@link #setDebugMode(Context, boolean)} 和 {@link #isDebugMode(Context)}，
 * 通过一个sharedPreference作为全局的开关状态
 */
public class VideoDebugHelper implements View.OnTouchListener{

    /**
     * Key of the boolean flag inside the preferences file named after the package; setDebugMode
     * and isDebugMode must use the same key and file.
     */
    private static final String KEY_DEBUG = "com.garlavo.media.controller.widget.neu.videodebughelper";
    private GestureDetector mGestureDetector;
    private TextView mVideoInfo;
    /**
     * Title placed at the top of every text built by update, with larger white text.
     */
    private final String DEBUG_STRING;
    private IDebugViewTouchEvent mTouchEventListener;

    public VideoDebugHelper(View controller, VideoDebugViewResource debugView) {
        Context context = controller.getContext();
        // A resource id of 0 or less means no title string, and DEBUG_STRING is then empty.
        DEBUG_STRING = debugView.debugStringID > 0 ? context.getString(debugView.debugStringID) : "";
        // Visibility comes from the stored flag, so an overlay switched on earlier appears as soon
        // as the helper is built.
        if (debugView != null && controller != null) {
            mVideoInfo = (TextView) controller.findViewById(debugView.neuVideoDebugViewID);
            mVideoInfo.setOnTouchListener(this);
            mGestureDetector = new GestureDetector(new DoubleClickListener());
            setDebugViewVisible(VideoDebugHelper.isDebugMode(context));
        }
    }

    /**
     * One gesture listener handles three gestures: a single tap goes to the outside callback, and
     * a double tap or long press copies text.
     */
    private class DoubleClickListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // The tap is only forwarded when a listener was set through
            // setDebugViewTouchEventListener.
            if (mTouchEventListener != null)
                mTouchEventListener.onDebugViewTouchEvent();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Copies only the URL that getUrl finds in the shown text, or the literal word "null"
            // when none is found, and echoes the copied value in a toast.
            Context context = mVideoInfo.getContext();
            ClipboardManager cm = (ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE));
            String copy = getUrl(mVideoInfo.getText().toString());
            cm.setText(copy);
            Toast.makeText(context, copy, Toast.LENGTH_SHORT).show();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Unlike a double tap, a long press copies the full overlay text.
            super.onLongPress(e);
            Context context = mVideoInfo.getContext();
            ClipboardManager cm = (ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE));
            String copy = mVideoInfo.getText().toString();
            cm.setText(copy);
            Toast.makeText(context, copy, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The broadcast carries only an action and no extras, so receivers have to read isDebugMode
     * again to learn the new state.
     */
    public static void notifyModeChanged(Context context) {
        if (context != null) {
            Intent intent = new Intent("com.garlavo.media.controller.receiver.videodebug");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Writes with commit, so the write is synchronous, and returns whether it was stored.
     */
    public static boolean setDebugMode(Context context, boolean debugMode) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.edit().putBoolean(KEY_DEBUG, debugMode).commit();
    }

    public static boolean isDebugMode(Context context) {
        return isDebugMode(context, false);
    }

    /**
     * When clearAfterGetting is true, clear() empties the entire package-named preferences file,
     * not just KEY_DEBUG, after the value has been read.
     */
    public static boolean isDebugMode(Context context, boolean clearAfterGetting) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean debugMode = sp.getBoolean(KEY_DEBUG, false);
        if (clearAfterGetting)
            sp.edit().clear().commit();
        return debugMode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, so a gesture the detector handles counts as consumed by
        // the view.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Builds the text section by section: title, media information, times, playback status, device
     * information and CPU information. Before each append, start is set to the current length, so
     * every span covers exactly the text just appended.
     */
    public void update(VideoView videoView) {
        if (videoView != null && mVideoInfo != null) {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            // The builder is new, so start is 0 here.
            int start = spannableBuilder.toString().length();
            spannableBuilder.append(DEBUG_STRING);
            spannableBuilder.setSpan(new RelativeSizeSpan(1.2f), start, start + DEBUG_STRING.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), start, start + DEBUG_STRING.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = spannableBuilder.toString().length();
            String mediaInfo = "\n\n" + videoView.getMediaInformation();
            spannableBuilder.append(mediaInfo);
            spannableBuilder.setSpan(new RelativeSizeSpan(1.2f), start, start + mediaInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new UnderlineSpan(), start, start + mediaInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = spannableBuilder.toString().length();
            // Positions go through integer division by 1000, so 65432 becomes "65 s".
            String videoTime = "\n\nplayTime: " + videoView.getCurrentPosition() / 1000 + " s" + "\nduration: "
                    + videoView.getDuration() / 1000 + " s";
            spannableBuilder.append(videoTime);
            spannableBuilder.setSpan(new RelativeSizeSpan(1.1f), start, start + videoTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = spannableBuilder.toString().length();
            // An empty status gives an empty span, and the section is simply absent.
            String status = getVideoStatus(videoView);
            spannableBuilder.append(status);
            spannableBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, start + status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = spannableBuilder.toString().length();
            Context context = videoView.getContext();
            String deviceInfo = getDeviceInfo(context);
            spannableBuilder.append(deviceInfo);
            spannableBuilder.setSpan(new StyleSpan(Typeface.ITALIC), start, start + deviceInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = spannableBuilder.toString().length();
            // Reads all of /proc/cpuinfo again on every update.
            String cpuInfo = getCpuInfo();
            spannableBuilder.append(cpuInfo);
            spannableBuilder.setSpan(new RelativeSizeSpan(0.9f), start, start + cpuInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mVideoInfo.setText(spannableBuilder);
        }

    }

    /**
     * Counts the calls to canUpdate since the last time it returned true.
     */
    private int mUpdateCallCount = 0;

    /**
     * The count goes 1 (false), then 2 (true if shown, and the count resets to 0), which halves
     * the refresh rate. While the view is hidden the count keeps growing, and the next even count
     * that finds the view shown returns true.
     */
    public boolean canUpdate() {
        boolean result;
        if (mVideoInfo == null) {
            result = false;
        } else {
            mUpdateCallCount++;
            result = mUpdateCallCount % 2 == 0 && mVideoInfo.isShown();
            if (result) {
                mUpdateCallCount = 0;
            }
        }
        return result;
    }

    /**
     * isShown is also false when an ancestor view is hidden, and in that case this call sets the
     * view to VISIBLE. The stored preference flag is left unchanged.
     */
    public void toggleDebugOverlay() {
        if (mVideoInfo != null) {
            final boolean isVisibleNow = mVideoInfo.isShown();
            setDebugViewVisible(!isVisibleNow);
        }
    }

    public void setDebugViewTouchEventListener(IDebugViewTouchEvent listener) {
        mTouchEventListener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden overlay takes no layout space.
     */
    private void setDebugViewVisible(boolean isShown) {
        if (mVideoInfo != null) {
            mVideoInfo.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    private String getUrl(CharSequence charSequence) {
        if (charSequence != null) {
            String[] values = charSequence.toString().split(" ");
            for (String str : values) {
                if (str.startsWith("'http://")) {
                    return str.substring(1, str.length() - 1);
                }
            }
        }
        return "null";
    }

    /**
     * Below 1024 the value is shown in bytes. Below 1024 Kb it is whole Kb, truncated, so 1536
     * gives "1 Kb".
     */
    private String getBytesLoaded(long count) {
        long K = 1024;
        long M = 1024 * K;
        long G = 1024 * M;
        // Mb and Gb are shown with three decimals, truncated. For example, 1572864 bytes gives
        // "1.500 Mb".
        if (count / K == 0) {
            return count + " b";
        } else if (count / M == 0) {
            return (count / K) + " Kb";
        } else if (count / G == 0) {
            // count % M * 1000 / M gives the fraction in thousandths, truncated. Even for Gb,
            // count % G * 1000 stays well within the range of a long.
            return String.format(Locale.US, "%d.%03d Mb", count / M, count % M * 1000 / M);
        } else {
            return String.format(Locale.US, "%d.%03d Gb", count / G, count % G * 1000 / G);
        }
    }

    private String getVideoStatus(VideoView videoView) {
        MediaStatus mediaStatus = videoView.getMediaStatus();
        // Android's MediaPlayer, and a view without a player, report no status.
        if (mediaStatus == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("\n\n");
        // The counters are shown raw. Only the bitrate is divided by 1000 with integer division to
        // get kbps.
        builder.append("dropedsample: ").append(mediaStatus.dropedsample).append("\n");
        builder.append("convertdroppedframe: ").append(mediaStatus.convertdroppedframe).append("\n");
        builder.append("dropFrame(count): ").append(mediaStatus.droppedFrame).append("\n");
        builder.append("parsedSample: ").append(mediaStatus.parsedSample).append("\n");
        builder.append("bitrate(kbps): ").append(mediaStatus.streamBitrate / 1000).append("\n");
        builder.append("bytesloaded(byte): ").append(getBytesLoaded(mediaStatus.downloadDataSize));
        return builder.toString();
    }

    private String getDeviceInfo(Context context) {
        return "\n\nDevice: " + (QosHelpUtil.getDeviceType()) +
                "\nOS: " + (QosHelpUtil.getOsVersion()) +
                "\nnetworkType: " + (QosHelpUtil.getNetworkType(context));
    }

    /**
     * Runs "top -n 1" and parses only its first non-blank line. For "User 5%, System 3%", the text
     * before the first '%' split on "User" gives CPU "5", and the text after it split on "System"
     * gives SYS "3".
     */
    private String getCpuProcess() {
        StringBuilder builder = new StringBuilder();
        try {

            Process p = Runtime.getRuntime().exec("top -n 1");
            BufferedReader read = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = read.readLine()) != null) {
                if (line.trim().length() < 1) continue;
                String[] CPUusr = line.split("%");
                builder.append("\nUSER:" + CPUusr[0]);
                String[] CPUusage = CPUusr[0].split("User");
                String[] SYSusage = CPUusr[1].split("System");
                builder.append("\nCPU:" + CPUusage[1].trim() + " length:" + CPUusage[1].trim().length());
                builder.append("\nSYS:" + SYSusage[1].trim() + " length:" + SYSusage[1].trim().length());
                builder.append("\n" + line);
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Starts with the ABI line and then appends /proc/cpuinfo line by line if the file exists. On
     * an IOException, whatever was read before it is kept.
     */
    private String getCpuInfo() {

        StringBuffer sb = new StringBuffer();
        sb.append("\n\nabi: ").append(Build.CPU_ABI).append("\n");
        if (new File("/proc/cpuinfo").exists()) {
            try {
                BufferedReader br = new BufferedReader(
                        new FileReader(new File("/proc/cpuinfo")));
                String aLine;
                while ((aLine = br.readLine()) != null) {
                    sb.append(aLine + "\n");
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Callback for a single tap on the overlay, set through setDebugViewTouchEventListener.
     */
    public interface IDebugViewTouchEvent {
        void onDebugViewTouchEvent();
    }

    /**
     * neuVideoDebugViewID must be the id of a TextView inside the controller view, because the
     * constructor casts to TextView. A debugStringID of 0 or less means no title.
     */
    public static class VideoDebugViewResource {
        public int neuVideoDebugViewID;
        public int debugStringID;
    }

}
