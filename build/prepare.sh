#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs, runs Debian's aapt to make R for the app and
# for each library package, and writes the resource package and test config Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # $1 = aar file, $2 = where its classes go
    local name dir
    name=$(basename "$1" .aar)
    dir="$t/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit code 11: a jar with nothing but META-INF
        if [ -f "$jar" ]; then unzip -qqo "$jar" 2>/dev/null -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
}
for aar in "$t"/aar-files/main/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/aar-files/test/*.aar; do unpack "$aar" "$t/test-classes"; done

bash "$root/build/aapt.sh"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=bike.johnson.com.bike
PROPS
