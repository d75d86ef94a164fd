/*
 * Times one interval, shared by all callers, between static start and stop calls and prints
 * elapsed seconds.
 */
package jp.privira.tester;

import java.util.Date;

public class OKStopWatch{
	static long startTime;

	public static void start(){
		startTime = new Date().getTime();
	}

	public static void stop(){
		long stopTime = new Date().getTime();
		double period = (stopTime - startTime) / 1000.0;
		System.out.println("経過時間は " + period + " 秒でした。");
	}
}
