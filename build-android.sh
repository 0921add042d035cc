#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run at generate-sources (see pom.xml):
# puts the AARs' classes on the class path, packs the resources with aapt (v1) under the ids of
# the committed R.java files, compiles the libraries' R classes and tells Robolectric where the
# resource apk and manifest are.
set -euo pipefail
cd "$(dirname "$0")"
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
rm -rf $t/aar-x $t/gen-res $t/gen-r
mkdir -p $t/classes $t/test-classes $t/aar-x $t/gen-res/values $t/gen-r

# 1. Each AAR: classes and bundled jars onto the class path (test-scope ones onto the test one).
res_dirs=() packages=()
for aar in $t/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") name=$(basename "$aar" .aar)
  x=$t/aar-x/$name
  unzip -q -o "$aar" -d "$x"
  out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ "$scope" = test ] && continue
  if [ -d "$x/res" ]; then
    # aapt v1 knows no <id name=…/>; it reads the same as <item type="id" …/>.
    find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    # material's time-picker layouts need constraintlayout 2, which is not here.
    rm -f "$x"/res/layout*/material_*time*.xml "$x"/res/layout*/material_clock*.xml "$x"/res/layout*/material_radial*.xml
    res_dirs+=(-S "$x/res")
  fi
  if [ -s "$x/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n1)")
  fi
done

# 2. public.xml from the committed R classes, so that aapt hands out exactly their numbers.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '
    /static final class/ { type = $5 }
    /public static int/ {
      name = $4; id = $6; sub(/;/, "", id)
      if (type == "style") gsub(/_/, ".", name)
      if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id
    }' src/main/java/id/selverel/absen/R.java src/main/java/androidx/lifecycle/runtime/R.java
  echo '</resources>'
} > $t/gen-res/values/public.xml

# 3. The resource apk and the R classes.
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res -S $t/gen-res "${res_dirs[@]}" -F $t/resources.ap_ -J $t/gen-r --extra-packages "$extra"
# Both of these are committed.
rm -f $t/gen-r/id/selverel/absen/R.java $t/gen-r/androidx/lifecycle/runtime/R.java
javac -nowarn -d $t/classes $(find $t/gen-r -name R.java)

# 4. Where Robolectric finds the apk and the manifest.
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
EOF
