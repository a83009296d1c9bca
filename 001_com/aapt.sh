#!/usr/bin/env bash
# The app's one aapt run (called by Maven in generate-sources): merges the host's and the
# plugin's resources with each served AAR's, writes com.dorvilia.talkpallive.R,
# com.dorvilia.talkpallive.homeplugin.R and each AAR's R with the same ids, and the resource apk
# that Robolectric loads.  Usage: aapt.sh <app module dir> <target dir> <aars module target dir>
set -euo pipefail
app=$1; target=$2; aars=$3
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
args=(-S "$app/src/main/res")
[ -d "$app/../002_com/src/main/res" ] && args+=(-S "$app/../002_com/src/main/res")
packages="com.dorvilia.talkpallive.homeplugin"
while read -r name pkg; do
  [ -n "$name" ] || continue
  args+=(-S "$aars/aar-res/$name/res")
  packages="$packages:$pkg"
done < "$aars/aar-res/packages.txt"
aapt package -f -m --auto-add-overlay \
  -M "$app/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$packages" \
  -F "$target/resources.ap_"
