package cn.callerio.news.listener;

/**
 * Told the result of a login. Callers call onLogin; implementers and lambdas supply onLoginResult.
 */
public interface LoginListener {
    void onLoginResult(boolean success);

    default void onLogin(boolean success) {
        onLoginResult(success);
    }
}
