#!/usr/bin/env bash
# The Android build steps that Maven lacks, run in generate-sources: puts the classes of the AARs on the
# class path, and has Debian's aapt compile the app's resources with theirs into R and target/resources.ap_,
# which Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=$t/aar/$(basename "$aar" .aar)
  [ -d "$dir" ] && continue # a main one, test-only ones are the others
  unzip -q -o "$aar" -d "$dir"
  case $aar in */main/*) classes=$t/classes ;; *) classes=$t/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.evtetra.bitreal
PROPERTIES
