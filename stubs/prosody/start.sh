#!/bin/sh
# Starts prosody for the app (README start command) in the foreground on 127.0.0.1:15222, domain localhost,
# after making the XMPP accounts of the stand-in server's IM users: user id, password md5(password), as the
# app logs in. Run the app with -Dxmpp.host=127.0.0.1 -Dxmpp.port=15222 -Dxmpp.domain=localhost.
set -e
cd "$(dirname "$0")/../.."
CFG=stubs/prosody/prosody.cfg.lua
mkdir -p /tmp/fx-prosody
python3 -c '
import hashlib, json
seed = json.load(open("stubs/server/seed.json", encoding="utf-8"))
im = json.load(open("stubs/server/im_seed.json", encoding="utf-8"))
users = [(m["id"], m["pwd"]) for m in seed["members"]] + [(u["userId"], u["password"]) for u in im["users"]]
for uid, pwd in users:
    print(uid, hashlib.md5(pwd.encode()).hexdigest())
' | while read -r user pwd; do prosodyctl --config "$CFG" register "$user" localhost "$pwd"; done
exec prosody -F --config "$CFG"
