#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources).
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aar, puts their
# classes on the class path (test-only AARs on the test class path), compiles the resources with
# Debian's aapt (v1) against framework-res.apk, generates R for the app and for every library
# package, and writes the test_config.properties that Robolectric reads. Test-only AAR classes go to
# target/test-aar-classes (on Surefire's class path, out of its scan for test classes).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=target
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-aar-classes $t/test-classes/com/android/tools $t/generated-sources/r

unpack() { # aar, folder its classes go to
    local d=$t/aar-x/$(basename "$1" .aar) j
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}

res=() pkgs=()
for a in $t/aar/main/*.aar; do
    unpack "$a" $t/classes
    d=$t/aar-x/$(basename "$a" .aar)
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview keeps the fixed-id R class of src/main/java (pinned in values/public.xml).
    [ "$p" != androidx.cardview ] && pkgs+=("$p")
done
for a in $t/aar/test/*.aar; do
    [ -f "$t/aar/main/$(basename "$a")" ] || unpack "$a" $t/test-aar-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$fw" -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.velvinex.cashbook
PROPS
