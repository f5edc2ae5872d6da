/*
 * Turns show requests from any thread into toasts shown on the main thread. initToastManager must
 * run first: it keeps the application, creates the single shared MyToast and a Handler on the main
 * looper. Each show call wraps a ToastInfo in a Message and sends it; the handler sets that info
 * on the shared toast and shows it, one message at a time in arrival order.
 */
package com.garlavo.android.common.widget;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.garlavo.android.common.util.Log;

public class ToastManager {

    public static final String TAG = "ToastManager"; //$NON-NLS-1$

    /** Show the view or text notification for a short period of time. This time
     * could be user-definable. This is the default. */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    /** Show the view or text notification for a long period of time. This time
     * could be user-definable. */
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    
    private static Application sApplication;
    
    protected static MyToast sToast;
    protected static Handler sHandler;

    /**
     * A null application is logged and leaves any earlier toast and handler in place; a second
     * call replaces both.
     */
    public static void initToastManager(Application application) {
        if(null != application){
            sApplication = application;
            sToast  = new MyToast(sApplication);
            sHandler = new MyHandler(sApplication.getMainLooper());
        }else{
            Log.e(TAG, "\"application\" is null!!!");
        }
    }

    /**
     * Runs on the main looper, so toast building and display stay on that thread.
     */
    private static class MyHandler extends Handler {
        
        public MyHandler(Looper l) {
            super(l);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // The message object is always a ToastInfo, since getMessage is the only sender shown.
            ToastInfo info = (ToastInfo) msg.obj;
            if(null != sToast){
                sToast.setToastInfo(info);
                sToast.show();
            }else{
                Log.e(TAG, "The instance of \"sToast\" is null, you had never initManager in Application.");
            }
        }
    }
    
    private static Message getMessage(ToastInfo info){
        // Message.obtain takes a pooled message rather than allocating one.
        Message m = Message.obtain();
        m.obj = info;
        return m;
    }

    /**
     * @param text 弹出的文字信息
     * @param duration 显示时长
     */
    public static void show(CharSequence text, int duration) {
        ToastInfo info = ToastInfo.obtain();
        info.setText(text);
        info.setDuration(duration);
        show(info);
    }
    
    /**
     * Shows a toast with every setting at its default.
     */
    public static void show(){
        show(ToastInfo.obtain());
    }
    
    /**
     * Null info is ignored; before init the request is logged and dropped, and the info is not
     * returned to the pool.
     */
    public static void show(ToastInfo info){
        if(null == info){
            return;
        }
        if(null != sHandler){
            sHandler.sendMessage(getMessage(info));
        }else{
            Log.e(TAG, "The instance of \"sHandler\" is null, you had never initManager in Application.");
        }
    }
}
