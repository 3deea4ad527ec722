/*
 * Background thread that polls a file's modification time every 500 ms and calls each registered
 * listener when it differs from the last value seen. The thread starts in the constructor.
 * Listeners run on the watcher thread. Any exception, including an interrupt, is logged and ends
 * the thread.
 */
package sumo.util;

import java.io.File;
import java.util.ArrayList;

import sumo.logger.Logger;

public class FileChangeWatcher extends Thread{

	long lastchange=0;
	boolean stayAlive=true;
	String filename="";
	ArrayList<FileChangeListener>listener=new ArrayList<FileChangeListener>();

	public FileChangeWatcher(String filename){
		this.filename=filename;
		System.out.println("watching:"+filename);
		start();
	}

	public void dispose(){
		// The loop stops at its next check, up to one sleep later.
		stayAlive=false;
		System.out.println("filewatcher disposed");
	}

	public void run(){
		File f=new File(filename);
		lastchange=f.lastModified();
		try{
			while(stayAlive){
				Thread.sleep(500);
				if (lastchange!=f.lastModified()){
					System.out.println("file changed: "+filename);
					lastchange=f.lastModified();
					notifyListeners();
				}
			}
		}catch(Exception e){
			Logger.log(getClass(),e);
		}

	}

	private void notifyListeners(){
		for (FileChangeListener l:listener){
			l.fileChanged();
		}
	}

	public void addFileChangeListener(FileChangeListener l){
		listener.add(l);
	}


}
