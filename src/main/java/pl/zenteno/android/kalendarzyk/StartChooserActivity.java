/*
 * Routing screen: shows a consent dialog through RodoAppConnector when needed, then opens
 * MainActivity if cycle settings are already saved or InitActivity if they are not, and closes
 * itself.
 */
package pl.zenteno.android.kalendarzyk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pl.interia.rodo.RodoAppConnector;

import unnamed.NotificationHelper;
import unnamed.PrefsHelper;

public class StartChooserActivity extends AppCompatActivity {


    public SharedPreferences prefs;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the consent request code is handled. RESULT_OK goes on to the next screen, and any
        // other result finishes this activity without moving on.
        switch (requestCode) {
            case RodoAppConnector.REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        openNextScreen();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When showConsentIfNeeded returns false, no consent screen was started, so routing
        // happens at once; otherwise the screen waits for onActivityResult.
        if (!RodoAppConnector.showConsentIfNeeded(this, R.color.mainBluePrimary))
            openNextScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void openNextScreen() {
        final Intent intent;
        prefs = PrefsHelper.getPreferences(getApplicationContext());
        // Notification setup runs on every routing, before either target screen starts.
        NotificationHelper.init(this);
        String firstDayStr = prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null);
        int period = prefs.getInt("pl.zenteno.android.kalendarzyk.menstruation_days", -1);
        int duration = prefs.getInt("pl.zenteno.android.kalendarzyk.period_duration", -1);

        // All three settings must be present; a missing first day, or either int still at its -1
        // default, sends the user to InitActivity.
        if (firstDayStr != null && period != -1 && duration != -1) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, InitActivity.class);
        }
        startActivity(intent);
        // Finished so that back navigation from the next screen does not return here.
        finish();
    }

}
