/*
 * Robolectric tests that drive FirstActivity and its three pages end to end against a local
 * weather server. Each test points WsConstant.WEATHER_URL at a fresh WeatherServer, clears
 * FirstFragment's static coordinates and usually launches through Host.launch with a device fix.
 * Replies arrive asynchronously, so the helpers wait with Host.runUntil until a page shows text or
 * a list gets an adapter. Beyond the three screens, the tests cover the menu actions, the picker
 * round trip, unit switching, back handling, permission refusal, connectivity changes and the
 * conversion rules the rows depend on.
 */
package com.talnoro.weather;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoro.weather.adapters.HourlyWeatherAdapter;
import com.talnoro.weather.extra.PreferenceHelper;
import com.talnoro.weather.extra.WsConstant;
import com.talnoro.weather.fragments.FirstFragment;
import com.talnoro.weather.fragments.SecondFragment;
import com.talnoro.weather.fragments.ThirdFragment;
import com.talnoro.weather.models.List;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.fabric.sdk.android.Fabric;
import weatherservice.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * A fresh server per test; every page's request goes to it through WsConstant.WEATHER_URL.
     */
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = new WeatherServer(0);
        WsConstant.WEATHER_URL = server.url();
        // The statics outlive each test, and FirstFragment keeps a non-empty static fix over the
        // saved one, so leftovers from an earlier test would decide which place is requested.
        FirstFragment.findLATITUDE = null;
        FirstFragment.findLONGITUDE = null;
    }

    @After
    public void tearDown() {
        // Each test's server is stopped so that none outlives its test.
        server.stop();
    }

    /**
     * Returns the view of the first attached fragment of the given type that has one, or null;
     * fragments without a view are skipped.
     */
    private static View page(FirstActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The reply arrives asynchronously, so this waits through Host.runUntil until the first page
     * exists and shows a non-empty temperature, then returns that text. The assert fails if the
     * wait gives up.
     */
    private static String temperature(FirstActivity activity) throws InterruptedException {
        assertTrue(Host.runUntil(() -> page(activity, FirstFragment.class) != null && !text(page(activity, FirstFragment.class), R.id.tv_temp).isEmpty()));
        return text(page(activity, FirstFragment.class), R.id.tv_temp);
    }

    /**
     * Waits the same way until the page's list has an adapter, which the fragments set only after
     * a usable reply.
     */
    private static ListView list(FirstActivity activity, Class<? extends Fragment> type, int id) throws InterruptedException {
        assertTrue(Host.runUntil(() -> page(activity, type) != null && ((ListView) page(activity, type).findViewById(id)).getAdapter() != null));
        return (ListView) page(activity, type).findViewById(id);
    }

    @Test
    public void startSavesTheFixAndShowsTheCurrentWeather() throws Exception {
        // Host.launch starts the activity with a device fix of 48.85, 2.35. That fix must be saved
        // under "latitude" and "longitude" and copied into FirstFragment's statics.
        FirstActivity activity = Host.launch(48.85, 2.35);
        assertEquals("Live Weather", text(activity.findViewById(R.id.mtoolbar1), R.id.toolbar_title));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The indicator container's first child is the dot row, one dot per page.
        assertEquals(3, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_container)).getChildAt(0)).getChildCount());
        assertEquals("48.85", PreferenceHelper.getFromUserDefaults(activity, "latitude"));
        assertEquals("2.35", PreferenceHelper.getFromUserDefaults(activity, "longitude"));
        assertEquals("48.85", FirstFragment.findLATITUDE);

        // isCtype starts true, and intValue leaves whole degrees with an optional minus sign.
        assertTrue(temperature(activity).matches("-?\\d+ °C"));
        View current = page(activity, FirstFragment.class);
        assertFalse(text(current, R.id.tv_description).isEmpty());
        assertFalse(text(current, R.id.my_weather_icon).isEmpty());
    }

    @Test
    public void hourlyPageExpandsTheForecastInto24Rows() throws Exception {
        ListView hourly = list(Host.launch(48.85, 2.35), SecondFragment.class, R.id.hourly_list);
        assertEquals(24, hourly.getAdapter().getCount());
        View row = hourly.getAdapter().getView(0, null, hourly);
        // Times show as two-digit hours with AM or PM, in the form that
        // HourlyWeatherAdapter.getDate produces.
        assertTrue(text(row, R.id.tv_time).matches("\\d\\d:00 [AP]M"));
        assertTrue(text(row, R.id.tv_weather).matches("-?\\d+ °C"));
        // The row one hour after a reading is weighted 0.66 / 0.34 between it and the next one.
        double first = Double.parseDouble(((List) hourly.getAdapter().getItem(0)).getMain().getTemp());
        double between = Double.parseDouble(((List) hourly.getAdapter().getItem(1)).getMain().getTemp());
        double next = Double.parseDouble(((List) hourly.getAdapter().getItem(3)).getMain().getTemp());
        // Worked example: readings of 280 K and 283 K give 280 × 0.66 + 283 × 0.34 = 281.02 K for
        // the row between them.
        assertEquals(first * 0.66 + next * 0.34, between, 1e-6);
        // Each row's dt is 3600 seconds after the previous row's.
        assertEquals(((List) hourly.getAdapter().getItem(0)).getDt() + 3600, ((List) hourly.getAdapter().getItem(1)).getDt());
    }

    @Test
    public void fiveDaysPageListsOneRowADay() throws Exception {
        ListView daily = list(Host.launch(48.85, 2.35), ThirdFragment.class, R.id.daily_list);
        // Five rows, because the request asks for cnt=5.
        assertEquals(5, daily.getAdapter().getCount());
        View row = daily.getAdapter().getView(0, null, daily);
        // The first entry falls on today, so its day is today's weekday name in the device time
        // zone.
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), text(row, R.id.tv_day));
        assertFalse(text(row, R.id.tv_weather_type).isEmpty());
        assertTrue(text(row, R.id.tv_weather_min).matches("-?\\d+ °C"));
        assertTrue(text(row, R.id.tv_weather_max).matches("-?\\d+ °C"));
    }

    @Test
    public void aReplyWhoseCodIsNot200ShowsItsToast() throws Exception {
        // A server on the loopback address that answers every path with HTTP 200 and a body whose
        // cod is "404". Port 0 lets the system choose a free port.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"cod\":\"404\",\"message\":\"city not found\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // Every page now requests from this server instead of the WeatherServer set in setUp.
        WsConstant.WEATHER_URL = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
        try {
            Host.launch(48.85, 2.35);
            // Two toasts are awaited, and one of them must be ThirdFragment's " >> 404".
            // FirstFragment has no cod check and only logs when the body lacks "main".
            assertTrue(Host.runUntil(() -> ShadowToast.shownToastCount() == 2));
            assertTrue(ShadowToast.showedToast(" >> 404"));
        } finally {
            // stop(0) closes the server at once, even when an assertion has failed.
            refusing.stop(0);
        }
    }

    @Test
    public void swipingMovesTheTitleAndTheIndicator() throws Exception {
        FirstActivity activity = Host.launch(48.85, 2.35);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        ViewGroup dots = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_container)).getChildAt(0);
        // The page-change listener runs during setCurrentItem, so the title and the dots can be
        // checked straight after.
        pager.setCurrentItem(1);
        assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(new Date()), FirstActivity.tvTitle.getText().toString());
        // Dot images are compared by the resource they were created from.
        assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_unselected, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(2);
        assertEquals("Next 5 days", FirstActivity.tvTitle.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("Live Weather", FirstActivity.tvTitle.getText().toString());
    }

    @Test
    public void offlineShowsTheToastAndAsksNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes ConnectionDetector return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the activity asks for no location permission and never sets the pager adapter.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void pickedPlaceReloadsThePages() throws Exception {
        // Launched at 0, 0; the wait lets the first load finish before the picker is used.
        FirstActivity activity = Host.launch(0, 0);
        temperature(activity);
        shadowOf(activity).clickMenuItem(R.id.action_location);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // 101 is the request code the picker is started with.
        assertEquals(101, picker.requestCode);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, picker.intent).setup().get();
        ((EditText) location.findViewById(R.id.et_latitude)).setText("80");
        location.findViewById(R.id.btn_show).performClick();
        // With only the latitude filled, the picker shows a toast and stays open.
        assertEquals("Enter both latitude and longitude", ShadowToast.getTextOfLatestToast());
        assertFalse(location.isFinishing());
        ((EditText) location.findViewById(R.id.et_longitude)).setText("-20");
        location.findViewById(R.id.btn_show).performClick();
        assertTrue(location.isFinishing());

        // The picker's result is handed back to the activity as if the system had delivered it.
        shadowOf(activity).receiveResult(picker.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("80", PreferenceHelper.getFromUserDefaults(activity, "findlatitude"));
        assertEquals("-20", PreferenceHelper.getFromUserDefaults(activity, "findlongitude"));
        // Near the pole the replacement service is well below freezing, at the equator well above.
        assertTrue(temperature(activity).startsWith("-"));
        // The picked place takes precedence over the device fix, so the statics hold the typed
        // strings.
        assertEquals("80", FirstFragment.findLATITUDE);
        assertEquals("-20", FirstFragment.findLONGITUDE);
    }

    @Test
    public void savingFahrenheitRedrawsThePagesInF() throws Exception {
        FirstActivity activity = Host.launch(48.85, 2.35);
        assertTrue(temperature(activity).endsWith("°C"));
        shadowOf(activity).clickMenuItem(R.id.action_unit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The unit dialog opens with °C checked because isCtype is still true.
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.rb_c_type)).isChecked());
        dialog.findViewById(R.id.rb_f_type).performClick();
        // Saving must close the dialog, set isCtype to false and redraw every page in °F,
        // including the daily list.
        dialog.findViewById(R.id.tv_save).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(FirstFragment.isCtype);
        assertTrue(temperature(activity).endsWith("°F"));
        ListView daily = list(activity, ThirdFragment.class, R.id.daily_list);
        assertTrue(text(daily.getAdapter().getView(0, null, daily), R.id.tv_weather_max).endsWith("°F"));
    }

    @Test
    public void shareSendsTheMessageWithThePackageName() {
        FirstActivity activity = Host.launch(48.85, 2.35);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the msg_share string followed directly by the package name.
        assertEquals(activity.getString(R.string.msg_share) + "com.talnoro.weather", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreAndThePromptCloses() {
        FirstActivity activity = Host.launch(48.85, 2.35);
        shadowOf(activity).clickMenuItem(R.id.action_rateus);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.talnoro.weather", rate.getDataString());

        // The prompt follows about one successful result in four.
        for (int i = 0; i < 80 && ShadowDialog.getLatestDialog() == null; i++) {
            // 589 is the same request code that the GPS prompt uses for the location settings
            // screen, as gpsPromptOpensTheLocationSettings checks.
            activity.onActivityResult(589, FirstActivity.RESULT_OK, null);
        }
        // If each result shows the prompt one time in four, all 80 calls miss with odds of
        // 0.75^80, about 1e-10.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.iv_close).performClick();
        assertFalse(prompt.isShowing());
        // Closing the prompt must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutOpensAboutUs() {
        FirstActivity activity = Host.launch(48.85, 2.35);
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Building AboutUsActivity checks that its layout inflates.
        Robolectric.buildActivity(AboutUsActivity.class, about).setup();
    }

    @Test
    public void backWarnsOnceThenFinishes() {
        FirstActivity activity = Host.launch(48.85, 2.35);
        // The first press only warns; the next one finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionShowsFailure2() {
        // Built directly with Robolectric, the activity requests ACCESS_FINE_LOCATION, which is
        // then refused.
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Couldn't get location, because user didn't give permission!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkBackRebuildsThePages() {
        FirstActivity activity = Host.launch(48.85, 2.35);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        Object before = pager.getAdapter();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast, and its receiver must install a new pager
        // adapter.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, pager.getAdapter());
    }

    @Test
    public void gpsPromptOpensTheLocationSettings() {
        FirstActivity activity = Host.launch(48.85, 2.35);
        // The prompt is shown directly through the static method, so no GPS state is needed.
        FirstActivity.displayPromptForEnablingGPS(activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are handled through a message on the main looper, so the looper is
        // idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(589, settings.requestCode);
    }

    @Test
    public void adsAndAnalyticsRunThroughTheirStandIns() throws Exception {
        FirstActivity activity = Host.launch(48.85, 2.35);
        activity.loadInterstitialAd();
        assertTrue(Fabric.isInitialized());
        // Ad loading and analytics start-up must not keep the first page from showing its
        // temperature.
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(log -> log.msg.equals("1. Main Activity")));
        assertTrue(temperature(activity).endsWith("°C"));
    }

    @Test
    public void rulesTheRowsRestOn() {
        // 300 K − 273.15 = 26.85 °C, and 26.85 × 9/5 + 32 = 80.33 °F.
        assertEquals(26.85, TempUnitConverter.convertToCelsius("300"), 1e-9);
        assertEquals(80.33, TempUnitConverter.convertToFahrenheit("300"), 1e-9);
        // Midnight shows as "00:00 AM", not "12:00 AM", while noon is "12:00 PM" and 15 h is
        // "03:00 PM".
        assertEquals("00:00 AM", HourlyWeatherAdapter.getDate(0, "dd/mm/yyyy HH"));
        assertEquals("12:00 PM", HourlyWeatherAdapter.getDate(12 * 3600, "dd/mm/yyyy HH"));
        assertEquals("03:00 PM", HourlyWeatherAdapter.getDate(15 * 3600, "dd/mm/yyyy HH"));
        TextView icon = new TextView(RuntimeEnvironment.getApplication());
        // Clear sky at night gets its own glyph, while "10d" maps to rainy whatever its day or
        // night suffix.
        Utilitses.setWeatherTypeFace(icon, "01n");
        assertEquals(icon.getContext().getString(R.string.weather_clear_night), icon.getText().toString());
        Utilitses.setWeatherTypeFace(icon, "10d");
        assertEquals(icon.getContext().getString(R.string.weather_rainy), icon.getText().toString());
    }
}
