/*
 * Hosts a three-page ViewPager of weather fragments under a custom toolbar whose title follows the
 * selected page, and gets the device location through the location base activity. On create it
 * sets up the toolbar, page indicator and a one-time connectivity check, and asks for a location
 * only when a connection was found. A new location, a place picked in LocationActivity, a unit
 * change or the connectivity success callback each set a new adapter on the pager. State is shared
 * through static fields (tvTitle, fragmentManager, cityName, and FirstFragment's unit flag and
 * coordinates). Interstitial ads are requested on a coin flip at several user actions and shown as
 * soon as they load.
 */
package com.talnoro.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.talnoro.weather.adapters.ConnectivityCallback;
import com.talnoro.weather.extra.ConnectionDetector;
import com.talnoro.weather.extra.PreferenceHelper;
import com.talnoro.weather.extra.UpdateReceiver;
import com.talnoro.weather.fragments.FirstFragment;
import com.talnoro.weather.fragments.SecondFragment;
import com.talnoro.weather.fragments.ThirdFragment;
import com.talnoro.weather.widgets.CustomTextView;
import com.talnoro.weather.widgets.DefaultIndicatorController;
import com.talnoro.weather.widgets.IndicatorController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yayandroid.locationmanager.base.LocationBaseActivity;
import com.yayandroid.locationmanager.configuration.Configurations;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class FirstActivity extends LocationBaseActivity implements ConnectivityCallback {
     Toolbar mToolbar;
    /**
     * Static so that other classes can set the title. It holds the view of the most recently
     * created activity until that activity is destroyed.
     */
    public static CustomTextView tvTitle;
    ConnectionDetector cd;
    /**
     * Read once in Init and not refreshed anywhere in this class, so it reflects connectivity at
     * creation time only.
     */
    Boolean isInternetPresent = false;
    /**
     * Static handle to this activity's support fragment manager, set in Init and cleared in
     * onDestroy, so it is null before Init and after destruction.
     */
    public static FragmentManager fragmentManager;
    ViewPager pager;
    FrameLayout indicatorContainer;
    /**
     * Number of indicator dots; kept equal to MyPagerAdapter.getCount() so each page has one dot.
     */
    protected int slidesNumber;
    /**
     * Created in Init only if still null, so a controller assigned before Init runs is kept.
     */
    protected IndicatorController mController;
    /**
     * Appended to every toolbar title in onPageSelected; with the initial empty value the titles
     * show only their base text.
     */
    public static String cityName = "";
    /**
     * Replaced with a new ad object on each loadInterstitialAd call.
     */
    private InterstitialAd interstitialAds;
    Context mContext;
    /**
     * Counts back presses; it is never reset, so the second press exits no matter how much time
     * has passed since the first.
     */
    int count = 0;
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Shows a confirm dialog for the given activity; OK opens the system location settings with
     * request code 589, so the result returns to that activity's onActivityResult, and Cancel just
     * closes the dialog.
     */
    public static void displayPromptForEnablingGPS(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        builder.setMessage("Do you want open GPS setting?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface d, final int id) {
                        activity.startActivityForResult(new Intent(action), 589);
                        d.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface d, final int id) {
                        d.cancel();
                    }
                });
        builder.create().show();
    }


    /**
     * Must run after setContentView because it looks up the toolbar views; it also fills the
     * static tvTitle that onPageSelected writes to.
     */
    private void setToolbarData() {
        mToolbar = findViewById(R.id.mtoolbar1);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.color_trancspernt));
        tvTitle = mToolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.app_name));
        // The toolbar has to be installed as the action bar before getSupportActionBar() returns
        // it; the built-in title is hidden because tvTitle shows the text instead.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    protected void onDestroy() {
        // Drop the static references so the finished activity and its views can be freed.
        tvTitle = null;
        fragmentManager = null;
        super.onDestroy();
    }

    /**
     * setContentView comes before Init because Init finds the pager, toolbar and indicator
     * container by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        Fabric.with(this, new Crashlytics());
        mContext = this;
        Init();
        Random rand1 = new Random();
        // nextInt(2) yields 0 or 1, so an interstitial is requested on about half of the launches.
        int l1 = rand1.nextInt(2);
        Log.e("newactvitiy", "newactivity" + l1);
        if (l1 == 1) {
            loadInterstitialAd();

        }

        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("1. Main Activity"));
        }

    }

    /**
     * Sets up the toolbar, unit flag, connectivity check, pager and indicator, then requests a
     * location if online, and finally wires page changes to the indicator and title.
     */
    private void Init() {

        setToolbarData();
        // Resets the unit flag to the value the unit dialog pairs with the rbC button, on every
        // creation.
        FirstFragment.isCtype = true;
        // Connectivity broadcasts reach this activity through the manifest's receiver.
        new UpdateReceiver(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        fragmentManager = getSupportFragmentManager();
        pager = findViewById(R.id.viewPager);
        // With three pages, an offscreen limit of 3 keeps all pages alive, so swiping never
        // recreates a neighbour.
        pager.setOffscreenPageLimit(3);
        slidesNumber = 3;
        if (mController == null) {
            mController = new DefaultIndicatorController();
        }
        indicatorContainer = findViewById(R.id.indicator_container);
        // The indicator is attached and sized only when the layout has the container.
        if (indicatorContainer != null) {
            indicatorContainer.addView(mController.newInstance(this));
            mController.initialize(slidesNumber);
        }
        // Without a connection no location is requested and no adapter is set here, so pages
        // appear only once one of the adapter-setting callbacks runs.
        if (isInternetPresent) {
            requestLocation();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mController.selectPosition(position);
                if (position == 0) {
                    tvTitle.setText(getString(R.string.app_name) + cityName);
                } else if (position == 1) {

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat mdformat = new SimpleDateFormat("dd MMM, yyyy");
                    String strDate = mdformat.format(calendar.getTime());
                    tvTitle.setText(strDate + cityName);
                } else if (position == 2) {
                    tvTitle.setText(getString(R.string.tool_next5) + cityName);
                } else {
                    tvTitle.setText(getString(R.string.app_name) + cityName);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }



    /**
     * Connectivity callback; the flag is ignored and a new adapter is set whenever this is called.
     */
    @Override
    public void success(boolean flag) {
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return true;
    }

    /**
     * Location opens LocationActivity with request code 101, whose result onActivityResult
     * handles; unit and about each request an ad on a coin flip first; share sends msg_share
     * followed by the package name as plain text; rate opens the store page for this package.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_location:
                Intent intentLocation = new Intent(FirstActivity.this, LocationActivity.class);
                startActivityForResult(intentLocation, 101);
                break;
            case R.id.action_unit:
                Random random = new Random();
                int l = random.nextInt(2);
                Log.e("newactvitiy", "newactivity" + l);
                if (l == 1) {
                    loadInterstitialAd();

                }
                showUnitDialog();

                break;
            case R.id.action_share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.msg_share) + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

                break;
            case R.id.action_rateus:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;

            case R.id.action_about:
                Random random1 = new Random();
                int l1 = random1.nextInt(2);
                Log.e("newactvitiy", "newactivity" + l1);
                if (l1 == 1) {
                    loadInterstitialAd();

                }
                startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                break;
        }

        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        count++;
        if (count < 2) {
            Toast.makeText(getApplicationContext(), "Press again to exit!", Toast.LENGTH_SHORT).show();

        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Delegates to the location library; the outcome arrives later in onLocationChanged or
     * onLocationFailed.
     */
    public void requestLocation() {

        getLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, final Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        if (responseCode == RESULT_OK) {
            if (requestCode == 101) {

                String lat = intent.getStringExtra("Latitude");
                String longi = intent.getStringExtra("Longitude");
                // The coordinates are kept as text under the find keys, apart from the device
                // location's keys; if an extra is missing, "" + null stores the text "null".
                PreferenceHelper.saveToUserDefaults(getApplicationContext(), "findlatitude", "" + lat);
                PreferenceHelper.saveToUserDefaults(getApplicationContext(), "findlongitude", "" + longi);
                pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                pager.setOffscreenPageLimit(3);
            }

            Random rand = new Random();
            // nextInt(4) gives 0 to 3 and only 2 triggers the dialog, so it appears about one time
            // in four.
            int n = rand.nextInt(4);
            if (n == 2) {
                showRateUsDialog();
            }
        }
    }


    private boolean addPermission(List<String> permissionsList, String permission) {

        if (Build.VERSION.SDK_INT >= 23)
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        return true;
    }

    /**
     * Fixed three pages over the fragment manager passed in; FragmentPagerAdapter calls getItem
     * only when the manager holds no fragment for a page, so a new adapter on the same manager may
     * reuse existing fragments rather than create them.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {

                case 0:
                    return FirstFragment.newInstance("FirstFragment, Instance 1");
                case 1:
                    return SecondFragment.newInstance("SecondFragment, Instance 1");
                case 2:
                    return ThirdFragment.newInstance("ThirdFragment, Instance 1");
                default:
                    return ThirdFragment.newInstance("ThirdFragment, Default");
            }
        }


        @Override
        public int getCount() {
            // Must stay equal to slidesNumber so the indicator matches the pages.
            return 3;
        }
    }

    /**
     * Shows a full-width, content-height dialog on a semi-transparent background that touches
     * outside cannot close; the clickable area opens the store page and closes it, and the close
     * icon just closes it.
     */
    private void showRateUsDialog() {

        final Dialog rateUsDialog = new Dialog(this, R.style.AppTheme_NoActionBar);
        // The no-title feature must be requested before setContentView.
        rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateUsDialog.setContentView(R.layout.dialog_reateus);

        // The window layout is set after setContentView so it applies to the inflated content.
        Window window = rateUsDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.color_80trancspernt);

        RelativeLayout rel_clickview = rateUsDialog.findViewById(R.id.rel_clickview);
        ImageView iv_close = rateUsDialog.findViewById(R.id.iv_close);

        rel_clickview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                rateUsDialog.dismiss();

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUsDialog.dismiss();
            }
        });

        rateUsDialog.setCanceledOnTouchOutside(false);
        rateUsDialog.show();
    }

    /**
     * Opens the unit picker with the button matching the current flag preselected; Save writes the
     * choice to FirstFragment.isCtype and sets a new adapter.
     */
    private void showUnitDialog() {

        final Dialog unitDialog = new Dialog(this);
        unitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unitDialog.setContentView(R.layout.dialog_converter);
        unitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RadioGroup rdGroup = unitDialog.findViewById(R.id.radioGroup);
        final RadioButton rbC = unitDialog.findViewById(R.id.rb_c_type);
        final RadioButton rbF = unitDialog.findViewById(R.id.rb_f_type);
        CustomTextView tvSave = unitDialog.findViewById(R.id.tv_save);
        unitDialog.setCanceledOnTouchOutside(false);

        // Only the preselection matters here; each branch assigns the flag the value it already
        // has.
        if (FirstFragment.isCtype) {
            FirstFragment.isCtype = true;
            rbC.setChecked(true);
        } else {
            FirstFragment.isCtype = false;
            rbF.setChecked(true);
        }
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked id is only logged; the branch below reads the buttons directly.
                int selectedId = rdGroup.getCheckedRadioButtonId();
                Random rand = new Random();
                int n = rand.nextInt(2);
                Log.e("newactvitiy", "newactivity" + n);
                if (n == 1) {
                    loadInterstitialAd();
                }
                // When neither button is checked the dialog stays open and only a log line is
                // written.
                if (rbC.isChecked()) {
                    FirstFragment.isCtype = true;
                    pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                    pager.setOffscreenPageLimit(3);
                    unitDialog.dismiss();
                    Log.e("TAG", "onClick:  rbC");

                } else if (rbF.isChecked()) {

                    FirstFragment.isCtype = false;
                    pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                    pager.setOffscreenPageLimit(3);
                    unitDialog.dismiss();
                    Log.e("TAG", "onClick: rbF");
                } else {
                    Log.e("TAG", "onClick: null");
                }
                Log.e("TAG", "onClick: "+selectedId );

            }
        });


        unitDialog.show();


    }

    @Override
    public void onLocationChanged(Location location) {
        PreferenceHelper.saveToUserDefaults(getApplicationContext(), "latitude", "" + location.getLatitude());
        PreferenceHelper.saveToUserDefaults(getApplicationContext(), "longitude", "" + location.getLongitude());
        FirstFragment.findLONGITUDE = String.valueOf(location.getLongitude());
        FirstFragment.findLATITUDE = String.valueOf(location.getLatitude());
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onLocationFailed(int type) {

        // type is a failure code reported by the location library
        switch (type) {
            case 1:
                Toast.makeText(mContext, "Couldn't get location, and timeout!", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(mContext, "Couldn't get location, because user didn't give permission!", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(mContext, "Couldn't get location, because network is not accessible!", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(mContext, "Couldn't get location, because Google Play Services not available!", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(mContext, "Couldn't get location, because Google Play Services connection failed!", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(mContext, "Couldn't display settingsApi dialog!", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(mContext, "Couldn't get location, because user didn't activate providers via settingsApi!", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(mContext, "Couldn't get location, because in the process view was detached!", Toast.LENGTH_SHORT).show();
                break;
            case 9:
                Toast.makeText(mContext, "Couldn't get location, because view wasn't sufficient enough to fulfill given configuration!", Toast.LENGTH_SHORT).show();
                break;

            case -1:
                Toast.makeText(mContext, "Ops! Something went wrong!", Toast.LENGTH_SHORT).show();
                break;

            // Codes not listed above show nothing.
            default:
                break;
        }
    }

    /**
     * Supplies the library's default configuration with the permission rationale and the GPS
     * prompt text used by getLocation().
     */
    @Override
    public LocationConfiguration getLocationConfiguration() {
        return Configurations.defaultConfiguration("Live Weather needs location permission to get current location!", "Would you mind to turn GPS on?");
    }

    /**
     * Each call builds a new interstitial on the application context, requests it and shows it
     * from onAdLoaded once isLoaded() confirms it is ready.
     */
    public void loadInterstitialAd() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // ToastAdListener's callbacks are empty, so this super call and the one in
                // onAdLoaded do nothing.
                super.onAdFailedToLoad(errorCode);
            }
        });
    }
}
