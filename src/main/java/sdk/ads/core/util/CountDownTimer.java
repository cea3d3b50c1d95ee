package sdk.ads.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A ticker on the main thread, driven by Handler messages with the id given as "what". With a
 * count above 0 it ticks count, count - 1, ... 1, one period apart, and finishes one period after
 * the last tick; with a count of 0 it ticks 0, 1, 2, ... until cancelled. The first tick comes
 * after the initial delay (0 unless configured); the period is 1000 ms unless configured.
 */
public class CountDownTimer {

    public interface CountDownListener {
        void onTick(int count);

        void onFinish();
    }

    private final int count;
    private final int what;
    private final CountDownListener listener;
    private int initialDelay = 0;
    private int period = 1000;
    private int next;
    private boolean started = false;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == CountDownTimer.this.what) {
                tick();
            }
            return true;
        }
    });

    public CountDownTimer(int count, int what, CountDownListener listener) {
        this.count = count;
        this.what = what;
        this.listener = listener;
        this.next = count;
    }

    public void configure(int initialDelay, int period) {
        this.initialDelay = initialDelay;
        this.period = period;
    }

    /**
     * Starts, or resumes after pause, from where the count stands. A repeated call restarts the
     * wait for the next tick.
     */
    public void start() {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, started ? period : initialDelay);
        started = true;
    }

    /**
     * Stops ticking and keeps the count; start resumes it.
     */
    public void pause() {
        handler.removeMessages(what);
    }

    /**
     * Stops without finishing.
     */
    public void cancel() {
        handler.removeMessages(what);
    }

    /**
     * Stops at once and finishes.
     */
    public void finish() {
        handler.removeMessages(what);
        listener.onFinish();
    }

    private void tick() {
        if (count > 0 && next == 0) {
            finish();
            return;
        }
        listener.onTick(count > 0 ? next-- : next++);
        handler.sendEmptyMessageDelayed(what, period);
    }
}
