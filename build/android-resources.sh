#!/usr/bin/env bash
# Unpacks the AARs, lets aapt make R and the resource APK, and points Robolectric at them.
# Called by the pom in generate-sources: $1 the app's AARs (dependents first), $2 the test AARs.
set -euo pipefail
shopt -s nullglob
target=$PWD/target
rm -rf "$target/aar" "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/aar-res" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar, where its classes go -> prints the folder it was unpacked into
    local name dir jar
    name=$(basename "$1" .aar)
    dir=$target/aar/$name
    unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
    done
    echo "$dir"
}

IFS=: read -ra test_aars <<< "${2:-}"
for aar in "${test_aars[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/test-classes" > /dev/null; done

res_args=() packages=()
IFS=: read -ra aars <<< "${1:-}"
for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    dir=$(unpack "$aar" "$target/classes")
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
    out=$target/aar-res/$(basename "$dir")/res
    mkdir -p "$out"
    # aapt v1 knows neither the API-31+ folders nor some newer forms: rewrite those
    (cd "$dir/res" && for sub in *; do
        case "$sub" in *-v3[1-6]|*-v3[1-6]-*) continue;; esac
        cp -r "$sub" "$out/"
    done)
    find "$out" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
        -e 's/="@id\//="@+id\//g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        -e '/<attr name="android:lStar"\/>/d'
    res_args+=(-S "$out")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.garsalix.shoplist
PROPS
