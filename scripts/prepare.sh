#!/bin/sh
# Maven generate-sources step: libraries unpacked (once), R.java + target/resources.ap_ by aapt,
# library classes copied into target/classes, Robolectric's test_config.properties written.
set -e
. "$(dirname "$0")/libs.sh"
rm -rf "$T/generated-sources/r"
run_aapt "$T/generated-sources/r" "$T/resources.ap_"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
cmp -s "$T/classes/.libs" "$T/libcp/.done" || { cp -r "$T/libcp/." "$T/classes/"; cp "$T/libcp/.done" "$T/classes/.libs"; }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=it.htg.autobollettazione
P
