#!/usr/bin/env bash
# The servers the app talks to here: PostgreSQL with parse-server (class Videos, seeded with the
# catalog's ids) and the YouTube Data API replacement in stubs/youtube-data-api.
#   scripts/servers.sh start      start them (and leave them running)
#   scripts/servers.sh stop       stop them
#   scripts/servers.sh CMD...     start them, run CMD, stop them; exits with CMD's status
# CATALOG=<file> serves and seeds other videos (default stubs/youtube-data-api/catalog.json).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
run=$root/.servers
catalog=$(realpath "${CATALOG:-$root/stubs/youtube-data-api/catalog.json}")
pg_bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
pg_port=5433
parse_url=http://localhost:1337/parse
master_key=youtubeapp-master
string() { sed -n "s/.*name=\"$1\">\(.*\)<.*/\1/p" "$root/src/main/res/values/strings.xml"; }
app_id=$(string parse_application_id)

as_postgres() {
  if [ "$(id -u)" = 0 ]; then su postgres -s /bin/sh -c "$1"; else sh -c "$1"; fi
}

stop() {
  for pid in "$run"/*.pid; do
    [ -f "$pid" ] && { kill "$(cat "$pid")" 2>/dev/null || true; rm -f "$pid"; }
  done
  if [ -f "$run/pgdata/postmaster.pid" ]; then
    as_postgres "$pg_bin/pg_ctl -D $run/pgdata -m fast -w stop" >/dev/null || true
  fi
}

start() {
  stop
  [ -d "$root/server/node_modules" ] || npm ci --prefix "$root/server" --no-audit --no-fund
  mkdir -p "$run"
  [ "$(id -u)" = 0 ] && chown postgres "$run"
  if [ ! -d "$run/pgdata" ]; then
    as_postgres "$pg_bin/initdb -D $run/pgdata -U postgres --auth=trust" >"$run/initdb.log"
  fi
  as_postgres "$pg_bin/pg_ctl -D $run/pgdata -l $run/postgres.log -w start -o '-p $pg_port -k $run -c listen_addresses=127.0.0.1'" >/dev/null
  psql -q -h 127.0.0.1 -p $pg_port -U postgres -c 'DROP DATABASE IF EXISTS youtubeapp' -c 'CREATE DATABASE youtubeapp'

  node "$root/stubs/youtube-data-api/server.js" "$catalog" >"$run/youtube.log" 2>&1 &
  echo $! >"$run/youtube.pid"
  PARSE_SERVER_LOGS_FOLDER=$run/logs "$root/server/node_modules/.bin/parse-server" --appId "$app_id" \
    --clientKey "$(string parse_client_key)" --masterKey $master_key --mountPath /parse --port 1337 \
    --databaseURI postgres://postgres@127.0.0.1:$pg_port/youtubeapp >"$run/parse.log" 2>&1 &
  echo $! >"$run/parse.pid"
  for _ in $(seq 120); do
    curl -sf $parse_url/health >/dev/null && curl -sf localhost:8089/youtube/v3/videos >/dev/null && break
    sleep 0.5
  done
  curl -sf $parse_url/health >/dev/null || { cat "$run/parse.log"; exit 1; }

  for id in $(node -e 'for (const i of require(process.argv[1]).items) console.log(i.id)' "$catalog"); do
    curl -sf -X POST $parse_url/classes/Videos -H "X-Parse-Application-Id: $app_id" \
      -H "X-Parse-Master-Key: $master_key" -H 'Content-Type: application/json' -d "{\"video_id\":\"$id\"}" >/dev/null
  done
  echo "servers up: Parse at $parse_url, YouTube Data API replacement at http://localhost:8089/youtube/v3/"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  "") sed -n '2,8p' "$0"; exit 2 ;;
  *) start; status=0; "$@" || status=$?; stop; exit $status ;;
esac
