#!/bin/bash
# Usage: bash scripts/compile-check.sh OUTDIR
# Compiles the current tree (src/main/java, stubs/src, R from aapt) into OUTDIR/classes and prints
# aapt's and javac's errors. Touches nothing Maven uses besides the one-time library unpack in target/.
[ -n "$1" ] || { echo "usage: $0 OUTDIR" >&2; exit 2; }
OUT=$(mkdir -p "$1" && cd "$1" && pwd)
. "$(dirname "$0")/libs.sh"
rm -rf "$OUT/r.new"
if run_aapt "$OUT/r.new" > "$OUT/aapt.log" 2>&1; then
  rm -rf "$OUT/r"; mv "$OUT/r.new" "$OUT/r"; echo "aapt: OK"
else
  echo "aapt: FAILED"; cat "$OUT/aapt.log"
  if [ -d "$OUT/r" ]; then echo "aapt: using the last good R of $OUT/r"
  elif [ -d "$T/generated-sources/r" ]; then cp -r "$T/generated-sources/r" "$OUT/r"; echo "aapt: using the R of target/generated-sources/r"
  else echo "aapt: no R available"; fi
fi
rm -rf "$OUT/classes"; mkdir -p "$OUT/classes"
find "$ROOT/src/main/java" "$ROOT/stubs/src" "$OUT/r" -name '*.java' 2>/dev/null > "$OUT/sources.txt"
javac --release 17 -Xmaxerrs 100000 -nowarn -encoding UTF-8 -proc:none -cp "$LIBCP" -d "$OUT/classes" @"$OUT/sources.txt" 2>&1 | tee "$OUT/javac.log" | grep -v '^Note: '
rc=${PIPESTATUS[0]}
echo "javac: exit $rc, $(grep -c ': error:' "$OUT/javac.log") errors (log: $OUT/javac.log)"
exit $rc
