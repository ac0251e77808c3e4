set -e
# Unpacks the aar dependencies, then compiles res/ with Debian's aapt into R.java and target/resources.ap_.
T=target; mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools $T/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
unzip -qjo "$1/org/webjars/jquery/3.7.1/jquery-3.7.1.jar" '*/jquery.min.js' -d $T/assets
for a in $T/aar-files/*.aar; do n=$(basename $a .aar); mkdir -p $T/aars/$n; unzip -qo $a -d $T/aars/$n; [ -f $T/aars/$n/classes.jar ] && unzip -qo $T/aars/$n/classes.jar -d $T/classes -x "META-INF/*" && (unzip -qo $T/aars/$n/classes.jar 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true); done
for a in $T/test-aar-files/*.aar; do
  [ -f $T/aar-files/$(basename $a) ] && continue
  if unzip -qo -p $a classes.jar > $T/t.jar 2>/dev/null; then unzip -qo $T/t.jar -d $T/test-classes -x "META-INF/*" || true; fi
done
S=""; P=""
sed -i "s@\"\@id/@\"\@+id/@g" $T/aars/*/res/layout*/*.xml
sed -i -E "s@<id name=\"([^\"]*)\"\s*/>@<item type=\"id\" name=\"\1\"/>@g" $T/aars/*/res/values*/*.xml
for d in $T/aars/*/; do [ -d "$d/res" ] && S="$S -S $d/res"; pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$pk" ] && [ -d "$d/res" ] && P="$P:$pk"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -A $T/assets --extra-packages ${P#:}:com.android.inputmethod.latin:com.zenlator.editor:news.module.core:com.android.inputmethodcommon:com.android.inputmethod.keyboard.ocr:com.android.inputmethod.keyboard.poetry:com.zenlator.easypayas:com.zenlator.messagelibrary:com.huawei.hms.mlplugin.asr -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
