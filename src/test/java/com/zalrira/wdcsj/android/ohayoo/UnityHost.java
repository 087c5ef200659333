package com.zalrira.wdcsj.android.ohayoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The start: launches MainActivity as Android does, then makes the calls given in the system
 * property calls on its Util by name, as a game script does, for example
 * -Dcalls="setClipboard hello; getClipboard". Prints each call, what it returned, and each
 * message that reached the game.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Counts the log entries already printed, so each message is shown once.
     */
    private int printed = 0;

    @Test
    public void run() throws Exception {
        // Messages sent while starting are printed before the first call.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create().start().resume();
        printMessages();
        Util util = controller.get().getUtil();
        // With no property the split gives one empty entry, which the check below skips.
        for (String call : System.getProperty("calls", "").split(";")) {
            // Arguments cannot hold spaces, and all are passed as String, so only Util methods
            // with all-String parameters can be called.
            String[] words = call.trim().split(" +");
            if (words[0].isEmpty()) {
                continue;
            }
            Object[] args = new Object[words.length - 1];
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = words[i + 1];
                types[i] = String.class;
            }
            Method method = Util.class.getMethod(words[0], types);
            Object result = method.invoke(util, args);
            // Run posted work so its effects and messages show before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call.trim() + " -> " + (method.getReturnType() == void.class ? "(done)" : result));
            printMessages();
        }
        controller.pause().stop();
        printMessages();
    }

    private void printMessages() {
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        for (; printed < messages.size(); printed++) {
            System.out.println("to the game: " + messages.get(printed).msg);
        }
    }
}
