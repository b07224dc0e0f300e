#!/usr/bin/env bash
# Settings for the stub server (stubs/server/stub/StubServer.java), which stands in for the remote API
# servers: makes a self-signed certificate for portal.example, api.example, events.example and
# app.example with keytool (the server's key store, stub-key.p12) and a trust store holding it
# (stub-trust.p12, for -Djavax.net.ssl.trustStore). The server writes the hosts file
# (for -Djdk.net.hosts.file) when it starts. Usage: stubs/setup.sh [dir, default target/stub]
set -euo pipefail
dir="${1:-target/stub}"
mkdir -p "$dir"
[ -f "$dir/stub-trust.p12" ] && exit 0
rm -f "$dir/stub-key.p12" "$dir/stub.cer"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=portal.example" \
  -ext "SAN=dns:portal.example,dns:api.example,dns:events.example,dns:app.example" \
  -storetype PKCS12 -keystore "$dir/stub-key.p12" -storepass stubpass -keypass stubpass
keytool -exportcert -alias stub -keystore "$dir/stub-key.p12" -storepass stubpass -file "$dir/stub.cer"
keytool -importcert -noprompt -alias stub -file "$dir/stub.cer" -storetype PKCS12 \
  -keystore "$dir/stub-trust.p12" -storepass stubpass
