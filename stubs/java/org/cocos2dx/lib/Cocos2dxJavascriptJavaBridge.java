/* Stand-in for the Cocos2d-x engine's script bridge, which no registry serves: it records and logs each script sent to the game. */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * Every script the game's script engine has been given, in order.
     */
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String script) {
        evaluated.add(script);
        Log.i("cocos2dx", "evalString: " + script);
        return 0;
    }
}
