/*
 * Holds two helpers. pauseAudio broadcasts an intent carrying a pause command. stringForTime
 * formats milliseconds as mm:ss, or h:mm:ss when there are hours, using a per-thread formatter
 * that writes into a reused buffer.
 */
package com.garlavo.media.core.util;

import android.content.Context;
import android.content.Intent;

import java.util.Formatter;
import java.util.Locale;

public class MediaUtil {
    /**
     * Each thread gets its own holder, created lazily on its first get, because the Formatter and
     * StringBuilder inside are not shared-safe.
     */
    private static final ThreadLocal<FormatterHolder> THREADLOCAL_FORMATTERS = new ThreadLocal<FormatterHolder>() {
        @Override
        protected FormatterHolder initialValue() {
            return new FormatterHolder();
        }
    };
    /**
     * 广播名称
     */
    public static final String AUDIO_CONTROL_INTENT_ACTION = "com.android.music.musicservicecommand";
    /**
     * 广播–指令字段
     */
    public static final String AUDIO_CONTROL_INTENT_EXTRA_COMMAND = "command";
    /**
     * 广播–指令中暂停的指令
     */
    public static final String AUDIO_CONTROL_INTENT_EXTRA_COMMAND_PAUSE = "pause";

    /**
     * 暂停后台音频
     *
     * @param context
     */
    public static void pauseAudio(final Context context) {
        final Intent intent = new Intent(MediaUtil.AUDIO_CONTROL_INTENT_ACTION);
        intent.putExtra(MediaUtil.AUDIO_CONTROL_INTENT_EXTRA_COMMAND, MediaUtil.AUDIO_CONTROL_INTENT_EXTRA_COMMAND_PAUSE);
        context.sendBroadcast(intent);
    }

    /**
     * 根据毫秒时间生成对应的时间串。
     *
     * @param timeMs 毫秒时间。
     * @return 对应的时间串。
     */
    public static String stringForTime(int timeMs) {
        final FormatterHolder holder = THREADLOCAL_FORMATTERS.get();
        // Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2. Integer division
        // truncates toward zero, so -1400 ms gives -900/1000 = 0 with no sign, and -2000 ms gives
        // -1.
        int totalSeconds = (timeMs + 500) / 1000;
        int hours = Math.abs(totalSeconds) / 3600;
        int minutes = Math.abs(totalSeconds) / 60 % 60;
        int seconds = Math.abs(totalSeconds) % 60;
        StringBuilder stringBuilder = new StringBuilder();
        // The sign is added once here and the parts use absolute values, so -65000 ms becomes -64
        // seconds and prints as "-01:04".
        if (totalSeconds < 0) {
            stringBuilder.append("-");
        }
        // Hours appear only when nonzero: 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
        stringBuilder.append((hours > 0) ? holder.format("%d:%02d:%02d", hours, minutes, seconds) : holder.format("%02d:%02d", minutes, seconds));
        return stringBuilder.toString();
    }

    private static class FormatterHolder {
        public final StringBuilder stringBuilder;
        public final Formatter formatter;

        public FormatterHolder() {
            final StringBuilder stringBuilder = new StringBuilder();
            // The formatter writes into this builder, and digits follow the default locale.
            this.formatter = new Formatter(stringBuilder, Locale.getDefault());
            this.stringBuilder = stringBuilder;
        }

        public String format(String format, Object... args) {
            // The shared buffer is cleared so the result holds only this call's output. toString
            // copies it out before the next call reuses the buffer.
            stringBuilder.setLength(0);
            return this.formatter.format(format, args).toString();
        }
    }
}
