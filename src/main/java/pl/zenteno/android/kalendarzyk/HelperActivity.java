/*
 * Hosts one of two screens in R.id.helper_container, chosen by the show_other_apps boolean extra:
 * the other-apps list when it is true or absent, otherwise an about-us page built from
 * AboutUsOptions. Lifecycle callbacks report to Analytics under this activity's hashCode, and both
 * the up arrow and the back button pass through onBackPressed.
 */
package pl.zenteno.android.kalendarzyk;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;


import pl.interia.rodo.RodoAppConnector;
import pl.zenteno.android.aboutUs.connector.AboutUsOptions;

import unnamed.AboutUsFragment;
import unnamed.AboutUsFragmentFactory;
import unnamed.Analytics;
import androidx.fragment.app.FragmentTransaction;
import unnamed.OtherAppsFragment;
import unnamed.RodoDialogHost;

public class HelperActivity extends AppCompatActivity implements RodoDialogHost {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        Analytics.onScreenCreated(hashCode());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();
        // A missing extra defaults to true, so a caller must pass false explicitly to get the
        // about-us page.
        final boolean showOtherApps = intent.getBooleanExtra("pl.zenteno.android.kalendarzyk.show_other_apps", true);

        if (showOtherApps) {
            final OtherAppsFragment otherAppsFragment = new OtherAppsFragment();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.helper_container, otherAppsFragment);
            transaction.commit();
        } else {
            getSupportActionBar().setTitle(R.string.about_us);
            final String appName = getString(R.string.app_name);
            // Version name and code are fixed here, not read from the package; "1.5.1" also
            // appears in App's audience-measurement setup, so they must be changed together.
            final String versionName = "1.5.1";
            final int versionCode = 19010501;
            final boolean isMultilanguage = true;
            final boolean logoWhite = false;
            // These hold the resolved resource texts, not keys, even though the variable names say
            // key.
            final String contentPart3Key = getString(R.string.about_us_content_part3);
            final String legalIssuesKey = getString(R.string.legal_issues_content_part2);

            final AboutUsOptions options = new AboutUsOptions(appName, versionName, versionCode, isMultilanguage, logoWhite, contentPart3Key, legalIssuesKey);

            final AboutUsFragment aboutUsFragment = AboutUsFragmentFactory.newInstance(options);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.helper_container, aboutUsFragment);
            transaction.commit();
        }
    }

    @Override public void onPause() {
        super.onPause();
        Analytics.onScreenPaused(hashCode());
        // Flushes pending Analytics data whenever the screen leaves the foreground.
        Analytics.flush(getApplicationContext());
    }

    @Override public void onResume() {
        super.onResume();
        Analytics.onScreenResumed(hashCode());
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow reuses onBackPressed so it is tracked the same way as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.trackVisit(this);
        super.onBackPressed();
    }

    /**
     * Satisfies RodoDialogHost by opening the consent screen in the app's mainBluePrimary colour.
     */
    @Override public void showRodoDialog() {
        RodoAppConnector.showConsent(this, R.color.mainBluePrimary);
    }
}
