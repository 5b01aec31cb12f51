#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin would: unpacks the AARs that maven-dependency-plugin copied
# to target/aar (the app's) and target/aar-test (the tests'), puts their classes in target/classes and
# target/test-classes, compiles the app's resources with theirs into R
# (for the app's package and every library's) and into the resource package that Robolectric reads.
# Usage: tools/aapt.sh FRAMEWORK_RES_APK   (run from the project's root, as Maven does)
set -euo pipefail
framework=$1
root=$(pwd)
target=$root/target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

# Resources of a library come before those of the libraries it builds on: the first -S wins.
order=(com.afollestad.material-dialogs me.zhanghai design transition appcompat cardview recyclerview
       support-fragment animated-vector-drawable support-vector-drawable support-core-ui support-core-utils)
rank() {
    local i
    for i in "${!order[@]}"; do [[ $1 == *"${order[$i]}"* ]] && { echo "$i"; return; }; done
    echo "${#order[@]}"
}

unpack() { # AAR, directory whose classes get the AAR's classes
    local dir=${1%.aar} jar
    if [[ ! -d $dir ]]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$1")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [[ -f $jar ]]; then (cd "$2" && jar xf "$jar" && rm -rf META-INF); fi
        done
    fi
}

for aar in "$target"/aar-test/*.aar; do
    if [[ -f $aar ]]; then unpack "$aar" "$target/test-classes"; fi
done

res_args=() packages=()
for aar in $(for a in "$target"/aar/*.aar; do echo "$(rank "$(basename "$a")") $a"; done | sort -n -k1,1 -k2 | cut -d' ' -f2); do
    unpack "$aar" "$target/classes"
    dir=${aar%.aar}
    if [[ -d $dir/res ]]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalrifen.urmiladevidegreecollege
PROPS
