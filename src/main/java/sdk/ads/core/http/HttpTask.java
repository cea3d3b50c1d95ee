/*
 * Runs one JSON POST as an AsyncTask. doInBackground sends the body and reads the answer on a
 * worker thread, storing any failure in errorCode and errorMessage. onPostExecute then reads those
 * fields on the main thread to choose the callback. As with any AsyncTask, each instance can be
 * executed once.
 */
package sdk.ads.core.http;

import android.content.Context;
import android.os.AsyncTask;

import com.fentalix.mobiadsdk.request.AdRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.net.ResponseParser;

/**
 * POSTs a JSON body off the main thread and parses the answer: execute(url, jsonBody). The result
 * reaches the callback on the main thread, with the request it was made for.
 */
public class HttpTask<T> extends AsyncTask<String, Void, T> {

    private final AdRequest request;
    private final ResponseParser<T> parser;
    private final HttpCallback<T> callback;
    /**
     * Stays 0 on success; every error path sets a non-zero value, and that is how onPostExecute
     * tells the two cases apart.
     */
    private int errorCode;
    private String errorMessage;

    public HttpTask(Context context, AdRequest request, ResponseParser<T> parser, HttpCallback<T> callback) {
        this.request = request;
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    protected T doInBackground(String... args) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(args[0]).openConnection();
            connection.setRequestMethod("POST");
            // Both the connect wait and the read wait end after 10 seconds, and a timeout lands in
            // the catch as -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The stream is closed before the status is read, so the whole body is sent first.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(args[1].getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any 2xx status counts as success: 204 / 100 is 2, while 404 / 100 is 4, so a 404 is
            // reported with its status.
            if (status / 100 != 2) {
                errorCode = status;
                errorMessage = connection.getResponseMessage();
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // When the parser cannot read the body it returns null, and that null reaches
            // onResponse, not onError.
            return parser.parse(body.toString("UTF-8"));
        } catch (Exception e) {
            errorCode = -1;
            // valueOf turns a null exception message into the text "null".
            errorMessage = String.valueOf(e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (errorCode != 0) {
            callback.onError(errorCode, errorMessage, request);
        } else {
            callback.onResponse(result, request);
        }
    }
}
