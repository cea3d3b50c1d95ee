/*
 * Parses a sense reply from JSON text into a SenseResponse, which fills itself through fromJson.
 */
package app.net.parser;

import app.net.ResponseParser;

import android.util.Log;

import com.meltefen.model.response.SenseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a raw ResponseParser, so parse returns Object; call parseSense to get the typed value.
 */
public class SenseParser implements ResponseParser {


    @Override
    public Object parse(String response) {
        return parseSense(response);
    }

    public SenseResponse parseSense(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            SenseResponse sense = new SenseResponse();
            sense = sense.fromJson(jsonObject, sense);
            return sense;
        } catch (JSONException e) {
            Log.e("JDOETEST", e.toString());
            e.printStackTrace();
            return null;
        }

    }
}
