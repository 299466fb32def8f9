#!/usr/bin/env bash
# Unpacks the AARs; Debian's aapt makes the R classes and the apk Robolectric reads
set -e
cd target
for a in aar/*.aar; do d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes; done
sed -i 's/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
mkdir -p r
aapt package -f -m --auto-add-overlay --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd:) \
  -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $(printf -- '-S %s ' aar/*/res) -J r -F app.ap_
