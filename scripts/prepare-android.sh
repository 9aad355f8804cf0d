#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs and the apklib that Maven copied to target/aars,
# puts their classes on the class paths, and has aapt make R and the resource apk for Robolectric.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
target=target
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

packages=()
res_args=()
unpack() { # aar, classes folder
    local dir=$unpacked/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
}
for aar in $target/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in $target/aars/test/*.aar; do
    dir=$unpacked/test-$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
done

# viewpagerindicator comes as an apklib: Java sources and res. IcsLinearLayout's private
# hasDividerBeforeChildAt would hide LinearLayout's public one in android-all.
apklib=$target/apklib/viewpagerindicator
rm -rf "$apklib" && mkdir -p "$apklib"
unzip -q -o $target/aars/main/com.viewpagerindicator.library-*.apklib -d "$apklib"
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
    "$apklib"/src/com/viewpagerindicator/IcsLinearLayout.java
res_args+=(-S "$apklib/res")
packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$apklib/AndroidManifest.xml" | head -n 1)")

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework_res" -J $target/generated-sources/r --extra-packages "$extra" \
    -F $target/resources.ap_
# The app's own Manifest.java already names the permission that aapt would generate again.
rm -f $target/generated-sources/r/ir/telroto/samix/android/Manifest.java
