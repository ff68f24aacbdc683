#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Without Gradle or the Android SDK it does what the
# Android build would: puts the AARs' classes on the class path, makes R and the resource table
# with Debian's aapt, and gathers the sources that are built (src/main/java less build/left-out.txt).
# It also makes the stand-ins' host list and TLS certificate for the runs (stubs/hosts).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
LEFT_OUT=${2:-build/left-out.txt}
STUBS_IP=${3:-127.0.0.1}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

# 1. Each AAR unpacked once; its classes.jar and libs/*.jar into the class path. androidx.test's
#    AARs are the tests' only.
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out=$T/classes
  case "$name" in monitor-*) out=$T/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
      'META-INF/versions/*' 'module-info.class' 'META-INF/MANIFEST.MF'
  done
  touch "$dir/.done"
done

# 2. The sources that are built: all of src/main/java but the files and folders in build/left-out.txt
#    (a path relative to src/main/java first on each line, then why it is left out).
mkdir -p $T/build-src
excl=$T/left-out.patterns
grep -v '^\s*\(#\|$\)' "$LEFT_OUT" | awk '{print $1}' > "$excl" || true
keep=$T/build-src.list
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') |
  while IFS= read -r f; do
    skip=0
    while IFS= read -r p; do
      case "$f" in "$p"|"${p%/}/"*) skip=1; break ;; esac
    done < "$excl"
    [ $skip = 1 ] && continue
    echo "$f"
    # Only changed files are copied, with their times, so that the compilers see what changed.
    if ! cmp -s "src/main/java/$f" "$T/build-src/$f"; then
      mkdir -p "$T/build-src/$(dirname "$f")"
      cp -p "src/main/java/$f" "$T/build-src/$f"
    fi
  done > "$keep"
(cd $T/build-src && find . -type f | sed 's|^\./||') | { grep -vxF -f "$keep" || true; } | (cd $T/build-src && xargs -r rm -f)

# 3. R classes and the resource table. Of each AAR the default values are taken, filtered by
#    build/ResFilter.java; the app's package and every library package whose R.txt names resources
#    get an R; androidx.compose.foundation's R is the one in src/main/java.
resdirs=(-S src/main/res)
pkgs=()
filter=()
for dir in $T/aar/*/; do
  name=$(basename "$dir")
  if [ -f "$dir/res/values/values.xml" ]; then
    [ -f $T/aar-res/$name/values/values.xml ] || filter+=("$dir/res/values/values.xml" "$T/aar-res/$name/values/values.xml")
  fi
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case "$p" in ""|androidx.compose.foundation|com.welrevex.torrvilla) ;; *) pkgs+=("$p") ;; esac
  fi
done
[ ${#filter[@]} -gt 0 ] && java build/ResFilter.java "${filter[@]}"
for dir in $T/aar-res/*/; do
  # media3-ui's PlayerView inflates its own layouts, drawables and styleables (and RecyclerView's):
  # all their res is taken.
  case "$dir" in */media3-ui-*|*/recyclerview-*) resdirs+=(-S "$T/aar/$(basename "$dir")/res"); continue ;; esac
  [ -f "$dir/values/values.xml" ] && resdirs+=(-S "$dir")
done
extra=$(printf '%s\n' com.welrevex.player "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf $T/r-new; mkdir -p $T/r-new/com/welrevex/torrvilla
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${resdirs[@]}" "${assets[@]}" -I "$FRAMEWORK" -J $T/r-new -F $T/resources.ap_ \
  --extra-packages "$extra"
rm -f $T/r-new/androidx/compose/foundation/R.java

# 4. BuildConfig, as Gradle makes it: the version from the manifest; the API keys from the
#    environment (OPEN_SUBTITLES_API_KEY, MOVIEBLAST_API_TOKEN), empty when unset.
vcode=$(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' src/main/AndroidManifest.xml)
vname=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
cat > $T/r-new/com/welrevex/torrvilla/BuildConfig.java <<EOF
package com.welrevex.torrvilla;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.welrevex.torrvilla";
  public static final int VERSION_CODE = $vcode;
  public static final String VERSION_NAME = "$vname";
  public static final String OPEN_SUBTITLES_API_KEY = "${OPEN_SUBTITLES_API_KEY:-}";
}
EOF
mkdir -p $T/r-new/com/welrevex/core
cat > $T/r-new/com/welrevex/core/BuildConfig.java <<EOF
package com.welrevex.core;

public final class BuildConfig {
  public static final String MOVIEBLAST_API_TOKEN = "${MOVIEBLAST_API_TOKEN:-}";
}
EOF
# Only changed files replace the last ones, so that the compilers see what changed.
(cd $T/r-new && find . -type f) | while IFS= read -r f; do
  if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"
  fi
done
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.welrevex.torrvilla
EOF

# 5. The stand-ins' hosts resolve to this machine, and their TLS certificate is trusted by the runs.
if [ -f stubs/hosts ]; then
  hosts=$(grep -v '^\s*\(#\|$\)' stubs/hosts | awk '{print $1}')
  printf "$STUBS_IP %s\n" $hosts > $T/stub-hosts
  san=$(printf 'dns:%s,' $hosts localhost); san=${san%,}
  if [ ! -f $T/stub-tls/san ] || [ "$(cat $T/stub-tls/san)" != "$san" ]; then
    rm -rf $T/stub-tls; mkdir -p $T/stub-tls
    keytool -genkeypair -keystore $T/stub-tls/server.jks -storepass changeit -keypass changeit \
      -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs -ext "san=$san" >/dev/null 2>&1
    keytool -exportcert -keystore $T/stub-tls/server.jks -storepass changeit -alias stub \
      -file $T/stub-tls/stub.cer >/dev/null 2>&1
    keytool -importcert -noprompt -keystore $T/stub-tls/truststore.jks -storepass changeit \
      -alias stub -file $T/stub-tls/stub.cer >/dev/null 2>&1
    echo "$san" > $T/stub-tls/san
  fi
fi
