/*
 * Receives a request's outcome: the parsed response, or a code and message.
 */
package app.net;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(int code, String msg);

}
