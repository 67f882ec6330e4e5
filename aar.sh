#!/bin/sh
# Run by Maven (generate-sources): unpacks the AARs that it copied under target/aar, puts their
# classes on the class paths, and has Debian's aapt make R and target/app.ap_ (the resources
# Robolectric loads) from src/main/res and the AARs' res.
set -e
t=target
res=""
pkgs=""
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/aar/test-classes
    mkdir -p $out
    for a in $t/aar/$scope/*.aar; do
        [ -f "$a" ] || continue
        d=$t/aar/x/$(basename "$a" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d $out
        done
        [ $scope = main ] || continue
        [ -d "$d/res" ] && res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
    -J $t/generated-sources/r -F $t/app.ap_
