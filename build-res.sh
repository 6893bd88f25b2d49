#!/usr/bin/env bash
# Run by Maven: unpacks the AARs' classes and the apklib, makes R with aapt, and tells
# Robolectric where the resources and manifest are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/aar" "$t/gen" "$t/test-classes/com/android/tools"
res=()
for a in "$t"/dependency/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d "$t/classes"
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
done
rm -rf "$t/apklib" && unzip -qo "$t"/dependency/*.apklib -d "$t/apklib"
# These use android.util.FloatMath, which SDK 35 no longer has.
rm -rf "$t"/apklib/src/com/handmark/pulltorefresh/library/{PullToRefreshWebView*.java,extras}
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -S "$t/apklib/res" -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:com.handmark.pulltorefresh.library \
  -F "$t/app.apk"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/app.apk" \
  "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
