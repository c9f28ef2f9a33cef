#!/bin/bash
# Unpack AARs copied by maven-dependency-plugin, put their classes on the class path
# (target/classes for main AARs, target/test-classes for test-only AARs), then link
# app res + AAR res with Debian's aapt (v1) into R.java + resources.ap_ for Robolectric.
# Usage: android-res.sh <basedir> <buildDir>
set -euo pipefail
BASE=$1; BUILD=$2
FILES=$BUILD/aar-files; AAR_DIR=$BUILD/aar
GEN=$BUILD/generated-sources/aapt; APK=$BUILD/resources.ap_
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
for t in aapt unzip; do command -v $t >/dev/null || { echo "$t missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
unpack() { # $1=aar file, $2=class output dir
  local d=$AAR_DIR/$(basename "$1" .aar)
  if [ ! -d "$d" ] || [ "$1" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$1" -d "$d" -x 'jni/*' '*.so' 'prefab/*' 'assets/*' 2>/dev/null || true
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; }
  done
  return 0
}
mkdir -p "$AAR_DIR" "$BUILD/classes" "$BUILD/test-classes"
for f in "$FILES"/main/*.aar; do [ -e "$f" ] && unpack "$f" "$BUILD/classes"; done
for f in "$FILES"/test/*.aar; do
  [ -e "$f" ] || continue
  [ -e "$FILES/main/$(basename "$f")" ] && continue      # already a main dependency
  unpack "$f" "$BUILD/test-classes"
done
rm -rf "$GEN"; mkdir -p "$GEN"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$MANIFEST" -I "$FRAMEWORK" -J "$GEN" -F "$APK" -S "$BASE/src/main/res")
pkgs=()
for f in "$FILES"/main/*.aar; do
  [ -e "$f" ] || continue
  d=$AAR_DIR/$(basename "$f" .aar)
  # androidx AARs (pulled in by play-services/firebase) duplicate the support-library
  # attrs with other formats; aapt rejects both, so link only the support copy. Their R
  # classes are still generated below (same resource names).
  case "$(basename "$d")" in androidx.*) ;; *)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi ;;
  esac
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
[ -n "$extra" ] && args+=(--extra-packages "$extra")
echo "aapt: $(printf '%s\n' "${args[@]}" | grep -c '^-S$') res dirs, $(echo "$extra" | tr ':' '\n' | grep -c . || true) extra packages"
aapt "${args[@]}"
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
P
