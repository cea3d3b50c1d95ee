package app.net;

/**
 * A server answer kept whole: its code, message and parsed data.
 */
public class ResponseHolder<T> {
    public int code;
    public String message;
    public T data;
}
