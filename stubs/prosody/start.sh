#!/bin/sh
# Starts prosody for the app (README start command) in the foreground on 127.0.0.1:15222, domain localhost; the
# stand-in server (stubs/server) makes the XMPP accounts of its IM users. Run the app with -Dxmpp.host=127.0.0.1
# -Dxmpp.port=15222 -Dxmpp.domain=localhost.
set -e
cd "$(dirname "$0")/../.."
CFG=stubs/prosody/prosody.cfg.lua
mkdir -p /tmp/fx-prosody
exec prosody -F --config "$CFG"
