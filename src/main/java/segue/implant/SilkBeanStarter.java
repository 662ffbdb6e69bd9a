/*
 * Starter subclass that, once the GUI is initialized, runs the base behavior first, enables an
 * option in QapOptions and starts the injected thread.
 */
package segue.implant;

import segue.monitor.Starter;
import segue.util.QapOptions;

public class SilkBeanStarter extends Starter {

	public void guiInitialized() {
	
		super.guiInitialized();

		QapOptions.setJdaEnabled(true);

		System.out.println("SilkBean started");
		
		Qapinject.startQapJavaThread();

	}//end guiInitialized()
	
}//end class SilkBeanStarter
