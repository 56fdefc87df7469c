#!/bin/bash
# Unpacks the AARs that Maven copied: their classes go into target/classes (the test-only ones into
# target/test-classes), and Debian's aapt compiles the app's res with every AAR's res into R classes for
# the app and each AAR package (target/generated-sources/r) and target/resources.ap_, which Robolectric
# finds through com/android/tools/test_config.properties.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack() { # aar file, folder for its classes
  local dir="$target/aars/$(basename "$1" .aar)"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
  done
}
res=(-S "$base/src/main/res"); packages=()
for file in "$target"/aar-files/*.aar; do
  unpack "$file" "$target/classes"
  dir="$target/aars/$(basename "$file" .aar)"
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$package" ]; then packages+=("$package"); fi
done
for file in "$target"/test-aar-files/*.aar; do unpack "$file" "$target/test-classes"; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=pl.zenteno.android.kalendarzyk
END
