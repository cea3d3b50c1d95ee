/*
 * Reads a JSON reply's code and message into a ResultResponse and passes it on only when the code
 * means success.
 */
package app.net.parser;

import app.net.ResponseParser;

import com.meltefen.model.response.ResultResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser implements ResponseParser {

    @Override
    public Object parse(String response) {
        return parseResult(response);
    }

    public ResultResponse parseResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            ResultResponse result = new ResultResponse();
            // When a key is missing, optInt gives 0 and optString gives an empty string, so these
            // lines never throw.
            result.setCode(jsonObject.optInt("code"));
            result.setMessage(jsonObject.optString("message"));

            if (result.getCode() == ResultResponse.SUCCESS_CODE) {
                return result;
            } else {
                return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
