#!/bin/bash
# Run by Maven in `initialize`: puts each AAR's classes on the class path (target/classes) and
# links src/main/res with aapt, writing the R classes of the app, the mobi SDK and the AARs.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes
for a in target/aar/*.aar; do unzip -qo -p "$a" classes.jar > target/x.jar && (cd target/classes && unzip -qo ../x.jar -x 'META-INF/*' 2>/dev/null || true); done
rm -f target/x.jar
rm -rf target/aar-res target/generated-sources/r && mkdir -p target/aar-res target/generated-sources/r
S=""; P="com.fentalix.mobiadsdk"
for a in target/aar/appcompat*.aar target/aar/core-1*.aar; do n=$(basename "$a" .aar); unzip -qo "$a" 'res/*' -d "target/aar-res/$n" 2>/dev/null || true
  if [ -d "target/aar-res/$n/res" ]; then S="$S -S target/aar-res/$n/res"; pk=$(unzip -p "$a" AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p'); P="$P:$pk"; fi; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages "$P" -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
