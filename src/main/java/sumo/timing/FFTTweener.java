/*
 * Tweener subclass that adds no fields or behaviour of its own.
 */
package sumo.timing;

import caldaTra.Tweener;

public class FFTTweener extends Tweener{

}
