/*
 * A single-method callback taking one boolean, so a lambda can implement it.
 */
package unnamed;

/**
 * The settings' symptom switch reports to the host activity whether the sex section is shown.
 */
public interface SymptomListener {
    void onShowSexButtonChanged(boolean showButton);
}
