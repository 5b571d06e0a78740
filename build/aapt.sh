#!/usr/bin/env bash
# Unpacks the library AARs, compiles their resources with the app's into R and a resource apk
# (Debian's aapt), and tells Robolectric where that apk is.
set -euo pipefail
T=target
APP=com.norsalix.app.photopenamelikhe
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # aar-folder class-folder
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        d=$T/aar/$(basename "$f" .aar)
        unzip -q -o "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
        done
    done
}
unpack $T/aar-files $T/classes
unpack $T/aar-test-files $T/test-classes
# aapt 1 does not know aapt2's short <id name="x"/> form
sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' $T/aar/*/res/values*/*.xml 2>/dev/null || true
res=() pkgs=()
for d in $T/aar/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}"):com.wang.avi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/app.ap_ --custom-package $APP --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$APP
PROPS
