#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs, runs Debian's aapt to make R for the app and
# for each library package, and writes the resource package and test config Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$root/target}"
mkdir -p "$t/aar" "$t/aar-test" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # $1 = aar file, $2 = where its classes go, $3 = where it is unpacked
    local name dir
    name=$(basename "$1" .aar)
    dir="$3/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit code 11: a jar with nothing but META-INF
        if [ -f "$jar" ]; then unzip -qqo "$jar" 2>/dev/null -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
}
# only the main AARs' res go to aapt (build/aapt.sh reads target/aar)
for aar in "$t"/aar-files/main/*.aar; do unpack "$aar" "$t/classes" "$t/aar"; done
for aar in "$t"/aar-files/test/*.aar; do unpack "$aar" "$t/test-classes" "$t/aar-test"; done

bash "$root/build/aapt.sh" "$t"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=bike.johnson.com.bike
PROPS
