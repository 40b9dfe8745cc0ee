#!/bin/sh
# Generate R.java (app + every AAR package) and a resource apk with Debian's aapt (API 29 framework).
# usage: aapt-link.sh <build dir> <framework-res.apk> [manifest] [res dir]   (run from the project dir)
set -eu
B=$1; FW=$2; MF=${3:-src/main/AndroidManifest.xml}; RES=${4:-src/main/res}
OUT=$B/generated-sources/r
mkdir -p "$OUT"
# aapt2-only syntax that aapt v1 rejects: <id name=".."/> and formats on android:* attrs
find "$B/aars" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p*\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
  -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
  -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' {} +
# aapt v1 resolves @id/x only if x was declared earlier: declare on first use instead
find "$B/aars" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
S=""; [ -d "$RES" ] && S="-S $RES"; P=""
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
for m in $(find "$B/aars" -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  pkg=$(tr '\n' ' ' < "$m" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then P="$P:$pkg"; fi
done
P=$(echo "${P#:}" | tr ':' '\n' | sort -u | tr '\n' ':'); P=${P%:}
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$MF" $S $A -I "$FW" \
  --extra-packages "$P" -J "$OUT" -F "$B/app.ap_"
# drop aapt's javadoc (R.java shrinks ~6x; kotlinc and javac read it faster)
for f in $(find "$OUT" -name R.java); do
  awk '{ if (c) { if ($0 ~ /\*\//) c=0; next }
         if ($0 ~ /^[ \t]*\/\*/) { if ($0 !~ /\*\//) c=1; next }
         if ($0 ~ /^[ \t]*\/\//) next; print }' "$f" > "$f.tmp" && mv "$f.tmp" "$f"
done
