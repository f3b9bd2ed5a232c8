package cn.callerio.news.net;

/**
 * A response whose success flag is false; the message is the server's.
 */
public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
