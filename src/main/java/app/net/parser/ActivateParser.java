/*
 * Parses an activation reply from JSON text into an ActivateResponse, which fills itself through
 * fromJson, and logs the result.
 */
package app.net.parser;

import app.net.ResponseParser;

import sdk.internal.util.Logger;

import android.util.Log;

import com.meltefen.model.response.ActivateResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the raw ResponseParser type, so parse returns Object and callers must cast it;
 * parseActivate gives the typed result.
 */
public class ActivateParser implements ResponseParser {

    @Override
    public Object parse(String response) {

        return parseActivate(response);
    }

    public ActivateResponse parseActivate(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            ActivateResponse activateResponse = new ActivateResponse();
            activateResponse = activateResponse.fromJson(jsonObject, activateResponse);
            Logger.log("melteFenSdk", "activateResponse:" + activateResponse.toString());
            return activateResponse;
        } catch (JSONException e) {
            Log.e("melteFenSdk", e.toString());
            e.printStackTrace();
            return null;
        }

    }


}
