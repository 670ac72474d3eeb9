#!/usr/bin/env bash
# Starts the app under Robolectric on the radio API's stand-in (stubs/RadioApi.java), prints what
# each screen shows, then stops the stand-in.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
log=$(mktemp)
java stubs/RadioApi.java 0 >"$log" 2>&1 &
api=$!
trap 'kill $api; rm -f "$log"' EXIT
until [ -s "$log" ]; do sleep 0.2; done
port=$(head -n 1 "$log")
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/classpath.txt)" \
  org.junit.runner.JUnitCore ar.com.alrinia.fmayer.AppRun 2>/dev/null
