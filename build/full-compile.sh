#!/usr/bin/env bash
# Compiles every first-commit file at once, errors and all (the lists in build/out are ignored),
# into target/full-compile.log, one `path:line:col: error: message` a line: kotlinc's errors, then
# javac's for the Java files against the classes of the last normal build (run `mvn compile`
# first). For `../shared/deps ready target/full-compile.log`. Ends with a normal build's staging.
set -u
cd "$(dirname "$0")/.."
log=target/full-compile.log
mkdir -p target
fix='s#/target/stage/main/src_main_java/#/src/main/java/#; s#/target/stage/main/stubs/#/stubs/#'
mvn -B -q compile -Dstage=all > "$log.kotlin" 2>&1
grep -E '^(e:|\[ERROR\]) (file://)?/[^ ]+\.kt:[0-9]+:[0-9]+' "$log.kotlin" \
  | sed -E 's#^(e:|\[ERROR\]) (file://)?(/[^ ]+\.kt):([0-9]+):([0-9]+):? #\3:\4:\5: error: #' \
  | sed -E "$fix" > "$log"
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt > /dev/null 2>&1
find "$PWD/target/stage/main" -name '*.java' > target/full-java-files.txt
rm -rf target/full-javac && mkdir -p target/full-javac
javac -d target/full-javac -proc:none -nowarn -Xmaxerrs 1000000 -encoding UTF-8 \
  -cp "target/classes:$(cat target/classpath.txt)" @target/full-java-files.txt > "$log.java" 2>&1
grep -E '^/.*\.java:[0-9]+: error' "$log.java" | sed -E "$fix" >> "$log"
python3 build/prepare.py --stage=part > /dev/null
echo "full compile: $(grep -c . "$log") errors in $(cut -d: -f1 "$log" | sort -u | wc -l) files; log: $log"
