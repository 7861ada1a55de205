#!/usr/bin/env bash
# Run by Maven: puts the AARs' classes into target/classes, links all res with aapt, compiles R.
set -euo pipefail
cd "$(dirname "$0")"
T=target
EXTRA_APP_PACKAGES="co.belvirex.app.cart:co.belvirex.app.search"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=$EXTRA_APP_PACKAGES
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}/"; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    # aapt 1 knows no <id name=".."/> (newer AARs) and takes <attr format=".." name="android:..">
    # inside a declare-styleable for a redefinition of the framework attribute: rewrite both.
    find "${d}res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    # aapt 1 rejects a forward reference "@id/x" to an id declared later ("@+id/x"): declare it there.
    find "${d}res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "${d}res")
    pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)"
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$FRAMEWORK" \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# R.java only holds int constants: compile it here, so kotlinc finds R on the class path (no mixed compile).
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
