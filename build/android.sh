#!/usr/bin/env bash
# Unpacks the AARs Maven copied (classes onto the class path, resources for aapt)
# and has Debian's aapt write R for the app and every library package.
# Usage: build/android.sh FRAMEWORK_RES_APK   (run by Maven in generate-sources)
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf $t/aars-unpacked $t/generated-sources/r
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aars-unpacked
res_args=() packages=()
unpack() { # aar, class output dir
  local dir=$t/aars-unpacked/$(basename "$1" .aar)
  mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? = 11 ]; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  return 0
}
for aar in $t/aars/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" $t/test-classes; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
