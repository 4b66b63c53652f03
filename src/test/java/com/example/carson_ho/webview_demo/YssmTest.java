/*
 * Tests the first-run privacy consent flow by driving real activity lifecycles under Robolectric.
 * The "person" preferences file is the shared state: SplashActivity reads its "yssm" flag and
 * redirects to Yssm when it is absent, while Yssm's confirm button sets it. launchToPolicy replays
 * the splash's redirect intent into a Yssm instance, and each test then presses a button or
 * presets the flag.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.utils.Constants;
import com.example.carson_ho.webview_demo.utils.SplashActivity;
import com.zgzb.ubiycs.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YssmTest {

    /**
     * Opens the same file and mode SplashActivity uses, so tests can preset or inspect the consent
     * flag directly.
     */
    private static SharedPreferences person() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("person", Context.MODE_PRIVATE);
    }

    /** Launches the app as Android does and returns the policy screen that the splash opens. */
    private static Yssm launchToPolicy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric only records the started intent, so it is taken from the shadow and built
        // into a Yssm activity by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Yssm.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(Yssm.class, next).setup().get();
    }

    private static void assertShowsSplash(SplashActivity splash) {
        // The splash layout is expected to put a TextView holding the app name first under the
        // content frame.
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(splash.getString(R.string.app_name),
                ((TextView) content.getChildAt(0)).getText().toString());
        // No pending start and no finishing show the splash stayed instead of redirecting.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void firstLaunchShowsPolicyWithPublisherDetails() {
        String policy = ((TextView) launchToPolicy().findViewById(R.id.textView3)).getText().toString();
        assertTrue(policy.contains(Constants.Company));
        assertTrue(policy.contains(Constants.Email));
        assertTrue(policy.contains(Constants.Date));
    }

    @Test
    public void confirmStoresConsentReportsItAndOpensSplash() {
        Yssm yssm = launchToPolicy();
        yssm.findViewById(R.id.confirm).performClick();

        assertTrue(person().getBoolean("yssm", false));
        // SplashActivity's callback logs "privacy policy allowed: " plus the flag, so a message
        // ending in "true" shows Yssm reported consent.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").get(0).msg.endsWith("true"));
        Intent next = shadowOf(yssm).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(yssm.isFinishing());
        assertShowsSplash(Robolectric.buildActivity(SplashActivity.class, next).setup().get());
    }

    @Test
    public void refuseFinishesAndEndsProcessWithoutConsent() {
        Yssm yssm = launchToPolicy();
        SecurityManager previous = System.getSecurityManager();
        // Refuse calls System.exit; this manager turns it into an ExitException carrying the
        // status, so the test JVM survives.
        System.setSecurityManager(new SecurityManager() {
            // An empty permission check lets the finally block reinstall the previous manager.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitException(status);
            }
        });
        try {
            yssm.findViewById(R.id.refuse).performClick();
            fail("refuse did not end the process");
        } catch (ExitException e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(yssm.isFinishing());
        // contains, unlike getBoolean, tells an unwritten key apart from a stored false.
        assertFalse(person().contains("yssm"));
    }

    @Test
    public void laterLaunchShowsSplashWithoutPolicy() {
        // commit writes synchronously, so the flag is set before the splash reads it.
        person().edit().putBoolean("yssm", true).commit();
        assertShowsSplash(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static class ExitException extends SecurityException {
        final int status;

        ExitException(int status) {
            this.status = status;
        }
    }
}
