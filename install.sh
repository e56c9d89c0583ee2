#!/bin/bash
# Puts the files that the programs read from fixed places of the product's installation there.
set -e
cd "$(dirname "$0")"
mkdir -p /opt/ArXtorGUI/img
cp src/main/resources/img/* /opt/ArXtorGUI/img/
