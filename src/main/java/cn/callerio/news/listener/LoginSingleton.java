package cn.callerio.news.listener;

/**
 * Holds the one listener waiting for the login that is about to start. The listener is stored
 * before the login screen opens, gets the result once, and is then dropped.
 */
public class LoginSingleton {
    private static final LoginSingleton instance = new LoginSingleton();
    private LoginListener listener;

    public static LoginSingleton getInstance() {
        return instance;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void setLogin(boolean success) {
        notifyLoginResult(success);
    }

    public void notifyLoginResult(boolean success) {
        LoginListener l = listener;
        listener = null;
        if (l != null) {
            l.onLogin(success);
        }
    }
}
