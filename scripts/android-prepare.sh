#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#   $1 basedir  $2 build dir (target)  $3 app package  $4 framework-res.apk
# 1. unzips every AAR copied by maven-dependency-plugin (target/aar-files/{main,test}/*.aar)
# 2. merges their classes.jar (+ libs/*.jar) into target/classes (main) / target/test-classes (test)
# 3. runs aapt over the app's res + every AAR's res: R.java for the app package and every
#    library package (--extra-packages), and the resource APK target/resources.ap_ for Robolectric
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; FRAMEWORK=$4
AARS=$OUT/aar-files; EXPL=$OUT/aars; RDIR=$OUT/generated-sources/r
rm -rf "$EXPL" "$RDIR"; mkdir -p "$EXPL" "$RDIR" "$OUT/classes" "$OUT/test-classes" "$OUT/tmp"
rm -f "$OUT/classes/META-INF/MANIFEST.MF"

res_args=(-S "$BASE/src/main/res")
# test data resources (src/test/res) join the resource APK that Robolectric loads
[ -d "$BASE/src/test/res" ] && res_args+=(-S "$BASE/src/test/res")
pkgs=()
for scope in main test; do
  [ -d "$AARS/$scope" ] || continue
  dest=$OUT/classes; [ "$scope" = test ] && dest=$OUT/test-classes
  for aar in "$AARS/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$EXPL/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
    # aapt (v1) does not know AAPT2's <id name="x"/> shorthand: "Found tag id where item is expected"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    if [ "$scope" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")

# framework attrs newer than Debian's framework-res (API 29), e.g. android:lStar (API 31) used by androidx.core
aapt package -f -x -M "$BASE/stubs/framework-extra/AndroidManifest.xml" -S "$BASE/stubs/framework-extra/res" \
  -F "$OUT/framework-extra.apk"

# aapt warns once per lookup that the supplement's attr index is beyond framework-res's entry count: drop that noise
quiet() { grep -v 'entry count inconsistent\|is beyond type entryCount' "$OUT/aapt.log" >&2 || true; }
rc=0
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" -I "$OUT/framework-extra.apk" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$RDIR" --custom-package "$APP_PKG" --extra-packages "$extra" \
  -F "$OUT/resources.ap_" 2> "$OUT/aapt.log" || rc=$?
quiet
exit $rc
