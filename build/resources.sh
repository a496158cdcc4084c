#!/bin/bash
# Compiles src/main/res with every AAR's res into one resource package (Debian's aapt),
# generates R for the app and for every package whose R the code or the AARs use, puts the
# AARs' classes on the class path (target/classes) and tells Robolectric where all this lies.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs=com.drarivio.ios:com.drarivio.ios.main:com.brinelin.imageeditlibrary:com.image.singleselector:com.base.common
for file in $T/aar/*.aar; do
  aar=${file%.aar}
  [ "$file" -nt "$aar" ] && rm -rf "$aar" && unzip -qo "$file" -d "$aar"

  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -d "$aar/res" ] && [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  "${assets[@]}" -I $FRAMEWORK -F $T/resources.ap_ -J $T/generated-sources/r --extra-packages "$pkgs"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
PROPS
