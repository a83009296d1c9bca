#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aar-files:
#   classes.jar  -> $1/classes (this module's jar), or $1/test-aar-classes for test-only AARs
#   res/         -> $1/aar-res/<aar name>/res, its manifest package -> $1/aar-res/packages.txt
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aar-res"
: > "$target/aar-res/packages.txt"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  tmp=$(mktemp -d)
  unzip -q -o "$aar" -d "$tmp"
  case "$name" in
    androidx.*) dest="$target/test-aar-classes" ;;
    *) dest="$target/classes" ;;
  esac
  if [ -f "$tmp/classes.jar" ]; then
    unzip -q -o "$tmp/classes.jar" -d "$dest"
    rm -f "$dest/META-INF/MANIFEST.MF"
  fi
  if [ "$dest" = "$target/classes" ] && [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    rm -rf "$target/aar-res/$name"
    mkdir -p "$target/aar-res/$name"
    cp -r "$tmp/res" "$target/aar-res/$name/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    echo "$name $pkg" >> "$target/aar-res/packages.txt"
  fi
  rm -rf "$tmp"
done
