#!/usr/bin/env bash
# Packages res/ and assets/ with Debian's aapt: R for the app and every library package,
# the resource apk that Robolectric reads, and the AARs' classes put on the class path.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
aars=$t/aars
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for a in $(find $aars -name '*.aar' -o -name '*.apklib'); do
  [ -d "${a%.*}" ] || unzip -qo "$a" -d "${a%.*}"
done
res=(-S src/main/res)
pkgs=()
for m in $(find $aars -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  case $d in
    */androidx/test/*) unzip -qo "$d/classes.jar" -d $t/test-classes -x 'META-INF/*' 2>/dev/null || true; continue ;;
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.apk
# of the viewpagerindicator apklib's sources the app uses CirclePageIndicator alone
cp $(find $aars -path '*/src/com/viewpagerindicator/*' \( -name CirclePageIndicator.java -o -name PageIndicator.java \)) \
  $t/generated-sources/r/com/viewpagerindicator/
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=store.payims.com
P
