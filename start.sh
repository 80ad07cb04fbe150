#!/usr/bin/env bash
# Start script: runs the app in Robolectric in place of a device (stubs/start/StartProgram.java),
# building it first when a source changed.   Usage: ./start.sh [ActivityName] [steps...]
# ./start.sh --help prints the step syntax (the comment at the top of StartProgram.java).
set -euo pipefail
caller=$PWD
cd "$(dirname "$0")"
program=stubs/start/StartProgram.java
if [ "${1:-}" = --help ] || [ "${1:-}" = -h ]; then
  sed -n '/^\/\/ Usage:/,/^\/\/ Exit status/s|^// \{0,1\}||p' "$program"
  exit 0
fi
stamp=target/start.stamp
if [ ! -f "$stamp" ] || [ -n "$(find src stubs pom.xml aapt.sh -newer "$stamp" -print -quit)" ]; then
  echo "start.sh: building..." >&2
  mkdir -p target && touch "$stamp.new"
  { mvn -q -B -o test-compile || mvn -q -B test-compile; } >&2
  mv "$stamp.new" "$stamp"
fi
if [ ! -s target/cp.txt ] || [ pom.xml -nt target/cp.txt ]; then
  args=(dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test)
  { mvn -q -B -o "${args[@]}" || mvn -q -B "${args[@]}"; } >&2
fi
joined=$(IFS=$'\001'; printf '%s' "$*")
exec java -Drobolectric.usePreinstrumentedJars=false -Dstart.cwd="$caller" -Dstart.args="$joined" \
  -cp "target/classes:$(cat target/cp.txt)" start.StartProgram
