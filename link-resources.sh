#!/usr/bin/env bash
# Unpacks the AndroidX/Material/Glide/billing AARs that Maven copied into <build>/aars, puts their
# classes on the class path (<build>/classes), links the app's and the libraries' res/ with aapt2
# into <build>/app.apk, writes R for the app and every library package, and points Robolectric at
# the linked resources through com/android/tools/test_config.properties.
set -euo pipefail
B=$(cd "$1" && pwd)
ROOT=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/aar" "$B/flat" "$B/classes/com/android/tools" "$B/generated-sources/r"

overlays=()
packages=()
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$B/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$B/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$B/flat/$name.zip"
    fi
    touch "$dir/.done"
  fi
  [ -f "$B/flat/$name.zip" ] && overlays+=(-R "$B/flat/$name.zip")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

rm -f "$B/flat/app.zip"
aapt2 compile --dir "$ROOT/src/main/res" -o "$B/flat/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt2 link -I "$FRAMEWORK" --manifest "$ROOT/src/main/AndroidManifest.xml" \
  "${overlays[@]}" -R "$B/flat/app.zip" --auto-add-overlay \
  -A "$ROOT/src/main/assets" --java "$B/generated-sources/r" --extra-packages "$extra" \
  -o "$B/app.apk"

cat > "$B/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$B/app.apk
android_custom_package=com.telsavo.natureofdisease
PROPS
