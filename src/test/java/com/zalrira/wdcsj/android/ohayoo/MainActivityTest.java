package com.zalrira.wdcsj.android.ohayoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private Util util;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        util = activity.getUtil();
    }

    @Test
    public void getIMEIReadsTheDeviceIdOnlyWithThePermission() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setImei(0, "490154203237518");
        telephony.setReadPhoneStatePermission(false);
        assertTrue(util.getIMEI().matches("35\\d{13}"));
        telephony.setReadPhoneStatePermission(true);
        assertEquals("490154203237518", util.getIMEI());
    }
}
