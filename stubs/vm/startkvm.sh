#!/bin/sh
# Stand-in for the installation's startkvm.sh, which starts the KVM machine whose QEMU monitor is
# /var/run/libvirt/qemu/windows.monitor. Where no QEMU answers on that socket, it starts a QEMU
# without a guest, its monitor on that socket, and returns.
monitor=/var/run/libvirt/qemu/windows.monitor
if ! socat -u OPEN:/dev/null UNIX-CONNECT:$monitor 2>/dev/null; then
	mkdir -p "$(dirname $monitor)"
	qemu-system-$(uname -m) -machine none -display none -monitor unix:$monitor,server=on,wait=off -daemonize
fi
