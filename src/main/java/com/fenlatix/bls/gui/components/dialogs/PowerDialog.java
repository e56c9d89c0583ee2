/*
 * Offers power off, restart and cancel. Both power actions go through restartOrShutdown, which
 * first asks whether any virtual machine reports the state "running". With none running, it issues
 * POWER_OFF or RESTART and exits the JVM. Otherwise it closes itself and asks through a
 * QuestionDialog whether to stop the machines; on Yes it sends SHUTDOWN to each one and waits
 * under a WaitingDialog until none runs or the user cancels. Machines are numbered from 1 up to
 * the count VMCOUNT returns.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.res.Resource;
import com.fenlatix.bls.gui.util.Util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PowerDialog extends DiscDialog {
	private static final long serialVersionUID = 1L;

	public PowerDialog() {
		setSize(527, 117);
		addTitle(Resource.get("DIALOG:POWER_TITLE"));
		setLayout(null);
		
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
			}
		});

		DialogButton button1 = new DialogButton();
		button1.setBounds(10, 56, 149, 46);
		button1.setText(Resource.get("DIALOG:POWER_POWEROFF"));
		add(button1);
		button1.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e,new Runnable() {
					
					@Override
					public void run() {
						button1Pressed();
					}
				});
			}
		});

		DialogButton button2 = new DialogButton();
		button2.setBounds(187, 56, 149, 46);
		button2.setText(Resource.get("DIALOG:POWER_RESTART"));
		add(button2);
		button2.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e,new Runnable() {
					
					@Override
					public void run() {
						button2Pressed();
					}
				});
			}
		});

		DialogButton button3 = new DialogButton();
		button3.setBounds(364, 56, 149, 46);
		button3.setText(Resource.get("DIALOG:POWER_CANCEL"));
		add(button3);
		button3.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e,new Runnable() {
					
					@Override
					public void run() {
						button3Pressed();
					}
				});
			}
		});
	}

	/**
	 * Every machine is queried even after one reports running. A machine whose query throws,
	 * including a null status failing the equals call, counts as not running, and a failed VMCOUNT
	 * call yields false.
	 */
	public boolean hasRunningVMs() {
		boolean vmsRunning=false;
		try {
			long vmCount=GUIApiClient.callNativeLongFunction("VMCOUNT","","","","","");
			for (int i=0; i<vmCount;i++) {
				try {
					int machineNr=i+1;
			
					String statusInfo=GUIApiClient.callNativeStringFunction("VM_CONTROL",
								"STATE",
								""+machineNr,
								"","","");

								
					System.out.println("status="+statusInfo);
					if (statusInfo.equals("running")) {
						vmsRunning=true;
						System.out.println("set running = true");		
					}
				} catch (Exception ex) {					
				}
			}
		} catch (Exception ex) {			
		}
		return vmsRunning;
	}	
	
	/**
	 * Sends SHUTDOWN to every machine regardless of its state and skips any machine whose call
	 * throws; it does not wait for them to stop.
	 */
	public void stopRunningVMs() {
		try {
			long vmCount=GUIApiClient.callNativeLongFunction("VMCOUNT","","","","","");
			for (int i=0; i<vmCount;i++) {
				try {
					int machineNr=i+1;
									
					GUIApiClient.callNativeStringFunction("VM_CONTROL",
												"SHUTDOWN",
												""+machineNr,
												"","","");
				} catch (Exception ex) {					
				}
			}
		} catch (Exception ex) {			
		}
	}
	
	public void restartOrShutdown(boolean shutdown) {
		try {
			boolean vmsRunning=hasRunningVMs();		
			if (vmsRunning) {
				closeDialog();
				
				
		
				QuestionDialog dialog=GUIManager.getGUI().showQuestionDialog("Shutdown system", 
						"There are virtual machines which are still running", 
						"Would you like to shutdown these machines?", "Yes", "No");
		
				
				// Polls the volatile answered flag every 100 ms, blocking the calling thread until
				// a button is pressed.
				while (!dialog.answered) {					
					Util.sleep(100);
				}
				
				if (dialog.button1Pressed) {
					stopRunningVMs();				
					
					WaitingDialog waitingDialog=GUIManager.getGUI().showWaitingDialog("Shutting down","The system is shutting down the virtual machines","","Cancel");
					
					// Checks once a second. count%10==1 re-sends SHUTDOWN at counts 1, 11, 21 and
					// so on, about every ten seconds. The loop ends when no machine runs or the
					// waiting dialog is answered, for example by Cancel.
					int count=0;
					while ((hasRunningVMs()) && (!waitingDialog.answered)) {						
						Util.sleep(1000);
						count++;
						if (count%10==1) {
							System.out.println("call stop again");
							stopRunningVMs();
						}
					}
					System.out.println("not running");
					
					// Reached without a cancel, this powers off or sends REBOOT, then exits with
					// status 0. After a cancel, only the busy panel is hidden and the system stays
					// up.
					if (!waitingDialog.answered) {
						if (shutdown) {					
							GUIApiClient.callNativeVoidFunction("POWER_OFF","","","","","");
							System.out.println("poweroff");
						} else {											
							GUIApiClient.callNativeVoidFunction("REBOOT","","","","","");		
							System.out.println("Reboot");
						}				
						System.exit(0);
					}
					GUIManager.getGUI().hideBusyPanel();
				}		
				return;
			}
			
			// With no machine running, POWER_OFF or RESTART is sent at once and the JVM exits with
			// status 1.
			if (shutdown) {					
				GUIApiClient.callNativeVoidFunction("POWER_OFF","","","","","");
				System.out.println("poweroff");
			} else {											
				GUIApiClient.callNativeVoidFunction("RESTART","","","","","");		
				System.out.println("Reboot");
			}				
			System.exit(1);
		}  catch (Exception ex) {			
		}
		
	}
	public void button1Pressed() {
		restartOrShutdown(true);
	}

	public void button2Pressed() {
		restartOrShutdown(false);
	}

	public void button3Pressed() {
		closeDialog();
	}

}
