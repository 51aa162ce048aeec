#!/usr/bin/env bash
# Links the app's resources with Debian's aapt, as the Android build would: puts each AAR's
# classes on the class path (target/classes), makes R for com.selvozo and every AAR package, the
# resource apk and the test config that Robolectric reads, and the stand-in portal's certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

res_args=(-S src/main/res)
packages=()
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    unzip -qqo "$file" -d "$aar"
    unzip -qqo "$aar/classes.jar" -d "$target/classes" > /dev/null
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done

mkdir -p "$target/generated-sources/r" "$target/assets" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

top=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$target/resources.ap_
android_merged_assets=$top/$target/assets
android_custom_package=com.selvozo
PROPS

# The stand-in portal serves https://hr-portal.example with this certificate; the test JVM trusts it.
if [ ! -f "$target/portal.p12" ]; then
    keytool -genkeypair -alias hr-portal -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=hr-portal.example -ext SAN=dns:hr-portal.example -storetype PKCS12 \
        -keystore "$target/portal.p12" -storepass changeit -keypass changeit
fi
