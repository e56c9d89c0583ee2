#!/bin/bash
# Puts the files that the programs read from fixed places of the product's installation there.
set -e
cd "$(dirname "$0")"
mkdir -p /opt/ArXtorGUI/img
cp src/main/resources/img/* /opt/ArXtorGUI/img/

# Stand-ins for the hypervisors' programs, where no real one is installed (see README).
for program in virsh VBoxManage; do
	if [ ! -e /usr/bin/$program ] || grep -q "^# Stand-in" /usr/bin/$program; then
		cp stubs/vm/$program /usr/bin/$program
	fi
done
mkdir -p /data/kvm/dvd /data/kvm/hdd /data/kvm/machines /data/kvm/autostart /data/kvm/settings /data/kvm/block /data/kvm/suspended
for machine in machine1 machine2; do
	[ -e /data/kvm/machines/$machine.xml ] || echo "<domain type='kvm'><name>$machine</name></domain>" > /data/kvm/machines/$machine.xml
done
mkdir -p /var/lib/vbox-standin
for machine in windows windows2; do
	[ -e /var/lib/vbox-standin/$machine ] || echo "powered off" > /var/lib/vbox-standin/$machine
done

# The web interface's application folder, its VirtualBox page template and its images folder.
mkdir -p /var/www/html/webapps/webdax/WEB-INF /opt/images /usr/lib/cgi-bin /var/run/libvirt/qemu
cp src/main/web/webdax/WEB-INF/web.xml /var/www/html/webapps/webdax/WEB-INF/web.xml
cp src/main/web/dvdDriveVirtualboxTemplate.html /var/www/dvdDriveVirtualboxTemplate.html

# Stand-in for the installation's script that reads the chassis serial (see README).
mkdir -p /opt/ArXtorGUI/bin
if [ ! -e /opt/ArXtorGUI/bin/findChassisSerial.sh ] || grep -q "^# Stand-in" /opt/ArXtorGUI/bin/findChassisSerial.sh; then
	cp stubs/production/findChassisSerial.sh /opt/ArXtorGUI/bin/findChassisSerial.sh
fi

# Stand-in for the installation's script that starts the KVM machine (see README).
mkdir -p /dax/source/DiscGUI/bin
if [ ! -e /dax/source/DiscGUI/bin/startkvm.sh ] || grep -q "^# Stand-in" /dax/source/DiscGUI/bin/startkvm.sh; then
	cp stubs/vm/startkvm.sh /dax/source/DiscGUI/bin/startkvm.sh
fi
