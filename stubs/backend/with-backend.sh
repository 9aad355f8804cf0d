#!/bin/bash
# Stand-in for the app's servers during a command: starts stubs/backend/server.py with its data,
# waits until its ports answer, runs the command, and stops the server when the command ends.
#
#   bash stubs/backend/with-backend.sh [--data DIR] CMD ARGS...

ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
DATA="$ROOT/stubs/data"
if [ "$1" = "--data" ]; then
    DATA="$(cd "$2" && pwd)"
    shift 2
fi

python3 "$ROOT/stubs/backend/server.py" "$DATA" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null; wait $SERVER 2>/dev/null' EXIT

# At most 30 seconds: the first start also makes the certificate and the trust store.
for i in $(seq 300); do
    up=0
    for port in 80 443 7000 8000; do
        (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && up=$((up + 1))
    done
    [ $up -eq 4 ] && break
    if ! kill -0 $SERVER 2>/dev/null || [ $i -eq 300 ]; then
        echo "with-backend: the backend did not come up" >&2
        exit 1
    fi
    sleep 0.1
done

"$@"
