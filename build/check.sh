#!/usr/bin/env bash
# For helpers: compile just the given files against the full class path, output to a temp dir.
# Usage: bash build/check.sh FILE.java [...]
root=$(cd "$(dirname "$0")/.." && pwd)
out=$(mktemp -d)
cp="$(cat "$root/target/cp.txt"):$root/target/classes"
javac -nowarn -encoding UTF-8 --release 8 -Xlint:-options -implicit:none -d "$out" -cp "$cp" \
    -sourcepath "$root/src/main/java:$root/stubs/java:$root/target/generated-sources/r:$root/stubs/server/java" "$@" 2>&1 | grep -v '^Note:'
rm -rf "$out"
