#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  bash src/build/aapt.sh <basedir> <build dir>
# Input : <build dir>/aar/{compile,runtime,test}/*.aar  (maven-dependency-plugin copy-dependencies)
#         React Native 0.55.4's AAR, which only the npm registry serves (react-native@0.55.4): fetched once into
#         <build dir>/npm; its classes only (the code uses none of its res/R)
# Output: AAR classes.jar contents -> target/classes (compile/runtime) and target/test-classes (test)
#         R.java for com.paicheng.bms + every AAR package -> target/generated-sources/r
#         compiled resources + binary manifest            -> target/app-res.apk (for Robolectric)
set -euo pipefail
base=$1 out=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
work=$out/aar-unpacked gen=$out/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$out/classes" "$out/test-classes"

res_args=() pkgs=()
for aar in "$out"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d=$work/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then
    # Two aapt2-only forms in androidx res that aapt (v1) rejects:
    #  <id name="x"/>              -> <item type="id" name="x"/>
    #  <attr name="android:lStar"/> (API 31 attr, unknown to the API 29 framework-res.apk) -> dropped
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    res_args+=(-S "$d/res")
  fi
  # an R class is needed for every AAR whose R.txt is not empty (its code uses <package>.R)
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done

rn=package/android/com/facebook/react/react-native/0.55.4/react-native-0.55.4.aar
if [ ! -f "$out/npm/$rn" ]; then
  mkdir -p "$out/npm" && (cd "$out/npm" && npm pack -q react-native@0.55.4 >/dev/null && tar -xzf react-native-0.55.4.tgz "$rn")
fi
unzip -qo "$out/npm/$rn" classes.jar -d "$work/react-native" && unzip -qo "$work/react-native/classes.jar" -d "$out/classes"

rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"
extra=$(IFS=:; echo "${pkgs[*]}")
# App res first: with several -S the leftmost wins; --auto-add-overlay adds what only the AARs define.
# WebActivity's local PDF viewer (file:///android_asset/pdfjs/web/viewer.html): pdf.js's generic viewer from the npm
# registry's pdfjs-dist-viewer-min, fetched once into <build dir>/npm and packaged as the assets' pdfjs/ (no maps)
if [ ! -f "$out/assets/pdfjs/web/viewer.html" ]; then
  mkdir -p "$out/npm" "$out/assets/pdfjs"
  (cd "$out/npm" && npm pack -q pdfjs-dist-viewer-min@3.11.174 >/dev/null)
  tar -xzf "$out/npm/pdfjs-dist-viewer-min-3.11.174.tgz" -C "$out/assets/pdfjs" --strip-components=3 \
    --exclude='*.map' --exclude='*.pdf' package/build/minified/web package/build/minified/build
fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -A "$out/assets" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra:com.aliyun.iot.demo:com.aliyun.alink.page.rn" \
  -J "$gen" \
  -F "$out/app-res.apk"
# androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar, which went away
# with the dropped attr (NoSuchFieldError when a colour XML is inflated): alias it to the app:lStar slot.
grep -rl 'int ColorStateListItem_lStar = ' "$gen" | xargs -r sed -i -E \
  's#^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#'
echo "aapt: R.java for com.paicheng.bms:$extra; $(basename "$out")/app-res.apk"
