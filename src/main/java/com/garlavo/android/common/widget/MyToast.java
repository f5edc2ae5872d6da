/*
 * Builds its own coloured text layout from a ToastInfo each time it shows and can suppress repeats
 * of the same text. ToastManager hands in the info with setToastInfo and then calls show. show
 * rebuilds the view, applies the duration and asks checkSameText whether to display; only when the
 * toast is displayed is the info returned to ToastInfo's pool. The last-shown time of each text is
 * kept in a lazily created map whose entries are only added or updated.
 */
package com.garlavo.android.common.widget;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlavo.android.common.util.Log;

import java.util.HashMap;
import java.util.Map;

class MyToast extends Toast {

    private ToastInfo mInfo;
    /**
     * Maps toast text to the time in milliseconds it was last allowed to show.
     */
    private Map<CharSequence, Long> mMap;
    
    private LinearLayout mMainLayout;
    private TextView mTextView;
    private Application mApplication;
    
    public MyToast(Application application) {
        super(application);
        mApplication = application;
    }

    public void setToastInfo( ToastInfo info ){
        mInfo = info;
    }
    
    /**
     * Creates the map on first use.
     */
    protected Map<CharSequence, Long> getMapInstance(){
        if(null == mMap){
            mMap = new HashMap<CharSequence, Long>();
        }
        return mMap;
    }
    
    /**
     * Installs the built layout as the toast's view whenever one is built.
     */
    private MyToast setDefaultView(){
        View v = getDefaultView();
        if(null != v){
            setView(v);
        }
        return this;
    }
    
    /**
     * Builds a horizontal layout holding one TextView styled from the current info: background
     * colour, text gravity, colour, size, single-line flag and text. Padding and margins are raw
     * pixel values. Each build replaces mMainLayout and mTextView with new views, so the repeat
     * check reads the newest text.
     */
    protected View getDefaultView(){
        if(null == mInfo && null != mApplication){
            return null;
        }
        this.mMainLayout = new LinearLayout(this.mApplication);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainParam.gravity = Gravity.CENTER_HORIZONTAL;
        this.mMainLayout.setLayoutParams(mainParam);
        this.mMainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.mMainLayout.setBackgroundColor(mInfo.getBackgroundColor());
        this.mMainLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.mMainLayout.setPadding(0, 5, 0, 5);

        this.mTextView = new TextView(this.mApplication);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textParam.gravity = Gravity.CENTER_VERTICAL;
        textParam.leftMargin = 24;
        textParam.topMargin = 4;
        textParam.bottomMargin = 4;
        textParam.rightMargin = 24;
        this.mTextView.setLayoutParams(textParam);
        this.mTextView.setGravity(mInfo.getTextGravity());
        this.mTextView.setTextColor(mInfo.getTextColor());
        this.mTextView.setTextSize(mInfo.getTextSize());
        this.mTextView.setSingleLine(mInfo.isSingleLine());
        this.mTextView.setText(mInfo.getText());

        this.mMainLayout.addView(this.mTextView);
        return this.mMainLayout;
    }
    
    @Override
    public void show() {
        // Nothing is shown until an info has been set and the application is non-null.
        if( null == mInfo || null == mApplication){
            return;
        }
        
        // The view is rebuilt before the check so the check sees this info's text.
        setDefaultView();
        setDuration(mInfo.getDuration());
        // 防止重复显示toast
        if (checkSameText()) {
            Log.i("ToastManager", "Show toast \"" + mInfo.getText() + "\"");
            super.show();
            // A suppressed info is not returned to the pool here; only a shown one is.
            mInfo.recycle();
        }
    }
    
    /**
     * 检测toast是否重复显示
     * 
     * @return true 显示的多种有所区分，不允许覆盖，必须显示
     */
    protected boolean checkSameText() {
        // EVERYCALL and a null model allow every show. For OUTLIMITTIME, the same text within
        // getLimitSeconds of its recorded time is blocked without refreshing that time, so the
        // window counts from the last display; a limit of 0 or less turns the check off. Example:
        // limit 60, shown at 0 s, retried at 30 s is blocked, and at 61 s it is shown and the time
        // is reset.
        boolean flag = true;
        if (null != mInfo && null != mInfo.getModel() ) {
            if( mInfo.getModel() == ToastInfo.MODEL.EVERYCALL ){
                
            }else if( mInfo.getModel() == ToastInfo.MODEL.OUTLIMITTIME ){
                // 不允许重复显示toast的短时间内关闭toast
                if (null == mTextView) {
                    flag = false;
                } else if (mInfo.getLimitSeconds() > 0) {
                    Map<CharSequence, Long> map = getMapInstance();
                    final CharSequence key = mTextView.getText();
                    if (map.containsKey(key)) {
                        final Long lastTime = map.get(key);
                        final long currentTime = System.currentTimeMillis();
                        final long difference = currentTime - lastTime;
                        if (difference <= mInfo.getLimitSeconds() * 1000) {
                            flag = false;
                        } else {
                            // 超过限制间隔时间，允许显示相同字符串的toast
                            map.put(key, System.currentTimeMillis());
                        }
                    } else {
                        map.put(key, System.currentTimeMillis());
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public void setText(CharSequence s) {
        if (null == mTextView) {
            super.setText(s);
        } else {
            mTextView.setText(s);
        }
    }
    
    
}
