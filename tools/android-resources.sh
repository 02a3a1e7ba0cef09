#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unzips each AAR that maven-dependency-plugin copied to target/aar/main (compile/runtime
#     scope) and target/aar/test (test scope);
#  2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes or target/test-classes,
#     which is how the AAR classes reach javac, kotlinc and surefire;
#  3. runs aapt over the app's res/ and assets/ plus the res/ of every main AAR, giving
#     target/generated-sources/r/<app package>/R.java, target/R.txt (final ids) and
#     target/resources.ap_ (binary manifest + resources.arsc + res + assets) for Robolectric;
#  4. writes an R.java for each AAR's own package, with the symbols of the AAR's R.txt
#     and the final ids of target/R.txt, so that library code using its own R works.
set -euo pipefail
: "${BUILD_DIR:?}" "${MANIFEST:?}" "${RES:?}" "${ASSETS:?}" "${FRAMEWORK_RES:?}" "${MIN_SDK:?}" "${TARGET_SDK:?}"
cd "$BUILD_DIR"
overlays=()
libs=()
for scope in main test; do
  out=classes; [ "$scope" = test ] && out=test-classes
  mkdir -p "$out"
  for aar in aar/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt (v1) does not know the <id name="x"/> short form found in newer AARs.
      { grep -rlZ '<id ' "$dir/res" --include='*.xml' || true; } \
        | xargs -0r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
      overlays+=(-S "$dir/res")
    fi
    # a library with resources (non-empty R.txt) references its own R class: remember package and R.txt
    if [ -s "$dir/R.txt" ]; then
      libs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1) $dir/R.txt")
    fi
  done
done
# The manifest for aapt and Robolectric: the app's own, plus <uses-sdk> if it has none (Gradle
# projects keep min/target SDK in build.gradle). Robolectric takes ApplicationInfo.targetSdkVersion
# from this text manifest only (android_merged_manifest); without it, it assumes 24.
mkdir -p manifest
if grep -q '<uses-sdk' "$MANIFEST"; then
  cp "$MANIFEST" manifest/AndroidManifest.xml
else
  sed "0,/<application/s//<uses-sdk android:minSdkVersion=\"$MIN_SDK\" android:targetSdkVersion=\"$TARGET_SDK\" \/>\n    <application/" \
    "$MANIFEST" > manifest/AndroidManifest.xml
fi
assets=(); [ -d "$ASSETS" ] && assets=(-A "$ASSETS")
rm -rf generated-sources/r r-skipped.txt; mkdir -p generated-sources/r
cmd=(aapt package -f -m --auto-add-overlay
  -M manifest/AndroidManifest.xml -S "$RES" "${overlays[@]}" "${assets[@]}"
  -I "$FRAMEWORK_RES"
  -J generated-sources/r --output-text-symbols .
  -F resources.ap_)
printf '%q ' "${cmd[@]}" > aapt-command.txt   # for the record
"${cmd[@]}"

# R class of each library package, holding only the symbols of that library's R.txt with the
# final ids from the app's R.txt (what aapt --extra-packages would do, minus the unused fields).
for lib in "${libs[@]}"; do
  pkg=${lib%% *}; rtxt=${lib#* }
  out=generated-sources/r/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  sort -s -k2,2 "$rtxt" | awk -v pkg="$pkg" '
    NR == FNR { key = $2 " " $3; sub(/^[^ ]+ [^ ]+ [^ ]+ /, ""); final[key] = $0; next }
    {
      key = $2 " " $3
      if (!(key in final)) { print pkg ": " key >> "r-skipped.txt"; next }   # not in this app
      if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
      printf "    public static final %s %s = %s;\n", $1, $3, final[key]
    }
    BEGIN { print "package " pkg ";\n\npublic final class R {" }
    END { if (type != "") print "  }"; print "}" }' R.txt - > "$out"
done
