/*
 * Advances the owner's slideshow by one slide whenever its keyframes change, and does nothing
 * while the owner has not yet built its Show.
 */
package sumo.evoke.plugins.evokebeam;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;

class NextSlideListener implements KeyFramesChangedListener
{

    final evokebeam owner;

    NextSlideListener(evokebeam evokebeam)
    {
        super();
        owner = evokebeam;
    }

    @Override
    public void	keysChanged(KeyFramedIF kf)
    {
        if (owner.show != null)
            owner.show.nextSlide();
    }

};
