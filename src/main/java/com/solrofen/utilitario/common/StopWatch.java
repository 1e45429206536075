/*
 * Measures wall-clock milliseconds between start() and stop(); getElapsedTime returns 0 until
 * stop() runs.
 */
package com.solrofen.utilitario.common;

public class StopWatch {

	private long initTime = 0;
	private long elapsedTime = 0;
	
	public void start(){
		this.initTime = System.currentTimeMillis();
	}
	public void stop(){
		this.elapsedTime = System.currentTimeMillis() - this.initTime;
	}
	
	public long getElapsedTime(){
		return this.elapsedTime;
	}
	
}
