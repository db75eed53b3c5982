#!/usr/bin/env bash
# Starts the server stand-ins on this machine (127.0.0.1): the voice-pack content server, the AI voice server and
# the account server (with the account 13900000001 / secret123), writes their pids and logs to RUN_DIR (default
# target/servers) and waits until all listen. Env ACCOUNT_VERSION_FILE: the account server's version answer (JSON).
#   start_servers.sh [CONTENT_PORT] [AI_PORT] [RUN_DIR] [ACCOUNT_PORT]   defaults: 8701 8702 target/servers 18766
#   start_servers.sh stop [RUN_DIR]                        ends the servers whose pids RUN_DIR holds
set -eu
here="$(cd "$(dirname "$0")" && pwd)"
if [ "${1:-}" = stop ]; then
  run="${2:-target/servers}"
  for f in "$run"/content_server.pid "$run"/ai_voice_server.pid "$run"/account_server.pid; do
    [ -f "$f" ] && kill "$(cat "$f")" 2>/dev/null || true
    rm -f "$f"
  done
  exit 0
fi
content_port="${1:-8701}"; ai_port="${2:-8702}"; run="${3:-target/servers}"; account_port="${4:-18766}"
mkdir -p "$run"
python3 "$here/content_server.py" "$content_port" >"$run/content_server.log" 2>&1 &
echo $! >"$run/content_server.pid"
python3 "$here/ai_voice_server.py" "$ai_port" >"$run/ai_voice_server.log" 2>&1 &
echo $! >"$run/ai_voice_server.pid"
python3 "$here/account_server.py" --port "$account_port" --account 13900000001:secret123 \
  ${ACCOUNT_VERSION_FILE:+--version "$ACCOUNT_VERSION_FILE"} >"$run/account_server.log" 2>&1 &
echo $! >"$run/account_server.pid"
for name in content_server ai_voice_server account_server; do
  for _ in $(seq 50); do
    grep -q listening "$run/$name.log" && break
    sleep 0.1
  done
  grep listening "$run/$name.log" || { cat "$run/$name.log" >&2; exit 1; }
done
