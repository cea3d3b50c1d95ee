/*
 * Converts a raw response string into a result of type T.
 */
package app.net;

public interface ResponseParser<T> {
    T parse(String response);
}
