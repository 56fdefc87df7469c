/*
 * Hosts the app's four-tab screen: a ViewPager fed by CalendarAdapter, a TabLayout kept in step
 * with it, a banner ad and an interstitial ad. onCreate runs a fixed chain: reset the interstitial
 * flag, load preferences, bind views, wire the tabs, then start push and ads. Later steps read
 * fields that earlier steps set. The pager, tab layout, preference editor and sex-button flag are
 * static, so other classes reach them through the static getters and helpers without holding this
 * activity. Tab selection drives analytics, banner visibility and a one-time interstitial. On
 * destroy, today's day entry is deleted if CalendarUtils judges it empty.
 */
package pl.zenteno.android.kalendarzyk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

import org.joda.time.DateTime;

import pl.interia.rodo.RodoAppConnector;
import pl.zenteno.android.smartpush.SmartPush;

import unnamed.AppFormats;
import net.danlew.android.joda.JodaTimeAndroid;
import unnamed.Analytics;
import unnamed.CalendarAdapter;
import unnamed.CalendarUtils;
import unnamed.DayRepository;
import unnamed.HmsDetector;
import unnamed.PrefsHelper;
import unnamed.SymptomListener;

public class MainActivity extends AppCompatActivity implements SymptomListener {

    /**
     * Static so getViewPager and getPagerForTabs can hand it to callers that have no activity
     * reference; it is reassigned on each bindViews call.
     */
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    public int currentTab;
    public Toast toast;
    /**
     * Time of the last back press that only showed the exit toast; 0 means no such press yet.
     */
    public long lastBackPressTime = 0;
    /**
     * Lets onResume track the "start" screen on the first resume only; later screens are tracked
     * by the tab listener.
     */
    public Boolean firstResume = true;
    public static SharedPreferences.Editor editor;
    public String appLanguage;
    public CallbackManager callbackManager;
    public SharedPreferences prefs;
    public static boolean showSexButton;
    public FrameLayout adContainer;
    public PublisherAdView adView;
    public PublisherInterstitialAd interstitialAd;
    /**
     * Comes from the same PrefsHelper.getPreferences(this) as prefs and holds the flag that limits
     * the interstitial to one showing.
     */
    public SharedPreferences appPrefs;

    public static ViewPager getViewPager () {
        return viewPager;
    }

