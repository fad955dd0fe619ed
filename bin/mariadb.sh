#!/usr/bin/env bash
# Installs MariaDB (and Xvfb for the tests) from Debian's packages when missing, starts the server on
# localhost:3306 and gives root the password that createDB's defaults name (adminCerti.defaultPassword).
set -eu
cd "$(dirname "$0")/.."
need=""
command -v mariadbd >/dev/null || need="$need mariadb-server"
command -v xvfb-run >/dev/null || need="$need xvfb"
if [ -n "$need" ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mariadbd-safe >/dev/null 2>&1 &)
	for i in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
password=$(sed -n 's/.*defaultPassword="\(.*\)";.*/\1/p' src/main/java/adminCerti.java)
mariadb -uroot -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('$password')"
echo "MariaDB is running on localhost:3306 (admin user root)"
