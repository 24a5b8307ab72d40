#!/bin/bash
# Runs a command while the portal stand-in is up: bash stubs/portal.sh <command...>
cd "$(dirname "$0")/.."
d=target/portal
pw=changeit
mkdir -p $d
if [ ! -f $d/trust.p12 ]; then
	rm -f $d/portal.p12
	keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 -dname CN=recharge-portal.example \
		-ext SAN=dns:recharge-portal.example -storetype PKCS12 -keystore $d/portal.p12 -storepass $pw || exit 1
	keytool -exportcert -rfc -alias portal -keystore $d/portal.p12 -storepass $pw -file $d/portal.cer || exit 1
	keytool -importcert -noprompt -alias portal -file $d/portal.cer -storetype PKCS12 -keystore $d/trust.p12 -storepass $pw || exit 1
fi
java stubs/Portal.java stubs/portal.txt $d/portal.p12 $pw >$d/portal.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/80 && exec 4<>/dev/tcp/127.0.0.1/443) 2>/dev/null; do
	kill -0 $pid 2>/dev/null || { cat $d/portal.log; exit 1; }
	sleep 0.5
done
"$@"
