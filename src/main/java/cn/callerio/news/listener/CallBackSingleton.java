package cn.callerio.news.listener;

/**
 * Holds the one listener waiting for the result of a screen opened next (the user-info page). The
 * listener gets the result once through onCallBack and is then dropped.
 */
public class CallBackSingleton {
    private static final CallBackSingleton instance = new CallBackSingleton();
    private CallBackParamListener listener;

    public static CallBackSingleton getInstance() {
        return instance;
    }

    public void setListener(CallBackParamListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    @SuppressWarnings("unchecked")
    public void onCallBack(Object result) {
        CallBackParamListener l = listener;
        listener = null;
        if (l != null) {
            l.onCallBack(result);
        }
    }
}
