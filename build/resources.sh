#!/usr/bin/env bash
# Resource step of the build (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, runs Debian's aapt over the app's and the libraries' res/,
# and writes the app's R (final ids), each library's R and the resource apk that Robolectric loads.
# Usage: resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
gen=$target/generated-sources/r

# Unpack each AAR once; its classes go to target/classes (main) or target/test-classes (test).
for scope in main test; do
    [ -d "$aars/$scope" ] || continue
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        out=$aars/unpacked/${scope}/$(basename "$aar" .aar)
        [ -f "$out/.done" ] && continue
        rm -rf "$out" && mkdir -p "$out"
        unzip -q -o "$aar" -d "$out"
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        if [ -d "$out/res" ]; then
            # aapt 10 rejects three forms that newer library resources use.
            find "$out/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
                -e '/<declare-styleable/,/<\/declare-styleable>/ { /name="android:/ s# format="[^"]*"##; }' {} +
            find "$out/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
        touch "$out/.done"
    done
done

# One aapt run over the app and every library that has resources.
res_args=(-S "$base/src/main/res")
for dir in "$aars"/unpacked/main/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
rm -rf "$gen" && mkdir -p "$gen" "$target/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -J "$gen" --output-text-symbols "$target/r" -F "$target/resources.ap_"

# Each library's R class: its names from its R.txt, with the app's values.
for dir in "$aars"/unpacked/main/*/; do
    [ -s "$dir/R.txt" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] || continue
    file=$gen/${package//.//}/R.java
    [ -f "$file" ] && continue
    mkdir -p "$(dirname "$file")"
    awk -v package="$package" '
        NR == FNR { key = $2 " " $3; $1 = $2 = $3 = ""; value[key] = substr($0, 4); kind[key] = $0; next }
        FNR == 1 { print "package " package ";\n\npublic final class R {" }
        {
            key = $2 " " $3
            if (!(key in value)) next
            if ($2 != type) { if (type != "") print "    }"; type = $2; print "    public static final class " type " {" }
            v = value[key]
            if ($1 == "int[]") { gsub(/[{}]/, "", v); print "        public static final int[] " $3 " = {" v "};" }
            else print "        public static final int " $3 " = " v ";"
        }
        END { if (type != "") print "    }"; print "}" }
    ' "$target/r/R.txt" "$dir/R.txt" > "$file"
done
