#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources, from the project root):
# puts each AAR's classes on the class path (target/classes), makes R with Debian's aapt from src/main/res and
# the AARs' res/, and writes the resource package and test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
target=target
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $target/classes $target/generated-sources/r $target/test-classes/com/android/tools

res_args=(-S src/main/res)
packages=()
for file in "$aars"/*.aar; do
    aar=${file%.aar}/
    [ -d "$aar" ] || unzip -qqo "$file" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$aar" || [ -d "$aar" ]
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d $target/classes
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res_args+=(-S "$aar"res)
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
        # androidx.cardview's R is in the tree (src/main/java/androidx/cardview/R.java)
        [ -n "$package" ] && [ "$package" != androidx.cardview ] && packages+=("$package")
    fi
done
rm -rf $target/classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -I $framework \
    -J $target/generated-sources/r --extra-packages "$extra" \
    -F $target/resources.ap_

cat > $target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=ctel.enforcementmobile
EOF
