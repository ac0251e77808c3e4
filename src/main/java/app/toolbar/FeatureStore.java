/*
 * Stores the toolbar's feature order in Preferences as one string of "|"-separated
 * "name,description,position" entries and rebuilds FeatureItem lists from it. Loading falls back
 * to the built-in defaults when the saved string has a different entry count. Parsing appends a
 * "_light" or "_dark" suffix chosen from the current theme id, and saving removes it, so stored
 * names stay theme-free. Drawables are resolved by name through Resources.getIdentifier.
 */
package app.toolbar;

import app.common.Preferences;

import android.content.Context;

import com.android.inputmethod.keyboard.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FeatureStore {
    // default toolbar: image name, description and position of each feature
    private static final String DEFAULT_FEATURES = "pt_ic_instant,Instant Messages,1|pt_ic_ocr,OCR,9|pt_ic_poetry,Poetry Share,2|pt_ic_clipboard,Clipboard,8|pt_ic_editor,Urdu Editor,4|pt_ic_quran,Search Ayat,3|pt_ic_themes,Themes,5|pt_ic_gif,GIF,6|pt_ic_settings,Settings,7";

    public final String getThemeSuffix(int themeIndex) {
        // The map is rebuilt on every call. For example theme id 31 gives "_light" and theme id 4
        // gives "_dark".
        String str = MapsKt.mapOf(TuplesKt.to(0, "_light"), TuplesKt.to(2, "_light"), TuplesKt.to(3, "_light"), TuplesKt.to(4, "_dark"), TuplesKt.to(5, "_dark"), TuplesKt.to(7, "_dark"), TuplesKt.to(8, "_dark"), TuplesKt.to(21, "_dark"), TuplesKt.to(30, "_dark"), TuplesKt.to(31, "_light"), TuplesKt.to(32, "_light"), TuplesKt.to(33, "_dark")).get(Integer.valueOf(themeIndex));
        // Theme ids missing from the map get the dark suffix.
        return str == null ? "_dark" : str;
    }

    public final int getDrawableId(Context context, String drawableName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(drawableName, "drawableName");
        // Returns 0 when the package has no drawable of that name.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public final void saveFeatures(Context context, List features) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(features, "features");
        Preferences preferences = new Preferences(context);

        // The new string replaces the stored sequence as a whole; no merge with the old value
        // takes place.
        String featureString = serializeFeatures(features);

        new StringBuilder().append("saveFeaturesToPreferences: ").append(featureString);
        preferences.setIconsSequences(featureString);
    }

    private final String serializeFeatures(List features) {
        // A limit of -1 means no truncation, so the "..." marker is never added. Two items give,
        // for example, "pt_ic_ocr,OCR,9|pt_ic_gif,GIF,6".
        return CollectionsKt.joinToString(features, "|", "", "", -1, "...", item -> formatItem((FeatureItem) item));
    }

    public final List loadFeatures(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String featureString = new Preferences(context).getIconsSequences();
        // Split only to count the default entries, nine here, for the check below.
        List defaultFeatures = StringsKt.split(DEFAULT_FEATURES, new String[] {"|"}, false, 0);
        // A null or blank saved string becomes an empty list, whose size 0 never equals nine, so
        // the first load uses the defaults.
        List savedFeatures = featureString != null && !StringsKt.isBlank(featureString)
                ? StringsKt.split(featureString, new String[] {"|"}, false, 0)
                : CollectionsKt.emptyList();
        // a saved list that doesn't match the defaults in size is replaced by the defaults
        if (savedFeatures.size() != defaultFeatures.size()) {
            featureString = DEFAULT_FEATURES;
        }
        // Cannot fail here: a null saved string gave an empty list and was replaced by the
        // defaults just above.
        Intrinsics.checkNotNull(featureString);
        return parseFeatures(featureString, context);
    }

    private final List parseFeatures(String featureString, Context context) {
        // When called from loadFeatures the string holds nine entries and is never empty.
        if (featureString.length() == 0) {
            return CollectionsKt.emptyList();
        }
        ThemeSettings themeSettings = ThemeSettings.getInstance(context);
        // Without ThemeSettings every unsuffixed name gets "_dark".
        String themeSuffix = themeSettings != null ? getThemeSuffix(themeSettings.themeId) : "_dark";
        List<String> entries = StringsKt.split(featureString, new String[] {"|"}, false, 0);
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (String fs : entries) {

            // Each entry needs at least three comma-separated fields with an integer third;
            // otherwise get or parseInt throws and the whole load fails.
            List<String> itemData = StringsKt.split(fs, new String[] {","}, false, 0);

            // Names that already contain "dark" or "light" are kept; others gain the suffix, so
            // "pt_ic_ocr" under theme 0 becomes "pt_ic_ocr_light".
            if (StringsKt.contains(itemData.get(0), "dark", false) || StringsKt.contains(itemData.get(0),
                    "light", false)) {
                list.add(new FeatureItem(itemData.get(0), itemData.get(1), Integer.parseInt(itemData.get(2))));
            } else {
                list.add(new FeatureItem(itemData.get(0) + themeSuffix, itemData.get(1), Integer.parseInt(itemData.get(2))));
            }
        }
        return list;
    }

    /**
     * Cuts at the last "_": "pt_ic_ocr_dark" is stored as "pt_ic_ocr", and a name with no "_" is
     * kept whole.
     */
    private static final CharSequence formatItem(final FeatureItem item) {
        Intrinsics.checkNotNullParameter(item, "it");
        // stored without the theme suffix, which is added again on load
        return StringsKt.substringBeforeLast(item.getImageResName(), "_", item.getImageResName()) + "," + item.getDescription() + "," + item.getPosition();
    }
}
