/*
 * Stores the chosen language code in private shared preferences and builds contexts that use it.
 * changeAppLanguage writes the code and updates the current resources. attachBaseContext reads the
 * code back whenever an activity's context is created, so screens opened later follow the saved
 * choice.
 */
package ObreDex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language: kept as a language code under "yuyan" in SharedPreferencesInfo, the
 * preferences DemoApplication reads; empty means the system language.
 */
public class LocaleUtils {
    private static final String PREFERENCES = "SharedPreferencesInfo";
    private static final String KEY_LANGUAGE = "yuyan";

    /**
     * The context an activity should run in: the saved language applied, or the context as it is.
     */
    public static Context attachBaseContext(Context context) {
        String strLanguage = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
        // With nothing saved, the context and its system locale are returned unchanged.
        if (strLanguage.isEmpty()) {
            return context;
        }
        // The configuration is copied, so the incoming context keeps its own.
        // createConfigurationContext then returns a new context that uses the copy.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Only the language part is stored. A locale such as zh_TW comes back as plain "zh".
        config.setLocale(new Locale(strLanguage));
        return context.createConfigurationContext(config);
    }

    /**
     * Saves the language and applies it to the context's resources; screens started afterwards
     * pick it up in attachBaseContext.
     */
    public static void changeAppLanguage(Locale locale, Context context) {
        // commit writes synchronously, so the value is stored before a screen started next reads
        // it.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, locale.getLanguage()).commit();
        Resources resources = context.getResources();
        // Unlike attachBaseContext, this changes the live configuration in place and pushes it to
        // the resources.
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
