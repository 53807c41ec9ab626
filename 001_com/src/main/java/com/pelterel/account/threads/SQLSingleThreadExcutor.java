/*
 * Lazily creates one process-wide executor with a single background-priority thread, so Runnables
 * passed to execute run one at a time in submission order.
 */
package com.pelterel.account.threads;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SQLSingleThreadExcutor {
	private  ExecutorService  executor = null;

	private static SQLSingleThreadExcutor  instance = null;
	
	private SQLSingleThreadExcutor(){
		
	}
	public static SQLSingleThreadExcutor getInstance(){
		// The class lock makes creating the instance and attaching its executor one step, so no
		// caller can get an instance whose executor is still null.
		synchronized(SQLSingleThreadExcutor.class){
			if(instance == null){
				instance = new SQLSingleThreadExcutor();
				PriorityThreadFactory  threadFactory = new PriorityThreadFactory("SQL-Single-thread", Process.THREAD_PRIORITY_BACKGROUND);
				instance.executor = Executors.newFixedThreadPool(1,threadFactory);
			}
			return instance;
		}
		
	}
	
	public void  execute(Runnable r){
		// This goes through the static instance, which exists because getInstance is the only way
		// to obtain an object.
		instance.executor.execute(r);
	}
	
	
}
