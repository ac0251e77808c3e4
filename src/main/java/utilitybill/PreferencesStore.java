/*
 * Wraps the private "Utility Bill" SharedPreferences file with string getters that default to ""
 * and setters that commit each write.
 */
package utilitybill;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore {

    /**
     * Both fields are static, so each new instance replaces them for every instance.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    public PreferencesStore(Context context) {
        sp = context.getSharedPreferences("Utility Bill", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public String getValue(String name) {
        return sp.getString(name, "");
    }

    /**
     * Reads exactly as getValue does.
     */
    public String getStoredValue(String name) {
        return sp.getString(name, "");
    }

    public void putValue(String name, String value) {
        editor.putString(name, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public void storeValue(String name, String value) {
        editor.putString(name, value);
        editor.commit();
    }
}
