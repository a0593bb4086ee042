#!/usr/bin/env bash
# Build step: unpacks the AARs of target/aar, compiles their resources and the app's with aapt2,
# links them against Debian's framework-res.apk into target/app.ap_ and writes R.java for the app
# and for every library package. Arguments: target dir, project dir, framework-res.apk.
set -euo pipefail
target=$1 project=$2 framework=$3
cd "$target"
rm -rf aapt generated-sources/r
mkdir -p aapt generated-sources/r
overlays=() pkgs=()
# Bugly and QMUI both define AppBaseTheme: QMUI's (AppCompat) must win, so Bugly goes first.
for a in aar/com.tencent.bugly*.aar $(ls aar/*.aar | grep -v com.tencent.bugly); do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "../$(basename "$a")")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "aapt/$(basename "$d").zip"
    overlays+=(-R "aapt/$(basename "$d").zip")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
aapt2 compile --dir "$project/src/main/res" -o aapt/app.zip
aapt2 link -I "$framework" --manifest "$project/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${overlays[@]}" -R aapt/app.zip --java generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o app.ap_
