#!/usr/bin/env bash
# Installs Debian's mariadb-server when missing, starts it, and creates the database and user that
# the shipped config.yml names under mysql-info (host localhost).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    service mariadb start
fi
for i in $(seq 30); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
info() { sed -n "/^mysql-info:/,/^[^ ]/s/^ *$1: *//p" src/main/resources/config.yml; }
mariadb -u root <<SQL
CREATE DATABASE IF NOT EXISTS \`$(info database)\`;
CREATE USER IF NOT EXISTS '$(info user)'@'localhost' IDENTIFIED BY '$(info password)';
GRANT ALL PRIVILEGES ON \`$(info database)\`.* TO '$(info user)'@'localhost';
SQL
echo "MariaDB is running with database $(info database) for user $(info user)"
