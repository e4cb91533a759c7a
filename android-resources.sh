#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AAR dependencies listed in target/aars.txt (their
# classes go to target/classes), compiles all resources with Debian's aapt into target/app.ap_,
# and writes R for the app (-J) and for each library from the ids aapt gave out.
set -e
target=target
gen=$target/generated-sources/r
mkdir -p "$target/aar" "$target/classes" "$gen"
IFS=: read -r -a aars < "$target/aars.txt" || true
res=()
for aar in "${aars[@]}"; do
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
        fi
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --output-text-symbols "$target" -F "$target/app.ap_"

for aar in "${aars[@]}"; do
    dir=$target/aar/$(basename "$aar" .aar)
    [ -s "$dir/R.txt" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    out=$gen/${package//.//}/R.java
    mkdir -p "$(dirname "$out")"
    awk -v package="$package" '
        NR == FNR { wanted[$2 " " $3] = 1; next }
        !(($2 " " $3) in wanted) { next }
        $2 != type { if (type != "") print "    }"; type = $2; print "    public static final class " type " {" }
        { value = $4; for (i = 5; i <= NF; i++) value = value " " $i
          print "        public static " $1 " " $3 " = " value ";" }
        BEGIN { print "package " package ";\npublic final class R {" }
        END { if (type != "") print "    }"; print "}" }
    ' "$dir/R.txt" "$target/R.txt" > "$out"
done
