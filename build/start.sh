#!/bin/bash
# Starts the app under Robolectric against stubs/server and shows each screen that it reaches: printed here, and
# saved as PNGs in target/screens/ (build/start/com/bravelia/start/AppStart.java).
set -e
cd "$(dirname "$0")/.."
rm -rf target/screens
mvn -q -Pstart test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
