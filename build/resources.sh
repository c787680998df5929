#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that copy-dependencies left in target/aar, puts each
# one's classes.jar on the class path (target/classes, as an APK carries its libraries; androidx.test's
# in target/test-classes) and runs Debian's aapt once over the app's and the libraries' resources:
# R.java for the app and for each library package, and the resource package that Robolectric reads
# through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
T=$top/target
res=(-S "$top/src/main/res")
pkgs=()
for aar in "$T"/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    case $(basename "$aar") in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    mkdir -p "$out"
    if [ -f "$d/classes.jar" ]; then (cd "$out" && jar xf "$d/classes.jar" && rm -rf META-INF); fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.pellania.e_paycheck
PROPS
