#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources: unpacks each AAR (its classes onto
# the class path, its res/ to aapt), makes R and the resource package with aapt, and writes the
# config through which Robolectric finds the manifest, the resources and the assets.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p $t/aar $t/aar-classes $t/classes $t/test-classes/com/android/tools $t/generated-sources/r src/main/assets
res=(); pkgs=()
for f in $t/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$t/aar/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  case $n in androidx.test.*) out=$t/test-classes ;; *) out=$t/aar-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
cp -r $t/aar-classes/. $t/classes/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.renrorio.app
CONF
