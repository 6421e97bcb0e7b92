#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven resolved ($1, in resolution order), puts their
# classes into target/classes, links the app's and their resources with Debian's aapt and tells Robolectric where
# the result is. aapt v1 rejects a few newer forms in the AARs' res; each is rewritten to its v1 equivalent.
set -euo pipefail
aars=target/aars gen=target/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" target/classes target/test-classes/com/android/tools
res=() packages=() i=0
IFS=: read -ra files <<< "$1"
for aar in "${files[@]}"; do
    dir=$aars/$((i++))
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
            -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay --max-res-version 29 -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -J "$gen" \
    --custom-package "${packages[0]}" --extra-packages "$extra" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.zenrilix.wordvoyance
PROPERTIES
