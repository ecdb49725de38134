#!/usr/bin/env bash
# Replacement for the events backend: makes target/stub.p12, its self-signed certificate naming every backend host.
set -e
cd "$(dirname "$0")/.."
# made once, and again when stubs/hosts lists other names
[ target/stub.p12 -nt stubs/hosts ] && exit 0
mkdir -p target
rm -f target/stub.p12
san=$(awk '!/^#/ && NF { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/hosts)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=events.example \
  -ext "SAN=$san,ip:127.0.0.1" -storetype PKCS12 -keystore target/stub.p12 -storepass changeit -keypass changeit
