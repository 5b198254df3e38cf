#!/usr/bin/env bash
# Android part of the Maven build (run by antrun at generate-sources, from the project folder):
# unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path,
# makes R for the app and each library package with Debian's aapt, and tells Robolectric where
# the manifest and the resource apk are.
#   $1 framework-res.apk to link against   $2 space-separated class patterns left out (stand-ins)
set -euo pipefail
framework=$1
read -r -a excluded <<< "${2:-}"
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/aapt $t/merged-assets \
  $t/test-classes/com/android/tools

unpack() {  # aar, folder for its classes
  local dir=$t/aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # 11: none of the left-out classes is in this jar
    unzip -qo "$jar" -d "$2" -x 'META-INF/*' "${excluded[@]}" 2>/dev/null || [ $? -eq 11 ]
  done
  # aapt v1 reads no aapt2-only <id name="x"/>
  if [ -d "$dir/res" ]; then
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
  fi
}
for aar in $t/aar-files/main/*.aar; do unpack "$aar" $t/classes; done
# test-scope AARs (Robolectric's androidx.test monitor) for the tests
for aar in $t/aar-files/test/*.aar; do unpack "$aar" $t/test-classes; done

res=(-S src/main/res)
packages=()
rm -rf $t/merged-assets/*
[ -d src/main/assets ] && cp -r src/main/assets/. $t/merged-assets/
for aar in $t/aar-files/main/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -rn "$dir/assets/." $t/merged-assets/
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -A $t/merged-assets -J $t/generated-sources/aapt --extra-packages "$extra" -F $t/resources.ap_

base=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.galsavik.homedelivery
EOF
