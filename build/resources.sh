#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR of the class path once under target/aar, puts its classes
# into target/classes (test-only AARs into target/test-classes), and makes R and the resource APK with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
# pull-to-refresh is served as an apklib (sources + res): unpack it; its src is a source root in pom.xml
[ -d $T/pulltorefresh/res ] || unzip -qo $T/pulltorefresh.apklib -d $T/pulltorefresh
res=(-S src/main/res -S $T/pulltorefresh/res)
pkgs=com.taldevo.util:com.handmark.pulltorefresh.library

unpack() { # $1: class path list written by dependency:build-classpath, $2: where the classes go
    for aar in $(tr ':' ' ' < "$1"); do
        [[ $aar == *.aar ]] || continue
        grep -q "$aar" "${3:-/dev/null}" 2>/dev/null && continue
        dir=$T/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
        [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
        # androidx (utilcode's) repeats the support library's resources under the same names: R only
        [[ $aar == */androidx/* ]] || { [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res"); }
        if [ -s "$dir/R.txt" ]; then
            pkgs+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
        fi
    done
}
unpack $T/aar-main.txt $T/classes
unpack $T/aar-test.txt $T/test-classes $T/aar-main.txt

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$pkgs" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quarevex.member
PROPS
