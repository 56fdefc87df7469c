/*
 * A manual test screen for sending push requests and showing a sample notification. A spinner
 * chooses the developer id sent with each SmartPush request. The request button resets several
 * timing preferences, sends the request and schedules handler callbacks that write the preferences
 * and the last result into the response text. The notification button builds a fixed PushMessage
 * and routes it by category to a notification, a shortcut or both.
 */
package pl.zenteno.android.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import pl.zenteno.android.smartpush.SmartPush;
import pl.zenteno.android.smartpush.SmartPushClient;

import pl.zenteno.android.kalendarzyk.R;
import unnamed.NotificationHelper;
import unnamed.AppComponentHolder;
import unnamed.ShortcutHelper;
import unnamed.AppLog;
import unnamed.PushMessage;

public class MainActivity extends AppCompatActivity {

    public static final String TAG = AppLog.tag("MainActivity");
    public Gson gson;

    /**
     * Because this field is static, it outlives the activity. It is emptied on each request and
     * shown after the preference dump.
     */
    public static String lastResult = "";

    /**
     * The array is indexed by spinner position, so its order and length must match the
     * developer_ids string array; a position past its end throws.
     */
    public static final int[] DEVELOPER_IDS = {1, 21, 22, 23, 24, 25, 26, 27, 28, 101, 102, 103, 104, 105, 106, 107};

    public static int[] getDeveloperIds() {
        return DEVELOPER_IDS;
    }

    public Handler handler;
    public Runnable logPrefsRunnable;

    /**
     * This id goes with every request until the spinner selects another.
     */
    public String developerId = "101";

    public SharedPreferences prefs;

    public StringBuilder logBuilder;

    public Runnable updateTextRunnable;

    public TextView responseView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Injection runs before any listener or posted runnable, and those read prefs.
        AppComponentHolder.get(getApplicationContext()).inject(this);

        AppLog.log(TAG, "onCreate");

        Spinner spinner = findViewById(R.id.spinner_developer);
        Button request = findViewById(R.id.b_request);
        Button notification = findViewById(R.id.b_notification);

        responseView = findViewById(R.id.tv_response);


// Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.developer_ids, android.R.layout.simple_spinner_item);
// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        spinner.setAdapter(adapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int[] developerIds = getDeveloperIds();
                // This stores the id on this activity, so the next press of the request button
                // sends it.
                setDeveloperId(MainActivity.this, String.valueOf(developerIds[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Clears every preference and then sets log to true. It runs 3 seconds after each
        // preference dump.
        clearPrefsRunnable = () -> {
            prefs.edit().clear().apply();
            prefs.edit().putBoolean("log", true).apply();
        };

        // Repaints the response text from the most recent dump, so logPrefsRunnable must have
        // assigned logBuilder first.
        updateTextRunnable = () -> responseView.setText(logBuilder.toString() + "\n" + lastResult);

        handler = new Handler();
        logPrefsRunnable = () -> {

            // Writes one key:value line per preference. A null value throws inside the loop, and
            // the catch keeps the lines built so far.
            Map<String, ?> all = prefs.getAll();
            if (all != null) {
                logBuilder = new StringBuilder();
                try {
                    Set<String> strings = all.keySet();
                    for (String key : strings) {
                        logBuilder.append(key).append(":").append(all.get(key).toString()).append("\n");
                    }
                } catch (Exception ignored) {
                }

                responseView.setText(logBuilder.toString() + "\n" + lastResult);
            }

            // The clear is scheduled whether or not the dump ran.
            handler.postDelayed(clearPrefsRunnable, 3000);
        };





        request.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();
            // last_push_try is moved back three days, so a press now stores the current time minus
            // 72 hours. The next lines set two keys to -1 and the interval to one day, 86400000
            // ms.
            calendar.add(Calendar.DAY_OF_YEAR, -3);

            prefs.edit().putLong("last_push_try", calendar.getTimeInMillis()).apply();
            prefs.edit().putLong("last_time_notification", -1).apply();
            prefs.edit().putLong("first_alarm_set_time", -1).apply();
            prefs.edit().putLong("time_between_notification", 86400000L).apply();

            responseView.setText(null);
            lastResult = "";
            SmartPush.getInstance(getApplicationContext()).request(developerId);
            SmartPush.setClient(SmartPushClient.CZATERIA);
            // Preferences are dumped 3 s after the request and cleared 3 s after that. At 10 s the
            // text is refreshed with whatever lastResult holds then.
            handler.postDelayed(logPrefsRunnable, 3000);
            handler.postDelayed(updateTextRunnable, 10000);


        });
        // Shows the current preferences once when the screen opens, which also schedules a clear 3
        // s later.
        handler.post(logPrefsRunnable);

        notification.setOnClickListener(view -> {

            PushMessage json = new PushMessage();
            json.setCategory(6);
            json.setTitle("Myjki do okien");
            json.setPriority(2);
            json.setDescription(null);
            json.setIconUrl("http://push.example/creative/2015/11/c1a4d7a13c3b26e68ef943ffd6600633.png");
            json.setImageUrl("http://push.example/creative/2015/11/d4f27ea69c93d378ae870454fac8b6a2.png");
            json.setNotificationUrl("http://tracker.example?c=1226&t=n&i=w7JJNNHe6QLtswwahkVIJagddv8atTAn2MjrxsyMUYw%3D");

            json.setFirstActionLabel("SMS");
            json.setFirstActionType(2);
            json.setFirstActionData("555010405060#%#tekst from action");
            json.setSecondActionData("555010203");
            json.setSecondActionLabel("call");
            json.setSecondActionType(3);
            json.setShortcutIconUrl(null);
            json.setShortcutTitle("Shortcut");
            json.setShortcutDescription(null);
            json.setShortcutType(0);
            json.setShortcutUrl("http://tracker.example?c=1226&t=s&i=w7JJNNHe6QLtswwahkVIJagddv8atTAn2MjrxsyMUYw%3D");
            json.setShortcutImageUrl(null);
            json.setShortcutText(null);
            json.setShortcutPackage(null);
            json.setPhoneNumber("555010203");
            json.setSmsBody("sms body");
            json.setSmsNumber("555010405060");
            json.setCampaignId(1226);
            json.setMessageId("1");

            json.setExpirationTime(3600000L);

            AppLog.log(TAG, "onPostExecute - json nie null json = " + json.toString());



            // Routing by category: 1, 4 and 6 show a notification, 2 creates a shortcut, and 3, 5
            // and 7 do both; any other value does nothing. This message uses category 6, so only
            // NotificationHelper.show runs.
            int category = json.getCategory();
            if (category == 1 || category == 6 || category == 4) {
                AppLog.log(TAG, "notification category: notification = " + category);
                NotificationHelper.show(this, json);
            }
            if (category == 2) {
                AppLog.log(TAG, "notification category: shortcut");
                ShortcutHelper.create(this, json);
            }
            if (category == 3 ||
                    category == 7 ||
                    category == 5) {
                AppLog.log(TAG, "notification category: both= " + category);
                NotificationHelper.show(this, json);
                ShortcutHelper.create(this, json);


            }


        });

    }


    /**
     * The spinner listener calls this helper, which stores the id on the given activity and
     * returns it unchanged.
     */
    public static String setDeveloperId(MainActivity instance, String developerId) {
        instance.developerId = developerId;
        return developerId;
    }

    public Runnable clearPrefsRunnable;






}
