#!/bin/sh
# Stand-in for the installation's findChassisSerial.sh: prints this machine's chassis serial,
# or its machine id (else its host name) where the firmware gives no serial.
serial=$(cat /sys/class/dmi/id/chassis_serial 2>/dev/null)
[ -n "$serial" ] || serial=$(cat /etc/machine-id 2>/dev/null)
[ -n "$serial" ] || serial=$(hostname)
echo "$serial"
