#!/usr/bin/env bash
# Android build steps Maven has no plugin for. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied the resolved AARs to target/aar/{main,test}.
#   1. explode every AAR; unzip its classes.jar and libs/*.jar into target/classes (main AARs)
#      or target/test-classes (AARs only the tests use), so javac/kotlinc/surefire see them;
#   2. aapt (v1, Debian) compiles app res + every library res folder, linked against
#      framework-res.apk: resources.ap_ (binary resources + manifest) and R.java for the app's
#      R package plus one R per library package (same ids: --extra-packages);
#   3. BuildConfig.java;
#   4. com/android/tools/test_config.properties for Robolectric's binary resource mode.
# usage: android-prepare.sh BASEDIR BUILD_DIR R_PACKAGE APP_ID VERSION_CODE VERSION_NAME BUILD_TYPE
set -euo pipefail
base=$1 target=$2 rpkg=$3 appid=$4 vcode=$5 vname=$6 btype=$7
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "framework-res.apk not found at $FW: apt-get install android-framework-res" >&2; exit 1; }

work=$target/android
gen=$target/generated-sources/android
# Nothing to redo while the dependency set, the res folder and the manifest are unchanged.
stamp=$work/.stamp
if [ -f "$stamp" ] && [ -z "$(find "$base/pom.xml" "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$0" -newer "$stamp" -print -quit)" ]; then
  echo "android-prepare: up to date"; exit 0
fi
rm -rf "$work" "$gen"
mkdir -p "$work/exploded" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# Unzip a jar's content into a class folder. META-INF/*.kotlin_module files have distinct names
# per module and must be kept (kotlinc needs them for top-level functions).
unjar() { unzip -qo "$1" -d "$2"; }

resdirs=() pkgs=() nmain=0 ntest=0
explode() { # aar classes-dir collect-res(yes/no)
  local aar=$1 out=$2 d name pkg j
  name=$(basename "$aar" .aar); d=$work/exploded/$name
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$out"; done
  [ "$3" = yes ] || return 0
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> shorthand: rewrite it as <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # android:lStar is API 31; framework-res.apk is API 29: drop it from styleables (see R fix below)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    resdirs+=(-S "$d/res")
  fi
  # library R classes: only for libraries that declare resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$rpkg" ] && pkgs+=("$pkg")
  fi
}
shopt -s nullglob
for aar in "$target"/aar/main/*.aar; do explode "$aar" "$target/classes" yes; nmain=$((nmain+1)); done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] && continue
  explode "$aar" "$target/test-classes" no; ntest=$((ntest+1))
done
shopt -u nullglob
# jar manifests / module descriptors of the unpacked jars mean nothing in a class folder
rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/classes/module-info.class" \
      "$target/test-classes/META-INF/MANIFEST.MF" "$target/test-classes/module-info.class"

# Manifest for aapt: the app's own one (package = application id). Library manifests are not merged.
cp "$base/src/main/AndroidManifest.xml" "$work/AndroidManifest.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# App res first: with several -S the first folder wins; --auto-add-overlay lets later folders add
# new resources. framework-res.apk is Android 10 (API 29): attributes newer than that are not known.
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$work/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -I "$FW" -F "$work/resources.ap_" -J "$gen" \
  --custom-package "$rpkg" --extra-packages "app${extra:+:$extra}" \
  --min-sdk-version 24 --target-sdk-version 35 \
  --version-code "$vcode" --version-name "$vname" \
  > "$work/aapt.log" 2>&1 || { cat "$work/aapt.log" >&2; exit 1; }

# androidx.core reads R.styleable.ColorStateListItem_android_lStar on SDK >= 31. The attribute was
# dropped above, so alias the index to the library's own lStar attribute (same meaning).
find "$gen" -name R.java -exec sed -i -E \
  's/^([[:space:]]*public static (final )?int )ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);/&\n\1ColorStateListItem_android_lStar=\3;/' {} +

# BuildConfig: a plain generated source in the application-id package.
bc_dir=$gen/$(echo "$appid" | tr . /); mkdir -p "$bc_dir"
debug=false; [ "$btype" = debug ] && debug=true
cat > "$bc_dir/BuildConfig.java" <<EOF
package $appid;

/** Generated by tools/android-prepare.sh from pom.xml properties. */
public final class BuildConfig {
  public static final boolean DEBUG = $debug;
  public static final String APPLICATION_ID = "$appid";
  public static final String BUILD_TYPE = "$btype";
  public static final int VERSION_CODE = $vcode;
  public static final String VERSION_NAME = "$vname";
  private BuildConfig() {}
}
EOF

# Robolectric binary resources (what AGP writes for unit tests with includeAndroidResources).
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$work/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=$appid
EOF
echo "android-prepare: $nmain main AARs -> target/classes, $ntest test-only AARs -> target/test-classes," \
     "$(( ${#resdirs[@]} / 2 )) library res folders, R for $rpkg + $(printf '%s\n' "${pkgs[@]}" | sort -u | grep -c . || true) library packages"
touch "$stamp"
