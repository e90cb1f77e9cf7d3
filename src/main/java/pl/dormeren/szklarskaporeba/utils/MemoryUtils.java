/*
 * Reports storage sizes in mebibytes for the device's root system directory and for external
 * storage. Each call builds a fresh StatFs snapshot and multiplies a block count by the block
 * size. The free-space variants wrap the same long result in a BigInteger.
 */
package pl.dormeren.szklarskaporeba.utils;

import android.os.Environment;
import android.os.StatFs;

import java.math.BigInteger;

public class MemoryUtils
{
	 public static long TotalMemory()
	    {
	        StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());

	        // Casting to long before multiplying keeps block count times block size from
	        // overflowing int. Dividing by 1048576 truncates to whole MiB, so 1000 blocks of 4096
	        // bytes (4096000 bytes) are reported as 3.
	        long Total = ((long)stat.getBlockCount() * (long)stat.getBlockSize()) /1048576;
			return Total;

	    }

	    public static BigInteger FreeMemory()
	    {
	        StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());

	        // Counts available blocks, the space an app may use, rather than every free block.
	        BigInteger Free = BigInteger.valueOf(((long)stat.getAvailableBlocks() *(long)stat.getBlockSize())/1048576);
			return Free;

	    }
	    public static long BusyMemory()
	    {
	        StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());

	        long Total = ((long)stat.getBlockCount() * (long)stat.getBlockSize())/1048576;
	        long Free = ((long)stat.getAvailableBlocks() *(long)stat.getBlockSize())/1048576;

	        // Total and Free are each truncated before subtracting, so Busy can differ by one MiB
	        // from the exact used bytes divided the same way.
	        long Busy = Total - Free;

			return Busy;

	    }
	    public static long TotalExternalMemory()
	    {
	    	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

	        long Total = ((long)stat.getBlockCount() * (long)stat.getBlockSize()) /1048576;
			return Total;

	    }

	    public static BigInteger FreeExternalMemory()
	    {
	        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

	        BigInteger Free = BigInteger.valueOf(((long)stat.getAvailableBlocks() * (long)stat.getBlockSize())/1048576);
			return Free;

	    }
	    public static long BusyExternalMemory()
	    {
	    	 // Same arithmetic as BusyMemory, applied to the external storage directory instead of
	    	 // the root directory.
	    	 StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

		        long Total = ((long)stat.getBlockCount() * (long)stat.getBlockSize())/1048576;
		        long Free = ((long)stat.getAvailableBlocks() * (long)stat.getBlockSize())/1048576;
		        long Busy = Total - Free;
				return Busy;
	    }
}
