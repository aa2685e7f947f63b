#!/bin/bash
# Called by the pom at generate-sources: unpacks the AARs' classes (compile ones into
# target/classes, the test ones Robolectric brings into target/test-classes), runs aapt over the
# app's res and every compile AAR's res into R sources and a resource apk, and tells Robolectric
# where they are. Needs Debian's aapt, android-framework-res and unzip.
set -e
cd "$(dirname "$0")/.."
T="$PWD/target"
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=(-S src/main/res)
ASSETS=()
PACKAGES=
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/x/$name"
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if [ -f "$T/aar/main/$name.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ]; then
    RES+=(-S "$dir/res")
    [ -d "$dir/assets" ] && ASSETS+=(-A "$dir/assets")
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "${PACKAGES#:}" -J "$T/generated-sources/r" -F "$T/resources.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
PROPS
