#!/usr/bin/env bash
# Links the AARs' res/ (copied to target/aar by Maven), stubs/res and src/main/res into
# target/res/resources.ap_ with aapt2, each id of the two R classes at the number that the class
# holds, and points Robolectric at it. Argument: the android-all jar, whose framework resources
# serve as aapt2's -I. Maven runs it before the tests.
set -euo pipefail
cd "$(dirname "$0")"
out=target/res
rm -rf "$out" && mkdir -p "$out/flat"

# stable ids: each "name = number;" of the R classes, typed by the inner class it stands in
awk '/final class [a-z]+ / { for (i = 1; i < NF; i++) if ($i == "class") type = $(i + 1) }
     / = [0-9]+;/ { sub(/;.*/, ""); printf "com.lt.plugin.ht:%s/%s = 0x%x\n", type, $(NF - 2), $NF }' \
  src/main/java/com/lt/plugin/R.java src/main/java/com/lt/plugin/ht/R.java | sort -u > "$out/ids.txt"

for aar in target/aar/*.aar; do
  unzip -q -o "$aar" 'res/*' -d "$out/$(basename "$aar" .aar)" 2>/dev/null || true
done
links=()
for res in "$out"/*/res stubs/res src/main/res; do
  [ -n "$(find "$res" -type f)" ] || continue
  flat="$out/flat/${#links[@]}.zip"
  aapt2 compile --dir "$res" -o "$flat"
  links+=(-R "$flat")
done
aapt2 link -I "$1" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --stable-ids "$out/ids.txt" "${links[@]}" -o "$out/resources.ap_" 2>&1 | grep -v "Unknown chunk type '200'" || true
test -s "$out/resources.ap_"

# Robolectric's androidx.test:monitor comes as an AAR: its classes go on the test class path (pom.xml)
unzip -q -o -p target/aar/monitor.aar classes.jar > target/aar/monitor.jar

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lt.plugin.ht
EOF