    /**
     * Sets icons by position: 0 info, 1 calendar, 2 pill, 3 settings, and positions above 3 keep
     * their icon. Does nothing while the tab layout is unbound or has no tabs. Runs from setupTabs
     * and on every resume.
     */
    public static void updateTabIcons () {
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                switch (i) {
                    case 0: tabLayout.getTabAt(i).setIcon(R.drawable.ic_tab_info); break;
                    case 1: tabLayout.getTabAt(i).setIcon(R.drawable.ic_tab_calendar); break;
                    case 2: tabLayout.getTabAt(i).setIcon(R.drawable.ic_tab_pill); break;
                    case 3: tabLayout.getTabAt(i).setIcon(R.drawable.ic_tab_settings); break;
                }
            }
        }
    }

    /**
     * Must run before setupTabs, setAdVisible or either ad load, since all of them dereference
     * these views.
     */
    public final void bindViews () {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        adContainer = findViewById(R.id.adLayout);
        adView = findViewById(R.id.adView);
    }

    public final void loadBannerAd() {

        // Consent-based targeting key and value from RodoAppConnector, sent as one custom pair
        // beside the "struktura" pair, which is "hms" or "gms" depending on HmsDetector.
        Pair<String, String> rodoPair = RodoAppConnector.getInstance(this).getAdTargeting();

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addCustomTargeting("struktura", HmsDetector.INSTANCE.isHms() ? "hms" : "gms")
                .addCustomTargeting(rodoPair.first, rodoPair.second)
                .build();

        adView.loadAd(adRequest);
        // Makes the banner visible once an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void loadInterstitialAd() {

        // Builds a new interstitial on each call; showInterstitialDelayed dereferences this field
        // and checks isLoaded before showing.
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.api_key_ad_floor));

        Pair<String, String> rodoPair = RodoAppConnector.getInstance(this).getAdTargeting();

        // Same two targeting pairs as the banner request, added in the other order.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addCustomTargeting(rodoPair.first, rodoPair.second)
                .addCustomTargeting("struktura", HmsDetector.INSTANCE.isHms() ? "hms" : "gms")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    public final void initPreferences () {
        prefs = PrefsHelper.getPreferences(this);
        // Static editor shared with onShowSexButtonChanged, which writes through it.
        editor = prefs.edit();
        // Defaults to true when the key was never written.
        showSexButton = prefs.getBoolean("pl.zenteno.android.kalendarzyk.show_sex_button", true);
        // Device language code, for example "pl"; a saved "en" replaces it below, giving
        // appLanguage "en".
        appLanguage = Locale.getDefault().getLanguage().trim();
        String savedAppLanguage = prefs.getString("pl.zenteno.android.kalendarzyk.app_language", null);
        // A missing or empty saved language is replaced by the device language; a different saved
        // language is kept.
        if (savedAppLanguage == null || savedAppLanguage.equals(appLanguage) || savedAppLanguage.isEmpty()) {
            editor.putString("pl.zenteno.android.kalendarzyk.app_language", appLanguage).apply();
        } else {
            appLanguage = savedAppLanguage;
        }
    }

    public final void setupTabs () {
        currentTab = 0;
        CalendarAdapter adapter = new CalendarAdapter(getSupportFragmentManager(), MainActivity.this);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter, and the page-change listener keeps
        // the tab indicator following swipes.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Requested on every selection, so the interstitial can appear on the first tab
                // change after it has loaded.
                showInterstitialDelayed(250L);
                currentTab = tab.getPosition();
                getPagerForTabs().setCurrentItem(tab.getPosition());
                // The banner is shown for every tab and hidden again only for position 2 in the
                // switch below.
                setAdVisible(true);
                switch (currentTab) {
                    case 0:
                        Analytics.trackScreen(MainActivity.this, "start");
                        break;
                    case 1:
                        Analytics.trackScreen(MainActivity.this, "kalendarz");
                        break;
                    case 2:
                        Analytics.trackScreen(MainActivity.this, "pigulka");
                        setAdVisible(false);
                        break;
                    case 3:
                        Analytics.trackScreen(MainActivity.this, "ustawienia");
                        break;
                }
                // Flushes queued analytics and counts a visit on every tab selection, whatever the
                // position.
                Analytics.flush(getApplicationContext());
                Analytics.trackVisit(MainActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // currentTab was just reset to 0, so the pager starts on the first tab.
        viewPager.setCurrentItem(currentTab, true);
        updateTabIcons();
    }

    public final void initServices() {
        SmartPush.getInstance(getApplicationContext()).init(getString(R.string.smartpush_api_key));
        loadInterstitialAd();
        loadBannerAd();
    }

    /**
     * A null argument throws NullPointerException when it is unboxed.
     */
    public final void setAdVisible(Boolean visible) {
        if (visible) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public static ViewPager getPagerForTabs () {
        return viewPager;
    }

    /**
     * Writes the field on the given activity and returns the new value; it does not move the
     * pager.
     */
    public static int setCurrentTab(MainActivity activity, int newCurrentTab) {
        activity.currentTab = newCurrentTab;
        return activity.currentTab;
    }

    public static void applyAdVisibility(MainActivity context, Boolean visible) {
        context.setAdVisible(visible);
    }

    /**
     * Shows the interstitial at most once per flag reset. The flag is set to true as soon as the
     * show is scheduled, and onCreate resets it to false, so each activity creation allows one
     * showing. If the ad has not loaded yet, nothing is scheduled and a later tab change can try
     * again.
     */
    public void showInterstitialDelayed(Long delay) {
        boolean hasShownAd = appPrefs.getBoolean("pl.zenteno.android.kalendarzyk.PREF_IS_SHOWED_AD", false);

        if (interstitialAd.isLoaded() && !hasShownAd) {
            // The Handler binds to the calling thread's looper; called from the tab listener, that
            // is the main thread.
            Handler handler = new Handler();
            handler.postDelayed(() -> {interstitialAd.show();}, delay);
            appPrefs.edit().putBoolean("pl.zenteno.android.kalendarzyk.PREF_IS_SHOWED_AD", true).apply();
        }
    }

    @Override
    public void onShowSexButtonChanged(boolean showButton) {
        CalendarUtils.logDebug("MainActivity ->", "onShowSexButtonChanged: " + showButton);
        // Updates the static flag in memory and saves it under the same key initPreferences reads.
        showSexButton = showButton;
        editor.putBoolean("pl.zenteno.android.kalendarzyk.show_sex_button", showButton).apply();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the CallbackManager, which onCreate creates before any result
        // can arrive.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        CalendarUtils.logDebug("MainActivity ->", "onActivityResult: facebook result: " + requestCode);
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 4000 ms. After a first press at time t shows the toast, a
        // press at t+3000 finishes because t is not below t-1000. A press at t+5000 shows the
        // toast again and restarts the window.
        if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
            toast = Toast.makeText(this, getResources().getString(R.string.close_calendarzyk), Toast.LENGTH_SHORT);
            toast.show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            // Hides the exit hint if it is still on screen.
            if (toast != null) {
                toast.cancel();
            }
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        JodaTimeAndroid.init(this.getApplicationContext());
        Analytics.onScreenCreated(this.hashCode());
        Analytics.trackVisit(MainActivity.this);

        appPrefs = PrefsHelper.getPreferences(this);
        // Reset on each creation, so showInterstitialDelayed may show one interstitial per
        // activity instance.
        appPrefs.edit().putBoolean("pl.zenteno.android.kalendarzyk.PREF_IS_SHOWED_AD", false).apply();

        callbackManager = CallbackManager.Factory.create();
        // Order matters: setupTabs needs the views from bindViews, and initServices needs adView
        // bound and creates interstitialAd, which the tab listener reads.
        initPreferences();
        bindViews();
        setupTabs();

        initServices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CalendarUtils.logDebug("MainActivity ->", "onDestroy");
        try {
            // Today's date in AppFormats.DATE_FORMAT with the app's default locale; this string is
            // the key for the day lookups below.
            String strNow = DateTime.now().toString(AppFormats.DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getApplicationContext())));
            // Today's entry is deleted only when it exists and CalendarUtils.isEmptyEntry reports
            // it empty; any exception is caught and logged, so destruction goes on.
            if (DayRepository.hasDay(getApplicationContext(), strNow)) {
                if (CalendarUtils.isEmptyEntry(getApplicationContext(), DayRepository.getByDate(getApplicationContext(), strNow))) {
                    DayRepository.deleteDay(getApplicationContext(), strNow);
                    CalendarUtils.logDebug("MainActivity ->", "day: " + strNow + " is empty, remove it from DB");
                } else {
                    CalendarUtils.logDebug("MainActivity ->", "day: " + strNow + " is NOT empty, keep it");
                }
            } else {
                CalendarUtils.logDebug("MainActivity ->", "no such day in DB: " + strNow);
            }
        } catch (Exception e) {
            CalendarUtils.logDebug("MainActivity ->", "on Pause Exception:");
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches onScreenCreated and onScreenResumed through the same hashCode; queued analytics
        // are flushed whenever the screen leaves the foreground.
        Analytics.onScreenPaused(this.hashCode());
        Analytics.flush(this.getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Icons are set again on each resume.
        updateTabIcons();
        Analytics.onScreenResumed(this.hashCode());
        if (firstResume) {
            Analytics.trackScreen(MainActivity.this, "start");
            firstResume = false;
        }
    }
}
