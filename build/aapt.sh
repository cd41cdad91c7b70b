#!/usr/bin/env bash
# Builds R.java (the app's and each AAR's package) and the resource apk with Debian's aapt,
# then the config that points Robolectric at them.
# usage: build/aapt.sh AAR_FILES_DIR AARS_DIR R_OUT_DIR APK_OUT [TEST_CLASSES_DIR]
set -euo pipefail
files=$1; aars=$2; gen=$3; apk=$4; tests=${5:-}
here=$(cd "$(dirname "$0")/.." && pwd)
for f in "$files"/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  [ "$d/AndroidManifest.xml" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f"); touch "$d/AndroidManifest.xml"; }
done
args=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$gen" "$(dirname "$apk")"
extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt: R for net.prilenor.payload and $extra"
aapt package -f -m --auto-add-overlay -M "$here/src/main/AndroidManifest.xml" -S "$here/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -J "$gen" -F "$apk"
if [ -n "$tests" ]; then
  mkdir -p "$tests/com/android/tools"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=net.prilenor.payload\n' \
    "$here/src/main/AndroidManifest.xml" "$(cd "$(dirname "$apk")" && pwd)/$(basename "$apk")" > "$tests/com/android/tools/test_config.properties"
fi
