#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the support AARs on the class path,
# pins the resources to the ids of R.java (public.xml) and packages them with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t="${1:-target}"
mkdir -p $t/classes $t/test-aar-classes $t/aar-tmp $t/gen
for aar in $t/aars/*.aar; do
  [ -e "$aar" ] || continue
  dest=$t/classes
  case "$(basename "$aar")" in androidx.test*) dest=$t/test-aar-classes ;; esac
  unzip -qo "$aar" classes.jar -d "$t/aar-tmp/$(basename "$aar" .aar)" 2>/dev/null || continue
  unzip -qo "$t/aar-tmp/$(basename "$aar" .aar)/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
done
python3 build/public_xml.py src/main/java/com/nhncorp/lineq/R.java src/main/res $t/res-public
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S $t/res-public -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/gen
