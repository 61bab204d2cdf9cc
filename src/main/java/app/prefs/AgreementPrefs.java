/*
 * Persists the user's agreement as a boolean preference that is false until setAgreed stores true.
 */
package app.prefs;

import com.android.base.helper.Pref;

public class AgreementPrefs {

    public static boolean isAgreed() {
        return Pref.getBoolean("isAgree", false);
    }

    public static void setAgreed() {
        Pref.edit().putBoolean("isAgree", true).apply();
    }
}
