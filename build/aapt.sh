#!/bin/sh
# Compiles the manifest and src/main/res with Debian's aapt into target/resources.ap_ (the resource APK
# Robolectric loads) and target/generated-sources/r (the R.java that is compiled). A first pass lists what
# res/ defines; each of those names that the committed R.java holds is pinned to its number there by a
# generated values/public.xml (ids that layouts make with @+id are declared there too, as aapt asks),
# and the second pass builds with the pins.
set -e
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
OUT=target/aapt
R=src/main/java/com/Zenvora/launcher/R.java
rm -rf $OUT target/generated-sources/r
mkdir -p $OUT/list target/generated-sources/r
cp -r src/main/res $OUT/res
aapt package -f -M src/main/AndroidManifest.xml -S $OUT/res -I $FW -J $OUT/list -m
mkdir -p $OUT/res/values
awk 'FNR == 1 { file++ }
     /static final class/ { type = $5 }
     /static final int / && type != "styleable" { split($0, a, /int +| *= *|;/); name = a[2]
       if (file == 1) defined[type "/" name] = 1
       else if (defined[type "/" name]) { printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, a[3]
         if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name } }
     BEGIN { print "<resources>" } END { print "</resources>" }' \
  $OUT/list/com/Zenvora/launcher/R.java $R > $OUT/res/values/public.xml
# An id that res/values gives a value (a raw number the code uses as a string or drawable) is declared there.
for n in $(grep -ho '<item type="id" name="[^"]*"[^>/]*>' src/main/res/values*/*.xml | sed 's/.*name="\([^"]*\)".*/\1/'); do
  sed -i "/<item type=\"id\" name=\"$n\"\/>/d" $OUT/res/values/public.xml
done
# The floating action button's classes name its resources through its own R: its AAR's res is built in too.
mkdir -p $OUT/fab && (cd $OUT/fab && jar xf ../../aar/floatingactionbutton-*.aar res)
aapt package -f -M src/main/AndroidManifest.xml -S $OUT/res -S $OUT/fab/res -I $FW -J target/generated-sources/r -m \
  -F target/resources.ap_ -A src/main/assets --auto-add-overlay --extra-packages com.calsano.mge:com.getbase.floatingactionbutton
# The committed R.java, which the compile excludes by its path, stays in the tree; the generated R is put
# where that exclude doesn't reach it, so that it is the one compiled.
mv target/generated-sources/r/com/Zenvora/launcher/R.java target/generated-sources/r/R.java
