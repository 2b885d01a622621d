-- Prosody config for the IM tests and the start command: loopback only, fixed high port, no TLS,
-- plain-text auth (Smack 4.0 logs in with PLAIN), in-band registration, MUC on conference.localhost.
-- Started as: prosody -F --config stubs/prosody/prosody.cfg.lua  (data and log under /tmp/fx-prosody)
run_as_root = true
certificates = "/tmp/fx-prosody"
pidfile = "/tmp/fx-prosody/prosody.pid"
data_path = "/tmp/fx-prosody"
log = { info = "/tmp/fx-prosody/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
s2s_ports = {}
http_ports = {}
https_ports = {}
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "register"; "presence"; "message"; "iq" }
modules_disabled = { "s2s"; "tls"; "offline" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
storage = "internal"
VirtualHost "localhost"
Component "conference.localhost" "muc"
    muc_room_locking = false
    restrict_room_creation = false
