#!/usr/bin/env bash
# Debian's aapt: R for the app and the library packages, and the resource package (target/resources.apk).
# The app's res comes first (the first -S wins).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$root/target}"
args=(-S "$root/src/main/res")
pkgs=()
for dir in "$t"/aar/*/; do
    if [ -d "$dir/res" ]; then
        args+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.apk"
