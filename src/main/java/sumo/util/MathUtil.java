/*
 * Rounds to Rpl decimal places, for example 1.236 with 2 gives 1.24.
 */
package sumo.util;

public class MathUtil {

	public static float round(float Rval, int Rpl) {
		float p = (float)Math.pow(10,Rpl);
		Rval = Rval * p;
		return Math.round(Rval)/p;
	}
	
}
