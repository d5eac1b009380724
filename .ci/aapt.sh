# Unpacks the support library AARs into target/classes and makes R with Debian's aapt (see README).
set -e
T=target; rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r $T/classes/com/android/tools
S=""; P=""
for f in $T/aar/*.aar; do d=${f%.aar}; mkdir -p $d; unzip -qo $f -d $d;
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dallevik.nongdan
P
