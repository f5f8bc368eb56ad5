#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to $T/aars, puts their classes
# into $T/classes, and runs Debian's aapt (v1) to build R.java files + the resource apk.
# usage: android-prepare.sh <project basedir> <project build directory>
set -euo pipefail
B=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"; mkdir -p "$T/aar" "$GEN" "$T/classes"
RES_ARGS=(); PKGS=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  mkdir -p "$d"; (cd "$d" && jar xf "$f")
  # library code -> compile/test class path (copied into target/classes)
  mkdir -p "$d/classes"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$d/classes" && jar xf "$j"); fi
  done
  rm -rf "$d/classes/META-INF"
  cp -r "$d/classes/." "$T/classes/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # the support library's appcompat and compat res clash with their AndroidX successors (same attrs,
  # other formats), which hold every name the support code reads and the newer ones AndroidX code reads:
  # leave the older out
  case "$pkg" in android.support.v7.appcompat|android.support.compat) ;; *)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi ;;
  esac
  # generate an R class for every library whose code reads its own R
  if grep -rlaq "$(echo "$pkg" | tr . /)/R\\$" "$d/classes"; then
    PKGS+=("$pkg")
  fi
done
# AARs that only tests need (androidx.test:monitor from Robolectric): classes -> target/test-classes
mkdir -p "$T/test-classes"
for f in "$T"/test-aars/*.aar; do
  [ -f "$f" ] || continue
  d=$T/aar/test-$(basename "$f" .aar); mkdir -p "$d/classes"
  (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$d/classes" && jar xf "$j"); fi
  done
  rm -rf "$d/classes/META-INF"
  cp -r "$d/classes/." "$T/test-classes/"
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${RES_ARGS[@]}" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$T/resources.ap_"
