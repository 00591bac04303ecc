/*
 * Covers device and configuration helpers. The first test runs GameSdkImpl.applicationOnCreate and
 * waits until the advertising id from the registered service appears in shared preferences under
 * DeviceUtils.GOOGLEID_KEY. It then checks that logging was switched on from config and that
 * config reads honour their defaults. The second test checks integer meta-data reads and
 * resource-id lookup by name after an activity is destroyed.
 */
package com.cybenia.common.util.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cybenia.common.distribute.resadapter.ActivityAdapter;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Global;
import com.cybenia.sdk.GameSdkImpl;
import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.pokemon66.ld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    /** The application hook: logging as aldsdkconf.ini says, and the Play services advertising id stored for init. */
    @Test
    public void applicationHookReadsTheConfigAndStoresTheAdvertisingId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdvertisingIdService service = AdvertisingIdService.register(app);
        // Logging is turned off first, so a debug line found after the hook proves the hook
        // switched it back on from the config file.
        FLogger.setSwitch(false);
        GameSdkImpl.getInstance().applicationOnCreate(app);

        long end = System.currentTimeMillis() + 10000;
        // The id is stored asynchronously, so the loop pumps the looper and sleeps until it
        // matches. It gives up after 10 seconds.
        while (!service.getId().equals(Utils.SpUtils.getStringValue(app, DeviceUtils.GOOGLEID_KEY))) {
            assertTrue("no advertising id", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        FLogger.d("SDK_LOG_SWITCH=true");
        // Only the presence of this exact message under Global.OUT_TAG matters; nothing would be
        // logged if the switch were still off.
        assertTrue(ShadowLog.getLogsForTag(Global.OUT_TAG).stream().anyMatch(item -> item.msg.equals("SDK_LOG_SWITCH=true")));
        assertEquals("http://127.0.0.1:18731/", Utils.ConfigUtil.readConfigFromFile(app, "SDK_API_URL", ""));
        // A key missing from the config file returns the supplied default, here "none".
        assertEquals("none", Utils.ConfigUtil.readConfigFromFile(app, "NO_SUCH_KEY", "none"));
    }

    /** Look-ups by name: an int meta-data (0 when absent), and resource ids after an activity is gone. */
    @Test
    public void metaDataIntAndResourceIdsByName() {
        Application app = RuntimeEnvironment.getApplication();
        // The appId meta-data is read as the int 20001. A missing key yields 0 instead of an
        // exception.
        assertEquals(20001, ManifestUtils.getMetaDataInt(app, "appId"));
        assertEquals(0, ManifestUtils.getMetaDataInt(app, "NO_SUCH_KEY"));

        ActivityAdapter.getInstance().onApplicationInit(app);
        // The lookup below must still resolve to the generated R id after this activity has been
        // destroyed.
        ActivityAdapter.getInstance().onDestroy(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(R.string.ald_product_name, ActivityAdapter.getResId("ald_product_name", "string"));
    }
}
