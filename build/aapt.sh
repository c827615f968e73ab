#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt) and runs Debian's aapt:
# R.java for the app and each AAR package, and target/resources.ap_ for Robolectric.
set -eu
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
gen=$out/generated-sources/r
mkdir -p "$out/classes" "$out/aar-res" "$gen"
res_args=() pkgs=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar-res/$name
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*' 2>/dev/null || true)
  [ -f "$dir/classes.jar" ] && (cd "$out/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*' >/dev/null 2>&1 || true)
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && (cd "$out/classes" && unzip -qo "$jar" -x 'META-INF/*' >/dev/null 2>&1 || true); done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && pkgs+=("$pkg")
done
# AARs that only the tests use (androidx.test for Robolectric): classes for surefire's extra classpath
mkdir -p "$out/test-aar-classes"
for aar in "$out"/aars-test/*.aar; do
  [ -f "$out/aars/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$out/aar-res/test.jar"
  (cd "$out/test-aar-classes" && unzip -qo "$out/aar-res/test.jar" -x 'META-INF/*' >/dev/null 2>&1 || true)
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$out/resources.ap_"
