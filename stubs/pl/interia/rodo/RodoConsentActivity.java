/*
 * Builds its consent screen in code and reports to the connector's listener: an end of the page
 * view on create, a click event carrying the choice, and an enter or exit on resume and pause,
 * keyed by this activity's hashCode.
 */
package pl.interia.rodo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.RodoListener;

/**
 * Stand-in for the RODO library's consent screen: the user agrees or not to personalised ads, the
 * choice is stored and the screen closes with RESULT_OK. Back closes it with RESULT_CANCELED and
 * stores nothing. It reports its screen and the choice to the connector's listener.
 */
public class RodoConsentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = getResources().getColor(getIntent().getIntExtra(RodoAppConnector.EXTRA_COLOR, android.R.color.black), null);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setText("We and our partners use data about how you use this app to show you ads. May the ads be personalised?");
        message.setTextSize(18);
        layout.addView(message);
        layout.addView(choiceButton("I agree", color, Color.WHITE, true));
        layout.addView(choiceButton("No, thank you", Color.LTGRAY, Color.BLACK, false));
        setContentView(layout);
        RodoListener listener = RodoAppConnector.getInstance(this).listener;
        if (listener != null) {
            // The app's running page view ends while this screen covers it.
            listener.onEndPageView();
        }
    }

    private Button choiceButton(String text, int background, int textColor, boolean personalised) {
        Button button = new Button(this);
        button.setText(text);
        button.setBackgroundColor(background);
        button.setTextColor(textColor);
        button.setOnClickListener(v -> choose(personalised));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (16 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(params);
        return button;
    }

    private void choose(boolean personalised) {
        RodoAppConnector connector = RodoAppConnector.getInstance(this);
        if (connector.listener != null) {
            connector.listener.onEvent("rodo", "klik", personalised ? "zgoda" : "brak_zgody");
        }
        connector.storeConsent(personalised);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RodoListener listener = RodoAppConnector.getInstance(this).listener;
        if (listener != null) {
            listener.onAppStateEnter(hashCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RodoListener listener = RodoAppConnector.getInstance(this).listener;
        if (listener != null) {
            listener.onAppStateExit(hashCode());
        }
    }
}
