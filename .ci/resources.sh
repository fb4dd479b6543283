#!/usr/bin/env bash
# Unpacks the copied AARs into target/classes and makes R and target/app.ap_ with aapt.
set -euo pipefail
out=target
mkdir -p $out/classes $out/generated-sources/r
for aar in $out/aar/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out/classes -x 'META-INF/*' 2>/dev/null
  [ -d "$d/res" ] || mkdir -p "$d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $(for d in $out/aar/*/res; do echo -S $d; done) \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r -F $out/app.ap_ \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $(for d in $out/aar/*/res; do echo ${d%res}AndroidManifest.xml; done) | sort -u | paste -sd:)
