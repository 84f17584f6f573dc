#!/usr/bin/env bash
# Starts the backend stand-in on 127.0.0.1 and the app from WelcomeActivity under Robolectric.
# Usage: ./start.sh [SCRIPT]   (user actions from SCRIPT, else from standard input; see README)
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt >&2
script=${1:-}
[ -n "$script" ] && script=$(realpath "$script")
exec java -Xmx3g ${JAVA_OPTS:-} -cp "target/test-classes:target/classes:$(cat target/cp.txt)" -Dgroupapp.script="$script" \
  -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED org.junit.runner.JUnitCore launcher.Launcher
