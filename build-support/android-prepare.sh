#!/usr/bin/env bash
# Puts the AndroidX AARs on Maven's class paths and compiles the app's resources.
# Run by exec-maven-plugin at generate-sources, after maven-dependency-plugin copied the AARs
# into target/android/aars/<scope>. Skips itself when nothing changed since the last run.
set -euo pipefail

base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
aars="$target/android/aars"
work="$target/android/work"
gen="$target/generated-sources/aapt"
stamp="$target/android/prepared.stamp"
framework=/usr/share/android-framework-res/framework-res.apk

if [ -f "$stamp" ] && [ -z "$(find "$aars" "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$0" -newer "$stamp" -print -quit)" ]; then
    echo "android-prepare: up to date"
    exit 0
fi
command -v aapt >/dev/null || { echo "android-prepare: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-prepare: $framework missing" >&2; exit 1; }

rm -rf "$work" "$gen"
mkdir -p "$work/res" "$gen" "$target/classes" "$target/test-classes"

res_args=(-S "$base/src/main/res")
packages=()
for scope_dir in "$aars"/*; do
    scope=$(basename "$scope_dir")
    classes="$target/classes"
    [ "$scope" = test ] && classes="$target/test-classes"
    for aar in "$scope_dir"/*.aar; do
        name=$(basename "$aar" .aar)
        unpacked="$work/aar/$name"
        mkdir -p "$unpacked"
        unzip -q -o "$aar" -d "$unpacked"
        # The library's classes (and its bundled jars) go where Maven's class path already looks.
        for jar in "$unpacked/classes.jar" "$unpacked"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        [ "$scope" = test ] && continue
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
        if [ -d "$unpacked/res" ] && [ -n "$(ls -A "$unpacked/res")" ]; then
            cp -r "$unpacked/res" "$work/res/$name"
            # aapt v1 reads neither <id name="…"/> nor android:lStar (framework-res.apk is API 29).
            find "$work/res/$name" -name '*.xml' -path '*/values*' -exec sed -i \
                -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
                -e '/android:lStar/d' {} +
            res_args+=(-S "$work/res/$name")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -F "$target/android/resources.ap_" -J "$gen" \
    --extra-packages "$extra"

# The app's own R.java is committed and kept as it is.
rm -f "$gen/com/example/R.java"
# androidx.core still reads ColorStateListItem_android_lStar: alias it to the app attribute.
find "$gen" -name R.java -exec sed -i \
    's/^\(\s*public static \(final \)\?int \)ColorStateListItem_lStar\s*=\s*\([0-9]*\);/&\n\1ColorStateListItem_android_lStar=\3;/' {} +

touch "$stamp"
echo "android-prepare: ${#packages[@]} library packages, resources in target/android/resources.ap_"
