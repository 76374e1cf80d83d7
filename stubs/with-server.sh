#!/usr/bin/env bash
# Runs a command while the backend stand-in (stubs/server.py) serves on 127.0.0.1:18080, the
# address of the app's base_url setting; the server is stopped by its PID afterwards.
set -u
here=$(cd "$(dirname "$0")" && pwd)
python3 "$here/server.py" 18080 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for _ in $(seq 50); do
    python3 -c 'import urllib.request; urllib.request.urlopen("http://127.0.0.1:18080/config", timeout=1)' 2>/dev/null && break
    sleep 0.2
done
"$@"
