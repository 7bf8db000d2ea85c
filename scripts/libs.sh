# Sourced by prepare.sh and compile-check.sh: fetches (mvn initialize) and unpacks the Android
# libraries once into target/libcp (classes) and target/libres/<lib>/res, then defines run_aapt.
ROOT=$(cd "$(dirname "$0")/.." && pwd)
T=$ROOT/target
FWRES=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T"
(
  flock 9
  stamp=$(md5sum < "$ROOT/pom.xml")
  [ "$(cat "$T/libcp/.done" 2>/dev/null)" = "$stamp" ] && exit 0
  rm -rf "$T/libs" "$T/cp.txt"
  (cd "$ROOT" && mvn -B -q -Dstyle.color=never initialize) > "$T/libs.log" 2>&1 || { cat "$T/libs.log"; exit 1; }
  rm -rf "$T/libcp" "$T/libres" "$T/libtmp"; mkdir -p "$T/libcp" "$T/libres"
  for f in "$T"/libs/res/* "$T"/libs/cls/*; do
    n=$(basename "$f"); n=${n%.*}
    case "$f" in
      *.jar) unzip -qo "$f" -d "$T/libcp" ;;
      *.aar) d=$T/libtmp/$n; mkdir -p "$d"; unzip -qo "$f" -d "$d"
             for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/libcp"; done
             case "$f" in */libs/res/*) if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
               mkdir -p "$T/libres/$n"; cp -r "$d/res" "$T/libres/$n/res"
               sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 > "$T/libres/$n/package"
               find "$T/libres/$n/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
             fi ;; esac ;;
    esac
  done
  rm -rf "$T/libtmp"; echo "$stamp" > "$T/libcp/.done"
) 9>"$T/.libs.lock" || { echo "libs.sh: library preparation failed" >&2; exit 1; }
LIBCP="$T/libcp:$(cat "$T/cp.txt")"

# run_aapt OUT_R_DIR [APK]: R.java of src/main/res + library res into OUT_R_DIR (and the APK when given)
run_aapt() {
  out=$1; apk=$2; S=""; P=""
  for d in "$T"/libres/*/; do S="$S -S ${d}res"; P="$P:$(cat "${d}package")"; done
  mkdir -p "$out"
  aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M "$ROOT/src/main/AndroidManifest.xml" \
    -S "$ROOT/src/main/res" $S -I "$FWRES" -J "$out" ${apk:+-F "$apk"}
}
