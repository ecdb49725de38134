#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aar: its classes go into target/classes, its res
# is packed with src/main/res into target/resources.ap_, and aapt writes R.java for each package
# that imports one: the app's own R goes to com.jalnono.main, where its code imports it, though the
# manifest's package is com.jalnono.dgpublishing. com.jalnono.ecstaticresources.R is hand-written:
# res/values/public.xml keeps its ids.
set -e
cd "$(dirname "$0")"
args=(); pkgs=com.jalnono.eccore:com.jalnono.ecfirebase
mkdir -p target/classes target/generated-sources/r
for f in target/aar/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    args+=(-S "$d/res"); pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ --custom-package com.jalnono.main --extra-packages "$pkgs"
