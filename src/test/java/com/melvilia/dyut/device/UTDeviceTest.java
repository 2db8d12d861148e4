/*
 * Checks the device id and aid helpers in this package and the preferences store they rely on.
 */
package com.melvilia.dyut.device;

import android.content.Context;

import com.melvilia.game.utils.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UTDeviceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written by the async callback; the assert right after the call reads it, so the callback
     * must run before getAidAsync returns.
     */
    private String asyncAid;

    @Test
    public void utdidIsKeptAndAidFollowsKeyAndValue() {
        String utdid = UTDevice.getUtdid(context);
        // 24 is the length of 18 random bytes in Base64, and the second call must return the
        // stored id.
        assertEquals(24, utdid.length());
        assertEquals(utdid, UTDevice.getUtdid(context));
        // Reads the raw preference key to show the id was saved, not just cached.
        assertEquals(utdid, SPManager.getValue(context, "dy_utdid_key", ""));

        String aid = UTDevice.getAid("k", "v", context);
        assertEquals(aid, UTDevice.getAid("k", "v", context));
        // Changing only the key must change the aid.
        assertNotEquals(aid, UTDevice.getAid("k2", "v", context));
        UTDevice.getAidAsync("k", "v", context, new AidCallback() {
            @Override
            public void onResult(int code, String msg) {
                asyncAid = code + " " + msg;
            }
        });
        // The async result is code 0 plus the same aid that the sync call gave.
        assertEquals("0 " + aid, asyncAid);
    }

    @Test
    public void preferencesKeepEachTypeAndNullContextReadsDefault() {
        // One key per type: String, boolean, int and long each read back as saved.
        SPManager.saveValue(context, SPManager.OAID, "id");
        SPManager.saveValue(context, SPManager.IS_AUTO_LOGIN_SUCCESS, true);
        SPManager.saveValue(context, SPManager.REFRESH_TIME, 3);
        SPManager.saveValue(context, SPManager.LAST_LOGIN_TIME, 4L);
        assertEquals("id", SPManager.getValue(context, SPManager.OAID, ""));
        assertTrue(SPManager.getValue(context, SPManager.IS_AUTO_LOGIN_SUCCESS, false));
        assertEquals(3, SPManager.getValue(context, SPManager.REFRESH_TIME, 0));
        assertEquals(4L, SPManager.getValue(context, SPManager.LAST_LOGIN_TIME, 0L));
        // A null context returns the given default instead of throwing, for strings and booleans
        // alike.
        assertEquals("d", SPManager.getValue(null, SPManager.OAID, "d"));
        assertFalse(SPManager.getValue(null, SPManager.IS_AUTO_LOGIN_SUCCESS, false));
    }
}
