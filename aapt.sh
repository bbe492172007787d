# Unpacks the AARs' classes into the class paths and makes R and the resource apk with Debian's aapt.
set -e
mkdir -p x r classes test-classes
for a in aar/*.aar aar-test/*.aar; do
  [ -e "$a" ] || continue
  d=x/$(basename "$a" .aar); c=classes
  [ "${a%%/*}" = aar-test ] && c=test-classes
  unzip -qo "$a" -d "$d"; unzip -qo "$d/classes.jar" -d $c
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -A ../src/main/assets -J r -F app.apk
