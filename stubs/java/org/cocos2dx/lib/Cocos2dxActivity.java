/* Stand-in for the Cocos2d-x engine's activity, which no registry serves: the game's screen and its GL thread. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a plain black screen where the engine would render the game, and runs work handed to the
 * GL thread, in order, on a thread of its own.
 */
public class Cocos2dxActivity extends Activity {

    private final ExecutorService glThread = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(Color.BLACK);
        setContentView(screen);
    }

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
