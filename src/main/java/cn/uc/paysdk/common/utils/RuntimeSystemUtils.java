/*
 * Reports runtime resource figures as display strings: free system RAM in MB from ActivityManager,
 * this process's Java heap use in KB, and overall CPU use as a percentage sampled from /proc/stat
 * over 360 ms.
 */
package cn.uc.paysdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class RuntimeSystemUtils {

	/**
	 * 系统空余RAM大小
	 */
	public static String getSysRamFreeMemSize(Context context) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.getMemoryInfo(mi);
		// Integer division truncates, so 1,610,612,736 available bytes give "1536MB".
		return mi.availMem / (1024 * 1024) + "MB";
	}

	/**
	 * 应用所消耗Ram 当前已使用Ram大小--可用
	 */
	public static String getUsedMemorySize() {
		long usedSize = 0;
		try {
			Runtime info = Runtime.getRuntime();
			long free = info.freeMemory();
			long total = info.totalMemory();
			// Heap allocated minus heap free, so a total of 8,388,608 and free of 2,097,152 give
			// "6144KB".
			usedSize = total - free;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usedSize / 1024 + "KB";
	}

	/**
	 * CPU使用率
	 */
	public static String readCpuUsageRate() {
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			String load = reader.readLine();
			// The first line is the aggregate "cpu" row, so toks[0] is the label and the counters
			// start at index 1.
			String[] toks = load.split(" +");

			// Column 4 is the idle tick count. Columns 1 to 3 and 6 to 8 (user, nice, system, irq,
			// softirq, steal) are summed as busy ticks.
			long idle1 = Long.parseLong(toks[4]);
			long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
					+ Long.parseLong(toks[1]) + Long.parseLong(toks[6])
					+ Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

			try {
				Thread.sleep(360);
			} catch (Exception e) {
			}

			// Rereads the same line after the pause; the counters are cumulative, so only the
			// difference between the two samples matters.
			reader.seek(0);
			load = reader.readLine();
			reader.close();

			toks = load.split(" +");

			long idle2 = Long.parseLong(toks[4]);
			long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
					+ Long.parseLong(toks[1]) + Long.parseLong(toks[6])
					+ Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
			// Busy delta over busy-plus-idle delta, so busy 1000 to 1030 and idle 5000 to 5070
			// give 30*100/100 = "30.00". Locale.CHINA fixes '.' as the decimal separator, and
			// column 5 enters neither sum.
			return String.format(Locale.CHINA, "%.2f", (cpu2 - cpu1)
					* 100f/((cpu2 + idle2) - (cpu1 + idle1))).toString();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return "0";
	}

}
