#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied the AARs to $BUILD_DIR/aar/main-files (compile/runtime scope) and
# $BUILD_DIR/aar/test-files (test scope only).
#
#  1. explodes every AAR into $BUILD_DIR/aar/{main,test}/<file name>/ and extracts its
#     classes.jar (and libs/*.jar) into $CLASSES_DIR (main) or $TEST_CLASSES_DIR (test-only
#     AARs such as androidx.test:monitor), so javac, kotlinc and surefire see the classes
#  2. pins resource ids to the hand-written R classes ($PINNED_R, scripts/r2public.py ->
#     aapt2 --stable-ids), so every resource gets the id those files name
#  3. links the app's res/ with the res/ of every AAR into one resource APK against the
#     API-29 framework-res.apk with Debian's aapt2, and generates the R classes of the app's
#     other packages and of every library package, with the ids of that APK.
#
# Environment (set by the pom):
#   BUILD_DIR, CLASSES_DIR, TEST_CLASSES_DIR   Maven's target/, target/classes, target/test-classes
#   AAPT2             aapt2 executable (Debian's package aapt: build-tools/debian/aapt2)
#   FRAMEWORK_RES     framework-res.apk (Debian's android-framework-res)
#   PINNED_R          ',' separated hand-written R.java files whose ids are kept
#   SKIP_R_PACKAGES   ',' separated packages whose R.java is hand-written: no R is generated
#   EXTRA_R_PACKAGES  ',' separated further packages that get an R (former library modules)
# Outputs: $BUILD_DIR/resources.ap_ (read by Robolectric), $BUILD_DIR/generated-sources/aapt
set -euo pipefail

BUILD_DIR=${BUILD_DIR:-target}
CLASSES_DIR=${CLASSES_DIR:-$BUILD_DIR/classes}
TEST_CLASSES_DIR=${TEST_CLASSES_DIR:-$BUILD_DIR/test-classes}
AAPT2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_RES=${APP_RES:-src/main/res}
APP_MANIFEST=${APP_MANIFEST:-src/main/AndroidManifest.xml}
PINNED_R=${PINNED_R:-}
SKIP_R_PACKAGES=${SKIP_R_PACKAGES:-}
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-}
R_BASE_PACKAGE=aapt.generated

command -v "$AAPT2" >/dev/null || { echo "aapt-link: '$AAPT2' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aapt-link: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qqo "$1" -d "$2"; else (cd "$2" && jar xf "$(readlink -f "$1")"); fi
}

# ---- 1: explode the AARs, extract their classes ---------------------------------------
for scope in main test; do
  files="$BUILD_DIR/aar/$scope-files"
  out="$BUILD_DIR/aar/$scope"
  classes=$CLASSES_DIR; [ $scope = test ] && classes=$TEST_CLASSES_DIR
  rm -rf "$out"; mkdir -p "$out" "$classes"
  [ -d "$files" ] || continue
  for aar in "$files"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/$(basename "$aar" .aar)"
    extract "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$classes"; fi
    done
  done
  rm -f "$classes/module-info.class" "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
done

GEN="$BUILD_DIR/generated-sources/aapt"
WORK="$BUILD_DIR/aapt"
APK="$BUILD_DIR/resources.ap_"
rm -rf "$GEN" "$WORK"; mkdir -p "$GEN" "$WORK"

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app_package=$(manifest_package "$APP_MANIFEST")
res_dirs=()
extra=()
for dir in $(ls -d "$BUILD_DIR"/aar/main/*/ "$BUILD_DIR"/aar/test/*/ 2>/dev/null | sort); do
  dir=${dir%/}
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  [ -n "$pkg" ] || continue
  has_res=false
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=("$dir/res"); has_res=true; fi
  if $has_res || [ -s "$dir/R.txt" ]; then extra+=("$pkg"); fi
done

# ---- 2: ids pinned to the hand-written R classes --------------------------------------
stable="$WORK/stable-ids.txt"; : > "$stable"
res_opts=(); [ -d "$APP_RES" ] && res_opts+=(--res "$APP_RES")
for d in "${res_dirs[@]}"; do res_opts+=(--res "$d"); done
for r in ${PINNED_R//,/ }; do
  python3 scripts/r2public.py "$r" "${res_opts[@]}" --stable-ids "$WORK/part.txt" \
    --package "$app_package" 2>"$WORK/r2public.log" || { cat "$WORK/r2public.log" >&2; exit 1; }
  cat "$WORK/part.txt" >> "$stable"
done

# ---- 3: aapt2 compile + link: libraries as overlays (-R), the app's last so it wins ----
flat="$WORK/flat"; mkdir -p "$flat"
links=()
for dir in "${res_dirs[@]}"; do
  name=$(basename "$(dirname "$dir")")
  "$AAPT2" compile --dir "$dir" -o "$flat/$name.flata"
  links+=(-R "$flat/$name.flata")
done
if [ -d "$APP_RES" ]; then
  "$AAPT2" compile --dir "$APP_RES" -o "$flat/app.flata"
  links+=(-R "$flat/app.flata")
fi
"$AAPT2" link -o "$APK" --manifest "$APP_MANIFEST" -I "$FRAMEWORK_RES" --auto-add-overlay \
  --min-sdk-version 21 --target-sdk-version 29 --no-version-vectors \
  --java "$GEN" --custom-package "$R_BASE_PACKAGE" --emit-ids "$WORK/ids.txt" \
  --stable-ids "$stable" "${links[@]}"

# One full R class (aapt.generated.R, member classes made non-final) and, for the app's
# other packages and every library package, a small R whose member classes extend it.
base="$GEN/${R_BASE_PACKAGE//.//}/R.java"
sed -i -E 's/^([[:space:]]+public static) final class /\1 class /' "$base"
members=$(sed -n -E 's/^[[:space:]]+public static class ([A-Za-z0-9_]+) \{.*/\1/p' "$base")
packages=$( { echo "$app_package"; printf '%s\n' "${extra[@]:-}" ${EXTRA_R_PACKAGES//,/ }; } | grep -v '^$' | sort -u)
count=0
for p in $packages; do
  case " ${SKIP_R_PACKAGES//,/ } " in *" $p "*) continue;; esac
  out="$GEN/${p//.//}/R.java"; mkdir -p "$(dirname "$out")"
  {
    echo "/* Generated by scripts/aapt-link.sh from target/resources.ap_. */"
    echo "package $p;"
    echo
    echo "public final class R {"
    echo "    private R() {}"
    for m in $members; do
      echo "    public static final class $m extends $R_BASE_PACKAGE.R.$m { private $m() {} }"
    done
    echo "}"
  } > "$out"
  count=$((count + 1))
done
echo "aapt-link: $(( ${#links[@]} / 2 )) res folders linked into $APK ($(grep -c . "$stable") ids pinned); R for $count packages"
