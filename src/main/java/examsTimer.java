/**
 * Timer thread functionality. Initiates a call to setSecondsLeft method.
 */
class examsTimer extends Thread {
	header header = null;
	
	public examsTimer(header header) {
		this.header = header;
	}
	
	@Override
	public void run() {
		while (true) {
			try {
				// Ticks about once per second; an interrupt ends the thread.
				sleep(1000);
				header.setSecondsLeft();
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
