#!/usr/bin/env bash
# Starts jmenu in IcedTea-Web: serves site/ over HTTP on 127.0.0.1:8123, the codebase that
# site/jmenu.jnlp names, and runs javaws on the JNLP until its window is closed.
set -e
cd "$(dirname "$0")"
[ -f target/jmenu.jar ] || mvn -q -DskipTests package
cp target/jmenu.jar site/
python3 -m http.server 8123 --bind 127.0.0.1 --directory site >/dev/null 2>&1 &
server=$!
trap "kill $server" EXIT
sleep 1
javaws http://127.0.0.1:8123/jmenu.jnlp
