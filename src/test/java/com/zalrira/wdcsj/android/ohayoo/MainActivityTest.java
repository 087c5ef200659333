/*
 * Tests MainActivity and the Util it exposes by running the activity under Robolectric and
 * checking what reaches the game and what Util returns. Before every test, launch() builds a fresh
 * activity through its whole start-up and keeps its controller, the instance and its Util, so each
 * test starts from a resumed activity. Messages meant for the game are read back from the Android
 * log under the tag "Unity", in the order they were written. Some tests change device state
 * through Robolectric shadows before calling Util.
 */
package com.zalrira.wdcsj.android.ohayoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Util util;

    @Before
    public void launch() {
        // setup() runs create, start, post-create, resume and makes the activity visible, so the
        // resume-time message is already logged when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        util = activity.getUtil();
    }

    @Test
    public void startSetsTheCurrentActivity() {
        // Both static fields must hold the exact instance just launched, not an equal copy.
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, MainActivity.currentActivity);
    }

    @Test
    public void resumeAndStopReachTheGame() {
        // The expected log holds two messages: a foreground one from the start-up done in
        // launch(), and a background one after pausing and stopping.
        controller.pause().stop();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        assertEquals(Arrays.asList(
                "SDKManager.OnSDKCallback {\"type\":0,\"value\":\"{\\\"type\\\":1,\\\"value\\\":\\\"applicationWillEnterForeground\\\"}\"}",
                "SDKManager.OnSDKCallback {\"type\":0,\"value\":\"{\\\"type\\\":1,\\\"value\\\":\\\"applicationDidEnterBackground\\\"}\"}"),
                messages);
    }

    @Test
    public void getAlbumPathGivesDcimOrNothing() {
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(),
                util.getAlbumPath());
        // Any state other than mounted must make getAlbumPath return an empty string instead of a
        // directory.
        ShadowEnvironment.setExternalStorageState("unknown");
        assertEquals("", util.getAlbumPath());
    }

    @Test
    public void clipboardGivesBackWhatWasSet() {
        assertEquals("", util.getClipboard());
        util.setClipboard("hello");
        // Runs the tasks queued on the main looper before reading back, so the check holds whether
        // the clipboard write runs at once or is posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", util.getClipboard());
    }

    /**
     * At mdpi one dp is one pixel, so a 320 by 480 dp screen must be reported as width 320 and
     * height 480.
     */
    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void getScreenFrameSizeGivesTheDisplayInPixels() {
        assertEquals("{\"height\":480,\"width\":320}", util.getScreenFrameSize());
    }

    @Test
    public void getScreenInsetsIsZeroWithoutACutout() {
        assertEquals("{\"bottom\":0,\"left\":0,\"right\":0,\"top\":0}", util.getScreenInsets());
    }

    @Test
    public void getScreenInsetsReadsTheOppoNotchBelowApi28Once() {
        // Lowering SDK_INT to 27 sends getScreenInsets down its branch for versions before 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "0,0:100,80");
        assertEquals("{\"bottom\":0,\"left\":0,\"right\":0,\"top\":80}", util.getScreenInsets());
        // The property changes to 50, yet the result stays 80, so the first reading must be
        // cached.
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "0,0:100,50");
        assertEquals("{\"bottom\":0,\"left\":0,\"right\":0,\"top\":80}", util.getScreenInsets());
    }

    @Test
    public void exitEndsTheProcessWithZero() {
        List<Integer> statuses = new ArrayList<>();
        // The permission check does nothing, so other checks still pass. The exit check records
        // the status and throws, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                statuses.add(status);
                throw new SecurityException();
            }
        });
        try {
            util.exit();
        } catch (SecurityException expected) {
        } finally {
            // Removing the manager in finally keeps it from affecting later tests, even if exit
            // throws something unexpected.
            System.setSecurityManager(null);
        }
        assertEquals(Arrays.asList(0), statuses);
    }

    @Test
    public void getIMEIReadsTheDeviceIdOnlyWithThePermission() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setImei(0, "490154203237518");
        // Without the permission, getIMEI must not return the stored id, but some other 15-digit
        // value starting with 35.
        telephony.setReadPhoneStatePermission(false);
        assertTrue(util.getIMEI().matches("35\\d{13}"));
        telephony.setReadPhoneStatePermission(true);
        assertEquals("490154203237518", util.getIMEI());
    }

    @Test
    public void deviceFacts() {
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setVersionRelease("15");
        assertEquals("com.zalrira.wdcsj.android.ohayoo", util.getAppPackageName());
        assertEquals("Pixel 9", util.getDeviceModel());
        assertEquals("15", util.getDeviceSystemVersion());
    }

    @Test
    public void getUUIDIsNewHex() {
        String uuid = util.getUUID();
        // The id is 32 lowercase hex digits, and two calls in a row must give different values.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertNotEquals(uuid, util.getUUID());
    }

    @Test
    public void keychainKeepsOneFilePerService() {
        util.setKeychain("secret", "alice", "game");
        util.setKeychain("other", "bob", "game");
        util.setKeychain("kept", "alice", "shop");
        // Values are kept per account and service pair. An unknown account gives an empty string,
        // and clearing one pair leaves the other account in that service and the same account in
        // another service as they were.
        assertEquals("secret", util.getKeychain("alice", "game"));
        assertEquals("", util.getKeychain("nobody", "game"));
        util.clearKeychain("alice", "game");
        assertEquals("", util.getKeychain("alice", "game"));
        assertEquals("other", util.getKeychain("bob", "game"));
        assertEquals("kept", util.getKeychain("alice", "shop"));
    }

    @Test
    public void manifestPermissionsAreTheAppsOwn() throws Exception {
        // Every public field of Manifest.permission is a static string. The package manager must
        // resolve each one to a permission of the same name.
        for (Field field : Manifest.permission.class.getFields()) {
            String name = (String) field.get(null);
            assertEquals(name, activity.getPackageManager().getPermissionInfo(name, 0).name);
        }
    }
}
