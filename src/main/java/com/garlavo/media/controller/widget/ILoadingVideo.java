/*
 * Defines a loading indicator that can be started after a delay, stopped, shown or hidden, and
 * configured. Its nested Configuration holds the text-animation settings with setters that return
 * the same instance, so calls can be chained.
 */
package com.garlavo.media.controller.widget;

public interface ILoadingVideo
{

    public static class Configuration
    {

        /**
         * Default range of pattern repetitions; LoadingVideo cycles its count from min up to max,
         * then back to min.
         */
        public static final int DEFAULT_MINCOUNT = 1;

        public static final int DEFAULT_MAXCOUNT = 6;

        /**
         * Default delay in milliseconds; LoadingVideo also uses it when a requested delay is under
         * 100.
         */
        public static final int DELAY_DEFAULT_TIME = 750;

        private int minPointCount = DEFAULT_MINCOUNT;

        private int maxPointCount = DEFAULT_MAXCOUNT;

        /**
         * Printed once before the repeated pattern; empty by default.
         */
        private String mVideoLoadingStringPrefix;

        private boolean mIsPrintLog;

        private String mStringPattern;

        public Configuration()
        {
            mIsPrintLog = false;
            mVideoLoadingStringPrefix = "";
            mStringPattern = ".";
        }

        public String getStringPattern()
        {
            return mStringPattern;
        }

        public Configuration setStringPattern(String stringPattern)
        {
            mStringPattern = stringPattern;
            return this;
        }

        public String getStringPrefix()
        {
            return mVideoLoadingStringPrefix;
        }

        public Configuration setStringPrefix(String stringPrefix)
        {
            this.mVideoLoadingStringPrefix = stringPrefix;
            return this;
        }

        public boolean isPrintLog()
        {
            return mIsPrintLog;
        }

        public Configuration setPrintLog(boolean printLog)
        {
            this.mIsPrintLog = printLog;
            return this;
        }

        public int getMinPointCount()
        {
            return minPointCount;
        }

        public Configuration setMinPointCount(int minPointCount)
        {
            this.minPointCount = minPointCount;
            return this;
        }

        public int getMaxPointCount()
        {
            return maxPointCount;
        }

        public Configuration setMaxPointCount(int maxPointCount)
        {
            this.maxPointCount = maxPointCount;
            return this;
        }

    }

    /**
     * delay is the wait before the first update; LoadingVideo also repeats updates at that
     * interval.
     */
    public abstract void startLoading(int delay);

    public abstract void stopLoading();

    public abstract void setVisible(boolean visible);

    public abstract void setVideoLoadingConfiguration(ILoadingVideo.Configuration configuration);

}
