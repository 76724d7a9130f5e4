#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar and target/aar-test, puts their classes on the class paths, makes R and the
# resources apk with Debian's aapt, and writes Robolectric's test_config.properties. It also writes
# the hosts file and truststore that point the tests' www.instagram.com at this machine.
set -e
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
unpack() { # unpack <aar dir> <classes dir>
    for a in "$1"/*.aar; do
        d=${a%.aar}
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*'; fi
    done
}
unpack "$t/aar" "$t/classes"
unpack "$t/aar-test" "$t/test-classes"

res=""
for r in "$t"/aar/*/res; do res="$res -S $r"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition:uk.co.chrisjenx.calligraphy:me.relex.circleindicator:com.liulishuo.filedownloader

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.syrorel.fb.video.videodownloader
EOF

printf '127.0.0.7 www.instagram.com\n127.0.0.1 localhost\n' > "$t/hosts"
if [ ! -f "$t/truststore.p12" ]; then
    keytool -genkeypair -keystore "$t/server.p12" -storetype PKCS12 -storepass changeit -alias server \
        -keyalg RSA -dname CN=www.instagram.com -ext SAN=dns:www.instagram.com -validity 3650
    keytool -exportcert -keystore "$t/server.p12" -storepass changeit -alias server -file "$t/server.cer"
    keytool -importcert -noprompt -keystore "$t/truststore.p12" -storetype PKCS12 -alias server \
        -file "$t/server.cer" -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE \
        -J-Dkeystore.pkcs12.macAlgorithm=NONE -storepass changeit
fi
