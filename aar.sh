#!/usr/bin/env bash
# Fetches the AndroidX libraries served only as AARs and joins their classes in target/aar/androidx.jar.
set -e
cd "$(dirname "$0")"
for a in androidx.lifecycle:lifecycle-livedata-core:2.6.2 androidx.lifecycle:lifecycle-livedata:2.6.2 \
    androidx.lifecycle:lifecycle-runtime:2.6.2 androidx.arch.core:core-runtime:2.2.0; do
    mvn -B -q dependency:copy -Dartifact="$a:aar" -DoutputDirectory=target/aar -Dmdep.stripVersion
    unzip -p target/aar/"$(echo "$a" | cut -d: -f2)".aar classes.jar > target/aar/classes.jar
    unzip -q -o target/aar/classes.jar -d target/aar/classes
done
jar cf target/aar/androidx.jar -C target/aar/classes .
