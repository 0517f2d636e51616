#!/usr/bin/env bash
# Prepares PostgreSQL (starts the cluster, creates the role and database) and starts the backend
# stand-in on localhost:1337 in the background, waiting until it answers. Its pid goes to server.pid.
set -e
cd "$(dirname "$0")"
[ -d node_modules ] || npm ci --no-audit --no-fund
pg_ctlcluster 15 main start 2>/dev/null || pg_ctlcluster 15 main status >/dev/null
su postgres -c "psql -qtAc \"SELECT 1 FROM pg_roles WHERE rolname='mexicodating'\"" | grep -q 1 ||
  su postgres -c "psql -qc \"CREATE ROLE mexicodating LOGIN PASSWORD 'mexicodating'\""
su postgres -c "psql -qtAc \"SELECT 1 FROM pg_database WHERE datname='mexicodating'\"" | grep -q 1 ||
  su postgres -c "createdb -O mexicodating mexicodating"
nohup node start.js > server.log 2>&1 &
echo $! > server.pid
for _ in $(seq 60); do
  curl -fs -H 'X-Parse-Application-Id: mexicodating' http://localhost:1337/parse/health >/dev/null && exit 0
  sleep 1
done
cat server.log
exit 1
