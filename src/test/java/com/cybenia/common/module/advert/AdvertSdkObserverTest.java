/*
 * Checks that AdvertSdkObserverApi reports reach AppsFlyer and Firebase, whose instances keep logs
 * of what they were sent. Those logs are shared across tests in the JVM, so each test records the
 * log size first and inspects only later entries. The start helper registers an advertising id
 * service and waits for AppsFlyer's start entry tagged with that id. The second test swaps
 * ApiSpace.initResultInfo to control reportType and restores it in a finally block.
 */
package com.cybenia.common.module.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.cybenia.common.model.InitResultInfo;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.sdk.ApiSpace;
import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdvertSdkObserverTest {

    /** GameApplication's hook ran at start, with the Play services id at hand; waits for AppsFlyer's start. */
    private String start(Application app) throws Exception {
        // Registering the service provides the advertising id; AppsFlyer's start entry must carry
        // it as the customer user id.
        String id = AdvertisingIdService.register(app).getId();
        long end = System.currentTimeMillis() + 10000;
        // idleFor advances the looper clock by 50 ms so delayed posts run, and the sleep gives
        // worker threads real time. The assertion fails once 10 seconds pass.
        while (!AppsFlyerLib.getInstance().getLoggedEvents().contains("start {} customerUserId=" + id)) {
            assertTrue("AppsFlyer not started", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return id;
    }

    /**
     * ADVERT_REPORT_SWITCH=true: after the application hook's APPLICATION_INIT and init's SDK_INIT, events reach
     * Firebase and AppsFlyer, AppsFlyer's with the advertising id as customer id.
     */
    @Test
    public void eventsReachFirebaseAndAppsFlyer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sizes are taken before start, so the subLists below hold only this test's entries even
        // if earlier tests logged to the same instances.
        int af0 = AppsFlyerLib.getInstance().getLoggedEvents().size();
        int fb0 = FirebaseAnalytics.getInstance(app).getLoggedEvents().size();
        String id = start(app);
        AdvertSdkObserverApi api = AdvertSdkObserverApi.getInstance();
        // Reported before the other events; the assertions below depend on init having been
        // reported first.
        api.notifyAdvertReport(app, AdvertStatusEnum.SDK_INIT, null);
        api.notifyAdvertReport(app, AdvertStatusEnum.GAME_LOGIN_ROLE, null);
        api.trackEvent(app, "stage_clear", "10");
        // The price arrives as the string "0.99" and must reach Firebase as a Double under
        // Param.PRICE.
        api.notifyAdvertReport(app, AdvertStatusEnum.SDK_PAY_FINISH, "0.99");

        List<String> af = AppsFlyerLib.getInstance().getLoggedEvents();
        af = af.subList(af0, af.size());
        // GAME_LOGIN_ROLE shows up in AppsFlyer as "loginRole" and in Firebase as "login".
        // trackEvent's name and value become a one-entry map keyed by the name.
        assertTrue(af.toString(), af.contains("loginRole {} customerUserId=" + id));
        assertTrue(af.toString(), af.contains("stage_clear {stage_clear=10} customerUserId=" + id));
        List<String> fb = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        fb = fb.subList(fb0, fb.size());
        assertTrue(fb.toString(), fb.contains("login Bundle[{}]"));
        assertTrue(fb.toString(), fb.contains("stage_clear Bundle[{stage_clear=10}]"));
        // the purchase's price as a number, which analytics counts as revenue
        List<Bundle> params = FirebaseAnalytics.getInstance(app).getLoggedParams();
        // The pay report was the last call, so the last logged params bundle must be its bundle.
        assertEquals(0.99, (Double) params.get(params.size() - 1).get(FirebaseAnalytics.Param.PRICE), 0);
    }

    /** AppsFlyer's rules: an event goes once per install unless reportType is "0"; the login funnel stops once the login data is sent. */
    @Test
    public void appsFlyerSendsOnceUnlessReportTypeIsZero() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start(app);
        // Kept and restored in finally, so later tests see the original init info even if a report
        // throws.
        InitResultInfo kept = ApiSpace.getInstance().initResultInfo;
        ApiSpace.getInstance().initResultInfo = new InitResultInfo();
        // Any value other than "0" applies the once-per-install rule.
        ApiSpace.getInstance().initResultInfo.reportType = "1";
        int af0 = AppsFlyerLib.getInstance().getLoggedEvents().size();
        try {
            AdvertSdkObserverApi api = AdvertSdkObserverApi.getInstance();
            // Five reports go out: register twice, login page, send login data, login page. Only
            // three pass: the repeated register is dropped, and the second login page is dropped
            // because the funnel has already stopped.
            for (AdvertStatusEnum e : new AdvertStatusEnum[]{AdvertStatusEnum.SDK_REGISTER, AdvertStatusEnum.SDK_REGISTER,
                    AdvertStatusEnum.SDK_LOGIN_PAGE, AdvertStatusEnum.SDK_SEND_LOGIN_DATA, AdvertStatusEnum.SDK_LOGIN_PAGE}) {
                api.notifyAdvertReport(app, e, null);
            }
            // With "0" the once rule is lifted, so a second registration goes out. That makes the
            // fourth entry in the expected list.
            ApiSpace.getInstance().initResultInfo.reportType = "0";
            api.notifyAdvertReport(app, AdvertStatusEnum.SDK_REGISTER, null);
        } finally {
            ApiSpace.getInstance().initResultInfo = kept;
        }
        List<String> sent = new ArrayList<>();
        for (String e : AppsFlyerLib.getInstance().getLoggedEvents().subList(af0, AppsFlyerLib.getInstance().getLoggedEvents().size())) {
            // Keeps only the event name, the text before " {", so parameters and customer id do
            // not affect the comparison.
            sent.add(e.substring(0, e.indexOf(" {")));
        }
        assertEquals("[registration, sdk login page, sdk send login data, registration]", sent.toString());
    }
}
