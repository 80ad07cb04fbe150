#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR that Maven copied to target/aars, puts
# its classes on the class path, and has Debian's aapt make R and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
res=(); pkgs=()
mkdir -p target/classes target/generated-sources/r target/classes/com/android/tools
for a in target/aars/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../../aars/$(basename "$a")")
    (cd target/classes && jar xf "../../$d/classes.jar")
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([a-zA-Z0-9_.]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=target/resources.ap_\nandroid_merged_manifest=src/main/AndroidManifest.xml\nandroid_custom_package=com.calrenor.status.trendingvideo\n' \
  > target/classes/com/android/tools/test_config.properties
