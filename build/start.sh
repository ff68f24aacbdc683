#!/usr/bin/env bash
# The app's start: runs the launcher activity in Robolectric against the stand-ins (stubs/), prints
# the texts on screen and the latest toast, and writes target/start/NN.png after the start and
# after each step.
#   build/start.sh [torrvilla://...] [click:TEXT | type:FIELD=VALUE | back | wait:SECONDS] ...
# -Dstubs.config=error|down in MAVEN_ARGS makes the config stand-in answer with its error or fail.
set -euo pipefail
cd "$(dirname "$0")/.."
link=""
case "${1:-}" in torrvilla://*) link=$1; shift ;; esac
steps=$(IFS=';'; echo "$*")
exec mvn -q ${MAVEN_ARGS:-} test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  "-Dstart.link=$link" "-Dstart.steps=$steps"
