/*
 * Turns 16-bit PCM samples into a loudness figure: each method sums the squares of the first
 * readSize samples and puts their mean on a log scale, with the two SPL variants differing only by
 * a 100 or 90 offset.
 */
package cn.com.beltaren.util.snore;

public class DecibelUtil {

	private final String tag = "DecibelUtil";

	public static double computePower(short[] buffer, int readSize) {
		long sum = 0;
		for (int i = 0; i < readSize; i++) {
			sum += Math.pow(buffer[i], 2);
		}
		return 10 * Math.log10((double) sum / readSize);
	}

	
	public static double computeSpl100(short[] buffer, int readSize) {  
        long sum = 0;  
        for (int i = 0; i < readSize; i++) {  
            sum += Math.pow(buffer[i], 2);  
        }  
        double rms = Math.sqrt((double) sum / readSize);  
        // RMS at full scale (32768) gives 0 + 100 = 100, and RMS 3277 gives about −20 + 100 = 80.
        return 20 * Math.log10(rms / 32768) + 100;  
    }
	
	public static double computeSpl90(short[] buffer, int readSize) {  
        long sum = 0;  
        for (int i = 0; i < readSize; i++) {  
            sum += Math.pow(buffer[i], 2);  
        }  
        double rms = Math.sqrt((double) sum / readSize);  
        return 20 * Math.log10(rms / 32768) + 90;  
    }
	 
}
