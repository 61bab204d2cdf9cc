package testsupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one test's leftovers from stopping the next. A background thread of an earlier test (the
 * analytics SDK's) that saves preferences while Robolectric resets its queued work waits forever
 * for a write that was dropped, holding the SDK's lock that the next App.onCreate needs. A thread
 * seen in that wait twice, a second apart, is woken: the wait ends on an interrupt.
 */
public class LostWriteWatchdog implements TestEnvironmentLifecyclePlugin {
    private static Thread watchdog;

    @Override
    public synchronized void onSetupApplicationState() {
        if (watchdog != null) return;
        watchdog = new Thread(LostWriteWatchdog::watch, "lost-write-watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private static void watch() {
        Set<Thread> waiting = new HashSet<>();
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            Set<Thread> now = new HashSet<>();
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (awaitsWrite(e.getValue())) now.add(e.getKey());
            }
            for (Thread t : now) if (waiting.contains(t)) t.interrupt();
            waiting = now;
        }
    }

    private static boolean awaitsWrite(StackTraceElement[] stack) {
        boolean latch = false;
        for (StackTraceElement f : stack) {
            if (f.getClassName().equals("java.util.concurrent.CountDownLatch")) latch = true;
            if (latch && f.getClassName().startsWith("android.app.SharedPreferencesImpl$EditorImpl")) return true;
        }
        return false;
    }
}
